/*
 * A ViewPager whose page-change animation length can be set and whose swiping can be switched off.
 * fixScrollSpeed swaps the pager's private scroller, by reflection, for a FixedSpeedScroller using
 * the stored duration. The touch overrides check the disable flag before delegating to ViewPager.
 */
package com.renrito.tamilbible.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ScrollerViewPager extends ViewPager {

    /**
     * Duration handed to the scroller; 1000 until fixScrollSpeed(int) changes it, and reused by
     * the no-argument overload.
     */
    private int duration = 1000;
    private boolean disable=false;

    public ScrollerViewPager(Context context) {
        super(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fixScrollSpeed(){
        fixScrollSpeed(duration);
    }

    public void fixScrollSpeed(int scrollV){
        duration=scrollV;
        setScrollSpeedUsingReflection(duration);
    }

    private void setScrollSpeedUsingReflection(int duration){
        try {
            // If the field cannot be found or set, the exceptions are ignored and the default
            // scroller stays.
            Field scrollerField= ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            FixedSpeedScroller scroller=new FixedSpeedScroller(getContext(),new DecelerateInterpolator(1.5f));
            scroller.setDuration(duration);

            scrollerField.set(this,scroller);
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException ignored) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // When disabled, returns false without calling super, so the pager never takes touches
            // from its children; IllegalArgumentException from ViewPager is treated as not
            // handled.
            return !disable && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return !disable && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * true blocks swiping only; page changes made in code still work, since only touch handling
     * reads the flag.
     */
    public void disableScroll(boolean value) {
        disable = value;
    }
}
