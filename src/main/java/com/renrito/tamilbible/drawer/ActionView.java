package com.renrito.tamilbible.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The toolbar's navigation icon: the drawer icon until setAction gives another.
 */
public class ActionView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Action action = new DrawerAction();

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shows the given icon, turned by the given degrees. */
    public void setAction(Action action, int rotation) {
        this.action = action;
        setRotation(rotation);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        action.draw(canvas, paint, Math.min(getWidth(), getHeight()));
    }
}
