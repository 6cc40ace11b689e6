/*
 * Shows one page of a swipeable daily-verse view and lets the user copy, share or save its text.
 * The "position" argument picks a key from a Planet array for the current
 * MainActivity.selectLanguage, and that key looks up the verse and command header and body texts
 * shown in four TextViews. Six buttons route through onClick. Sharing builds the text into the msg
 * field, then showpopup lists background images in a popup. Tapping an image hands msg to
 * ShowPopupScreenShot, except index 3, which opens the image picker and resumes in
 * onActivityResult with the chosen file path. Copy, share and save all read the text back from the
 * TextViews, so they depend on onCreateView having filled them.
 */
package com.renrito.tamilbible.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrito.tamilbible.MainActivity;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.popUpScreen.ShowPopupScreenShot;
import com.renrito.tamilbible.refer.Planet;
import com.renrito.tamilbible.utils.MyUniCode;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SwipeFragment extends Fragment implements View.OnClickListener {

    /**
     * Layout inflated in onCreateView; every action method reads its text from here, so it is null
     * until the view is created.
     */
    View view;
    Bundle args;
    /**
     * Page index taken from the arguments and used directly as an index into the Planet key
     * arrays, so it must lie within their bounds.
     */
    int position = 0;
    public static final String TAG = "SwipeFragment";
    /**
     * Drawables listed in the share popup, in order. Both share methods replace this array before
     * calling showpopup, so its last entry becomes the gallery icon at index 3, which the adapter
     * treats as the picker.
     */
    Integer[] imageIds = { R.drawable.pattern1_new,R.drawable.pattern2_new, R.drawable.pattern3_new,R.drawable.ic_add};
    /**
     * Reassigned on every showpopup call; the adapter's click handler dismisses whichever popup
     * was created last.
     */
    PopupWindow popupWindow;
    RecyclerView recyclerView = null;
    RecyclerView.Adapter recyclerView_Adapter = null;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    /**
     * Last composed share text. The adapter click handler reads it, and so does onActivityResult
     * after the gallery round trip, so it must outlive the method that set it.
     */
    String msg;
    /**
     * Fixed when the view is created and read only by showCopyDialog. The share paths read
     * MainActivity.selectLanguage at click time instead, so the two can disagree if the language
     * changes later.
     */
    boolean isTamil = true;

    /**
     * Stores the page index in the argument bundle, which the framework keeps when it recreates
     * the fragment; onCreateView reads it back.
     */
    public static SwipeFragment newInstance(int position) {
        SwipeFragment f = new SwipeFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all per-page
     * state travels in the arguments instead.
     */
    public SwipeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        view=inflator.inflate(R.layout.activity_daily1,container, false);
        args=getArguments();
         // The default 0 applies only when the bundle lacks the key; the bundle itself is expected
         // to come from newInstance.
         position = args.getInt("position", 0);
        Log.e(TAG,"position position "+position);
        view.findViewById(R.id.shareDv).setOnClickListener(this);
        view.findViewById(R.id.shareCom).setOnClickListener(this);
        view.findViewById(R.id.shareDvall).setOnClickListener(this);
        view.findViewById(R.id.copyDv).setOnClickListener(this);
        view.findViewById(R.id.copyCom).setOnClickListener(this);
        view.findViewById(R.id.ib_save).setOnClickListener(this);

        // Language 1 uses the bundled Tamil font and language 2 uses sans-serif. Any other value
        // leaves the layout's default text and typeface untouched. Copy follows the same language.
        isTamil = MainActivity.selectLanguage == 1;
        if (MainActivity.selectLanguage == 1) {
            // The same key looks up all four texts. For example, position 2 uses PLANETS_TAMIL[2]
            // as the key into the body, header, command body and command header maps.
            String planet = Planet.PLANETS_TAMIL[position];
            // The Tamil font is loaded from assets each time the view is created and applied to
            // all four text views.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TamlBible_001.ttf");
            ((TextView)view.findViewById(R.id.id_daily_verse)).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.dailyBody)).setTypeface(font);
            ((TextView)view.findViewById(R.id.dailyHead)).setTypeface(font);
            ((TextView)view.findViewById(R.id.comBody)).setTypeface(font);
            ((TextView)view.findViewById(R.id.comHead)).setTypeface(font);
            ((TextView)view.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView)view.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView)view.findViewById(R.id.dailyBody)).setText( Planet.VERSE_TAMIL_BODY.get(planet));
            ((TextView)view.findViewById(R.id.dailyHead)).setText( Planet.VERSE_TAMIL_HEADER.get(planet));
            ((TextView)view.findViewById(R.id.comBody)).setText( Planet.VERSE_TAMIL_COMMAND_BODY.get(planet));
            ((TextView)view.findViewById(R.id.comHead)).setText( Planet.VERSE_TAMIL_COMMAND_HEADER.get(planet));
        }else if(MainActivity.selectLanguage == 2) {
            // Mirrors the Tamil branch with the English arrays and maps, using the system
            // sans-serif typeface instead of the bundled font.
            String planet = Planet.PLANETS_ENGLISH[position];
            ((TextView)view.findViewById(R.id.id_daily_verse)).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.dailyBody)).setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
            ((TextView)view.findViewById(R.id.dailyHead)).setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
            ((TextView)view.findViewById(R.id.comBody)).setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
            ((TextView)view.findViewById(R.id.comHead)).setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
            ((TextView)view.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView)view.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView)view.findViewById(R.id.dailyBody)).setText( Planet.VERSE_ENGLISH_BODY.get(planet));
            ((TextView)view.findViewById(R.id.dailyHead)).setText( Planet.VERSE_ENGLISH_HEADER.get(planet));
            ((TextView)view.findViewById(R.id.comBody)).setText( Planet.VERSE_ENGLISH_COMMAND_BODY.get(planet));
            ((TextView)view.findViewById(R.id.comHead)).setText( Planet.VERSE_ENGLISH_COMMAND_HEADER.get(planet));
        }
        return view ;
    }


    @Override
    public void onClick(View v) {
        // The copy buttons pass true for the verse and false for the command. The share buttons
        // pass 1 for the verse or 2 for the command, plus the language value current at the time
        // of the click.
        switch (v.getId()) {
            case R.id.ib_save:
                showSaveDialog_();
                break;

            case R.id.copyDv:
                showCopyDialog(true);
                break;

            case R.id.copyCom:
                showCopyDialog(false);
                break;

            case R.id.shareDv:
                showShareDialog1(1, MainActivity.selectLanguage);
                break;

            case R.id.shareCom:
                showShareDialog1(2, MainActivity.selectLanguage);
                break;

            case R.id.shareDvall:
                showShareDialogall1(MainActivity.selectLanguage);
                break;

            default:
                break;
        }
    }

    /**
     * To send the Daily verse and command
     * @param langType   1 -> tamil, otherwise English
     */
    private void showShareDialogall1(int langType) {
        // Joins verse body, verse header, a separator line, command body and command header. Any
        // language value other than 1 takes the English branch, which uses the raw text without
        // the MyUniCode.f2T pass.
        String msg = "";
        if (langType == 1) {
            TextView verse = view.findViewById(R.id.dailyBody);
            TextView command = view.findViewById(R.id.comBody);
            TextView com_head = view.findViewById(R.id.comHead);
            TextView verse_head = view.findViewById(R.id.dailyHead);
            msg = MyUniCode.f2T(verse.getText().toString()) +"\n" + MyUniCode.f2T(verse_head.getText().toString()) + "\n__________________________\n" + MyUniCode.f2T(command.getText().toString()) +"\n" + MyUniCode.f2T(com_head.getText().toString()) ;
        } else {
            TextView verse = view.findViewById(R.id.dailyBody);
            TextView command = view.findViewById(R.id.comBody);
            TextView com_head = view.findViewById(R.id.comHead);
            TextView verse_head = view.findViewById(R.id.dailyHead);
            msg = verse.getText().toString() +"\n" + verse_head.getText().toString() + "\n________________________________\n" + command.getText().toString()  +"\n" + com_head.getText().toString();
        }

        this.msg= msg;
        // The adapter captures this array when showpopup runs, so the replacement has to happen
        // before that call.
        imageIds = new Integer[]{R.drawable.pattern1_new, R.drawable.pattern2_new, R.drawable.pattern3_new,R.drawable.gallery};

        showpopup();
    }
    /**
     *
     * @param dailyVerse 1 -> dailyVerse 2 -> Command
     * @param langType   1 -> tamil 2 -> English
     */
    private void showShareDialog1(int dailyVerse, int langType) {
        // If langType is neither 1 nor 2, msg stays empty and the popup still opens.
        String msg = "";
        if (dailyVerse == 1) {
            TextView verse_head = view.findViewById(R.id.dailyHead);
            TextView verse = view.findViewById(R.id.dailyBody);
            if (langType == 1) {
                msg = MyUniCode.f2T(verse.getText().toString()) + "\n" + MyUniCode.f2T(verse_head.getText().toString()) + "\n ";
            } else if (langType == 2) {
                msg = verse.getText().toString() + "\n" + verse_head.getText().toString() + "\n ";
            }

        } else {
            TextView com_head = view.findViewById(R.id.comHead);
            TextView command = view.findViewById(R.id.comBody);
            if (langType == 1) {
                msg = MyUniCode.f2T(command.getText().toString()) + "\n" + MyUniCode.f2T(com_head.getText().toString()) + "\n";
            } else if (langType == 2) {
                msg = command.getText().toString() + "\n" + com_head.getText().toString() + "\n";
            }

        }

        // Stored in the field because the adapter's click handler and onActivityResult read
        // this.msg rather than the local variable.
        this.msg= msg;
        imageIds = new Integer[]{R.drawable.pattern1_new, R.drawable.pattern2_new, R.drawable.pattern3_new,R.drawable.gallery};

        showpopup();

    }
    public void showpopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.sharepopupimagelist, null);
        popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The show is posted with a 100 ms delay on the current thread's looper, so the
        // RecyclerView setup below finishes before the window appears.
        Handler handler = new Handler();
        Runnable run = new Runnable() {

            @Override
            public void run() {

                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        };
        handler.postDelayed(run, 100);

        // Focusable is set before the delayed show runs, so the popup takes focus when it appears.
        popupWindow.setFocusable(true);
        popupWindow.update();

        recyclerView = popupView.findViewById(R.id.list1);
        // A span count of 1 stacks the images in a single column.
        recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // Receives the fragment's current imageIds, so any replacement made by the share methods must
        // happen before this call.
        recyclerView_Adapter = new RecyclerViewAdapter(getActivity(), imageIds);
        recyclerView.setAdapter(recyclerView_Adapter);
    }

    /**
     * An inner, non-static class, so item clicks can reach the fragment's popupWindow, msg,
     * getActivity and startActivityForResult.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        Integer[] imageIds;
        Context context;

        public RecyclerViewAdapter(Context context, Integer[] imageIds) {

            this.imageIds = imageIds;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(context).inflate(R.layout.selectimage, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Any exception while binding is swallowed, which leaves that item without an image or
            // a click listener.
            try {
                // Glide loads the drawable resource id at this adapter position into the item's
                // image view.
                Glide.with(context).load(imageIds[position]).into(holder.imageView);

                // For indices other than 3, the handler passes msg, the tapped index and an empty
                // path string to ShowPopupScreenShot.
                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The popup is dismissed first, whichever action follows.
                        popupWindow.dismiss();
                        // Last item opens the gallery to pick a custom background
                        if(position==3){
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Request code 1 is the value onActivityResult checks for.
                            startActivityForResult(photoPickerIntent, 1);
                        } else
                            new ShowPopupScreenShot(getActivity(), msg, position,"");
                    }
                });



            } catch (Exception e) {
            }

        }

        @Override
        public int getItemCount() {
            // The count is the length of the array passed in; every array this fragment assigns
            // has four entries.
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

        // Handles only the gallery pick started by the adapter; a cancelled pick or null data does
        // nothing.
        if (requestCode == 1) {

            Uri _uri = null;
            Cursor cursor = null;

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    _uri = data.getData();
                    // Queries the MediaStore DATA column for the picked URI to get a file-system
                    // path.
                    String[] filePath = {MediaStore.Images.Media.DATA};

                    cursor = getActivity().getContentResolver().query(_uri, filePath, null, null, null);


                    // A null cursor or one with no rows shows nothing; a non-null empty cursor is
                    // still closed.
                    if (cursor != null && cursor.getCount() >= 1) {
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePath[0]);

                        if (columnIndex < 0) { // no column index
                            cursor.close();
                            return;
                        }

                        final String picturePath = cursor.getString(columnIndex);

                        cursor.close();

                            // Passes index 4 with the picked path, which sets it apart from
                            // indices 0 to 2 and their empty path.
                            new ShowPopupScreenShot(getActivity(), msg, 4,picturePath);



                    } else if (cursor != null) {
                        cursor.close();
                    }
                }

            }
        }

    }

    /**
     *
     * @param isDailyVerse if daily verse
     */
    private void showCopyDialog(boolean isDailyVerse) {
        // The title becomes the clip label. The pattern "dd-MMM yyyy-yyyy" prints the year twice,
        // both times the same year.
        String title = "";
        String msg = "";
        if (isTamil) {
            TextView verse = view.findViewById(R.id.dailyBody);
            TextView command = view.findViewById(R.id.comBody);
            TextView com_head = view.findViewById(R.id.comHead);
            TextView verse_head = view.findViewById(R.id.dailyHead);
            if (isDailyVerse) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM yyyy-yyyy");
                title = "தினசரி வசனம் " + sdf.format(new Date());
                // The body comes before its header, and Tamil text goes through MyUniCode.f2T. The
                // English command copy below starts with one newline instead of two.
                msg = "\n\n" + MyUniCode.f2T(verse.getText().toString()) + "\n" + MyUniCode.f2T(verse_head.getText().toString());
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM yyyy-yyyy");
                title = "" + sdf.format(new Date());
                msg = "\n\n" + MyUniCode.f2T(command.getText().toString()) + "\n" + MyUniCode.f2T(com_head.getText().toString());
            }

        } else {

            TextView verse = view.findViewById(R.id.dailyBody);
            TextView command = view.findViewById(R.id.comBody);
            TextView com_head = view.findViewById(R.id.comHead);
            TextView verse_head = view.findViewById(R.id.dailyHead);
            if (isDailyVerse) {

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM yyyy-yyyy");
                title = "Daily Verse " + sdf.format(new Date());
                msg = "\n\n" + verse.getText().toString() + "\n" + verse_head.getText().toString();

            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM yyyy-yyyy");
                title = "" + sdf.format(new Date());
                msg = "\n" + command.getText().toString() + "\n" + com_head.getText().toString();
            }
        }

        // Puts the label and text on the primary clipboard, then confirms with a short toast.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText(title, msg);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Text Copied", Toast.LENGTH_SHORT).show();
    }


    /**
     * Show confirmation dialog to save daily verse in external directory
     */
    private void showSaveDialog_() {
        // The dialog cannot be cancelled by tapping outside it. Only "Yes" calls saveDailyVerse_;
        // "No" has no listener and just closes it.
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
                })
                .setNegativeButton("No", null).show();
    }

    /**
     * Save daily verse and command in external directory
     */
    protected void saveDailyVerse_() {
        try {
            // Writes to a "Tamil Bible" folder at the root of external storage and creates it when
            // missing; the result of mkdirs is not checked.
            File root = new File(Environment.getExternalStorageDirectory() + "/Tamil Bible");
            if (!root.exists()) {
                root.mkdirs();
            }
            // The name uses the same date pattern, so a second save on the same day overwrites the
            // first file, because FileWriter without an append flag truncates it.
            String fileName = "DailyVerse " + new SimpleDateFormat("dd-MMM yyyy-yyyy")
                    .format(new Date()) + ".txt";
            String verse = "DAILY VERSE \nDate: " + new SimpleDateFormat("dd-MMM yyyy-yyyy").format(new Date()) + "\n\n";
            verse += "தினசரி வசனம்" + "\n\n";
            // verseTitle holds the body view and verseBody holds the header view; the written
            // order is body, header, then command body. The command header is never included.
            TextView verseTitle = view.findViewById(R.id.dailyBody);
            TextView commandTitle = view.findViewById(R.id.comBody);
            TextView verseBody = view.findViewById(R.id.dailyHead);

            verse += verseTitle.getText().toString() + "\n" + verseBody.getText().toString()  + " \n\nகட்டளைகள்" + "\n\n" + commandTitle.getText().toString();

            // Reads the same three views again under English labels, so the file holds the
            // displayed text twice whatever the current language.
            verse += "\n\n\nDaily Verse" + "\n\n";
            verseTitle = view.findViewById(R.id.dailyBody);
            commandTitle = view.findViewById(R.id.comBody);
            verseBody = view.findViewById(R.id.dailyHead);
            verse += verseTitle.getText().toString() + "\n" + verseBody.getText().toString()  + " \n\nCommandments" + "\n\n" + commandTitle.getText().toString();
            File selectedFile = new File(root, fileName);
            FileWriter fr = new FileWriter(selectedFile);
            fr.append(verse);

            fr.flush();
            fr.close();
            Toast.makeText(getActivity(), "Daily Verse Saved Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
