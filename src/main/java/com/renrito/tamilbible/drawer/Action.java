package com.renrito.tamilbible.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An icon that an ActionView draws: its lines, in a square of the given size.
 */
public abstract class Action {

    abstract void draw(Canvas canvas, Paint paint, float size);
}
