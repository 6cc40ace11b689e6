/*
 * Builds and shows a full-screen, non-cancelable dialog where a passed text is laid over a
 * background and then shared as an image. The background is one of three bundled patterns or a
 * picked image file, whose pixel size picks the size of the captured area. The user can drag the
 * passed text and a second, user-typed text, change their size, colour and boldness, and change
 * the background's contrast. OK hides the editing tools, captures layout2 as a bitmap, stores it
 * as a JPEG and opens a share chooser. The constructor wires every listener; fields hold the
 * views, the two text sizes and the drag offsets that the handlers share.
 */
package com.renrito.tamilbible.popUpScreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.colorpicker.ColorPickerDialog;
import com.renrito.tamilbible.seekbar.Slider;
import com.renrito.tamilbible.shreenShort.ScreenshotType;
import com.renrito.tamilbible.shreenShort.ScreenshotUtils;
import com.renrito.tamilbible.utils.GlobalData;

import java.io.File;

/**
 * One onTouch handles dragging for both the passed text and the user's text, telling them apart by
 * view id.
 */
public class ShowPopupScreenShot implements View.OnTouchListener {
    /**
     * Log tag used by every Log.e call here.
     */
    public static final String TAG = "ShowPopupScreenShot";


    //input image red & blue & green to contrast and brightness
    // contrast = 0 [min] 1 [normal] 2 [max]
    // brightness = -255 [min] 0 [middle] 255 [max]
    public static Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast, float brightness) {

        // Each of the red, green and blue channels is multiplied by contrast and then has
        // brightness added; alpha passes through unchanged. Results are clamped to 0..255, so with
        // contrast 1.5 and brightness 1 a channel of 100 becomes 151 and one of 200 becomes 255.
        ColorMatrix cm = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0});

        // Same size and config as the source, so the filtered copy lines up pixel for pixel and
        // bmp itself is not changed.
        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // Drawing the whole source at the origin through the filter writes every filtered pixel
        // into ret.
        canvas.drawBitmap(bmp, 0, 0, paint);

        return ret;
    }

    /**
     * Row holding the OK and Cancel buttons; takeScreenshot hides it so it does not appear in the
     * image.
     */
    LinearLayout ll_ok_cancel;
    /**
     * tv_display_text shows the passed text; the others are its bold toggle, the contrast readout,
     * the size readout, the toggle that shows the user-text tools and the colour picker button.
     */
    TextView tv_display_text, tv_bold, tv_brightness_img, tv_current_size, tv_user_edit_text, tv_color_picker;
    Slider slider_screen_shot;
    Button btnok, btncancel;
    /**
     * Root of the inflated layout; every view below is looked up in it, and it becomes the
     * dialog's content.
     */
    View popupView;
    /**
     * The main dialog, built with the AndroidX builder; the font-size dialog uses the separate
     * platform alertDialog field.
     */
    androidx.appcompat.app.AlertDialog dialog;
    ImageView img;
    /**
     * Static, so each new instance replaces the values every other instance sees; layout2 is the
     * area that is resized and captured.
     */
    public static LinearLayout lineardailyshare, layout2;
    Activity activity;
    private EditText et_user_text;
    /**
     * Contrast control; its progress divided by 100 is the contrast passed to
     * changeBitmapContrastBrightness.
     */
    private SeekBar sb_contrast;

    /**
     * When checked, hides the user text and all its tools except itself.
     */
    private ToggleButton tv_undo;
    TextView tv_size, tv_color, tv_bold_user;


    /**
     * Font-size dialog; replaced on each call to showFontDialogTitle, and its close buttons
     * dismiss the latest one.
     */
    AlertDialog alertDialog;

    //slider(font size) dialog
    AlertDialog.Builder alertDialogBuilder;
    Slider slider;
    TextView currentSize;
    /**
     * Text size of the passed text; starts at 13 and is updated by slider_screen_shot.
     */
    int valueOld = 13;
    /**
     * Text size of the user text; kept between openings of the font dialog so its slider reopens
     * at the last value.
     */
    int valueTitle = 15;


    /**
     * The dialog is built and shown at once. edit is the text displayed; imagePosition chooses the
     * background; drawable is the picked image's file path, read only when imagePosition is 4.
     */
    public ShowPopupScreenShot(final Activity activity, final String edit, final int imagePosition, String drawable) {
        int imageHeight, imageWidth;

        // for uri path
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header, fills outWidth and
        // outHeight and allocates no pixels. If the file cannot be decoded both stay -1, which
        // falls into the smallest height band below.
        bmOptions.inJustDecodeBounds = true;
        // Uri.parse(...).getPath() turns a file URI into a plain path and leaves a plain path as
        // it is.
        File file = new File(Uri.parse(drawable).getPath());
        BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
        imageHeight = bmOptions.outHeight;
        imageWidth = bmOptions.outWidth;
        Log.e(TAG, "imageHeight " + imageHeight);
        Log.e(TAG, "imageWidth " + imageWidth);
        this.activity = activity;
        // Created now but only shown at the end, after its window and content are set up.
        dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
        LayoutInflater inflater = activity.getLayoutInflater();

        // Picked images use screen_shared1 and the patterns use screen_shared; both must hold
        // every id looked up below.
        if (imagePosition == 4) {
            popupView = inflater.inflate(R.layout.screen_shared1, null);
        } else {
            popupView = inflater.inflate(R.layout.screen_shared, null);
        }
        // The image area: it gets the size chosen below and is what the screenshot captures.
        layout2 = popupView.findViewById(R.id.imglayout);

        // Picks layout2's size from the picked image's pixel size: first by height band (250 or
        // less, up to 500, up to 1000, over 1000), then by width, then by finer thresholds.
        // Example: a 700 x 300 image has height 300, so the up-to-500 band; width is at most 2400,
        // at least 500 and under 900, so layout2 gets layoutsizeLarge wide and layoutsize_share
        // tall.
        if (imagePosition == 4) {
            // layout set for uri size
            if (imageHeight <= 250) {
                dialog.dismiss();
                // Images 250 px tall or less get this toast and no size override, so layout2 keeps
                // the size from the inflated layout.
                Toast.makeText(activity, "Please Select Minimum Large Image", Toast.LENGTH_SHORT).show();
            } else if (imageHeight <= 500) {
                Log.e(TAG, "if");
                if (imageWidth <= 2400) {
                    // Both sides under 500 gives a square of layoutsize. A 400 x 500 image fails
                    // this test because its height is not below 500, so it gets the next branch
                    // instead.
                    if (imageWidth < 500 && imageHeight < 500) {
                        // final width and height which is small
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsize),
                                (int) activity.getResources().getDimension(R.dimen.layoutsize));
                        layout2.setLayoutParams(layoutParams);
                    } else if (imageWidth < 500) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsize),
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    } else if (imageWidth < 900) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeLarge),
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    }

                } else {
                    // Images wider than 2400 in this band: height below 500 gives fixed widths; a
                    // height of exactly 500 gives WRAP_CONTENT.
                    if (imageHeight < 500) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeLarge),
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeExtraLarge));
                        layout2.setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeExtraLarge));
                        layout2.setLayoutParams(layoutParams);
                    }
                }
            } else if (imageHeight <= 1000) {
                Log.e(TAG, "if else");
                if (imageWidth <= 2400) {
                    // Example in the up-to-1000 band: 600 x 700 has both sides under 800, so it
                    // gets a layoutsizeLarge square; 700 x 900 skips that and the under-500 test,
                    // so it gets layoutsizeLarge by layoutsize_share; 1000 x 900 gets
                    // WRAP_CONTENT.
                    if (imageWidth < 800 && imageHeight < 800) {
                        // final width and height which is large
                        Log.e(TAG, "else if 122");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeLarge),
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeLarge));
                        layout2.setLayoutParams(layoutParams);
                    } else if (imageWidth < 500) {
                        // final width and height which is small
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsize),
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    } else if (imageWidth < 800) {
                        // final width and height which is large
                        Log.e(TAG, "else if 122");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeLarge),
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    }
                } else {
                    if (imageHeight < 500) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsize),
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeExtraLarge1));
                        layout2.setLayoutParams(layoutParams);
                    } else if (imageHeight < 800) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeLarge),
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeExtraLarge1));
                        layout2.setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeExtraLarge1));
                        layout2.setLayoutParams(layoutParams);
                    }
                }
            } else {
                // For heights over 1000 the width test is strict, so a width of exactly 2400 goes
                // to the height-based branch below, unlike the at-most-2400 tests in the other
                // bands.
                if (imageWidth < 2400) {
                    if (imageWidth < 500) {
                        Log.e(TAG, "else if 122");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsize),
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    } else if (imageWidth < 800) {
                        Log.e(TAG, "else if 122");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeLarge),
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    } else {
                        Log.e(TAG, "else else1");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    }
                } else {
                    if (imageHeight < 500) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsize),
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    } else if (imageHeight < 800) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeLarge),
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    } else if (imageHeight < 1200) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                (int) activity.getResources().getDimension(R.dimen.layoutsizeExtraLarge),
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) activity.getResources().getDimension(R.dimen.layoutsize_share));
                        layout2.setLayoutParams(layoutParams);
                    }
                }

            }
        }

        // These lookups must run after inflation and before any listener below uses the fields.
        lineardailyshare = popupView.findViewById(R.id.lineardailyshare);
        img = popupView.findViewById(R.id.imgshareback);
        ll_ok_cancel = popupView.findViewById(R.id.ll_ok_cancel);
        btnok = popupView.findViewById(R.id.dailybtnok);
        btncancel = popupView.findViewById(R.id.dailybtncan);
        tv_display_text = popupView.findViewById(R.id.tv_display_text);
        tv_bold = popupView.findViewById(R.id.tv_bold);
        tv_color_picker = popupView.findViewById(R.id.tv_color_picker);
        tv_brightness_img = popupView.findViewById(R.id.tv_brightness_img);
        slider_screen_shot = popupView.findViewById(R.id.slider_screen_shot);
        tv_current_size = popupView.findViewById(R.id.tv_current_size);
        tv_user_edit_text = popupView.findViewById(R.id.tv_user_edit_text);
        tv_undo = popupView.findViewById(R.id.tv_undo);
        tv_size = popupView.findViewById(R.id.tv_size);
        tv_color = popupView.findViewById(R.id.tv_color);
        et_user_text = popupView.findViewById(R.id.et_user_text);
        tv_bold_user = popupView.findViewById(R.id.tv_bold_user);
        sb_contrast = popupView.findViewById(R.id.sb_contrast);  //contrast

        //default invisible
        tv_size.setVisibility(View.GONE);
        // The user-text tools start hidden. INVISIBLE keeps et_user_text's space in the layout,
        // while GONE removes the tools from it.
        tv_undo.setVisibility(View.GONE);
        tv_color.setVisibility(View.GONE);
        tv_bold_user.setVisibility(View.GONE);
        et_user_text.setVisibility(View.INVISIBLE);


        // Tapping the background closes the keyboard and hides the text cursor.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelKeyBoard();
                et_user_text.setCursorVisible(false);
            }
        });
        // Selected state works as a toggle. On the first tap the view is not selected, so the
        // keyboard and the four user-text tools are shown; on the next tap the tools are hidden.
        // onCancelKeyBoard runs first, and showKeyboard then puts the edit background back.
        tv_user_edit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_user_text.setVisibility(View.VISIBLE);
                onCancelKeyBoard();
                et_user_text.setCursorVisible(true);
                if (v.isSelected()) {
                    tv_size.setVisibility(View.GONE);
                    tv_undo.setVisibility(View.GONE);
                    tv_color.setVisibility(View.GONE);
                    tv_bold_user.setVisibility(View.GONE);
                } else {
                    showKeyboard(activity);
                    tv_size.setVisibility(View.VISIBLE);
                    tv_undo.setVisibility(View.VISIBLE);
                    tv_color.setVisibility(View.VISIBLE);
                    tv_bold_user.setVisibility(View.VISIBLE);
                    et_user_text.setCursorVisible(true);

                }
                v.setSelected(!v.isSelected());


            }
        });

        // Both texts use this instance's onTouch, which drags them.
        tv_display_text.setOnTouchListener(this);
        et_user_text.setOnTouchListener(this);

        // Opens the font-size dialog, which only changes the user text's size.
        tv_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_user_text.setCursorVisible(false);
                onCancelKeyBoard();

                showFontDialogTitle();
            }
        });
        // Checking hides the user text and every user-text tool, the edit toggle included, leaving
        // only tv_undo visible. Unchecking shows them all again. The typed text itself is kept
        // either way.
        tv_undo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCancelKeyBoard();
                et_user_text.setCursorVisible(false);
                if (isChecked) {
                    et_user_text.setVisibility(View.GONE);
                    tv_size.setVisibility(View.GONE);
                    tv_user_edit_text.setVisibility(View.GONE);
                    tv_undo.setVisibility(View.VISIBLE);
                    tv_color.setVisibility(View.GONE);
                    tv_bold_user.setVisibility(View.GONE);
                } else {
                    et_user_text.setVisibility(View.VISIBLE);
                    tv_size.setVisibility(View.VISIBLE);
                    tv_user_edit_text.setVisibility(View.VISIBLE);
                    tv_undo.setVisibility(View.VISIBLE);
                    tv_color.setVisibility(View.VISIBLE);
                    tv_bold_user.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelKeyBoard();
                et_user_text.setCursorVisible(false);
                // The picker always opens at black, whatever colour the text has now.
                int initialColor = Color.BLACK;

                ColorPickerDialog.OnColorChangedListener listener = new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int newColor) {
                        // A colour of 0 is fully transparent, so it is replaced with opaque black
                        // to keep the text visible.
                        if (newColor == 0) {
                            newColor = Color.BLACK;
                        }
                        // If setting the colour throws, the text falls back to white.
                        try {
                            et_user_text.setTextColor(newColor);
                            et_user_text.setHintTextColor(newColor);
                        } catch (Exception e) {
                            et_user_text.setTextColor(Color.WHITE);
                            et_user_text.setHintTextColor(Color.WHITE);
                        }
                    }
                };

                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(activity, initialColor);
                colorPickerDialog.setOnColorChangedListener(listener);

                // this thing will hide the alpha slider from the dialog appeared to the screen
                colorPickerDialog.setAlphaSliderVisible(false);

                // Lets the user type a hex colour value as well.
                colorPickerDialog.setHexValueEnabled(true);

                colorPickerDialog.show();

            }
        });

        tv_bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelKeyBoard();
                et_user_text.setCursorVisible(false);

                // Selected means the passed text is bold. The button's label and typeface show the
                // style the next tap will apply: "N" in normal while the text is bold, and "B" in
                // bold while it is normal.
                if (v.isSelected()) {
                    //un-bold
                    tv_bold.setText("B");
                    tv_bold.setTypeface(null, Typeface.BOLD);
                    tv_display_text.setTypeface(null, Typeface.NORMAL);
                } else {
                    //bold
                    tv_bold.setText("N");
                    tv_bold.setTypeface(null, Typeface.NORMAL);
                    tv_display_text.setTypeface(null, Typeface.BOLD);
                }
                v.setSelected(!v.isSelected());
            }
        });
        // Same bold toggle as tv_bold, applied to the user text.
        tv_bold_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelKeyBoard();
                et_user_text.setCursorVisible(false);

                if (v.isSelected()) {
                    //un-bold
                    tv_bold_user.setText("B");
                    tv_bold_user.setTypeface(null, Typeface.BOLD);
                    et_user_text.setTypeface(null, Typeface.NORMAL);
                } else {
                    //bold
                    tv_bold_user.setText("N");
                    tv_bold_user.setTypeface(null, Typeface.NORMAL);
                    et_user_text.setTypeface(null, Typeface.BOLD);
                }
                v.setSelected(!v.isSelected());
            }
        });

        // Each progress change decodes the background again from its source and builds a new
        // filtered bitmap, so contrast never builds up over changes. Brightness is fixed at 1.0,
        // which adds 1 to each channel. Example: progress 150 gives contrast 1.5 and the label
        // "Contrast: 1.5". Positions other than 0, 1, 2 and 4 change nothing.
        sb_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (imagePosition) {
                    case 0:
                        img.setImageBitmap(changeBitmapContrastBrightness(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pattern1_new), (float) progress / 100, (float) 1.0));
                        tv_brightness_img.setText("Contrast: " + (float) progress / 100);
                        break;
                    case 1:
                        img.setImageBitmap(changeBitmapContrastBrightness(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pattern2_new), (float) progress / 100, (float) 1.0));
                        tv_brightness_img.setText("Contrast: " + (float) progress / 100);
                        break;
                    case 2:
                        img.setImageBitmap(changeBitmapContrastBrightness(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pattern3_new), (float) progress / 100, (float) 1.0));
                        tv_brightness_img.setText("Contrast: " + (float) progress / 100);
                        break;
                    case 4:
                        img.setImageBitmap(changeBitmapContrastBrightness(BitmapFactory.decodeFile(drawable), (float) progress / 100, (float) 1.0));
                        tv_brightness_img.setText("Contrast: " + (float) progress / 100);
                        break;
                    default:
                        break;
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Max 200 gives contrasts from 0.0 to 2.0; progress 100 starts at 1.0, which scales each
        // channel by one.
        sb_contrast.setMax(200);
        sb_contrast.setProgress(100);


        // Makes the background and the colour picker button visible whatever the layout sets.
        img.setVisibility(View.VISIBLE);
        tv_color_picker.setVisibility(View.VISIBLE);
        ((TextView) popupView.findViewById(R.id.tv_display_text)).setTextSize(valueOld);

        // Moving this slider stores the new size in GlobalData.settings and in valueOld, applies
        // it to the passed text and updates the readout; any exception from these steps is caught
        // and printed.
        slider_screen_shot.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                onCancelKeyBoard();
                et_user_text.setCursorVisible(false);
                try {
                    GlobalData.settings.setTextsize(newValue);
                    valueOld = newValue;
                    tv_display_text.setTextSize(valueOld);
                    tv_current_size.setText(valueOld + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ((TextView) popupView.findViewById(R.id.tv_display_text)).setTextSize(valueOld);
        slider_screen_shot.setValue(valueOld, true);
        // Sets the readout directly so it shows the starting size.
        tv_current_size.setText(valueOld + "");

        // Loads the chosen background with Glide; each bundled pattern is also its own placeholder
        // and error image. Position 1 reads the drawable's intrinsic size only to log it.
        if (imagePosition == 0) {
            Glide.with(activity)
                    .load(R.drawable.pattern1_new)
                    .placeholder(R.drawable.pattern1_new)
                    .error(R.drawable.pattern1_new)
                    .into(img);
        } else if (imagePosition == 1) {
            Drawable drawable1 = activity.getResources().getDrawable(R.drawable.pattern2_new);
            int imageHeight1 = drawable1.getIntrinsicHeight();
            int imageWidth1 = drawable1.getIntrinsicWidth();
            Log.e(TAG, "imageHeight1 " + imageHeight1);
            Log.e(TAG, "imageWidth 21" + imageWidth1);
            Glide.with(activity)
                    .load(R.drawable.pattern2_new)
                    .placeholder(R.drawable.pattern2_new)
                    .error(R.drawable.pattern2_new)
                    .into(img);
        } else if (imagePosition == 2) {
            Glide.with(activity)
                    .load(R.drawable.pattern3_new)
                    .placeholder(R.drawable.pattern3_new)
                    .error(R.drawable.pattern3_new)
                    .into(img);
        } else if (imagePosition == 4) {
            Glide.with(activity)
                    .load(drawable)
                    .into(img);
            // Runs once, just before img is first drawn: it removes itself, then stores img's
            // measured size in finalHeight and finalWidth. Returning true lets that draw go ahead.
            img.getViewTreeObserver().addOnPreDrawListener(new
                                                                   ViewTreeObserver.OnPreDrawListener() {
                                                                       @Override
                                                                       public boolean onPreDraw() {
                                                                           img.getViewTreeObserver().removeOnPreDrawListener(this);
                                                                           finalHeight = img.getMeasuredHeight();
                                                                           finalWidth = img.getMeasuredWidth();

                                                                           Log.e(TAG, "finalHeight 112 " + finalHeight);
                                                                           Log.e(TAG, "finalWidth 112 " + finalWidth);
                                                                           return true;
                                                                       }
                                                                   });


        }


        // Measuring with UNSPECIFIED specs lets layout2 take the size it wants, and layout() gives
        // it bounds from the origin, before the dialog's own layout pass.
        layout2.setDrawingCacheEnabled(true);
        layout2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout2.layout(0, 0, layout2.getMeasuredWidth(), layout2.getMeasuredHeight());


        tv_display_text.setText(edit);

        // Colour picker for the passed text, with the same black start, zero-to-black rule and
        // white fallback as the user-text picker.
        tv_color_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelKeyBoard();
                et_user_text.setCursorVisible(false);
                int initialColor = Color.BLACK;

                ColorPickerDialog.OnColorChangedListener listener = new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int newColor) {
                        if (newColor == 0) {
                            newColor = Color.BLACK;
                        }
                        try {
                            tv_display_text.setTextColor(newColor);
                            tv_display_text.setHintTextColor(newColor);
                        } catch (Exception e) {
                            tv_display_text.setTextColor(Color.WHITE);
                            tv_display_text.setHintTextColor(Color.WHITE);
                        }
                    }
                };

                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(activity, initialColor);
                colorPickerDialog.setOnColorChangedListener(listener);

                // this thing will hide the alpha slider from the dialog appeared to the screen
                colorPickerDialog.setAlphaSliderVisible(false);

                colorPickerDialog.setHexValueEnabled(true);

                colorPickerDialog.show();
            }
        });


        // Captures and shares first, then dismisses, so the views are still in the dialog while
        // they are drawn into the bitmap.
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelKeyBoard();
                et_user_text.setCursorVisible(false);
                takeScreenshot(ScreenshotType.CUSTOM);
                dialog.dismiss();

            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelKeyBoard();
                et_user_text.setCursorVisible(false);
                dialog.dismiss();
            }
        });
        // Enter or the Done action hides the cursor and the edit background. By operator
        // precedence the test reads (event != null and Enter) or Done, so Done also counts when
        // event is null. Returning false leaves the default handling of the action in place.
        et_user_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)) {
                    et_user_text.setCursorVisible(false);
                    et_user_text.setBackground(null);
                }
                return handled;
            }
        });

// code to make transparent dialog
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Copies the window's current attributes so that only width and height change, both set to
        // the display size in pixels.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        lp.copyFrom(window.getAttributes());
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int width = size.x;
        int height = size.y;

        lp.width = width;
        lp.height = height;

        window.setAttributes(lp);
        // makes dialog non cancelable outside touch from other view

        dialog.setCancelable(false);
        // Window features must be requested before content is installed, so this comes before
        // setView and show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setView(popupView);
        dialog.setTitle("");
        // The animation style goes into the window attributes before show so the opening uses it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogsAnimation;
        dialog.show();
    }


    /**
     * Hides the cursor and edit background of the user text and closes the soft keyboard bound to
     * its window. Nearly every handler calls it first, so using any other control closes the
     * keyboard.
     */
    private void onCancelKeyBoard() {
        et_user_text.setCursorVisible(false);
        et_user_text.setBackground(null);

        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_user_text.getWindowToken(),
                0);
    }

    /**
     * Gives the user text its edittext_bg outline and a visible cursor, then toggles the soft
     * keyboard with SHOW_FORCED. Since this is a toggle, calling it while the keyboard is open may
     * close it. The parameter shadows the activity field.
     */
    public void showKeyboard(Activity activity) {
        et_user_text.setBackground(activity.getDrawable(R.drawable.edittext_bg));
        et_user_text.setCursorVisible(true);

        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Inflates a new font_size layout on each call and shows it in a cancelable platform dialog.
     * The slider changes valueTitle and the user text's size live. Close only dismisses;
     * setDefault dismisses and passes the current GlobalData.settings to GlobalData.setSettings,
     * leaving valueTitle as it is.
     */
    private void showFontDialogTitle() {
        Context context = activity;
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.font_size, null);
        ImageButton close = dialogLayout.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        slider = dialogLayout.findViewById(R.id.slider);
        currentSize = dialogLayout.findViewById(R.id.currentSize);

        dialogLayout.findViewById(R.id.setDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                GlobalData.setSettings(GlobalData.settings);
            }
        });
        // Applies the stored size before the slider is set, so the text matches the readout from
        // the start.
        et_user_text.setTextSize(valueTitle);

        slider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                valueTitle = newValue;
                currentSize.setText(valueTitle + "");
                et_user_text.setTextSize(valueTitle);
            }
        });
        // The readout is set directly so it is right even if setValue does not call the listener.
        slider.setValue(valueTitle, true);
        currentSize.setText(valueTitle + "");

        alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setView(dialogLayout);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * FULL captures layout2 as it is shown. CUSTOM first hides every tool and the edit background
     * and cursor, captures, then shows again only the colour picker, the OK/Cancel row and the
     * bold button, so the user-text tools stay hidden afterwards. A null bitmap shows a toast;
     * otherwise it is stored as "screenshot" plus the type name plus ".jpg", e.g.
     * "screenshotCUSTOM.jpg", and shared.
     */
    public void takeScreenshot(ScreenshotType screenshotType) {
        Bitmap b = null;
        switch (screenshotType) {
            case FULL:
                b = ScreenshotUtils.getScreenShot(layout2);
                break;
            case CUSTOM:
                tv_color_picker.setVisibility(View.GONE);
                ll_ok_cancel.setVisibility(View.GONE);
                tv_bold.setVisibility(View.GONE);
                tv_size.setVisibility(View.GONE);
                tv_undo.setVisibility(View.GONE);
                tv_color.setVisibility(View.GONE);
                tv_bold_user.setVisibility(View.GONE);
                tv_user_edit_text.setVisibility(View.GONE);
                // Clears the edit outline and cursor so neither shows up in the image.
                et_user_text.setBackground(null);
                et_user_text.setCursorVisible(false);
                b = ScreenshotUtils.getScreenShot(layout2);
                tv_color_picker.setVisibility(View.VISIBLE);
                ll_ok_cancel.setVisibility(View.VISIBLE);
                tv_bold.setVisibility(View.VISIBLE);

                break;
        }

        if (b != null) {
            File savedFile = ScreenshotUtils.getMainDirectoryName(activity);
            File screenshot = ScreenshotUtils.store(b, "screenshot" + screenshotType + ".jpg", savedFile);
            shareScreenshot(screenshot);
        } else {
            //If bitmap is null show toast message
            Toast.makeText(activity, R.string.screenshot_take_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * From API 23 the file goes out as a FileProvider content URI, whose authority, package name
     * plus ".provider", must match a provider declared in the manifest. Older versions send a
     * plain file URI. Both open a chooser titled with share_image.
     */
    private void shareScreenshot(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_image)));
        } else {


            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_image)));


        }
    }

    /**
     * Drag offsets: dX and dY for the passed text, dXX and dYY for the user text, each set on
     * ACTION_DOWN and read on ACTION_MOVE.
     */
    float dX, dY, dXX, dYY;
    /**
     * Measured size of img, stored by the pre-draw listener.
     */
    int finalHeight;
    int finalWidth;


    /**
     * On ACTION_DOWN the offset between the view's position and the finger's raw screen position
     * is saved. On ACTION_MOVE the view is placed at the raw position plus that offset with a
     * zero-length animation, so it follows the finger. Example: view at x 100, finger down at raw
     * x 250, so the offset is -150; when the finger reaches 300 the view moves to x 150.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();

        switch (id) {
            case R.id.et_user_text:
                // Exactly two pointers: the event is consumed and ignored, so a second finger does
                // not move the text.
                if (event.getPointerCount() == 2) {
                    Log.e(TAG, "Double touch");
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dXX = v.getX() - event.getRawX();
                        dYY = v.getY() - event.getRawY();
                        return true;
                    // Lifting a finger on the user text, even after a drag, hides the cursor and
                    // then calls showKeyboard, which shows the cursor again and toggles the
                    // keyboard.
                    case MotionEvent.ACTION_UP:
                        et_user_text.setCursorVisible(false);
                        showKeyboard(activity);
                        //touch up
                        return true;
                    // Cancel and outside events close the keyboard and are consumed.
                    case MotionEvent.ACTION_CANCEL:
                        onCancelKeyBoard();
                        return true;
                    case MotionEvent.ACTION_OUTSIDE:
                        onCancelKeyBoard();
                        return true;
                    // Moving closes the keyboard before each step of the drag.
                    case MotionEvent.ACTION_MOVE:
                        onCancelKeyBoard();
                        //touch move
                        v.animate()
                                .x(event.getRawX() + dXX)
                                .y(event.getRawY() + dYY)
                                .setDuration(0)
                                .start();
                        return true;
                    default:
                        return false;
                }
            // Each touch on the passed text first hides the user text's cursor, outline and
            // keyboard, then handles the drag.
            case R.id.tv_display_text:
                et_user_text.setCursorVisible(false);
                et_user_text.setBackground(null);

                InputMethodManager inputMethodManager = (InputMethodManager)
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(et_user_text.getWindowToken(),
                        0);
                if (event.getPointerCount() == 2) {
                    Log.e(TAG, "Double touch");
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        v.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;

                    // Other actions, such as ACTION_UP, are not consumed and return false.
                    default:
                        return false;
                }

                return true;

        }
        // Touches on views with any other id are consumed without effect.
        return true;
    }
}
