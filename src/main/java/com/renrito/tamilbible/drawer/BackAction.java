/*
 * Draws a left-pointing arrow: a shaft across the middle from 20 to 80 percent of the size.
 */
package com.renrito.tamilbible.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The back icon: an arrow pointing left.
 */
public class BackAction extends Action {

    @Override
    void draw(Canvas canvas, Paint paint, float size) {
        canvas.drawLine(size * 0.2f, size / 2f, size * 0.8f, size / 2f, paint);
        // The two heads run from the left tip, rising and dropping a quarter of the size.
        canvas.drawLine(size * 0.2f, size / 2f, size * 0.45f, size * 0.25f, paint);
        canvas.drawLine(size * 0.2f, size / 2f, size * 0.45f, size * 0.75f, paint);
    }
}
