/*
 * A fragment that shows one daily verse and one commandment, in Tamil or English depending on
 * MainActivity.selectLanguage, and lets the user copy, save or share them. The share buttons build
 * the text into the shared msg field, set imageIds, and open a popup list of background images.
 * Tapping a pattern passes msg and the item position to ShowPopupScreenShot. Tapping the last item
 * starts a gallery pick whose result comes back to onActivityResult with request code 1, where msg
 * is read again. So msg must be filled before the popup opens, and each new share overwrites it.
 */
package com.renrito.tamilbible.fragment;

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

import java.text.SimpleDateFormat;
import java.util.Date;

public class Four extends Fragment implements View.OnClickListener
{
	/**
	 * Text for the share or save currently in progress; it is set before showpopup and read later
	 * by the list items and by onActivityResult.
	 */
	String msg;
	public static final String TAG="Four";
	View view;
	PopupWindow popupWindow;

	RecyclerView recyclerView = null;
	RecyclerView.LayoutManager recyclerViewLayoutManager;

	RecyclerView.Adapter recyclerView_Adapter = null;
	/**
	 * Backgrounds shown in the share popup; both share methods replace this array so the gallery
	 * drawable sits at index 3 before the adapter is built.
	 */
	Integer[] imageIds = new Integer[] {
			R.drawable.pattern1_new,R.drawable.pattern2_new,R.drawable.pattern3_new,R.drawable.ic_add
	};

	boolean isTamil=true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With selectLanguage 1 the four texts get the bundled Tamil font, with 2 they get
		// sans-serif; any other value leaves the layout's own text and typefaces.
		view = inflater.inflate(R.layout.activity_daily1, container, false);

		view.findViewById(R.id.shareDv).setOnClickListener(this);
		view.findViewById(R.id.shareCom).setOnClickListener(this);
		view.findViewById(R.id.shareDvall).setOnClickListener(this);

		view.findViewById(R.id.copyDv).setOnClickListener(this);
		view.findViewById(R.id.copyCom).setOnClickListener(this);

		view.findViewById(R.id.ib_save).setOnClickListener(this);

		// Both branches load the verse with GlobalData.getPreviousVerse(3) and hide the
		// id_daily_verse label. They set a scrolling movement method so long bodies scroll inside
		// their TextView.
		if(MainActivity.selectLanguage==1)
		{
			Typeface tamilFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TamlBible_001.ttf");
			DailyVerse verse = GlobalData.getPreviousVerse(3);

			((TextView) view.findViewById(R.id.id_daily_verse)).setVisibility(View.GONE);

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
		}
		else if(MainActivity.selectLanguage==2){

			((TextView) view.findViewById(R.id.id_daily_verse)).setVisibility(View.GONE);

			DailyVerse verse = GlobalData.getPreviousVerse(3);
			((TextView) view.findViewById(R.id.dailyBody)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			((TextView) view.findViewById(R.id.dailyHead)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

			((TextView) view.findViewById(R.id.comBody)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			((TextView) view.findViewById(R.id.comHead)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

			((TextView) view.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
			((TextView) view.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());

			((TextView) view.findViewById(R.id.dailyBody)).setText(verse.getDailyVerseEnglish());
			((TextView) view.findViewById(R.id.dailyHead)).setText(verse.getDailyVerseEnglishBN());

			((TextView) view.findViewById(R.id.comBody)).setText(verse.getCommandmentsEnglish());
			((TextView) view.findViewById(R.id.comHead)).setText(verse.getCommandmentsEnglishBN());
		}

		return view;
	}



	@Override
	public void onClick(View v) {
		// Each button id maps to one action; shareCom and shareDv differ only in the num argument,
		// 2 or 1.
		switch (v.getId()) {
			case R.id.copyCom:
				showCopyDialog(false);
				break;
			case R.id.copyDv:
				showCopyDialog(true);
				break;
			case R.id.ib_save:
				saveDailyVerse_();
				break;
			case R.id.shareCom:
				showShareDialog1(2,MainActivity.selectLanguage);
				break;
			case R.id.shareDv:
				showShareDialog1(1,MainActivity.selectLanguage);
				break;

			case R.id.shareDvall:
				showShareDialogall1(MainActivity.selectLanguage);
				break;
		}
	}

	/**
	 * Builds one message holding both the verse and the commandment, separated by an underscore
	 * rule. In English, body B, head H, commandment C and heading CH give
	 * "B\nH\n__________________________\n\nC\nCH".
	 */
	private void showShareDialogall1(int selectLanguage) {

		if(selectLanguage == 1){

			TextView dailyBody = view.findViewById(R.id.dailyBody);
			TextView comBody = view.findViewById(R.id.comBody);
			TextView comHead=view.findViewById(R.id.comHead);
			TextView dailyHead = view.findViewById(R.id.dailyHead);

			// When the heading equals this literal, a fixed Tamil reference is written instead of
			// the converted heading; otherwise the heading goes through MyUniCode.f2T like the
			// body.
			if(dailyHead.getText().toString().equals("A+jh 1:24")){
				msg=MyUniCode.f2T(dailyBody.getText().toString()) +"\nயூதா 1:24"+"\n ";
			}else{
				msg=MyUniCode.f2T(dailyBody.getText().toString()) +"\n"+MyUniCode.f2T(dailyHead.getText().toString())+"\n ";
			}

			msg=msg+"\n__________________________"+("\n\n"+MyUniCode.f2T(comBody.getText().toString())+
					"\n"+MyUniCode.f2T(comHead.getText().toString()));
		}else{

			TextView dailyBody = view.findViewById(R.id.dailyBody);
			TextView comBody = view.findViewById(R.id.comBody);
			TextView comHead=view.findViewById(R.id.comHead);
			TextView dailyHead = view.findViewById(R.id.dailyHead);


			// The else branch covers every language value other than 1, so English text is used
			// unconverted.
			msg=dailyBody.getText().toString()+ "\n"+dailyHead.getText().toString();

			msg=msg+"\n__________________________"+("\n\n"+comBody.getText().toString()+
					"\n"+comHead.getText().toString());
		}
		imageIds = new Integer[] {
				R.drawable.pattern1_new,R.drawable.pattern2_new,R.drawable.pattern3_new,R.drawable.gallery
		};
		showpopup();
	}

	/**
	 * num 1 shares the daily verse, any other num shares the commandment. Tamil text goes through
	 * MyUniCode.f2T first; English is used as shown.
	 */
	private void showShareDialog1(int num,int selectLanguage) {
		// Reset first so a language value other than 1 or 2 shares an empty string rather than the
		// previous message.
		msg="";
		if(num == 1){

			TextView dailyHead = view.findViewById(R.id.dailyHead);
			TextView dailyBody = view.findViewById(R.id.dailyBody);
			if(selectLanguage == 1){
				// Same literal heading check as in showShareDialogall1; the commandment branch has
				// no such check.
				if(dailyHead.getText().toString().equals("A+jh 1:24")){
					msg=MyUniCode.f2T(dailyBody.getText().toString()) +"\nயூதா 1:24"+"\n ";
				}else{
					msg=MyUniCode.f2T(dailyBody.getText().toString()) +"\n"+MyUniCode.f2T(dailyHead.getText().toString())+"\n ";
				}
			}else if(selectLanguage == 2){
				msg=dailyBody.getText().toString()+ "\n"+dailyHead.getText().toString()+"\n ";
			}

		}else{
			// The body comes first in msg.
			TextView comHead = view.findViewById(R.id.comHead);
			TextView comBody = view.findViewById(R.id.comBody);
			if(selectLanguage == 1){
				msg=MyUniCode.f2T(comBody.getText().toString())+"\n"+ MyUniCode.f2T(comHead.getText().toString())+"\n";
			}else if(selectLanguage == 2){
				msg=comBody.getText().toString()+"\n"+comHead.getText().toString()+"\n";
			}
		}
		// The gallery drawable must stay at index 3, because the adapter treats position 3 as the
		// gallery pick.
		imageIds = new Integer[] {
				R.drawable.pattern1_new,R.drawable.pattern2_new,R.drawable.pattern3_new,R.drawable.gallery
		};
		showpopup();
	}

	/**
	 * Builds a new PopupWindow on each call and stores it in popupWindow, which the list items
	 * dismiss when tapped.
	 */
	public void showpopup() {

		LayoutInflater layoutInflater
				= (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.sharepopupimagelist, null);
		popupWindow = new PopupWindow(
				popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The window is shown 100 ms later. Focus, update and the adapter below are all set up
		// before it appears, because they run synchronously in this call.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			}
		}, 100L);

		popupWindow.setFocusable(true);
		popupWindow.update();


		recyclerView = popupView.findViewById(R.id.list1);
		// A span count of 1 lays the images out as a single column.
		recyclerViewLayoutManager = new GridLayoutManager(getActivity(),1);
		recyclerView.setLayoutManager(recyclerViewLayoutManager);
		recyclerView_Adapter = new RecyclerViewAdapter(getActivity(),imageIds);
		recyclerView.setAdapter(recyclerView_Adapter);

	}

	/**
	 * Only request code 1, the gallery pick started from the popup, is handled; other codes and
	 * cancelled or empty results do nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK && null != data) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};

					// Resolves the picked Uri to a file path through the MediaStore DATA column.
					Cursor cursor = getActivity().getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					// A null or empty cursor, or a missing column below, ends the method silently
					// after closing the cursor, so no screenshot popup is shown.
					if (cursor == null || cursor.getCount() < 1) {
						if (cursor != null) cursor.close();
						return;
					}
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

					if (columnIndex < 0) {
						cursor.close();
						return;
					}

					String picturePath = cursor.getString(columnIndex);

					cursor.close();

					// Without overlay permission the picked image goes through the crop dialog
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
						// Both paths get the msg built by the last share action and the fixed
						// position argument 4.
						new CropDialog(getActivity(),msg,4,picturePath,data.getData());
					} else {
						new ShowPopupScreenShot(getActivity(),msg,4,picturePath);
					}
				}
		}

	}

	/**
	 * Copies the verse or the commandment to the clipboard. The header, the word for Daily Verse
	 * and the current date, becomes the clip label, and the converted or plain text becomes the
	 * clip content.
	 */
	private void showCopyDialog(boolean isDailyVerse) {
		// This local msg shadows the field, so copying never changes the text a pending share will
		// use.
		String msg="";
		String text="";
		if(MainActivity.selectLanguage==1)
		{
			TextView tvBody = view.findViewById(R.id.dailyBody);
			TextView tvComBody = view.findViewById(R.id.comBody);
			TextView tvComHead=view.findViewById(R.id.comHead);
			TextView tvHead = view.findViewById(R.id.dailyHead);

			if(isDailyVerse)
			{
				// The date pattern prints the day, the short month name and then the year twice,
				// joined by a hyphen.
				msg="தினசரி வசனம் "+new SimpleDateFormat("dd-MMM yyyy-yyyy").format(new Date());
				text=("\n\n"+MyUniCode.f2T(tvBody.getText().toString())+"\n"+
						MyUniCode.f2T(tvHead.getText().toString()));
			}
			else
			{
				msg=""+new SimpleDateFormat("dd-MMM yyyy-yyyy").format(new Date());
				text=("\n\n"+MyUniCode.f2T(tvComBody.getText().toString())+
						"\n"+MyUniCode.f2T(tvComHead.getText().toString()));
			}
		}
		else
		{
			TextView tvBody = view.findViewById(R.id.dailyBody);
			TextView tvComBody = view.findViewById(R.id.comBody);
			TextView tvComHead=view.findViewById(R.id.comHead);
			TextView tvHead = view.findViewById(R.id.dailyHead);

			if(isDailyVerse)
			{
				msg="Daily Verse "+new SimpleDateFormat("dd-MMM yyyy-yyyy").format(new Date());
				text=("\n\n"+tvBody.getText().toString()+"\n"+tvHead.getText().toString());
			}
			else
			{
				msg=""+new SimpleDateFormat("dd-MMM yyyy-yyyy").format(new Date());
				// Unlike the other three cases, this English commandment text starts with a single
				// newline.
				text=("\n"+tvComBody.getText().toString()+"\n"+tvComHead.getText().toString());
			}
		}
		// The header is the clip label, the verse text is the clip content
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(msg, text);
		clipboard.setPrimaryClip(clip);
		Toast.makeText(getActivity(), "Text Copied", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks for confirmation before calling saveDailyVerse_; No just closes the dialog.
	 */
	private void showSaveDialog_() {
		AlertDialog d = new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.ic_launcher)
				.setTitle("Save Daily Verse")
				.setMessage("Do you want to save Daily Verse?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						saveDailyVerse_();
					}
				})
				.setNegativeButton("No", null)
				.show();
	}

	/**
	 * Builds the same combined verse-and-commandment text as the share-all action into the msg
	 * field. The English separator is a longer underscore line.
	 */
	protected void saveDailyVerse_()
	{
		try {
			if(MainActivity.selectLanguage==1)
			{
				TextView tvBody = view.findViewById(R.id.dailyBody);
				TextView tvComBody = view.findViewById(R.id.comBody);
				TextView tvComHead=view.findViewById(R.id.comHead);
				TextView tvHead = view.findViewById(R.id.dailyHead);

				if(tvHead.getText().toString().equals("A+jh 1:24")){
					msg=MyUniCode.f2T(tvBody.getText().toString()) +"\nயூதா 1:24"+"\n ";
				}else{
					msg=MyUniCode.f2T(tvBody.getText().toString()) +"\n"+MyUniCode.f2T(tvHead.getText().toString())+"\n ";
				}
				msg=msg+"\n__________________________"+("\n\n"+MyUniCode.f2T(tvComBody.getText().toString())+"\n"+
						MyUniCode.f2T(tvComHead.getText().toString()));
			}
			else
			{
				TextView tvBody = view.findViewById(R.id.dailyBody);
				TextView tvComBody = view.findViewById(R.id.comBody);
				TextView tvComHead=view.findViewById(R.id.comHead);
				TextView tvHead = view.findViewById(R.id.dailyHead);

				msg=tvBody.getText().toString()+"\n"+tvHead.getText().toString();
				msg=msg+"\n________________________________\n\n"+(tvComBody.getText().toString()+"\n"+
						tvComHead.getText().toString());
			}
			// The first argument is an empty string. If anything in the try block throws, the
			// stack trace is printed and the success toast is skipped.
			GlobalData.shareDailyVerse(getActivity(), "",msg);
			Toast.makeText(getActivity(), "Daily Verse Saved Successfully", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Backs the share popup list; it holds the array it was constructed with, so later changes to
	 * the fragment's imageIds field do not affect an adapter that already exists.
	 */
	public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

		Integer[] imageIds;
		Context context;
		public RecyclerViewAdapter(Context context, Integer[] imageIds) {
			this.imageIds = imageIds;
			this.context = context;
		}

		@Override
		public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.selectimage, parent, false);
			return new RecyclerViewAdapter.ViewHolder(view);
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			ImageView imageView;
			public ViewHolder(View view) {
				super(view);
				imageView = view.findViewById(R.id.imgg);
			}
		}


		@Override
		public void onBindViewHolder( final ViewHolder holder, final int position) {

			try {

				// Glide loads each entry as a drawable resource id.
				Glide.with(context).load(imageIds[position]).into(holder.imageView);
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every tap closes the popup before acting. Position is captured at bind
						// time, which holds here because the list never changes while shown.
						popupWindow.dismiss();
						// The last item picks a background image from the gallery
						if(position==3)
						{
							Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							// Index 3 is the gallery drawable that both share dialogs put last in
							// imageIds. Request code 1 must match the case in onActivityResult, which
							// also reuses the shared text in msg.
							startActivityForResult(pickPhoto, 1);
						}else
						{
							// Positions 0 to 2 pass their index as the background choice, together
							// with the current msg and an empty path.
							new ShowPopupScreenShot(getActivity(),msg,position,"");
						}

					}
				});
			} catch (Exception e) {
			}
		}

		@Override
		public int getItemCount() {
			// The list length follows the array, four items for each share method.
			return imageIds.length;
		}
	}

}
