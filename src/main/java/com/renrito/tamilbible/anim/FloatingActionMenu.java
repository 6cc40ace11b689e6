/*
 * Opens a set of sub-action views in an arc around a main view by adding them to the activity's
 * content frame, and removes them again on close. The Builder gathers the views, wiring a click
 * listener to each, along with the angles and the main view. Construction then takes over the main
 * view's click listener, which toggles between opening and closing. The open flag is the only
 * state, and it drives that toggle.
 */
package com.renrito.tamilbible.anim;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The choices that open around a FloatingActionButton when it is tapped, spread along an arc from
 * the start angle to the end angle (degrees, 0 to the right, 90 downwards). They are laid over the
 * activity's content, so the small parent of the button does not clip them. A tap on a choice
 * reports it, with the id given to addSubActionView.
 */
public class FloatingActionMenu {

    public interface FloatingMenuItemClickListener {
        void MenuItemSelectedEvent(View v);
    }

    private final Activity activity;
    private final ArrayList<View> subActionViews;
    private final int startAngle, endAngle;
    private final View mainActionView;
    /**
     * True from open() until close(); the main view's click reads it to decide which of the two to
     * call.
     */
    private boolean open;

    FloatingActionMenu(Builder builder) {
        activity = builder.activity;
        subActionViews = builder.subActionViews;
        startAngle = builder.startAngle;
        endAngle = builder.endAngle;
        mainActionView = builder.mainActionView;
        // This replaces any click listener the main view had before.
        mainActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    close(true);
                } else {
                    open();
                }
            }
        });
    }

    public boolean isOpen() {
        return open;
    }

    private void open() {
        FrameLayout overlay = activity.findViewById(android.R.id.content);
        int[] overlayLocation = new int[2];
        int[] buttonLocation = new int[2];
        overlay.getLocationInWindow(overlayLocation);
        mainActionView.getLocationInWindow(buttonLocation);
        // Before layout the height is 0, so 100 px is used instead for both the choice size and
        // the radius.
        int size = mainActionView.getHeight() > 0 ? mainActionView.getHeight() : 100;
        // Subtracting the overlay's window position turns the button's window position into
        // overlay coordinates. Half the width and height is then added to get the button's centre.
        float centerX = buttonLocation[0] - overlayLocation[0] + mainActionView.getWidth() / 2f;
        float centerY = buttonLocation[1] - overlayLocation[1] + mainActionView.getHeight() / 2f;
        // For example, a 100 px button gives a radius of 180.
        float radius = size * 1.8f;
        for (int i = 0; i < subActionViews.size(); i++) {
            // Angles are spread evenly. With three views and the defaults of 180 to 270 degrees,
            // they sit at 180, 225 and 270, that is left, upper-left and up. A single view sits at
            // startAngle, which also avoids dividing by zero.
            double angle = Math.toRadians(startAngle + (subActionViews.size() == 1 ? 0
                    : (endAngle - startAngle) * i / (float) (subActionViews.size() - 1)));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            // Each view is centred on its point of the arc. For example, with centre (500, 800),
            // radius 180 and angle 180, left = 500 - 180 - 50 = 270 and top = 800 - 50 = 750.
            // Negative margins are clamped to 0.
            params.leftMargin = Math.max(0, (int) (centerX + radius * Math.cos(angle) - size / 2f));
            params.topMargin = Math.max(0, (int) (centerY + radius * Math.sin(angle) - size / 2f));
            // open() is called only while the menu is closed, and close() takes the views off, so
            // no view has a parent when it is added here.
            overlay.addView(subActionViews.get(i), params);
        }
        open = true;
    }

    /** Takes the choices off the screen; nothing happens when the menu is already closed. */
    public void close(boolean animated) {
        // Each view is removed from whatever parent it has, which open() made the content frame.
        for (View view : subActionViews) {
            if (view.getParent() != null) {
                ((FrameLayout) view.getParent()).removeView(view);
            }
        }
        open = false;
    }

    public static class Builder {
        private final Activity activity;
        private final FloatingMenuItemClickListener listener;
        private final ArrayList<View> subActionViews = new ArrayList<>();
        /**
         * The default arc runs from 180 (left) to 270 (up): a quarter circle toward the upper
         * left.
         */
        private int startAngle = 180, endAngle = 270;
        private View mainActionView;

        public Builder(Activity activity, FloatingMenuItemClickListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder addSubActionView(SubActionButton subActionButton, int id) {
            // The id set here is what lets the listener tell the choices apart with v.getId().
            subActionButton.setId(id);
            subActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every choice reports to the one listener given to the Builder.
                    listener.MenuItemSelectedEvent(v);
                }
            });
            subActionViews.add(subActionButton);
            return this;
        }

        public Builder setStartAngle(int startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            this.endAngle = endAngle;
            return this;
        }

        public Builder attachTo(FloatingActionButton button) {
            // This must be called before build(), because the constructor sets a click listener on
            // this view.
            mainActionView = button;
            return this;
        }

        public FloatingActionMenu build() {
            return new FloatingActionMenu(this);
        }
    }
}
