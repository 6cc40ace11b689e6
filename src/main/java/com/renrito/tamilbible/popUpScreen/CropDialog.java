/*
 * Shows a centered popup where the user crops an image from the given URI, then saves the crop to
 * the device image store and hands its file path to ShowPopupScreenShot. The constructor builds
 * the view, wires both buttons and shows the popup at once; the buttons drive the rest. Pressing
 * OK registers a completion listener and starts an asynchronous crop. That listener stores the
 * bitmap through getImageUri, looks up the DATA path with a content resolver query, opens the next
 * popup and dismisses this one. Cancel only dismisses.
 */
package com.renrito.tamilbible.popUpScreen;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.renrito.tamilbible.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;

public class CropDialog {
    Activity mActivity;
    View popupView;
    PopupWindow popupWindow;
    CropImageView cropImageView;
    public static final String TAG = ShowPopupScreenShot.class.getSimpleName();
    /**
     * Measured size of the crop view, rewritten by each one-shot pre-draw listener; in this class
     * they are only read by the log calls.
     */
    int finalHeight,finalWidth;

    public CropDialog(final Activity mActivity, final String screen, final int themeId, String mValue, Uri imageUri) {
        this.mActivity = mActivity;
        LayoutInflater layoutInflater
                = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.show_dialog_daily, null);
        popupView.findViewById(R.id.ib_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned near the end of the constructor, but clicks can only
                // arrive once the popup is shown, so the field is set by then.
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.ib_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cropImageView is assigned later in the constructor; this code runs only on a
                // click, after that assignment, and it registers the listener before the crop is
                // started so the result is not missed.
                cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
                    @Override
                    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                        cropImageView.setImageUriAsync(result.getUri());
                        cropImageView.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {

                                    public boolean onPreDraw() {
                                        // Removing itself first makes this run for a single frame
                                        // only; returning true lets that frame draw.
                                        cropImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                        finalHeight = cropImageView.getMeasuredHeight();
                                        finalWidth = cropImageView.getMeasuredWidth();
                                        Log.e(TAG, "finalHeight 1 "+ finalHeight);
                                        Log.e(TAG, "finalWidth 1 "+ finalWidth);

                                        return true;
                                    }
                                });
                        int width = result.getBitmap().getWidth();
                        int height = result.getBitmap().getHeight();
                        Log.e(TAG, "width1 "+ width);
                        Log.e(TAG, "height2 "+ height);

                        // Save the cropped bitmap to the gallery and resolve its file path. If the
                        // media store takes no image, the popup stays open.
                        Uri selectedImage = getImageUri(mActivity, result.getBitmap());
                        if (selectedImage == null) {
                            return;
                        }
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePath,
                                null, null, null);
                        // A null cursor or one with no rows ends the flow the same way, closing
                        // the cursor when one came back.
                        if (cursor == null || cursor.getCount() < 1) {
                            if (cursor != null) cursor.close();
                            return;
                        }
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePath[0]);
                        // getColumnIndex returns -1 when the result has no DATA column, and
                        // getString would fail on that index.
                        if (columnIndex < 0) {
                            cursor.close();
                            return;
                        }
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        // The screen value and the constant 4 pass unchanged to the next popup,
                        // which opens before this one is dismissed.
                        new ShowPopupScreenShot(mActivity,screen,4,picturePath);
                        popupWindow.dismiss();

                    }
                });
                // Runs the crop asynchronously; the result reaches the listener set just above.
                cropImageView.getCroppedImageAsync();
            }
        });

        cropImageView = popupView.findViewById(R.id.cropImageView);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropImageView.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
        cropImageView.setAutoZoomEnabled(true);
        cropImageView.setShowProgressBar(true);
        // A 1:1 ratio asks for a square crop window; the snap radius lets its edges snap to the
        // image border when dragged within 20 units of it.
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setSnapRadius(20);
        // The image loads asynchronously, so the view size is read in the pre-draw pass below
        // rather than right after this call.
        cropImageView.setImageUriAsync(imageUri);
        cropImageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    public boolean onPreDraw() {
                        cropImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        finalHeight = cropImageView.getMeasuredHeight();
                        finalWidth = cropImageView.getMeasuredWidth();
                        Log.e(TAG, "finalHeight "+ finalHeight);
                        Log.e(TAG, "finalWidth "+ finalWidth);
                        return true;
                    }
                });



        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        // A focusable change made after the popup is shown takes effect only once update() is
        // called on the next line.
        popupWindow.setFocusable(true);
        popupWindow.update();

    }
    /**
     * Writes the bitmap to the media store under the title "Title" and returns the URI string from
     * insertImage, parsed into a Uri, or null when the insert fails.
     */
    public Uri getImageUri(Context context, Bitmap image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "Title", null);
        return path == null ? null : Uri.parse(path);
    }
}
