/*
 * Shows one daily verse and one commandment in Tamil or English, chosen by
 * MainActivity.selectLanguage, and lets the user share, copy or save them. Share buttons build the
 * text into msg, set imageIds and open a popup grid of backgrounds. Tapping one of the first three
 * cells hands msg and the cell index to ShowPopupScreenShot; the fourth starts a gallery pick
 * whose result comes back through onActivityResult. msg, imageIds and popupWindow are fields
 * shared across these steps, so msg must be built before the popup is tapped or the gallery result
 * arrives. Copy puts text on the clipboard, and save passes the combined text to
 * GlobalData.shareDailyVerse.
 */
package com.renrito.tamilbible.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrito.tamilbible.MainActivity;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.SplashScreen;
import com.renrito.tamilbible.popUpScreen.CropDialog;
import com.renrito.tamilbible.popUpScreen.ShowPopupScreenShot;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.wrapper.DailyVerse;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles its own buttons as the single click listener registered in onCreateView, dispatching on
 * view id.
 */
public class First extends Fragment implements View.OnClickListener
{
    public static final String TAG = "First";
    /**
     * Four drawable ids for the background grid; the adapter treats index 3 as the gallery picker,
     * and each share method replaces the last entry with the gallery drawable before opening the
     * popup.
     */
    private Integer[] imageIds = {R.drawable.pattern1_new, R.drawable.pattern2_new,
            R.drawable.pattern3_new, R.drawable.ic_add};
    /**
     * Root view inflated in onCreateView; every action looks up the text views through it, so
     * actions read whatever text is currently displayed.
     */
    private View view;
    private RecyclerView recyclerView = null;
    private RecyclerView.Adapter recyclerView_Adapter = null;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    /**
     * Text built by the last share or save call; read later by adapter clicks and by
     * onActivityResult, so it holds whatever was built most recently.
     */
    private String msg;
    /**
     * The most recently created popup; an adapter click dismisses this instance.
     */
    private PopupWindow popupWindow;

    public First() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_daily1, container, false);

        view.findViewById(R.id.shareDv).setOnClickListener(this);
        view.findViewById(R.id.shareCom).setOnClickListener(this);
        view.findViewById(R.id.shareDvall).setOnClickListener(this);
        view.findViewById(R.id.copyDv).setOnClickListener(this);
        view.findViewById(R.id.copyCom).setOnClickListener(this);
        view.findViewById(R.id.ib_save).setOnClickListener(this);


        // Only values 1 and 2 fill the text views; any other value leaves them with their layout
        // contents.
        if(MainActivity.selectLanguage == 1) {
        // The Tamil font is loaded from assets each time the view is created and is applied to all
        // four text views.
        Typeface tamilFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TamlBible_001.ttf");
            // Both branches read index 0 from GlobalData.getPreviousVerse and differ only in
            // typeface and which getters of DailyVerse they use.
            DailyVerse verse = GlobalData.getPreviousVerse(0);
            TextView tv = view.findViewById(R.id.id_daily_verse);
            // The id_daily_verse view is hidden in both language branches.
            tv.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.dailyBody)).setTypeface(tamilFont);
            ((TextView) view.findViewById(R.id.dailyHead)).setTypeface(tamilFont);
            ((TextView) view.findViewById(R.id.comBody)).setTypeface(tamilFont);
            ((TextView) view.findViewById(R.id.comHead)).setTypeface(tamilFont);

        ((TextView) view.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
        ((TextView) view.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());

            ((TextView) view.findViewById(R.id.dailyBody)).setText(verse.getDailyVerseTamil());
            ((TextView) view.findViewById(R.id.dailyHead)).setText(verse.getDailyVerseTamilBN());
            ((TextView) view.findViewById(R.id.comBody)).setText(verse.getCommandmentsTamil());
            ((TextView) view.findViewById(R.id.comHead)).setText(verse.getCommandmentsTamilBN());

            // Private preferences file holding the isFirstRun1 key checked below.
            SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);


            // Logs the displayed body at error level on every Tamil render.
            Log.e(TAG ,"dailyBodydailyBody  " +((TextView) view.findViewById(R.id.dailyBody)).getText().toString());

            // Verse data missing: reset the first-run flag and restart via the splash screen
            if((((TextView) view.findViewById(R.id.comBody)).getText().toString().equals("") ||
                    ((TextView) view.findViewById(R.id.comBody)).getText().toString().isEmpty()) &&
                    pref.contains("isFirstRun1")){
                // Removing isFirstRun1 before starting SplashScreen means a later empty render,
                // with the key now absent, does not start it again.
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("isFirstRun1");
                editor.apply();
                startActivity(new Intent(getActivity(), SplashScreen.class));

            }
        }else if(MainActivity.selectLanguage == 2){
            // English mode uses the system sans-serif typeface and the English getters, with no
            // text conversion.
            TextView tv = view.findViewById(R.id.id_daily_verse);
            tv.setVisibility(View.GONE);
            DailyVerse verse = GlobalData.getPreviousVerse(0);
            ((TextView) view.findViewById(R.id.dailyBody)).setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
            ((TextView) view.findViewById(R.id.dailyHead)).setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
            ((TextView) view.findViewById(R.id.comBody)).setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
            ((TextView) view.findViewById(R.id.comHead)).setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
            ((TextView) view.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) view.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());



            ((TextView) view.findViewById(R.id.dailyBody)).setText(verse.getDailyVerseEnglish());
            ((TextView) view.findViewById(R.id.dailyHead)).setText(verse.getDailyVerseEnglishBN());
            ((TextView) view.findViewById(R.id.comBody)).setText(verse.getCommandmentsEnglish());
            ((TextView) view.findViewById(R.id.comHead)).setText(verse.getCommandmentsEnglishBN());
        }
        // The same view is kept in the view field for the click handlers.
        return view;
    }

    @Override
    public void onClick(View view) {

        // Ids not listed fall through with no action.
        switch (view.getId()) {

            case R.id.shareDv:
                // 1 selects the daily verse, 2 the commandment; the current language is passed so
                // the text matches what is shown.
                showShareDialog1(1, MainActivity.selectLanguage);

                break;


            case R.id.shareCom:
                showShareDialog1(2, MainActivity.selectLanguage);
                break;

            case R.id.shareDvall:
                showShareDialogall1(MainActivity.selectLanguage);
                break;

            case R.id.copyDv:
                // true copies the daily verse, false the commandment.
                showCopyDialog(true);
                break;

            case R.id.copyCom:
                showCopyDialog(false);
                break;


            case R.id.ib_save:
                // Saving runs at once, without the confirmation dialog in showSaveDialog_.
                saveDailyVerse_();
                break;
        }
    }

    /**
     * Builds daily verse plus commandment, separated by a rule line; lan 1 runs every piece
     * through MyUniCode.f2T, and any other value takes the English branch unchanged.
     */
    private void showShareDialogall1(int lan) {
        String text;
        if (lan == 1) {

            TextView dailyBody = view.findViewById(R.id.dailyBody);
            TextView comBody = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView dailyHead = view.findViewById(R.id.dailyHead);

            // When the heading equals this literal, a fixed Tamil reference replaces the f2T
            // conversion of the heading.
            if (dailyHead.getText().toString().equals("A+jh 1:24")) {

                text = MyUniCode.f2T(dailyBody.getText().toString()) + "\n" + "யூதா 1:24" + "\n ";
            } else {

                text = MyUniCode.f2T(dailyBody.getText().toString()) + "\n" + MyUniCode.f2T(dailyHead.getText().toString()) + "\n ";
            }
            // The Tamil rule line is shorter than the English one below; both end in a blank line
            // before the commandment.
            text += "\n__________________________\n\n" + MyUniCode.f2T(comBody.getText().toString()) + "\n" +  MyUniCode.f2T( comHead.getText().toString());

        } else  {

            TextView dailyBody = view.findViewById(R.id.dailyBody);
            TextView comBody = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView dailyHead = view.findViewById(R.id.dailyHead);

            text = dailyBody.getText().toString() + "\n" + dailyHead.getText().toString();
            text += "\n________________________________\n\n" + comBody.getText().toString() + "\n" + comHead.getText().toString();
        }
        msg = text;

        // Replaces the last cell image with the gallery drawable; the adapter still routes
        // position 3 to the gallery pick.
        imageIds = new Integer[]{R.drawable.pattern1_new, R.drawable.pattern2_new,
                R.drawable.pattern3_new, R.drawable.gallery};

        // showpopup reads imageIds and msg is read only on a cell tap, so both assignments above
        // must come first.
        showpopup();
    }


    /**
     * i equal to 1 shares the daily verse, any other i the commandment; a lan other than 1 or 2
     * leaves text empty. English daily body "X" with heading "Y" gives "X\nY\n ".
     */
    private void showShareDialog1(int i, int lan) {
        String text = "";

        if (i == 1) {
            TextView dailyHead = view.findViewById(R.id.dailyHead);
            TextView dailyBody = view.findViewById(R.id.dailyBody);

            if (lan == 1)

            {

                if (dailyHead.getText().toString().equals("A+jh 1:24")) {
                    text = MyUniCode.f2T(dailyBody.getText().toString()) + "\n" + "யூதா 1:24" + "\n ";

                } else {
                    text = MyUniCode.f2T(dailyBody.getText().toString()) + "\n" + MyUniCode.f2T(dailyHead.getText().toString()) + "\n ";

                }

            } else if(lan == 2) {
                text = dailyBody.getText().toString() + "\n" + dailyHead.getText().toString() + "\n ";

            }
        } else {
            TextView comHead = view.findViewById(R.id.comHead);
            TextView comBody = view.findViewById(R.id.comBody);
            if (lan == 1) {

                text = MyUniCode.f2T(comBody.getText().toString()) + "\n" + MyUniCode.f2T(comHead.getText().toString()) + "\n";

            } else if(lan == 2){
                text = comBody.getText().toString() + "\n" + comHead.getText().toString() + "\n";
            }
        }
        msg = text;

        imageIds = new Integer[]{R.drawable.pattern1_new, R.drawable.pattern2_new,
                R.drawable.pattern3_new, R.drawable.gallery};

        showpopup();
    }



    /**
     * Builds a new popup each call and wires its recycler to the current imageIds; the window
     * appears about 100 ms after the call returns.
     */
    public void showpopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so root layout params in the popup layout are not applied from
        // a container.
        View popupView = inflater.inflate(R.layout.sharepopupimagelist, null);
        popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // The show is posted to the calling thread's looper, so focusable, update and the recycler
        // setup below all run before the window appears.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                popupWindow
                        .showAtLocation(popupView, Gravity.CENTER, 0, 0);

            }
        }, 100);

        // Set before the delayed show, so the window is focusable when it appears.
        popupWindow.setFocusable(true);

        popupWindow.update();


        recyclerView = popupView.findViewById(R.id.list1);

        // One span makes the grid a single vertical column.
        recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 1);

        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // The adapter keeps the array reference passed here, so later changes to the field do not
        // reach this popup.
        recyclerView_Adapter = new RecyclerViewAdapter(getActivity(), imageIds);

        recyclerView.setAdapter(recyclerView_Adapter);


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                Uri selectedImage = data.getData();
                // Asks the content resolver for the DATA column to turn the picked URI into a file
                // path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);

                // A null cursor or zero rows skip the image; every path that opens the cursor
                // closes it.
                if (cursor != null && cursor.getCount() >= 1) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // A missing DATA column returns without showing anything.
                    if (columnIndex < 0) {
                        cursor.close();
                        return;
                    }
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    // Passes 4, outside the 0 to 2 positions used for built-in patterns. From M
                    // onward the choice depends on overlay permission: without it CropDialog also
                    // receives the content URI, with it ShowPopupScreenShot is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        new ShowPopupScreenShot(getActivity(), msg, 4, picturePath);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(getActivity())) {
                            new CropDialog(getActivity(), msg, 4, picturePath, data.getData());
                        } else {
                            new ShowPopupScreenShot(getActivity(), msg, 4, picturePath);
                        }
                    }
                } else if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


    // ----------------------------------------------------------------------------------------
    // RecyclerViewAdapter : Recycler View Adapter for Image gird view
    // ----------------------------------------------------------------------------------------
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        /**
         * This imageIds shadows the fragment field and keeps the array given at construction. A later
         * reassignment in the fragment does not change a live adapter.
         */
        Context context;
        Integer[] imageIds;


        /**
         * Stores the given array and context; the array's length drives getItemCount.
         */
        public RecyclerViewAdapter(Context context, Integer[] imageIds) {


            this.imageIds = imageIds;

            this.context = context;

        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell inflates the selectimage layout into the recycler without attaching it.
            View view = LayoutInflater.from(context).inflate(R.layout.selectimage, parent, false);

            RecyclerViewAdapter.ViewHolder viewHolder = new RecyclerViewAdapter.ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {

            // Glide loads the drawable id for this position; the click listener captures that same
            // position.
            try {

                Glide.with(context).load(imageIds[position]).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The popup is dismissed before either action, so it is gone before the
                        // gallery or the screenshot dialog opens.
                        popupWindow.dismiss();


                        // Last item opens the gallery to pick a custom background image
                        if(position == 3)
                        {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Request code 1 is the value onActivityResult checks.
                            startActivityForResult(intent, 1);
                        }else {

                            // Positions 0 to 2 pass their index and an empty path; the new
                            // instance is not kept beyond this local.
                            ShowPopupScreenShot showPopupScreenShot = new ShowPopupScreenShot(getActivity(), msg,position ,"");

                        }

                    }
                });
            }
            catch (Exception e) {

                // A failure while binding is logged, and the cell may be left without its image or
                // click listener.
                Log.e(TAG, "Exception "+e.getMessage());
            }

        }


        @Override
        public int getItemCount() {
            // Four for every array this file creates.
            return imageIds.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public ViewHolder(View view) {
                super(view);

                // The holder caches the image view so binding skips the lookup.
                imageView = view.findViewById(R.id.imgg);

            }


        }
    }

    /**
     * Non-cancelable confirmation; Yes calls saveDailyVerse_, No closes the dialog with no action.
     */
    private void showSaveDialog_() {

        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_launcher)
                .setTitle("Save Daily Verse")
                .setMessage("Do you want to save Daily Verse?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        saveDailyVerse_();
                    }
                }).setNegativeButton("No", null).show();

    }


    /**
     * isDaily true copies the daily verse and false copies the commandment. The clip label ends
     * with the current date in "dd-MMM yyyy" form using the default locale.
     */
    private void showCopyDialog(boolean isDaily){
        String text;
        String clipTitle;
        // Language 1 converts each piece with MyUniCode.f2T and has no special case for the
        // heading literal; any other value copies the English text unchanged.
        if (MainActivity.selectLanguage == 1) {

            TextView dailyBody = view.findViewById(R.id.dailyBody);
            TextView comBody = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView dailyHead = view.findViewById(R.id.dailyHead);

            if(isDaily){
                clipTitle = "தினசரி வசனம் " + new SimpleDateFormat("dd-MMM yyyy").format(new Date());
                text = "\n\n" + MyUniCode.f2T(dailyBody.getText().toString()) + "\n" + MyUniCode.f2T(dailyHead.getText().toString());
            }else{
                // The commandment label is the date alone, with no prefix.
                clipTitle =  "" + new SimpleDateFormat("dd-MMM yyyy").format(new Date());
                text = "\n\n" + MyUniCode.f2T(comBody.getText().toString()) + "\n" +  MyUniCode.f2T( comHead.getText().toString());
            }

        } else  {

            TextView dailyBody = view.findViewById(R.id.dailyBody);
            TextView comBody = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView dailyHead = view.findViewById(R.id.dailyHead);

            if(isDaily){
                clipTitle = "Daily Verse " + new SimpleDateFormat("dd-MMM yyyy").format(new Date());
                text = "\n\n" + dailyBody.getText().toString() + "\n" + dailyHead.getText().toString();
            }else{
                clipTitle = ""  + new SimpleDateFormat("dd-MMM yyyy").format(new Date());
                // The English commandment text starts with one newline, the other three cases with
                // two.
                text = "\n" + comBody.getText().toString() + "\n" +  comHead.getText().toString();
            }
        }

        // The clip replaces the current primary clip; the toast follows regardless of what was
        // copied.
        ClipboardManager clipboard = (ClipboardManager)  getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(clipTitle, text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(),"Text Copied",Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds the same combined text as showShareDialogall1, stores it in msg, then hands it to
     * GlobalData.shareDailyVerse.
     */
    protected void saveDailyVerse_() {

        try {
            String text;
            if (MainActivity.selectLanguage == 1) {

                TextView dailyBody = view.findViewById(R.id.dailyBody);
                TextView comBody = view.findViewById(R.id.comBody);
                TextView comHead = view.findViewById(R.id.comHead);
                TextView dailyHead = view.findViewById(R.id.dailyHead);

                // Same heading literal check as the share paths, replaced by the fixed Tamil
                // reference.
                if (dailyHead.getText().toString().equals("A+jh 1:24")) {

                    text = MyUniCode.f2T(dailyBody.getText().toString()) + "\n" + "யூதா 1:24" + "\n ";
                } else {

                    text = MyUniCode.f2T(dailyBody.getText().toString()) + "\n" + MyUniCode.f2T(dailyHead.getText().toString()) + "\n ";
                }

                text += "\n__________________________\n\n" + MyUniCode.f2T(comBody.getText().toString()) + "\n" +  MyUniCode.f2T( comHead.getText().toString());

            } else  {

                TextView dailyBody = view.findViewById(R.id.dailyBody);
                TextView comBody = view.findViewById(R.id.comBody);
                TextView comHead = view.findViewById(R.id.comHead);
                TextView dailyHead = view.findViewById(R.id.dailyHead);

                text = dailyBody.getText().toString() + "\n" + dailyHead.getText().toString();
                text += "\n________________________________\n\n" + comBody.getText().toString() + "\n" + comHead.getText().toString();
            }
            // Overwrites msg, so a later gallery result uses this text.
            msg = text;

            // Passes the activity, an empty string and msg; the success toast shows only if this
            // call returns without throwing.
            GlobalData.shareDailyVerse(getActivity(), "", msg);
            Toast.makeText(getActivity(), "Daily Verse Saved Successfully", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // Any exception is printed and no toast is shown.
            e.printStackTrace();
        }
    }

}
