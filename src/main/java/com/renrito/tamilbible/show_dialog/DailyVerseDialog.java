/*
 * Builds and shows a dialog styled with BottomDialogs, whose header and scrollable body come from
 * HTML string resources chosen by the type argument. The constructor does all the work in order.
 * It inflates the layout, sets the texts, wires the back icon to dismiss, then creates and shows
 * the dialog and gives its window a white background.
 */
package com.renrito.tamilbible.show_dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renrito.tamilbible.R;

public class DailyVerseDialog {

    /**
     * Assigned only after create(); the back-icon listener reads it at click time, after the
     * constructor has finished, so it is set by then.
     */
    AlertDialog dailyVerseDialog;
    /**
     * type 1 shows the daily-verse info texts; any other value, for example 0 or 2, shows the
     * shortcuts and details texts instead.
     */
    public DailyVerseDialog(Activity activity ,int type) {

        AlertDialog.Builder dailyVerseDialogBuilder = new AlertDialog.Builder(activity, R.style.BottomDialogs);
        View dailyVerseDialogView = LayoutInflater.from(activity).inflate(R.layout.daily_verse_content, null);

        // Show Info's to daily verses
        if (type==1) {
            ((TextView) dailyVerseDialogView.findViewById(R.id.tv_dailyVerse_content)).setText(Html.fromHtml(activity.getResources().getString(R.string.daily_show_content)));
            ((TextView) dailyVerseDialogView.findViewById(R.id.tv_header)).setText(Html.fromHtml(activity.getResources().getString(R.string.daily_verse_name)));
        }
        else
        {

            ((TextView) dailyVerseDialogView.findViewById(R.id.tv_dailyVerse_content)).setText(Html.fromHtml(activity.getResources().getString(R.string.show_shortcuts)));
            ((TextView) dailyVerseDialogView.findViewById(R.id.tv_header)).setText(Html.fromHtml(activity.getResources().getString(R.string.show_details)));
        }


        ((TextView) dailyVerseDialogView.findViewById(R.id.tv_dailyVerse_content)).setMovementMethod(new ScrollingMovementMethod());
        dailyVerseDialogView.findViewById(R.id.iv_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dailyVerseDialog.dismiss();
            }
        });

        // Cancelable lets the back key close the dialog as well as the back icon.
        dailyVerseDialogBuilder.setView(dailyVerseDialogView).setCancelable(true);
        dailyVerseDialog = dailyVerseDialogBuilder.create();
        dailyVerseDialog.show();
        // getWindow() is used after show(), and the white drawable replaces the window's default
        // background for this dialog only.
        dailyVerseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

    }
}
