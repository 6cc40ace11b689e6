/*
 * Binds a list of Verse365 entries to rows showing a verse number and text, colored by a Theme,
 * with matches of an optional search string shown in bold blue and one blank row after the last
 * verse. A long press on a verse's text toggles its selection and records it in static maps on
 * BibleReadingActivity under keys ending in "T". The first selection also inserts a menu view just
 * before the list in its parent LinearLayout. While anything is selected, a plain tap toggles
 * verses too, and the menu is removed once nothing is selected. The menu's highlight, bookmark,
 * notes, share and copy buttons read either this list's selected verses or, when
 * BibleReadingActivity.BIBLE_TYPE is "P", every entry in those static maps, which may also hold
 * keys that do not contain "T".
 */
package com.renrito.tamilbible.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renrito.tamilbible.BibleReadingActivity;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.colorpicker.ColorPickerDialog;
import com.renrito.tamilbible.sharedPref.SharedPreference;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.utils.TamilEditText;
import com.renrito.tamilbible.utils.Theme;
import com.renrito.tamilbible.wrapper.ListSettings;
import com.renrito.tamilbible.wrapper.Verse365;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BibleAdapter365 extends BaseAdapter {
	public static final String TAG = BibleAdapter365.class.getSimpleName();
	/**
	 * Used for assets, preferences, dialogs, toasts and the clipboard; the row inflater comes from
	 * the list view's context instead.
	 */
	Context context;
	/**
	 * Verses shown by position; each Verse365 also carries its own selection flag and
	 * ListSettings, which the menu actions read.
	 */
	ArrayList<Verse365> bible365;
	ListView listView;
	/**
	 * When this trims to empty, rows are drawn without search highlighting.
	 */
	String searchString = "";
	/**
	 * A single shared holder that each getView call overwrites, so it is only valid inside the
	 * call that set it.
	 */
	ViewHolder holder;
	// Primary Color Theme Based
	int primaryColor = Color.parseColor("#eaf7fc");
	int secondaryColor = Color.parseColor("#ffffff");
	int textColor = Color.parseColor("#000000");
	private LayoutInflater inflater;
	/**
	 * Static, so the menu is shared by every instance of this adapter; null means no menu is
	 * shown, and the row listeners use that to decide whether to add or remove it.
	 */
	public static View menuView;
	/**
	 * Fetched from BibleReadingActivity.englishBibleView when a highlight color is chosen, so the
	 * English list redraws too.
	 */
	EnglishBibleAdapter365 englishBibleAdapter365;
	/**
	 * The builder and dialog are shared by the bookmark and notes popups; each close button
	 * dismisses whichever dialog was created last.
	 */
	AlertDialog.Builder alertDialogBuilder;
	AlertDialog alertDialog;
	/**
	 * Title field of whichever bookmark or notes dialog was opened last; the add handlers read it
	 * when pressed.
	 */
	TamilEditText title;
	EditText notes;
    Theme theme;

	// 0 until the book/chapter heading has been written into the shared or copied text
	int headingAdded = 0;
	/**
	 * Red, green and blue channels of the palette color, filled only in the PALETTE_COLOR case.
	 */
	int rValue = 0, gValue = 0, bValue = 0;
	float mRatio = 1.0f;
	int mBaseDist;
	float mBaseRatio;
	float fontsize = 13;
	static final float STEP = 200;

	/**
	 * The theme is applied once here, so a theme change needs a new adapter instance before rows
	 * pick up different colors.
	 */
	public BibleAdapter365(Context context, ArrayList<Verse365> bible365, ListView listView, String searchString, Theme theme) {
		this.context = context;
		this.bible365 = bible365;
		this.listView = listView;
		this.searchString = searchString;
		inflater = LayoutInflater.from(listView.getContext());
        this.theme = theme;

        // A theme not matched by any case keeps the field initial values, which are the same as
        // DEFAULT.
        switch (theme) {
            case DEFAULT:
                primaryColor = Color.parseColor("#eaf7fc");
                secondaryColor = Color.parseColor("#ffffff");
                textColor = Color.parseColor("#000000");
                break;
            case BLUE:
                primaryColor = Color.parseColor("#408eed");
                secondaryColor = Color.parseColor("#2b7de1");
                textColor = Color.parseColor("#ffffff");
                break;
            case GREEN:
                primaryColor = Color.parseColor("#04bf1e");
                secondaryColor = Color.parseColor("#0ba521");
                textColor = Color.parseColor("#FFFFFF");
                break;
            case LIGHT_BLUE:
                primaryColor = Color.parseColor("#99e3f5");
                secondaryColor = Color.parseColor("#4ed3f4");
                textColor = Color.parseColor("#000000");
                break;
            case LIGHT_GREEN:
                primaryColor = Color.parseColor("#a2fbaf");
                secondaryColor = Color.parseColor("#61e374");
                textColor = Color.parseColor("#000000");
                break;
            case LIGHT_ORANGE:
                primaryColor = Color.parseColor("#fbd5a4");
                secondaryColor = Color.parseColor("#febb64");
                textColor = Color.parseColor("#000000");
                break;
            case LIGHT_RED:
                primaryColor = Color.parseColor("#fd7777");
                secondaryColor = Color.parseColor("#fc5a5a");
                textColor = Color.parseColor("#000000");
                break;
            case ORANGE:
                primaryColor = Color.parseColor("#fe8503");
                secondaryColor = Color.parseColor("#c66803");
                textColor = Color.parseColor("#FFFFFF");
                break;
            case PINK:
                primaryColor = Color.parseColor("#fc83ec");
                secondaryColor = Color.parseColor("#fb62e7");
                textColor = Color.parseColor("#000000");
                break;
            case RED:
                primaryColor = Color.parseColor("#e52d2d");
                secondaryColor = Color.parseColor("#c50505");
                textColor = Color.parseColor("#FFFFFF");
                break;
            case PALETTE_COLOR:
                // Both colors are read from stored preferences, and the red, green and blue bytes
                // are then masked and shifted out of the primary color, e.g. 0xFFA040 gives 0xFF,
                // 0xA0 and 0x40.
                primaryColor = SharedPreference.getDefaults(context, "color_pick");
                secondaryColor = SharedPreference.getDefaults(context, "color_pick_light");
                rValue = (primaryColor & 0xFF0000) >> 16;
                gValue = (primaryColor & 0x00FF00) >> 8;
                bValue = primaryColor & 0x0000FF;
                Log.e(TAG, "rValue " + rValue + "," + gValue + "," + bValue);
                // Light colors get black text: with 0xFF, 0xA0 and 0x40 all three thresholds are
                // met, so the text is black.
                if (rValue >= 0x78 && gValue >= 0x78 && bValue >= 0x0F) {
                    textColor = Color.parseColor("#000000");
                } else if (rValue == 0 && gValue == 0 && bValue == 0) {
                    // A stored value whose RGB bytes are all zero (pure black, or 0) is replaced
                    // by the DEFAULT colors.
                    primaryColor = Color.parseColor("#eaf7fc");
                    secondaryColor = Color.parseColor("#ffffff");
                    textColor = Color.parseColor("#000000");
                } else {
                    // Any other value gets white text; for example 0x3060C0 fails the red test
                    // (0x30 < 0x78) and is not all zero.
                    textColor = Color.parseColor("#ffffff");
                }
                break;
        }
	}

	@Override
	public int getCount() {
		// One row more than there are verses; getView draws the row at position bible365.size()
		// blank.
		return bible365.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, like getItemId's 0 below, so rows are identified only by position and
		// never through these methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycles row views: a new view is inflated and gets a ViewHolder as its tag, while a
		// recycled view gives its holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spec_product, null);
			holder = new ViewHolder();
			holder.sno = convertView.findViewById(R.id.sno);
			holder.word = convertView.findViewById(R.id.word);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The trailing blank row clears both texts but keeps alternating the background, so the
		// striping carries on to the end.
		if (position == bible365.size()) {
			holder.sno.setText("");
			holder.word.setText("");
			if (position % 2 == 0) {
				convertView.setBackgroundColor(primaryColor);
			} else {
				convertView.setBackgroundColor(secondaryColor);
			}
		} else {
			// The verse number is turned into a String by concatenation, because setText with a
			// bare int would be read as a resource id.
			holder.sno.setText(bible365.get(position).getVerseNo() + "");
                    // The typeface is loaded from assets on every bind of a verse row.
                    Typeface tf = Typeface.createFromAsset(context.getAssets(),
                            "fonts/TamlBible_001.ttf");
			holder.word.setTypeface(tf);
			holder.word.setTextColor(textColor);
			holder.sno.setTextColor(textColor);
			// The saved text size is applied only when it is nonzero, so 0 leaves the layout's
			// size in place.
			if (searchString.trim().isEmpty()) {
				holder.word.setText(bible365.get(position).getBibleWord().trim());
				if (GlobalData.settings.getTextsize()!=0) {
					holder.word.setTextSize(GlobalData.settings.getTextsize());
				}
			} else {
				holder.word.setText(bible365.get(position).getBibleWord().trim());
				SpannableStringBuilder str = new SpannableStringBuilder(holder.word.getText());
				// The trimmed, lowercased search text goes through MyUniCode.t2F, is lowercased
				// again like the verse, and is then quoted, so regex metacharacters in the search
				// are matched literally.
				Pattern pattern = Pattern.compile(Pattern.quote(MyUniCode.t2F(searchString.trim().toLowerCase(),1).toLowerCase()));
				// Matching runs on the same trimmed text that was put into the view, lowercased,
				// so match offsets line up with the span positions. Each match gets its own spans.
				Matcher matcher = pattern.matcher(bible365.get(position).getBibleWord().trim().toLowerCase());
				while (matcher.find()) {
					// New span objects are made for each match, since one span instance can cover
					// only one range in a Spannable.
					ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
					StyleSpan b = new StyleSpan(Typeface.BOLD);
					str.setSpan(fcsBlue, matcher.start(), matcher.end(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					str.setSpan(b, matcher.start(), matcher.end(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}

				holder.word.setText(str);
				if (GlobalData.settings.getTextsize()!=0) {
					holder.word.setTextSize(GlobalData.settings.getTextsize());
				}
			}
			// Loads the stored "T" setting for this verse; a nonzero color overrides the theme
			// text color for both the number and the text, and 0 leaves the theme color.
			try {
			ListSettings settings = GlobalData.get365ListSetting(
					bible365.get(position).getBookNo(),
					bible365.get(position).getChapterNo(),
					bible365.get(position).getVerseNo(),"T");
			if(settings.getColor()!=0) {
				holder. word.setTextColor(settings.getColor());
				holder. sno.setTextColor(settings.getColor());
            }
			// The id holds the position so the listeners can find the Verse365 through v.getId(),
			// and the tag holds the ListSettings that a selection copies onto the verse. If the
			// lookup above throws, these two steps are skipped along with the rest of the block.
			holder.word.setId(position);
			holder.word.setTag(settings);
			} catch (Exception e) {
				e.getMessage();
			}

			// A long press starts or changes a selection and is the only gesture that can add the
			// menu.
			holder.word.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Records whether anything was selected before this press, so the menu is
					// added only when the first selection appears.
					boolean result=isSelected();
					bible365.get(v.getId()).setSelect(
							!bible365.get(v.getId()).isSelect());
					// The key is the map size plus one, or the next free count, with a "T" suffix;
					// the share, copy, bookmark and highlight code treat keys containing "T" as
					// Tamil text and pass them through MyUniCode.f2T. With 3 entries already
					// stored, this press stores under "4T". A deselection takes the verse's entry
					// out again.
					int n  = BibleReadingActivity.biblereadtext.size()+1;
					while (BibleReadingActivity.biblereadtext.containsKey(n+"T")) n++;
					// Selecting stores the text, book, chapter and verse under the same key in
					// four parallel maps; deselecting passes the verse's book, chapter and verse
					// to GlobalData.forgetSelection with "T".
					if (bible365.get(v.getId()).isSelect()) {
						BibleReadingActivity.biblereadtext.put(n+"T",bible365.get(v.getId()).getBibleWord());
						BibleReadingActivity.bible365hilightbook.put(n+"T",bible365.get(v.getId()).getBookNo());
						BibleReadingActivity.bible365hilightchapter.put(n+"T",bible365.get(v.getId()).getChapterNo());
						BibleReadingActivity.bible365hilightverse.put(n+"T",bible365.get(v.getId()).getVerseNo());
					} else {
						GlobalData.forgetSelection(BibleReadingActivity.biblereadtext, BibleReadingActivity.bible365hilightbook, BibleReadingActivity.bible365hilightchapter,
								BibleReadingActivity.bible365hilightverse, "T", bible365.get(v.getId()).getBookNo(), bible365.get(v.getId()).getChapterNo(), bible365.get(v.getId()).getVerseNo());
					}
					// Copies the tag's settings onto the verse, so the highlight, bookmark and
					// notes actions can read them from the list later.
					bible365.get(v.getId()).setListSettings((ListSettings)v.getTag());
                    // Redraws the rows so selected ones get the list_select background.
                    notifyDataSetChanged();
                    // Adds the menu when none is shown and nothing was selected before this press,
                    // placing it at the list's index in the parent.
                    if (menuView == null) {

                        if(!result) {
                            menuView = getMenuView();
                            final LinearLayout parentLayout = (LinearLayout) listView.getParent();
                            final LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            mparams.setMargins(10, 10, 10, 10);
                            parentLayout.addView(menuView,
                                    parentLayout.indexOfChild(listView), mparams);
                        }
                    }
                    // A long press that cleared the last selection removes the menu and resets the
                    // static reference.
                    if (!isSelected()) {
                        if (menuView != null) {
                            final LinearLayout parentLayout = (LinearLayout) listView.getParent();
                            parentLayout.removeView(menuView);
                            menuView = null;
                        }
                    }
					// Consumed, so the click listener does not also run when the finger lifts.
					return true;
				}
			});
			// A tap does something only while a selection exists, toggling that verse with the
			// same map updates as a long press; it never adds the menu.
			holder.word.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isSelected()) {
						bible365.get(v.getId()).setSelect(
								!bible365.get(v.getId()).isSelect());
						int n  = BibleReadingActivity.biblereadtext.size()+1;
						while (BibleReadingActivity.biblereadtext.containsKey(n+"T")) n++;
						if (bible365.get(v.getId()).isSelect()) {
							BibleReadingActivity.biblereadtext.put(n+"T",bible365.get(v.getId()).getBibleWord());
							BibleReadingActivity.bible365hilightbook.put(n+"T",bible365.get(v.getId()).getBookNo());
							BibleReadingActivity.bible365hilightchapter.put(n+"T",bible365.get(v.getId()).getChapterNo());
							BibleReadingActivity.bible365hilightverse.put(n+"T",bible365.get(v.getId()).getVerseNo());
						} else {
							GlobalData.forgetSelection(BibleReadingActivity.biblereadtext, BibleReadingActivity.bible365hilightbook, BibleReadingActivity.bible365hilightchapter,
									BibleReadingActivity.bible365hilightverse, "T", bible365.get(v.getId()).getBookNo(), bible365.get(v.getId()).getChapterNo(), bible365.get(v.getId()).getVerseNo());
						}
						bible365.get(v.getId()).setListSettings((ListSettings)v.getTag());
						notifyDataSetChanged();
						if (!isSelected()) {
							if (menuView != null) {
								final LinearLayout parentLayout = (LinearLayout) listView.getParent();
								parentLayout.removeView(menuView);
								menuView = null;
							}
						}
					}
				}
			});

			// Even positions get primaryColor and odd ones secondaryColor, e.g. position 4 is
			// primary and position 5 secondary.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(primaryColor);
			} else {
				convertView.setBackgroundColor(secondaryColor);
			}
			// A selected row's drawable replaces the stripe color set just above, so this check
			// has to come after it.
			if (bible365.get(position).isSelect()) {
				convertView.setBackgroundResource(R.drawable.list_select);
			}
		}
		return convertView;
	}

	/**
	 * Inflates a new menu layout and wires its five buttons; each handler reads the selection when
	 * it is pressed, not when the menu was built.
	 */
	protected View getMenuView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_menu, null);
		view.findViewById(R.id.highlight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens at opaque black, and the alpha slider is hidden below, so only
				// opaque colors are offered.
				ColorPickerDialog dialog = new ColorPickerDialog(context, 0xFF000000);
				dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
							@Override
							public void onColorChanged(int color) {
                                // Applies the chosen color once for each selected verse in this
                                // list; with no verse here selected, nothing is saved.
                                for (int i = 0; i < bible365.size(); i++) {
									if (bible365.get(i).isSelect()) {
										ListSettings s = bible365.get(i).getListSettings();
										// A color of 0 is saved as opaque black 0xFF000000, since
										// a stored 0 is read by getView as no highlight.
										color = (color == 0) ? 0xFF000000 : color;
										// In "P" mode every recorded key is written, each with
										// type "T" or "E" taken from its key, through that
										// verse's own stored setting.
										if (BibleReadingActivity.BIBLE_TYPE.equals("P")) {
											// Every stored key's book, chapter and verse are
											// looked up in the three parallel maps, so each key in
											// the book map is also expected in the chapter and
											// verse maps.
											for (String key : BibleReadingActivity.bible365hilightbook.keySet()) {
												int book = BibleReadingActivity.bible365hilightbook.get(key);
												int chapter = BibleReadingActivity.bible365hilightchapter.get(key);
												int verse = BibleReadingActivity.bible365hilightverse.get(key);
												if(key.contains("T")) {
													s = GlobalData.get365ListSetting(book, chapter, verse, "T");
													s.setColor(color);
													GlobalData.set365ListSetting(s);
												} else {
													s = GlobalData.get365ListSetting(book, chapter, verse, "E");
													s.setColor(color);
													GlobalData.set365ListSetting(s);
												}

											}
										} else {
											// Outside "P" mode only the selected verse's own
											// ListSettings, copied from the row tag on selection,
											// is given the color and saved.
											s.setColor(color);
											GlobalData.set365ListSetting(s);
										}
									}
								}
                                // Highlights saved here can belong to either list, so the English
                                // adapter is refreshed as well as this one, when the English list
                                // has one (not in Tamil mode).
                                notifyDataSetChanged();
                                // When the English view has no adapter or the cast fails, the
                                // exception is caught and printed, and this list stays refreshed.
                                try {
                                    englishBibleAdapter365 =
                                            (EnglishBibleAdapter365) BibleReadingActivity.englishBibleView.getAdapter();
                                    englishBibleAdapter365
                                            .notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
						});
				dialog.setAlphaSliderVisible(false);
				dialog.setHexValueEnabled(true);
				dialog.show();

			}
		});

		view.findViewById(R.id.bookmark).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new dialog layout is inflated on each press, and the listeners below
						// close over its fields.
						final View alertLayout = LayoutInflater.from(context).inflate(
								R.layout.add_bookmark, null);
						alertLayout.findViewById(R.id.close).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
									}
								});
						title = (TamilEditText) alertLayout
								.findViewById(R.id.title);
						alertLayout.findViewById(R.id.add).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// An empty title shows a toast and returns with the dialog
										// still open, so nothing is saved.
										if (title.getText().toString().trim().isEmpty()) {
											Toast.makeText(context,
													"Enter Bookmark Title",
													Toast.LENGTH_SHORT).show();
											return;
										}
										String data = "";
										ListSettings settings=new ListSettings();
										// settings ends as the ListSettings of the last selected
										// verse in list order, or a fresh one typed "P" when none
										// here is selected and the list is not empty.
										if (BibleReadingActivity.BIBLE_TYPE.equals("P")) {
											for (int i = 0; i < bible365.size(); i++) {
                                                settings.setBibleType("P");
												if (bible365.get(i).isSelect()) {
													settings.setBibleType("P");
													settings = bible365.get(i)
															.getListSettings();
												}
											}
											// Every recorded entry is added once, after its verse
											// number.
											for (String key : BibleReadingActivity.biblereadtext.keySet()) {
												// Entries come in the map's own iteration order;
												// keys containing "T" go through MyUniCode.f2T and
												// others are added as stored, each followed by a
												// blank line.
												data = data
														+ BibleReadingActivity.bible365hilightverse.get(key)
														+ ". ";
												if(key.contains("T")) {
													data = data
															+ MyUniCode.f2T(BibleReadingActivity.biblereadtext
																	.get(key)) + "\n\n";
												} else {
													data = data
															+ BibleReadingActivity.biblereadtext
															.get(key) + "\n\n";
												}
											}
                                            // The title and the gathered text are both trimmed,
                                            // which drops the last blank line.
                                            GlobalData.setBookmark(settings, title
                                                    .getText().toString().trim(), data
                                                    .trim());
                                            alertDialog.dismiss();
                                            Toast.makeText(context,
                                                    "Bookmark Added Successfully",
                                                    Toast.LENGTH_SHORT).show();
										} else {
											// Only this list's selected verses are added, in list
											// order; e.g. verses 3 and 5 give "3. text", a blank
											// line, then "5. text". settings ends as the last
											// selected verse's own.
											for (int i = 0; i < bible365.size(); i++) {
												if (bible365.get(i).isSelect()) {
													data = data
															+ bible365.get(i).getVerseNo()
															+ ". "
															+ MyUniCode.f2T(bible365.get(i).getBibleWord()
																	.trim()) + "\n\n";
													settings = bible365.get(i)
															.getListSettings();
												}
											}
                                            GlobalData.setBookmark(settings, title
                                                    .getText().toString().trim(), data
                                                    .trim());
                                            alertDialog.dismiss();
                                            Toast.makeText(context,
                                                    "Bookmark Added Successfully",
                                                    Toast.LENGTH_SHORT).show();
										}

									}
								});

						// Not cancelable, so only the close button or a successful add dismisses
						// the dialog.
						alertDialogBuilder = new AlertDialog.Builder(
								context);
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setView(alertLayout);
						alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}

				});
		// Works like the bookmark action but needs both a title and note text before saving.
		view.findViewById(R.id.notes).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final View alertLayout = LayoutInflater.from(context)
								.inflate(R.layout.add_notes, null);
						alertLayout.findViewById(R.id.close).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
									}
								});
						title = (TamilEditText) alertLayout
								.findViewById(R.id.title);
						notes = alertLayout.findViewById(R.id.notes);
						alertLayout.findViewById(R.id.add).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (title.getText().toString().trim()
												.isEmpty()) {
											Toast.makeText(context,
													"Enter Notes Title",
													Toast.LENGTH_SHORT).show();
											return;
										}
										// The note text is checked trimmed but saved as typed.
										if (notes.getText().toString().trim()
												.isEmpty()) {
											Toast.makeText(context,
													"Enter Notes",
													Toast.LENGTH_SHORT).show();
											return;
										}
										String data = "";
										ListSettings settings=new ListSettings();
										if (BibleReadingActivity.BIBLE_TYPE.equals("P")) {
											for (int i = 0; i < bible365.size(); i++) {
                                                settings.setBibleType("P");
												if (bible365.get(i).isSelect()) {
													settings = bible365.get(i).getListSettings();
												}
											}
											// Every recorded entry is added once, as for bookmarks.
											for (String key : BibleReadingActivity.biblereadtext
													.keySet()) {
												data = data
														+ BibleReadingActivity.bible365hilightverse.get(key)
														+ ". ";
												if(key.contains("T")) {
													data = data
															+ MyUniCode.f2T(BibleReadingActivity.biblereadtext
																	.get(key)) + "\n\n";
												} else {
													data = data
															+ BibleReadingActivity.biblereadtext
															.get(key) + "\n\n";
												}
											}
                                            // Unlike bookmarks, the gathered verse text is passed
                                            // untrimmed, keeping its last blank line.
                                            GlobalData.setNotes(settings, title.getText()
                                                            .toString().trim(), data,
                                                    notes.getText().toString());
                                            alertDialog.dismiss();
                                            Toast.makeText(context,
                                                    "Notes Added Successfully", Toast.LENGTH_SHORT)
                                                    .show();
										} else {
											for (int i = 0; i < bible365.size(); i++) {
												if (bible365.get(i).isSelect()) {
													data = data
															+ bible365.get(i).getVerseNo()
															+ ". "
															+ MyUniCode.f2T(bible365.get(i).getBibleWord()
																	.trim()) + "\n\n";
													settings = bible365.get(i)
															.getListSettings();
												}
											}
                                            GlobalData.setNotes(settings, title.getText()
                                                            .toString().trim(), data,
                                                    notes.getText().toString());
                                            alertDialog.dismiss();
                                            Toast.makeText(context,
                                                    "Notes Added Successfully", Toast.LENGTH_SHORT)
                                                    .show();
										}

									}
								});

						alertDialogBuilder = new AlertDialog.Builder(context);
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setView(alertLayout);
						alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				});
		view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BibleReadingActivity.BIBLE_TYPE.equals("P")) {
							// Builds text from every stored entry, not only this list's selection,
							// and adds a single heading taken from the first entry met.
							String data = "";
							for (String key : BibleReadingActivity.biblereadtext.keySet()) {
								String bible  = BibleReadingActivity.biblereadtext.get(key);
								int verse =  BibleReadingActivity.bible365hilightverse.get(key);
								int book  = BibleReadingActivity.bible365hilightbook.get(key);
								int chapter  = BibleReadingActivity.bible365hilightchapter.get(key);
								if(key.contains("T")) {
									// headingAdded keeps the heading to a single one per share. A Tamil
									// heading is appended at the current end, and an English
									// heading is put in front of everything gathered so far.
									if (headingAdded == 0) {
										// The Tamil heading is book name, ", Chapter " and the
										// chapter number, with the book name passed through
										// MyUniCode.f2T.
										data = data
												+ MyUniCode.f2T(GlobalData.getBookName(book,"T"))
												+ ", Chapter "
												+ chapter
												+ "\n\n";
										headingAdded = 1;
									}

									data = data
											+ verse + "."
											+ MyUniCode.f2T(bible)
											+ "\n\n";

								} else {
									if (headingAdded == 0) {
										data = GlobalData.getBookName(book,"E")
												+ ", Chapter "
												+ chapter
												+ "\n\n" + data;
										headingAdded = 1;
									}
									data = data
											+ verse + "."
											+ bible
											+ "\n\n";
								}
							}
							// A fixed header line and a blank line go in front of the gathered
							// text, and headingAdded is reset afterwards so the next share writes
							// a heading again.
							GlobalData.share(context,"",
									"Example Fellowship, Sample Town" + "\n\n" + data);
							headingAdded = 0;
						} else {
							// book and chapter start at -1, so the first selected verse always
							// writes a heading; after that a new heading appears only when the
							// book or chapter changes, e.g. verses from chapters 3 and 4 give two
							// headings.
							String data = "";
                            int book =-1;
                            int chapter =-1;
							for (int i = 0; i < bible365.size(); i++) {
								if (bible365.get(i).isSelect()) {
                                    if (book!=bible365.get(i).getBookNo()||chapter!=bible365.get(i).getChapterNo()) {
                                        // The share heading is the converted book name, a space
                                        // and the chapter number.
                                        data = data + MyUniCode.f2T(GlobalData.getBookName(bible365.get(i).getBookNo(),"T"))
                                                + " "+bible365.get(i).getChapterNo()+"\n\n";
                                        book = bible365.get(i).getBookNo();
                                        chapter = bible365.get(i).getChapterNo();
                                    }
									data = data + bible365.get(i).getVerseNo()
											+ ". "
											+ MyUniCode.f2T(bible365.get(i).getBibleWord()
													.trim()) + "\n\n";
								}
							}
							GlobalData.share(context,"", "Example Fellowship, Sample Town"
									+ "\n\n" + data);
						}

					}
				});
		// Builds the same text as share, without the fixed header line, and puts it on the
		// clipboard as plain text labelled "Bible Word".
		view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BibleReadingActivity.BIBLE_TYPE.equals("P")) {
							String data = "";
							for (String key : BibleReadingActivity.biblereadtext.keySet()) {
								String bible  = BibleReadingActivity.biblereadtext.get(key);
								int verse =  BibleReadingActivity.bible365hilightverse.get(key);
								int book  = BibleReadingActivity.bible365hilightbook.get(key);
								int chapter  = BibleReadingActivity.bible365hilightchapter.get(key);
								if(key.contains("T")) {
									if (headingAdded == 0) {
										data = data
												+ MyUniCode.f2T(GlobalData.getBookName(book,"T"))
												+ ", Chapter "
												+ chapter
												+ "\n\n";
										headingAdded = 1;
									}

									data = data
											+ verse + "."
											+ MyUniCode.f2T(bible)
											+ "\n\n";

								} else {
									if (headingAdded == 0) {
										data = GlobalData.getBookName(book,"E")
												+ ", Chapter "
												+ chapter
												+ "\n\n" + data;
										headingAdded = 1;
									}
									data = data
											+ verse + "."
											+ bible
											+ "\n\n";
								}
							}
							// Reset after the loop so the next copy or share writes its heading
							// again.
							headingAdded = 0;
							ClipboardManager clipboard = (ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText("Bible Word",
									data);
							clipboard.setPrimaryClip(clip);

						} else {
							String data = "";
                            int book =-1;
                            int chapter =-1;
                            for (int i = 0; i < bible365.size(); i++) {
                                if (bible365.get(i).isSelect()) {
                                    if (book!=bible365.get(i).getBookNo()||chapter!=bible365.get(i).getChapterNo()) {
                                        // Here the heading is the book name, ", Chapter " and the
                                        // number, unlike share's space-separated form.
                                        data = data + MyUniCode.f2T(GlobalData.getBookName(bible365.get(i).getBookNo(),"T"))+
                                                ", Chapter "+bible365.get(i).getChapterNo()+"\n\n";
                                        book = bible365.get(i).getBookNo();
                                        chapter = bible365.get(i).getChapterNo();
                                    }
                                    data = data + bible365.get(i).getVerseNo()
											+ ". "
											+ MyUniCode.f2T(bible365.get(i).getBibleWord()
													.trim()) + "\n\n";
								}
							}
							ClipboardManager clipboard = (ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText("Bible Word",
									data);
							clipboard.setPrimaryClip(clip);
						}
						// The toast follows both branches, so it shows after every copy, including
						// one with no text gathered.
						Toast.makeText(context, "Text Copied",
								Toast.LENGTH_SHORT).show();
					}
				});
		return view;
	}

	/**
	 * Scans in list order and stops at the first selected verse; an empty list gives false.
	 */
	protected boolean isSelected() {
		boolean selected = false;
		for (int i = 0; i < bible365.size(); i++) {
			if (bible365.get(i).isSelect()) {
				selected = true;
				break;
			}
		}
		return selected;
	}

	/**
	 * Caches the verse number and text views of one inflated row, stored as that row view's tag.
	 */
	static class ViewHolder {
		TextView sno;
		TextView word;
	}
}
