/*
 * Builds a speed-dial menu. setup() stores the context and the frame and creates a vertical
 * column. addItem() adds hidden item buttons to that column. addMainItem() adds the round toggle
 * button and then adds the column to the frame. Calls must come in that order, setup() first and
 * addMainItem() after the items, because the column stacks rows in call order and the main button
 * should be the last row, under the items. menuOpen records whether the items are shown.
 */
package com.renrito.tamilbible.anim;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.renrito.tamilbible.R;

import java.util.ArrayList;

/**
 * A floating menu in the bottom right corner of a FrameLayout: the main round button opens a
 * column of item buttons above it, and a tap on an item reports that item's view, whose id is the
 * one given to addItem. The items live inside the main item's column, so removing getMainItem()
 * from the frame removes the whole menu.
 */
public class PromotedActionsLibrary {

    public interface PromoteMenuItemClickListener {
        void PromoteMenuItemSelectedEvent(View v);
    }

    private final PromoteMenuItemClickListener listener;
    private Context context;
    private FrameLayout frameLayout;
    private LinearLayout mainItem;
    private final ArrayList<View> items = new ArrayList<>();
    /**
     * Mirrors the items' visibility and changes only through setItemsVisible.
     */
    private boolean menuOpen;

    public PromotedActionsLibrary(PromoteMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setup(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;
        mainItem = new LinearLayout(context);
        mainItem.setOrientation(LinearLayout.VERTICAL);
    }

    public void addItem(int id, int icon) {
        ImageButton button = createButton(icon);
        button.setId(id);
        // Items start GONE, so a closed menu takes up only the main button's space.
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.PromoteMenuItemSelectedEvent(v);
            }
        });
        items.add(button);
        // Rows stack in call order, so the first item added sits at the top of the column.
        mainItem.addView(button);
    }

    public void addMainItem(int icon, int color) {
        ImageButton button = createButton(icon);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state: a closed menu shows every item, and an open one hides
                // them.
                setItemsVisible(!menuOpen);
            }
        });
        mainItem.addView(button);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        // Keeps the menu 20 px in from the frame's right and bottom edges.
        params.setMargins(0, 0, 20, 20);
        // The column joins the frame only here, so calling this a second time would add a view
        // that already has a parent.
        frameLayout.addView(mainItem, params);
    }

    public View getMainItem() {
        return mainItem;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    public void closeMenu() {
        setItemsVisible(false);
    }

    private void setItemsVisible(boolean visible) {
        menuOpen = visible;
        for (View item : items) {
            item.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private ImageButton createButton(int icon) {
        // The frame is passed only so the inflated button gets layout params; false leaves
        // attaching to the caller. This relies on setup() having stored the context and the frame.
        ImageButton button = (ImageButton) LayoutInflater.from(context).inflate(R.layout.main_promoted_action_button, frameLayout, false);
        button.setImageResource(icon);
        int size = (int) context.getResources().getDimension(R.dimen.buttonHeight);
        // LinearLayout params, a buttonHeight square, because the button goes into the vertical
        // column and not straight into the frame.
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return button;
    }
}
