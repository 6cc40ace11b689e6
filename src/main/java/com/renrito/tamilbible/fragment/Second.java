/*
 * Shows one daily verse and one commandment in Tamil or English, as chosen by
 * MainActivity.selectLanguage, and lets the user share, copy or save them. Every action reads the
 * text back from the on-screen TextViews at click time. Tamil text is passed through MyUniCode.f2T
 * before it leaves the fragment; English text is used as is. Sharing stores the composed text in
 * msg and then opens a popup of image tiles. A tile click opens ShowPopupScreenShot directly, or
 * starts a gallery pick whose result is handled in onActivityResult, which reuses msg. So msg must
 * be set before showpopup runs.
 */
package com.renrito.tamilbible.fragment;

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
import com.renrito.tamilbible.popUpScreen.CropDialog;
import com.renrito.tamilbible.popUpScreen.ShowPopupScreenShot;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.wrapper.DailyVerse;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implementing View.OnClickListener lets the single onClick below serve all six buttons registered
 * in onCreateView.
 */
public class Second extends Fragment implements View.OnClickListener{

	public static final String TAG = "Second";
	/**
	 * Root of the inflated layout. Every later method finds its TextViews through it, so they all
	 * assume onCreateView has already run.
	 */
	View view;
	/**
	 * Holds the most recently created popup, which the adapter's tile click dismisses.
	 */
	PopupWindow popupWindow;
	/**
	 * Drawables for the share tiles. Both share methods replace this array before calling
	 * showpopup, so the last tile becomes gallery instead of ic_add. Index 3 is the tile that
	 * opens the gallery, whatever drawable sits there.
	 */
	Integer[] imageIds = { R.drawable.pattern1_new,
			R.drawable.pattern2_new, R.drawable.pattern3_new, R.drawable.ic_add };
	/**
	 * Recycler view object
	 */
	RecyclerView recyclerView = null;

	/**
	 * Layout Manager for recycler view
	 */
	RecyclerView.LayoutManager recyclerViewLayoutManager;

	/**
	 * Adapter class for recycler view
	 */
	RecyclerView.Adapter recyclerView_Adapter = null;

	/**
	 * Text built by the last share or save. It is read later by tile clicks and by
	 * onActivityResult, so it outlives the method that set it.
	 */
	String msg;

	boolean isTamil = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.activity_daily1, container, false);

		view.findViewById(R.id.shareDv).setOnClickListener(this);
		view.findViewById(R.id.shareCom).setOnClickListener(this);
		view.findViewById(R.id.shareDvall).setOnClickListener(this);

		view.findViewById(R.id.copyDv).setOnClickListener(this);
		view.findViewById(R.id.copyCom).setOnClickListener(this);

		view.findViewById(R.id.ib_save).setOnClickListener(this);

		// Language values other than 1 or 2 match neither branch, so the text views keep their
		// layout content.
		if (MainActivity.selectLanguage == 1) {
			// The asset font is loaded anew on each view creation. Text from the Tamil getters is
			// displayed in it, and every outgoing path passes that text through MyUniCode.f2T.
			Typeface tamilFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TamlBible_001.ttf");
			// The argument 1 is passed unchanged in both language branches, so both read the same
			// DailyVerse record.
			DailyVerse previousVerse = GlobalData.getPreviousVerse(1);
			((TextView) view.findViewById(R.id.id_daily_verse)).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.dailyBody)).setTypeface(tamilFont);
			((TextView) view.findViewById(R.id.dailyHead)).setTypeface(tamilFont);
			((TextView) view.findViewById(R.id.comBody)).setTypeface(tamilFont);
			((TextView) view.findViewById(R.id.comHead)).setTypeface(tamilFont);
			((TextView) view.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
			((TextView) view.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());

			((TextView) view.findViewById(R.id.dailyBody)).setText(previousVerse.getDailyVerseTamil());
			((TextView) view.findViewById(R.id.dailyHead)).setText(previousVerse.getDailyVerseTamilBN());
			((TextView) view.findViewById(R.id.comBody)).setText(previousVerse.getCommandmentsTamil());
			((TextView) view.findViewById(R.id.comHead)).setText(previousVerse.getCommandmentsTamilBN());

			// Logs the commandment heading at error level each time the Tamil view is built.
			Log.e(TAG, "comHead "+((TextView) view.findViewById(R.id.comHead)).getText().toString());

		} else if (MainActivity.selectLanguage == 2) {
			((TextView) view.findViewById(R.id.id_daily_verse)).setVisibility(View.GONE);
			// The English branch uses plain sans-serif and the English getters, and its text is
			// later sent out without conversion.
			DailyVerse previousVerse = GlobalData.getPreviousVerse(1);
			((TextView) view.findViewById(R.id.dailyBody)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			((TextView) view.findViewById(R.id.dailyHead)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			((TextView) view.findViewById(R.id.comBody)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			((TextView) view.findViewById(R.id.comHead)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			((TextView) view.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
			((TextView) view.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());

			((TextView) view.findViewById(R.id.dailyBody)).setText(previousVerse.getDailyVerseEnglish());
			((TextView) view.findViewById(R.id.dailyHead)).setText(previousVerse.getDailyVerseEnglishBN());
			((TextView) view.findViewById(R.id.comBody)).setText(previousVerse.getCommandmentsEnglish());
			((TextView) view.findViewById(R.id.comHead)).setText(previousVerse.getCommandmentsEnglishBN());
		}

		return view;
	}

	@Override
	public void onClick(View view) {
		// Share buttons pass a type code (1 for the daily verse, 2 for the commandment) together
		// with the current language.
		switch (view.getId()) {

		case R.id.shareDv :
			showShareDialog1(1,MainActivity.selectLanguage);
			break;

		case R.id.shareCom :
			showShareDialog1(2,MainActivity.selectLanguage);
			break;

		case R.id.shareDvall :
			showShareDialogall1(MainActivity.selectLanguage);
			break;

		case R.id.copyDv :
			showCopyDialog(true);
			break;

		case R.id.copyCom :
			showCopyDialog(false);
			break;

		case R.id.ib_save :
			saveDailyVerse_();
			break;

		default :
			break;
		}
	}

	/**
	 * Joins both sections into one message separated by a divider line. Any language other than 1
	 * takes the English form. Example in English: bodies X and Z with headings Y and W give "X\nY"
	 * followed by "\n____...\n\nZ\nW".
	 */
	private void showShareDialogall1(int selectLanguage) {
		String data1, data2;
		if (selectLanguage == 1) {
			TextView dailybody = view.findViewById(R.id.dailyBody);
			TextView combody = view.findViewById(R.id.comBody);
			TextView comhead = view.findViewById(R.id.comHead);
			TextView dailyhead = view.findViewById(R.id.dailyHead);

			// When the heading equals this exact string, a fixed Unicode heading is appended in
			// its place instead of converting the heading text.
			if (dailyhead.getText().toString().equals("A+jh 1:24")) {
				data1 = MyUniCode.f2T(dailybody.getText().toString())
						+ "\nயூதா 1:24\n ";
			}
			else {
			data1 = MyUniCode.f2T(dailybody.getText().toString()) + "\n"
					+ MyUniCode.f2T(dailyhead.getText().toString()) + "\n ";
			}
			data2 = "\n__________________________\n\n"
					+ MyUniCode.f2T(combody.getText().toString()) + "\n"
					+ MyUniCode.f2T(comhead.getText().toString());
		} else {
			TextView dailybody = view.findViewById(R.id.dailyBody);
			TextView combody = view.findViewById(R.id.comBody);
			TextView comhead = view.findViewById(R.id.comHead);
			TextView dailyhead = view.findViewById(R.id.dailyHead);

				data1 = dailybody.getText().toString() + "\n"
						+ dailyhead.getText().toString();
				data2 = "\n________________________________\n\n"
						+ combody.getText().toString() + "\n"
						+ comhead.getText().toString();
		}

		// msg is assigned before showpopup so that tile clicks and the gallery result see this
		// text.
		msg = data1 + data2;

		// Share details in popup
		imageIds = new Integer[] { R.drawable.pattern1_new,
				R.drawable.pattern2_new, R.drawable.pattern3_new,
				R.drawable.gallery };
		showpopup();

	}

	/**
	 * Type 1 takes the daily verse views and any other type takes the commandment views. Language
	 * 1 converts with f2T and language 2 copies as is. Any other language leaves data empty, and
	 * the popup still opens with msg set to "".
	 */
	private void showShareDialog1(int type, int selectLanguage) {

		String data = "";
		if (type == 1) {
			TextView head = view.findViewById(R.id.dailyHead);
			TextView body = view.findViewById(R.id.dailyBody);

			if (selectLanguage == 1) {
				// The special-heading check applies only to the daily verse; the commandment
				// heading is always converted.
				if (head.getText().toString().equals("A+jh 1:24")) {
					data = MyUniCode.f2T(body.getText().toString())
							+ "\nயூதா 1:24\n ";

				}
				else {
				data = MyUniCode.f2T(body.getText().toString()) + "\n"
						+ MyUniCode.f2T(head.getText().toString()) + "\n "
				;}
			} else if (selectLanguage == 2) {
				data = body.getText().toString() + "\n"
						+ head.getText().toString() + "\n ";
			}
		} else {
			TextView head = view.findViewById(R.id.comHead);
			TextView body = view.findViewById(R.id.comBody);

			if (selectLanguage == 1) {
				data = MyUniCode.f2T(body.getText().toString()) + "\n"
						+ MyUniCode.f2T(head.getText().toString()) + "\n";
			} else if ( selectLanguage == 2) {
				data = body.getText().toString() + "\n"
						+ head.getText().toString() + "\n";
			}
		}
		msg = data;

		// Share details in popup
		imageIds = new Integer[] { R.drawable.pattern1_new,
				R.drawable.pattern2_new, R.drawable.pattern3_new,
				R.drawable.gallery };
		showpopup();

	}

	/**
	 * Builds a popup holding a one-column list of tiles from the current imageIds. Each tile's
	 * click is handled by RecyclerViewAdapter.
	 */
	public void showpopup() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = inflater.inflate(R.layout.sharepopupimagelist,
				null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// showAtLocation is posted 100 ms later on the calling thread's looper. The focusable,
		// update and list setup below run first, so the window appears already filled.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

			}
		}, 100);

		// With focusable set, the popup can take focus from the fragment's views while it is open.
		popupWindow.setFocusable(true);
		popupWindow.update();
		recyclerView = popupView.findViewById(R.id.list1);
		// A span count of 1 lays the tiles out in a single vertical column.
		recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 1);
		recyclerView.setLayoutManager(recyclerViewLayoutManager);
		// The adapter keeps the array reference it is given here. Reassigning the imageIds field
		// later does not change an open popup.
		recyclerView_Adapter = new RecyclerViewAdapter(getActivity(), imageIds);
		recyclerView.setAdapter(recyclerView_Adapter);
	}

	/**
	 * Override onActivityResult method
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Match requestCode, resultCode and URI
		if (requestCode == 1 && resultCode == getActivity().RESULT_OK
				&& data != null) {
			Uri selectedImage = data.getData();

			// GET IMAGE PATH
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Asks the content resolver for the MediaStore DATA column of the picked image to
			// obtain a file path.
			Cursor cursor = getActivity().getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);

			// CHECK IF THERE IS IMAGE
			if (null == cursor || cursor.getCount() < 1) {
				if (cursor != null) cursor.close();
				return; // no cursor or no record
			}

			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

			// getColumnIndex returns -1 when the column is absent from the result.
			if (columnIndex < 0) {
				cursor.close();
				return; // no column index
			}

			String path = cursor.getString(columnIndex);

			// The path string is read before the cursor is closed, so it stays usable afterwards.
			cursor.close(); // close cursor

			// Share details in popup
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
				// On API 23 and later, when the draw-over-other-apps permission is not granted,
				// CropDialog is used and also receives the content Uri. Otherwise
				// ShowPopupScreenShot receives only the path. Both get msg and the value 4, which
				// no tile position produces, since tiles are 0 to 3.
				new CropDialog(getActivity(), msg, 4, path, data.getData());
			} else {
				new ShowPopupScreenShot(getActivity(), msg, 4, path);
			}
		}
	}

	/**
	 * Recycler view adapter class to handle recycler view
	 */
	public class RecyclerViewAdapter extends
			RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

		/**
		 * To hold image resource ids
		 */
		Integer[] imageIds;

		Context context;

		/**
		 * Takes the context and the image resource ids to show
		 */
		public RecyclerViewAdapter(Context context, Integer[] array) {
			// This field shadows the fragment's imageIds and holds the array passed at
			// construction.
			this.imageIds = array;
			this.context = context;
		}

		/**
		 * A class that represents view to be displayed in the RecyclerView list
		 * 
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			ImageView imageView;

			public ViewHolder(View view) {
				super(view);
				// imgg is the image view inside the selectimage item layout.
				imageView = view.findViewById(R.id.imgg);
			}
		}

		/**
		 * Create and return the ViewHolder, which holds a View for list item
		 * display
		 */
		@Override
		public RecyclerViewAdapter.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.selectimage, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}

		/**
		 * Called by RecyclerView to display the content at the specified
		 * position
		 */
		@Override
		public void onBindViewHolder(
				ViewHolder viewHolder, final int position) {
			// Any exception from loading or binding is caught and ignored, so a failed tile is
			// left without an image or click handler.
			try {
				Glide.with(context).load(imageIds[position])
						.into(viewHolder.imageView);

				viewHolder.imageView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View clicked) {
								// The popup is dismissed before acting, so the chosen screen
								// replaces it.
								popupWindow.dismiss();
								// Position 3 is the fourth tile and launches the system picker.
								// startActivityForResult is the fragment's, so the result returns
								// to this fragment's onActivityResult. Positions 0 to 2 go to
								// ShowPopupScreenShot as that index, with an empty path.
								if (position == 3) {
									Intent intent = new Intent(
											Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									startActivityForResult(intent, 1);
								} else {
									new ShowPopupScreenShot(getActivity(), msg, position,
											"");
								}
							}
						});

			} catch (Exception e) {
			}

		}

		/**
		 * Returns the total number of items in the data set held by the adapter
		 * 
		 * @return The total number of items in this adapter.
		 */
		@Override
		public int getItemCount() {
			// Every array assigned in this file has four entries, so the list always shows four
			// tiles.
			return imageIds.length;
		}
	}

	/**
	 * true copies the daily verse and false copies the commandment. Tamil text is converted with
	 * f2T, and any language other than 1 is copied as is.
	 */
	private void showCopyDialog(boolean isDailyVerse) {
		String label, data;
		if (MainActivity.selectLanguage == 1) {
			TextView dailybody = view.findViewById(R.id.dailyBody);
			TextView combody = view.findViewById(R.id.comBody);
			TextView comhead = view.findViewById(R.id.comHead);
			TextView dailyhead = view.findViewById(R.id.dailyHead);
			if (isDailyVerse) {
				label = "தினசரி வசனம் "
						+ new SimpleDateFormat("dd-MMM yyyy-yyyy")
								.format(new Date());
				// The clip text starts with two newlines in every case except English
				// commandments, which start with one.
				data = "\n\n" + MyUniCode.f2T(dailybody.getText().toString())
						+ "\n" + MyUniCode.f2T(dailyhead.getText().toString());
			} else {
				label = ""
						+ new SimpleDateFormat("dd-MMM yyyy-yyyy")
								.format(new Date());
				data = "\n\n" + MyUniCode.f2T(combody.getText().toString())
						+ "\n" + MyUniCode.f2T(comhead.getText().toString());
			}

		} else {
			TextView dailybody = view.findViewById(R.id.dailyBody);
			TextView combody = view.findViewById(R.id.comBody);
			TextView comhead = view.findViewById(R.id.comHead);
			TextView dailyhead = view.findViewById(R.id.dailyHead);

			if (isDailyVerse) {
				label = "Daily Verse "
						+ new SimpleDateFormat("dd-MMM yyyy-yyyy")
								.format(new Date());
				data = "\n\n" + dailybody.getText().toString() + "\n"
						+ dailyhead.getText().toString();
			} else {
				label = ""
						+ new SimpleDateFormat("dd-MMM yyyy-yyyy")
								.format(new Date());
				// Example: comBody "Z" and comHead "W" give the clip text "\nZ\nW".
				data = "\n" + combody.getText().toString() + "\n"
						+ comhead.getText().toString();
			}

		}
		// The dated heading is only the clip label; the clip text is the verse itself
		ClipboardManager clipboard = (ClipboardManager) getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(label, data);
		// This replaces whatever primary clip the system held before.
		clipboard.setPrimaryClip(clip);
		Toast.makeText(getActivity(), "Text Copied", Toast.LENGTH_SHORT).show();
	}

	private void showSaveDialog_() {
		new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.ic_launcher)
				.setTitle("Save Daily Verse")
				.setMessage("Do you want to save Daily Verse?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								saveDailyVerse_();
							}
						}).setNegativeButton("No", null).show();
	}

	/**
	 * Builds the same combined text as showShareDialogall1 and overwrites msg with it. It then
	 * hands msg to GlobalData.shareDailyVerse with an empty second argument.
	 */
	protected void saveDailyVerse_() {
		try {
			String data1, data2;
			if (MainActivity.selectLanguage == 1) {
				TextView dailybody = view.findViewById(R.id.dailyBody);
				TextView combody = view.findViewById(R.id.comBody);
				TextView comhead = view.findViewById(R.id.comHead);
				TextView dailyhead = view.findViewById(R.id.dailyHead);

				// Same special-heading substitution as in the share paths.
				if (dailyhead.getText().toString().equals("A+jh 1:24")) {
					data1 = MyUniCode.f2T(dailybody.getText().toString())
							+ "\nயூதா 1:24\n ";
				}
				else {
				data1 = MyUniCode.f2T(dailybody.getText().toString()) + "\n"
						+ MyUniCode.f2T(dailyhead.getText().toString()) + "\n ";
				}
				// The divider in the Tamil message is shorter than the English one, so the two
				// messages differ by more than their text.
				data2 = "\n__________________________\n\n"
						+ MyUniCode.f2T(combody.getText().toString()) + "\n"
						+ MyUniCode.f2T(comhead.getText().toString());
			} else {
				TextView dailybody = view.findViewById(R.id.dailyBody);
				TextView combody = view.findViewById(R.id.comBody);
				TextView comhead = view.findViewById(R.id.comHead);
				TextView dailyhead = view.findViewById(R.id.dailyHead);

					data1 = dailybody.getText().toString() + "\n"
							+ dailyhead.getText().toString();
					data2 = "\n________________________________\n\n"
							+ combody.getText().toString() + "\n"
							+ comhead.getText().toString();
			}

			msg = data1 + data2;

			// The success toast is shown only if this call returns without throwing. On an
			// exception the stack trace is printed and no toast appears.
			GlobalData.shareDailyVerse(getActivity(), "", msg);
			Toast.makeText(getActivity(), "Daily Verse Saved Successfully",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
