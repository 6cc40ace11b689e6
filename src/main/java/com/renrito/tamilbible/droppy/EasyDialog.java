/*
 * Wraps a full-screen, transparent Dialog whose root frame catches touches and holds a container
 * for the caller's layout. The setters only store settings and return this for chaining. show()
 * reads them, places the container by the anchor's screen position, then shows the dialog and
 * slides the container from showFrom to showTo. dismiss() slides it from dismissFrom to dismissTo
 * and closes the dialog when that animation ends.
 */
package com.renrito.tamilbible.droppy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A popup anchored to a view: its content sits below the anchor (gravity 1) or above it, between
 * the left and right margins, over the dimmed screen. It slides in and out along X (direction 0)
 * or Y, and a touch outside it dismisses it when that is set.
 */
public class EasyDialog {
    public static final int GRAVITY_BOTTOM = 1;

    private final Activity activity;
    private final Dialog dialog;
    /**
     * Fills the dialog window; its background is the outside colour, and its touch listener
     * handles taps outside the content.
     */
    private final FrameLayout root;
    /**
     * Holds the caller's layout; show and dismiss place and slide this frame, not the layout
     * itself.
     */
    private final FrameLayout container;
    private View anchor;
    private int gravity = GRAVITY_BOTTOM;
    private int marginLeft, marginRight;
    private boolean matchParent;
    private boolean touchOutsideDismiss;
    /**
     * These default to 0, which means a slide along X that takes no time.
     */
    private int showDirection, showDuration, dismissDirection, dismissDuration;
    private float showFrom, showTo, dismissFrom, dismissTo;

    /** The layout may be given here or later with setLayout. */
    public EasyDialog(Activity activity, View layout) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(activity);
        container = new FrameLayout(activity);
        root.addView(container);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The container is clickable, so touches on the content stop there. Only touches
                // outside it reach root, and returning true makes root consume each one.
                if (touchOutsideDismiss && event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });
        dialog.setContentView(root);
        if (layout != null) {
            setLayout(layout);
        }
    }

    public EasyDialog setLayout(View layout) {
        // Any previous layout is removed, so the container holds at most one.
        container.removeAllViews();
        container.addView(layout);
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Rounds the content's corners by the given radius and fills it with the colour. */
    public EasyDialog setBackgroundColor(int cornerRadius, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cornerRadius);
        background.setColor(color);
        container.setBackground(background);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public EasyDialog setAnimationTranslationShow(int direction, int duration, float from, float to) {
        showDirection = direction;
        showDuration = duration;
        showFrom = from;
        showTo = to;
        return this;
    }

    public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float from, float to) {
        dismissDirection = direction;
        dismissDuration = duration;
        dismissFrom = from;
        dismissTo = to;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    /** True fills the height below (or above) the anchor; false wraps the content. */
    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public EasyDialog show() {
        Window window = dialog.getWindow();
        // A transparent window background leaves only root's outside colour visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int[] location = new int[2];
        // Without an anchor the location stays (0, 0). Bottom gravity then puts the content at the
        // top, and top gravity gives a bottom margin equal to the whole decor height.
        if (anchor != null) {
            anchor.getLocationOnScreen(location);
        }
        int height = activity.getWindow().getDecorView().getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        if (gravity == GRAVITY_BOTTOM) {
            // For example, an anchor at y 200 with height 56 gives a top margin of 256, just below
            // it.
            params.topMargin = location[1] + (anchor == null ? 0 : anchor.getHeight());
        } else {
            // Above the anchor: with a decor height of 1920 and the anchor at y 1500, a bottom
            // margin of 420 ends the content at the anchor's top edge, and it grows upward.
            params.bottomMargin = height - location[1];
            params.gravity = Gravity.BOTTOM;
        }
        container.setLayoutParams(params);
        // Making the container clickable consumes touches on the content, so they never reach
        // root's dismiss.
        container.setClickable(true);
        dialog.show();
        // The start offset is applied after the dialog is shown, and the slide runs from there.
        translate(showDirection, showFrom);
        animate(showDirection, showDuration, showTo, null);
        return this;
    }

    /** Slides the content out, then closes; does nothing once closed. */
    public void dismiss() {
        if (!dialog.isShowing()) {
            return;
        }
        translate(dismissDirection, dismissFrom);
        // The dialog closes only in the end action, once the slide has finished.
        animate(dismissDirection, dismissDuration, dismissTo, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    private void translate(int direction, float value) {
        // Direction 0 moves along X; any other value moves along Y.
        if (direction == 0) {
            container.setTranslationX(value);
        } else {
            container.setTranslationY(value);
        }
    }

    private void animate(int direction, int duration, float to, Runnable endAction) {
        if (direction == 0) {
            // show() passes a null end action, so nothing runs after its slide.
            container.animate().translationX(to).setDuration(duration).withEndAction(endAction);
        } else {
            container.animate().translationY(to).setDuration(duration).withEndAction(endAction);
        }
    }
}
