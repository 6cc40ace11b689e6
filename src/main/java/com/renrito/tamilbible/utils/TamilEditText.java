/*
 * Extends the AppCompat text field with two compound icons: a keyboard icon on the left and a
 * clear icon on the right. init sizes both icons and installs a touch listener and a text watcher.
 * The watcher calls handleClearButton on each edit, so the clear icon shows only while the focused
 * field has text. onFocusChanged applies the same rule when focus moves and hides the clear icon
 * on blur. A tap ending on the right strip empties the field. A tap on the left strip opens the
 * system keyboard picker when one of this app's own input methods is enabled, and otherwise opens
 * input method settings with a prompt.
 */
package com.renrito.tamilbible.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.renrito.tamilbible.R;

import java.util.List;

public class TamilEditText extends AppCompatEditText {

    /**
     * Both icons load when the field initializers run, which is after the superclass constructor
     * and before init, so init can size them.
     */
    private Drawable imgCloseButton = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);

    private Drawable keyboardButton = getResources().getDrawable(R.drawable.key_board);
    int position = 0;

    Context context;

    public TamilEditText(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public TamilEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public TamilEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }

    void init(AttributeSet attrs) {

        // setCompoundDrawables draws each drawable within its own bounds, so these intrinsic sizes
        // must be set first or the icons would have empty bounds and not appear.
        imgCloseButton.setBounds(0, 0, imgCloseButton.getIntrinsicWidth(), imgCloseButton.getIntrinsicHeight());
        keyboardButton.setBounds(0, 0, keyboardButton.getIntrinsicWidth(), keyboardButton.getIntrinsicHeight());
        // Nothing is shown until the field has focus, because handleClearButton acts only while
        // focused.
        handleClearButton();

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final TamilEditText et = TamilEditText.this;

                // Index 0 is the left drawable and index 2 the right. With neither shown, as on a
                // field that has never had focus, the touch passes straight to normal handling.
                if (et.getCompoundDrawables()[0] == null && et.getCompoundDrawables()[2] == null)
                    return false;

                // Acting only on finger lift makes one tap trigger once, rather than again on the
                // down and move events.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // The clear hit zone is the right strip, one icon wide, inside the padding, while
                // the clear icon is shown. For example, width 600, padding 20 and icon 48 clear on
                // x > 532. Returning false still lets the EditText place the cursor.
                if (et.getCompoundDrawables()[2] != null && event.getX() > et.getWidth() - et.getPaddingRight() - imgCloseButton.getIntrinsicWidth()) {
                    et.setText("");
                    handleClearButton();
                    return false;
                }

                // The keyboard zone is measured from the view's left edge with no padding offset.
                // With a 48-pixel icon, any x below 48 counts.
                if (event.getX() < keyboardButton.getIntrinsicWidth()) {

                    try {
                        boolean isKeyboardOn = false;
                        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        List<InputMethodInfo> list = manager.getEnabledInputMethodList();

                        for (int i = 0; i < list.size(); i++) {
                            InputMethodInfo value = list.get(i);

                            // An enabled input method counts only if it comes from this app's own
                            // package, and the first match ends the search.
                            if (value.getPackageName().equals(getContext().getPackageName())) {
                                isKeyboardOn = true;
                                break;
                            }
                        }

                        if (isKeyboardOn) {
                            // The picker lets the user switch to that keyboard directly.
                            manager.showInputMethodPicker();
                        } else {
                            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                            // NO_HISTORY keeps the settings screen out of the back stack once the
                            // user leaves it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // NEW_TASK lets startActivity run from a context that is not an
                            // Activity; addFlags keeps NO_HISTORY.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                            Toast.makeText(getContext(), "Enable Tamil Bible Keyboard", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any failure here is only logged, and the touch still reaches the return
                        // below.
                        e.printStackTrace();
                    }
                }

                return false;
            }
        });

        this.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // This runs on every edit, so typing the first character shows the clear icon and
                // deleting the last one hides it.
                TamilEditText.this.handleClearButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sets the left and right icons from focus and content, keeping the top and bottom drawables
     * as they are. When unfocused it changes nothing, leaving blur handling to onFocusChanged.
     */
    void handleClearButton() {
        if (this.hasFocus()) {
            if (this.getText().toString().equals("")) {
                // An empty field also drops any error message shown on it.
                this.setError(null);
                this.setCompoundDrawables(keyboardButton, getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
            } else
                this.setCompoundDrawables(keyboardButton, getCompoundDrawables()[1], imgCloseButton, getCompoundDrawables()[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Unlike handleClearButton, this runs on both gaining and losing focus. The keyboard icon
        // is set either way, and the clear icon shows only for a focused, non-empty field.
        if (getText().toString().equals("")) {
            setCompoundDrawables(keyboardButton, getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        } else {
            if (focused) {
                setCompoundDrawables(keyboardButton, getCompoundDrawables()[1], imgCloseButton, getCompoundDrawables()[3]);
            } else {
                setCompoundDrawables(keyboardButton, getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
            }
        }
    }
}
