/*
 * Captures a layout inside a view as a bitmap and saves bitmaps as PNG files in an app-specific
 * pictures folder. getScreenShot also stores the found layout in ShowPopupScreenShot's static
 * field, so that class sees the last captured layout.
 */
package com.renrito.tamilbible.shreenShort;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.renrito.tamilbible.R;
import com.renrito.tamilbible.popUpScreen.ShowPopupScreenShot;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotUtils {

    public static Bitmap getScreenShot(View view) {

        // Overwrites the shared static layout on each call; if the view lacks R.id.imglayout this
        // is null and the next line throws NullPointerException.
        ShowPopupScreenShot.layout2 = view.findViewById(R.id.imglayout);

        ShowPopupScreenShot.layout2.setDrawingCacheEnabled(false);
        ShowPopupScreenShot.layout2.buildDrawingCache();
        ShowPopupScreenShot.layout2.setDrawingCacheEnabled(false);
        // Can be null, for example when the layout has zero width or height.
        Bitmap bitmap = ShowPopupScreenShot.layout2.getDrawingCache();
        ShowPopupScreenShot.layout2.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * Returns a Demo folder under the app's external pictures directory, creating it with mkdir
     * when absent; the File is returned even if creation failed.
     */
    public static File getMainDirectoryName(Context context) {
        //Here we will getting root directory

        File mainDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),"Demo");
        if (!mainDir.exists()) {
            boolean mkdir = mainDir.mkdir();
            if (mkdir) {
                Log.e("Create Directory", "Main Directory Created : " + mainDir);
            }
        }
        return mainDir;
    }

    /**
     * Recreates mainDir with its parents if it is missing, then writes bm to fileName inside it,
     * overwriting any existing file. Errors are only printed, so the returned File may be missing
     * or partial.
     */
    public static File store(Bitmap bm, String fileName, File mainDir) {
        //Create Directory for saving Image Gallery

        String dir = mainDir.getAbsolutePath();
        File pictureFile = new File(dir);
        if (!pictureFile.exists()) {
            pictureFile.mkdirs();
        }
        pictureFile = new File(mainDir.getAbsolutePath(), fileName);
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pictureFile;
    }
}
