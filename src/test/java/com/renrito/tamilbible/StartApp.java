/*
 * Walks the app once under Robolectric with native graphics, screen by screen, and prints what it
 * sees rather than asserting anything. start launches the launcher intent and, for each activity,
 * grants its permission request. The intent that activity started becomes the next launch. After
 * each screen it prints any new toasts, then the screen's visible texts, and saves a PNG of the
 * screen and of any dialog still showing. The static toastsShown counter carries across
 * printToasts calls, so a toast is printed once even though the shadow keeps every toast from the
 * start.
 */
package com.renrito.tamilbible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric's part as the app's host, and no more. It launches the manifest's
 * launcher activity, grants the storage permission when the app asks as a user would, lets the
 * app's own tasks run, follows each activity the app starts, and writes a PNG of each screen to
 * target/screens/ and the texts shown to the console. Not a test: run it with
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = AppHost.app();
        AppHost.install();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops when an activity starts nothing or after ten screens, which bounds a chain of
        // activities that keeps starting new ones.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = AppHost.launch(intent);
            // The grant is answered before nextActivity reads the started intent, so a start made
            // in reply to the grant is picked up.
            AppHost.answerPermissionRequest(activity, true);
            intent = AppHost.nextActivity(activity);
            printToasts(app);
            show(activity, screen);
        }
    }

    /**
     * Index of the first shown toast not yet printed. It is never reset, so it only grows within
     * the run.
     */
    static int toastsShown;

    static void printToasts(Application app) {
        // The shadow's list holds every toast shown since start, oldest first.
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            Toast toast = toasts.get(toastsShown);
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) {
                collectTexts(toast.getView(), texts);
            } else {
                // A toast without a view has no tree to walk, so the text falls back to
                // ShadowToast's latest toast text.
                texts.add(ShadowToast.getTextOfLatestToast());
            }
            System.out.println("[start] toast: " + String.join(" / ", texts));
        }
    }

    static void show(Activity activity, int screen) throws Exception {
        // Names are the screen number and activity class, such as "3-MainActivity" for the third
        // screen.
        String name = screen + "-" + activity.getClass().getSimpleName();
        System.out.println("[start] screen " + name);
        save(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog from an earlier screen, so only one still showing is
        // saved.
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    static void save(View view, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        for (String text : texts) {
            System.out.println("[start]   " + name + ": " + text);
        }
        // A view that has not been laid out has zero width or height, and Bitmap.createBitmap
        // rejects zero sizes, so such a view only gets its texts printed.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. mkdirs does nothing when the
        // folder already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with its whole subtree. Texts are gathered depth
        // first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become " / " so each text prints on one console line.
            texts.add(((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
