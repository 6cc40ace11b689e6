/*
 * Shows a verse and a commandment read from GlobalData.getPreviousVerse(2) and lets the user
 * share, copy or save them. The look depends on MainActivity.selectLanguage: a bundled Tamil font
 * for 1, sans-serif for 2. Sharing goes through several steps. A text builder puts the message
 * into the shared msg field and calls showpopup. Tapping a background in the popup either opens
 * ShowPopupScreenShot with msg and that position, or starts a gallery pick that onActivityResult
 * finishes. Every handler reads its TextViews through the view field, so onCreateView must run
 * first, and msg must be set before the popup is shown.
 */
package com.renrito.tamilbible.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrito.tamilbible.MainActivity;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.popUpScreen.CropDialog;
import com.renrito.tamilbible.popUpScreen.ShowPopupScreenShot;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.wrapper.DailyVerse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fragment is itself the click listener for all six action buttons. The fields view, msg,
 * imageIds and popupWindow are shared between those handlers, the popup adapter and the gallery
 * result.
 */
public class Three extends Fragment implements View.OnClickListener {
    public static final String TAG = "Three";
    /**
     * Holds the four drawable ids shown in the share popup. The adapter treats position 3 as the
     * gallery picker, so the length and order matter. Both share builders replace this array
     * before showing the popup, swapping the last entry for the gallery icon.
     */
    Integer[] imageIds = {R.drawable.pattern1_new, R.drawable.pattern2_new,
            R.drawable.pattern3_new, R.drawable.ic_add};
    /**
     * Kept in a field so the delayed show and the adapter's click handler reach the popup most
     * recently created by showpopup. Each call overwrites it.
     */
    PopupWindow popupWindow;
    RecyclerView recyclerView = null;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter recyclerView_Adapter = null;
    boolean isTamil = true;

    /**
     * Text produced by the last share or save action. Adapter clicks and onActivityResult read it
     * rather than rebuilding it, so a gallery result uses whatever was stored when the popup was
     * opened.
     */
    String msg;
    /**
     * Root of the inflated layout. showCopyDialog, saveDailyVerse_ and both share builders look up
     * their TextViews from it.
     */
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflated with attachToRoot false, because the fragment manager attaches the returned
         // view itself.
         view = inflater.inflate(R.layout.activity_daily1, container, false);
        view.findViewById(R.id.shareDv).setOnClickListener(this);
        view.findViewById(R.id.shareCom).setOnClickListener(this);
        view.findViewById(R.id.shareDvall).setOnClickListener(this);
        view.findViewById(R.id.copyDv).setOnClickListener(this);
        view.findViewById(R.id.copyCom).setOnClickListener(this);
        view.findViewById(R.id.ib_save).setOnClickListener(this);

        // Both language branches hide id_daily_verse and make both bodies scroll. They differ only
        // in typeface and in which DailyVerse getters fill the text. Any other selectLanguage
        // value leaves the four views as the layout defines them.
        if (MainActivity.selectLanguage == 1) {
            Typeface tamilFont = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/TamlBible_001.ttf");
            // A null DailyVerse would throw a NullPointerException at the first getter call,
            // before the fragment returns its view.
            DailyVerse dailyVerse = GlobalData.getPreviousVerse(2);
            ((TextView) view.findViewById(R.id.id_daily_verse)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.dailyBody)).setTypeface(tamilFont);
            ((TextView) view.findViewById(R.id.dailyHead)).setTypeface(tamilFont);
            ((TextView) view.findViewById(R.id.comBody)).setTypeface(tamilFont);
            ((TextView) view.findViewById(R.id.comHead)).setTypeface(tamilFont);
            ((TextView) view.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) view.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) view.findViewById(R.id.dailyBody)).setText(dailyVerse.getDailyVerseTamil());
            ((TextView) view.findViewById(R.id.dailyHead)).setText(dailyVerse.getDailyVerseTamilBN());
            ((TextView) view.findViewById(R.id.comBody)).setText(dailyVerse.getCommandmentsTamil());
            ((TextView) view.findViewById(R.id.comHead)).setText(dailyVerse.getCommandmentsTamilBN());
        } else if (MainActivity.selectLanguage == 2) {
            ((TextView) view.findViewById(R.id.id_daily_verse)).setVisibility(View.GONE);
            DailyVerse dailyVerse = GlobalData.getPreviousVerse(2);
            ((TextView) view.findViewById(R.id.dailyBody)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            ((TextView) view.findViewById(R.id.dailyHead)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            ((TextView) view.findViewById(R.id.comBody)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            ((TextView) view.findViewById(R.id.comHead)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            ((TextView) view.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) view.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) view.findViewById(R.id.dailyBody)).setText(dailyVerse.getDailyVerseEnglish());
            ((TextView) view.findViewById(R.id.dailyHead)).setText(dailyVerse.getDailyVerseEnglishBN());
            ((TextView) view.findViewById(R.id.comBody)).setText(dailyVerse.getCommandmentsEnglish());
            ((TextView) view.findViewById(R.id.comHead)).setText(dailyVerse.getCommandmentsEnglishBN());
        }
        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Verse sharing passes type 1 and commandment sharing passes type 2. The save button calls
        // saveDailyVerse_ directly, so no confirmation is shown.
        switch (v.getId()) {
            case R.id.shareDv:
                showShareDialog1(1, MainActivity.selectLanguage);
                break;
            case R.id.shareCom:
                showShareDialog1(2, MainActivity.selectLanguage);
                break;
            case R.id.shareDvall:
                showShareDialogall1(MainActivity.selectLanguage);
                break;
            case R.id.copyDv:
                showCopyDialog(true);
                break;
            case R.id.copyCom:
                showCopyDialog(false);
                break;
            case R.id.ib_save:
                saveDailyVerse_();
                break;
        }
    }

    /**
     * Joins the verse body and reference, a separator line, then the commandment body and heading.
     * For English with body B, reference H, commandment C and heading K, the result is "B\nH" +
     * "\n____…\n\nC\nK". Any language other than 1 takes the English path here, unlike
     * showShareDialog1, where an unknown language leaves the text empty.
     */
    private void showShareDialogall1(int lang) {
        String msg2 = null, msg3 = null;
        if (lang == 1) {
            TextView tvdb = view.findViewById(R.id.dailyBody);
            TextView tvcb = view.findViewById(R.id.comBody);
            TextView tvch = view.findViewById(R.id.comHead);
            TextView tvdh = view.findViewById(R.id.dailyHead);

            // This font-encoded reference is written out in Unicode directly
            if (tvdh.getText().toString().equals("A+jh 1:24")) {
                msg2 = MyUniCode.f2T(tvdb.getText().toString());
                msg2 = msg2 + "\nயூதா 1:24\n ";
            } else {
                msg2 = MyUniCode.f2T(tvdb.getText().toString());
                msg2 = msg2 + "\n" + MyUniCode.f2T(tvdh.getText().toString()) + "\n ";
            }

            msg3 = "\n__________________________\n\n" + MyUniCode.f2T(tvcb.getText().toString());
            msg3 = msg3 + "\n" + MyUniCode.f2T(tvch.getText().toString());
        } else {
            TextView tvdb = view.findViewById(R.id.dailyBody);
            TextView tvcb = view.findViewById(R.id.comBody);
            TextView tvch = view.findViewById(R.id.comHead);
            TextView tvdh = view.findViewById(R.id.dailyHead);
            msg2 = tvdb.getText().toString();
            msg2 = msg2 + "\n" + tvdh.getText().toString();

            msg3 = "\n________________________________\n\n" + tvcb.getText().toString();
            msg3 = msg3 + "\n" + tvch.getText().toString();
        }

        // msg3 already starts with the separator, so plain concatenation gives the combined text.
        msg2 = msg2 + msg3;
        msg = msg2;

        // Reassigned before showpopup so the new adapter gets the gallery icon in slot 3, the slot
        // the adapter opens the gallery for.
        imageIds = new Integer[]{R.drawable.pattern1_new, R.drawable.pattern2_new,
                R.drawable.pattern3_new, R.drawable.gallery};

        showpopup();
    }


    /**
     * Builds the text for a single item: type 1 gives the verse, any other type gives the
     * commandment. Only languages 1 and 2 fill the text, so another value shares an empty string.
     * For English with verse body B and reference H, the result is "B\nH\n ".
     */
    private void showShareDialog1(int type, int lang) {
        String msg2 = "";
        if (type == 1) {
            TextView tvdh = view.findViewById(R.id.dailyHead);
            TextView tvdb = view.findViewById(R.id.dailyBody);

            if (lang == 1) {
                String dh = tvdh.getText().toString();
                // This matches the same special reference as showShareDialogall1 and
                // saveDailyVerse_. Keep all three checks in step so shared and saved text agree.
                if (dh.equals("A+jh 1:24")) {
                    msg2 = MyUniCode.f2T(tvdb.getText().toString());
                    msg2 = msg2 + "\nயூதா 1:24\n ";
                } else {
                    msg2 = MyUniCode.f2T(tvdb.getText().toString());
                    msg2 = msg2 + "\n" + MyUniCode.f2T(tvdh.getText().toString()) + "\n ";
                }
            } else if (lang == 2) {
                String dh = tvdh.getText().toString();
                msg2 = tvdb.getText().toString();
                msg2 = msg2 + "\n" + dh + "\n ";
            }

        } else {
            TextView tvch = view.findViewById(R.id.comHead);
            TextView tvcb = view.findViewById(R.id.comBody);
            if (lang == 1) {
                msg2 = MyUniCode.f2T(tvcb.getText().toString()) + "\n" + MyUniCode.f2T(tvch.getText().toString()) + "\n";
            } else if (lang == 2) {
                msg2 = tvcb.getText().toString() + "\n" + tvch.getText().toString() + "\n";
            }
        }
        msg = msg2;

        imageIds = new Integer[]{R.drawable.pattern1_new, R.drawable.pattern2_new,
                R.drawable.pattern3_new, R.drawable.gallery};

        showpopup();
    }

    /**
     * Builds a wrap-content popup containing a one-column image list. The popup is shown 100 ms
     * later through a Handler. setFocusable, update and the adapter setup all run before that
     * delayed show.
     */
    public void showpopup() {
        LayoutInflater layoutInflater;
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View popupView = layoutInflater.inflate(R.layout.sharepopupimagelist, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The no-argument Handler posts to the calling thread's looper. That is the UI thread
        // here, because showpopup is reached from a click.
        Handler handler =new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        },100);

        popupWindow.setFocusable(true);
        popupWindow.update();

        recyclerView = popupView.findViewById(R.id.list1);
        recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // The adapter takes the array reference as it is now. A later reassignment of imageIds does
        // not reach an adapter that was already created.
        recyclerView_Adapter = new RecyclerViewAdapter(getActivity(), imageIds);
        recyclerView.setAdapter(recyclerView_Adapter);
    }


    /**
     * Loads each drawable id with Glide into the row's ImageView and attaches a click handler. The
     * handler closes the popup and then acts on the tapped position.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        Context context;
        Integer[] imageIds;

        /**
         * Stores the array reference it is given. getItemCount and binding both follow that array,
         * which holds four entries in every path here.
         */
        public RecyclerViewAdapter(Context context, Integer[] imageIds) {
            this.imageIds = imageIds;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.selectimage, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            try {
                // Any exception thrown while binding is caught and dropped, which leaves the row
                // without its image or click handler.
                Glide.with(context).load(imageIds[position]).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed first, so it is already gone when the gallery or
                        // the screenshot screen opens.
                        popupWindow.dismiss();
                        // The last item opens the gallery to pick a background image
                        if (position == 3) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Started from the fragment, so the result returns to this fragment's
                            // onActivityResult with request code 1.
                            startActivityForResult(intent, 1);
                        }else {
                            // Positions 0 to 2 pass their index as the background choice, with an
                            // empty picture path.
                            new ShowPopupScreenShot(getActivity(), msg, position, "");
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return imageIds.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the gallery pick, is handled. The chosen image's URI is queried for
        // the MediaStore DATA column to get a file path.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri selectedimage = data.getData();
                    String[] filepathcolumn = {MediaStore.Images.Media.DATA};

                    Cursor c = getActivity().getContentResolver().query(selectedimage, filepathcolumn, null, null, null);

                    // A null or empty cursor is closed and the method returns, so nothing is shown
                    // for that pick.
                    if (c == null|| c.getCount() < 1) {
                        if (c != null) c.close();
                        return;
                    }
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filepathcolumn[0]);
                    // If the DATA column is absent, the cursor is closed and no dialog opens.
                    if (columnIndex < 0) {
                        c.close();
                        return;
                    }
                    String picturepath = c.getString(columnIndex);
                    c.close();


                    // On API 23 and later without overlay permission, the picture goes to
                    // CropDialog with both its path and its URI. Otherwise ShowPopupScreenShot
                    // gets the path. Both receive position 4, which keeps it apart from the
                    // built-in backgrounds 0 to 2.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
                        new CropDialog(getActivity(), msg, 4, picturepath, data.getData());
                    }else {
                        new ShowPopupScreenShot(getActivity(), msg, 4, picturepath);
                    }

                }
            }
        }
    }

    /**
     * The local msg shadows the field, so copying never changes the text used by sharing. The
     * title becomes the clip label: it includes the current date formatted with the pattern shown,
     * and the commandment title is the date alone.
     */
    private void showCopyDialog(boolean isDaily) {
        String title = null, msg = null;
        if (MainActivity.selectLanguage == 1) {
            TextView tvdb = view.findViewById(R.id.dailyBody);
            TextView tvcb = view.findViewById(R.id.comBody);
            TextView tvch = view.findViewById(R.id.comHead);
            TextView tvdh = view.findViewById(R.id.dailyHead);
            if (isDaily) {
                DateFormat df = new SimpleDateFormat("dd-MMM yyyy-yyyy");
                String date = df.format(new Date());
                title = "தினசரி வசனம் " + date;
                msg = MyUniCode.f2T(tvdb.getText().toString());
                msg = "\n\n" + msg + "\n" + MyUniCode.f2T(tvdh.getText().toString());
            } else {
                DateFormat df = new SimpleDateFormat("dd-MMM yyyy-yyyy");
                String date = df.format(new Date());
                title = "" + date;
                msg = MyUniCode.f2T(tvcb.getText().toString());
                msg = "\n\n" + msg + "\n" + MyUniCode.f2T(tvch.getText().toString());
            }
        } else {
            TextView tvdb = view.findViewById(R.id.dailyBody);
            TextView tvcb = view.findViewById(R.id.comBody);
            TextView tvch = view.findViewById(R.id.comHead);
            TextView tvdh = view.findViewById(R.id.dailyHead);
            if (isDaily) {
                DateFormat df = new SimpleDateFormat("dd-MMM yyyy-yyyy");
                String date = df.format(new Date());
                title = "Daily Verse " + date;
                msg = tvdb.getText().toString();
                msg = "\n\n" + msg + "\n" + tvdh.getText().toString();
            } else {
                DateFormat df = new SimpleDateFormat("dd-MMM yyyy-yyyy");
                String date = df.format(new Date());
                title = "" + date;
                msg = tvcb.getText().toString();
                // The English commandment text starts with a single newline, while the other three
                // cases start with two.
                msg = "\n" + msg + "\n" + tvch.getText().toString();
            }
        }

        // Places a plain-text clip labelled with title on the system clipboard, then confirms with
        // a short toast.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(title, msg);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getActivity(), "Text Copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * A confirmation that cannot be cancelled by back or an outside tap. Yes runs saveDailyVerse_
     * and No just closes the dialog.
     */
    private void showSaveDialog_() {
        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_launcher)
                .setTitle("Save Daily Verse")
                .setMessage("Do you want to save Daily Verse?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        saveDailyVerse_();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
    /**
     * Builds the same combined verse-and-commandment text as showShareDialogall1, stores it in
     * msg, and passes it to GlobalData.shareDailyVerse with an empty first string. Any exception
     * is printed and the success toast is skipped.
     */
    protected void saveDailyVerse_() {
        String msg2 = null, msg3 = null;
        try {
            if (MainActivity.selectLanguage == 1) {
                TextView tvdb = view.findViewById(R.id.dailyBody);
                TextView tvcb = view.findViewById(R.id.comBody);
                TextView tvch = view.findViewById(R.id.comHead);
                TextView tvdh = view.findViewById(R.id.dailyHead);

                if (tvdh.getText().toString().equals("A+jh 1:24")) {
                    msg2 = MyUniCode.f2T(tvdb.getText().toString());
                    msg2 = msg2 + "\nயூதா 1:24\n ";
                } else {
                    msg2 = MyUniCode.f2T(tvdb.getText().toString());
                    msg2 = msg2 + "\n" + MyUniCode.f2T(tvdh.getText().toString()) + "\n ";
                }

                msg3 = "\n__________________________\n\n" + MyUniCode.f2T(tvcb.getText().toString());
                msg3 = msg3 + "\n" + MyUniCode.f2T(tvch.getText().toString());
            } else {
                TextView tvdb = view.findViewById(R.id.dailyBody);
                TextView tvcb = view.findViewById(R.id.comBody);
                TextView tvch = view.findViewById(R.id.comHead);
                TextView tvdh = view.findViewById(R.id.dailyHead);
                msg2 = tvdb.getText().toString();
                msg2 = msg2 + "\n" + tvdh.getText().toString();

                msg3 = "\n________________________________\n\n" + tvcb.getText().toString();
                msg3 = msg3 + "\n" + tvch.getText().toString();
            }

            msg2 = msg2 + msg3;
            // Overwrites the shared msg, so an open share popup or a pending gallery result would
            // now use this saved text.
            msg = msg2;

            GlobalData.shareDailyVerse(getActivity(), "", msg);
            // Reached only when shareDailyVerse returns without throwing.
            Toast.makeText(getActivity(), "Daily Verse Saved Successfully",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
