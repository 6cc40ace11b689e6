/*
 * Renders a text to a JPEG file with no visible screen. The text is laid out first so that the
 * bitmap's height can be fitted to it. It is then drawn inside the same margin on every side.
 */
package com.renrito.tamilbible;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the "message" extra onto a white picture and writes it as a JPEG to the "fileName"
 * extra's path, then finishes. It shows nothing of its own.
 */
public class BitmapActivity extends Activity {
    private static final int WIDTH = 720, MARGIN = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent().getStringExtra("message");
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        // Text wraps at 720 - 2 * 40 = 640 px with 1.2 line spacing. The layout's height decides
        // the picture's height.
        StaticLayout text = new StaticLayout(message, paint, WIDTH - 2 * MARGIN, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
        // For example, a layout 300 px tall gives a 720 x 380 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, text.getHeight() + 2 * MARGIN, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Moves the origin so that the layout, which draws from (0, 0), lands inside the margin.
        canvas.translate(MARGIN, MARGIN);
        text.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("fileName"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The activity finishes whether or not the write succeeded.
        finish();
    }
}
