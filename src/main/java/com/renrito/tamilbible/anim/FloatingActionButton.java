/*
 * Makes a round floating button in two steps. The Builder collects the activity, the parent, the
 * content view, the theme and the position. build() creates the button, centres the content in it
 * and adds it to the parent, with horizontal gravity taken from the position.
 */
package com.renrito.tamilbible.anim;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A round button that shows a content view and opens the FloatingActionMenu attached to it. The
 * Builder adds it to the parent it is given.
 */
public class FloatingActionButton extends FrameLayout {

    public static final int THEME_LIGHT = 0;

    FloatingActionButton(Activity activity, View contentView, int theme) {
        super(activity);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // Any theme other than THEME_LIGHT (0) gives a dark grey circle.
        background.setColor(theme == THEME_LIGHT ? Color.WHITE : Color.DKGRAY);
        setBackground(background);
        // The content view must not have a parent yet, because addView throws for a child that
        // already has one.
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static class Builder {
        private final Activity activity;
        private final LinearLayout parent;
        private View contentView;
        /**
         * theme and position both default to 0, so an untouched builder gives a light button on
         * the left.
         */
        private int theme;
        private int position;

        public Builder(Activity activity, LinearLayout parent) {
            this.activity = activity;
            this.parent = parent;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /** 0 left, 1 centre, 2 right within the parent. */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public FloatingActionButton build() {
            FloatingActionButton button = new FloatingActionButton(activity, contentView, theme);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Any position other than 0 or 1 falls through to the right; for example, 5 gives
            // Gravity.RIGHT.
            params.gravity = position == 0 ? Gravity.LEFT : position == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT;
            // build() adds the button to the parent itself, so callers must not add it again. Each
            // call makes and adds a new button.
            parent.addView(button, params);
            return button;
        }
    }
}
