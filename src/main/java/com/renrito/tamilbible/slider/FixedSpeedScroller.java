/*
 * Both startScroll overloads hand the stored duration to Scroller, so any duration a caller passes
 * is dropped. The duration is 0 until setDuration is called, so it must be set before the first
 * scroll.
 */
package com.renrito.tamilbible.slider;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes the set duration, whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {
    private int duration;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
