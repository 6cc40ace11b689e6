/*
 * The int value and the float drawnPosition are the state shared by the methods: touches and
 * setValue change them, and onDraw paints only from them. A touch turns its x coordinate into a
 * whole value. setValue clamps its value and may animate only the drawn thumb. The thumb is a
 * circle as tall as the view. The track runs one radius in from each edge, so the thumb never
 * leaves the view.
 */
package com.renrito.tamilbible.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider over the whole numbers from MIN_VALUE to MAX_VALUE, the text sizes. Dragging
 * it reports each new value to the listener; setValue moves the thumb without reporting.
 */
public class Slider extends View {

    public interface OnPositionChangeListener {
        void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue);
    }

    public static final int MIN_VALUE = 10;
    public static final int MAX_VALUE = 80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPositionChangeListener listener;
    private int value = MIN_VALUE;
    /** Where the thumb is drawn, from 0 (left) to 1 (right). */
    private float drawnPosition;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range input is clamped: 5 becomes 10 and 100 becomes 80. When animating, value
     * changes at once while drawnPosition catches up, so a touch during the animation compares
     * against the new value.
     */
    public void setValue(int value, boolean animate) {
        this.value = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofFloat(drawnPosition, position(this.value));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    drawnPosition = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            drawnPosition = position(this.value);
            invalidate();
        }
    }

    /**
     * Maps a value to 0..1 across the track: 45 gives (45 - 10) / 70 = 0.5.
     */
    private static float position(int value) {
        return (value - MIN_VALUE) / (float) (MAX_VALUE - MIN_VALUE);
    }

    private float radius() {
        return getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Worked example: a view 300 wide and 40 high gives r = 20 and a track of 260. A touch at
        // x = 150 gives pos = 130 / 260 = 0.5, so newValue = 10 + round(35) = 45.
        float width = getWidth() - 2 * radius();
        float pos = Math.max(0, Math.min(1, (event.getX() - radius()) / width));
        int newValue = MIN_VALUE + Math.round(pos * (MAX_VALUE - MIN_VALUE));
        // Stops a parent that scrolls from taking over the drag once the slider is touched.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Moves within the same whole number change nothing and are not reported. The thumb snaps
        // to whole values rather than following the finger exactly.
        if (newValue != value) {
            int oldValue = value;
            float oldPos = position(oldValue);
            value = newValue;
            drawnPosition = position(newValue);
            invalidate();
            if (listener != null) {
                listener.onPositionChanged(this, true, oldPos, drawnPosition, oldValue, newValue);
            }
        }
        // Consuming every event, including the first down, is what keeps the move events coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float x = r + drawnPosition * (getWidth() - 2 * r);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(r / 3);
        canvas.drawLine(r, r, getWidth() - r, r, paint);
        paint.setColor(Color.parseColor("#0071BC"));
        canvas.drawLine(r, r, x, r, paint);
        canvas.drawCircle(x, r, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r);
        // Shifting the baseline by half of ascent plus descent centres the digits vertically on
        // the thumb.
        canvas.drawText(String.valueOf(value), x, r - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
