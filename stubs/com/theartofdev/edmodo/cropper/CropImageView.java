// Small working replacement for the image cropper view (not served), with only the members that
// popUpScreen/CropDialog calls. It shows an image, lays a crop frame of the given aspect ratio over
// it that the user drags into place, and crops the bitmap under the frame for real.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropShape {RECTANGLE}

    public enum ScaleType {CENTER_INSIDE}

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;
        private final Bitmap bitmap;

        CropResult(Uri uri, Bitmap bitmap) {
            this.uri = uri;
            this.bitmap = bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private Bitmap bitmap;
    private OnCropImageCompleteListener listener;
    private int aspectX = 1, aspectY = 1;
    private float snapRadius;
    /** The crop frame in bitmap pixels. */
    private final RectF frame = new RectF();
    private final Paint paint = new Paint();
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ImageView.ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    public void setCropShape(CropShape shape) {
    }

    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setAutoZoomEnabled(boolean enabled) {
    }

    public void setShowProgressBar(boolean show) {
    }

    public void setSnapRadius(float radius) {
        snapRadius = radius;
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        resetFrame();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Decodes the image off the UI thread and shows it with a centred frame. */
    public void setImageUriAsync(final Uri uri) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null) {
                    bitmap = result;
                    setImageBitmap(result);
                    resetFrame();
                }
            }
        }.execute();
    }

    /** Cuts the framed part out of the bitmap off the UI thread, writes it to the cache folder
     * and hands the file and the bitmap to the listener. */
    public void getCroppedImageAsync() {
        if (bitmap == null) {
            return;
        }
        final Bitmap source = bitmap;
        final RectF crop = new RectF(frame);
        new AsyncTask<Void, Void, CropResult>() {
            @Override
            protected CropResult doInBackground(Void... voids) {
                Bitmap cropped = Bitmap.createBitmap(source, Math.round(crop.left), Math.round(crop.top),
                        Math.max(1, Math.round(crop.width())), Math.max(1, Math.round(crop.height())));
                File file = new File(getContext().getCacheDir(), "cropped.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new CropResult(Uri.fromFile(file), cropped);
            }

            @Override
            protected void onPostExecute(CropResult result) {
                if (listener != null) {
                    listener.onCropImageComplete(CropImageView.this, result);
                }
            }
        }.execute();
    }

    /** The largest frame of the aspect ratio, centred on the bitmap. */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float fw = Math.min(w, h * aspectX / aspectY);
        float fh = fw * aspectY / aspectX;
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    private float scale() {
        return bitmap == null ? 1 : Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float s = scale();
        float dx = (getWidth() - bitmap.getWidth() * s) / 2, dy = (getHeight() - bitmap.getHeight() * s) / 2;
        canvas.drawRect(dx + frame.left * s, dy + frame.top * s, dx + frame.right * s, dy + frame.bottom * s, paint);
    }

    /** A drag moves the frame, kept inside the bitmap; within the snap radius of an edge it sticks
     * to that edge. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float s = scale();
            float left = frame.left + (event.getX() - lastX) / s;
            float top = frame.top + (event.getY() - lastY) / s;
            left = snap(Math.max(0, Math.min(left, bitmap.getWidth() - frame.width())), bitmap.getWidth() - frame.width(), s);
            top = snap(Math.max(0, Math.min(top, bitmap.getHeight() - frame.height())), bitmap.getHeight() - frame.height(), s);
            frame.offsetTo(left, top);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private float snap(float value, float max, float scale) {
        if (value * scale < snapRadius) {
            return 0;
        }
        return (max - value) * scale < snapRadius ? max : value;
    }
}
