/*
 * Holds the colour as four sliders, in the index order alpha, red, green, blue, each from 0 to
 * 255, with a hex field and a preview kept in step. showColor writes a colour into all of them
 * with updating set, so the listeners those writes trigger do not feed back. Moving a slider
 * rebuilds the colour from the sliders, and editing the hex field parses its text. Only OK passes
 * the slider colour to the listener.
 */
package com.renrito.tamilbible.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog where the user picks a colour with red, green and blue sliders (and alpha, when it is
 * shown) or types it in hex. The listener gets the colour once, when OK is pressed.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final View preview;
    /**
     * Index 0 is alpha, 1 red, 2 green and 3 blue; getColor and showColor both rely on this order.
     */
    private final SeekBar[] bars = new SeekBar[4];
    private final EditText hexValue;
    private OnColorChangedListener listener;
    /**
     * True while showColor writes values, so the slider and text listeners ignore the changes it
     * causes.
     */
    private boolean updating;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 0);
        preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        // The grey tint marks the alpha slider; the other three take the colour they control.
        int[] tints = {Color.GRAY, Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].getProgressDrawable().setTint(tints[i]);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!updating) {
                        // A slider move redraws the preview and rewrites the hex text from all
                        // four sliders. The sliders get back the values they already hold.
                        showColor(getColor(), true);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bars[i]);
        }
        hexValue = new EditText(context);
        hexValue.setVisibility(View.GONE);
        hexValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating) {
                    try {
                        // Color.parseColor accepts six or eight hex digits after "#"; for example,
                        // "FF0000" gives opaque red. The hex text is not rewritten here, so the
                        // text being typed is not replaced.
                        showColor(Color.parseColor("#" + s), false);
                    } catch (IllegalArgumentException e) {
                        // not a whole colour yet
                    }
                }
            }
        });
        layout.addView(hexValue);
        setView(layout);
        setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onColorChanged(getColor());
                }
            }
        });
        // With a null listener, Cancel only closes the dialog.
        setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
        // Sets the sliders, the hex text and the preview to the starting colour.
        showColor(initialColor, true);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Hidden, the alpha slider stays at opaque. */
    public void setAlphaSliderVisible(boolean visible) {
        bars[0].setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            // When this changes the progress, the slider listener runs and refreshes the preview
            // and the hex text to the opaque colour.
            bars[0].setProgress(255);
        }
    }

    public void setHexValueEnabled(boolean enabled) {
        hexValue.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private int getColor() {
        // For example, sliders at 255, 255, 0, 0 give 0xFFFF0000, opaque red.
        return Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
    }

    private void showColor(int color, boolean updateHex) {
        updating = true;
        bars[0].setProgress(Color.alpha(color));
        bars[1].setProgress(Color.red(color));
        bars[2].setProgress(Color.green(color));
        bars[3].setProgress(Color.blue(color));
        if (updateHex) {
            // %08X writes all eight hex digits with alpha first, for example FFFF0000, which the
            // hex watcher can parse back.
            hexValue.setText(String.format("%08X", color));
        }
        preview.setBackgroundColor(color);
        // The flag is cleared only after every write, so none of the callbacks above reacted to
        // them.
        updating = false;
    }
}
