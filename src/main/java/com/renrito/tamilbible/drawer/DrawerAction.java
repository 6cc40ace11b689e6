/*
 * Draws three evenly spaced horizontal bars, at a quarter, a half and three quarters of the size.
 */
package com.renrito.tamilbible.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The drawer icon: three bars.
 */
public class DrawerAction extends Action {

    @Override
    void draw(Canvas canvas, Paint paint, float size) {
        for (int i = 1; i <= 3; i++) {
            canvas.drawLine(size * 0.2f, size * i / 4f, size * 0.8f, size * i / 4f, paint);
        }
    }
}
