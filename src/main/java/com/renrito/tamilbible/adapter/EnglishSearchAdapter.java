/*
 * Lists verse search results. Each row shows a reference built from the book name, chapter and
 * verse, followed by the verse text with the query highlighted in bold blue. Rows alternate
 * between two background colours and use the text size from GlobalData.settings when one is set.
 * Rows are recycled through a ViewHolder kept in the view tag, so every bind rewrites the texts,
 * spans, id and background.
 */
package com.renrito.tamilbible.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renrito.tamilbible.R;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.utils.TamilEditText;
import com.renrito.tamilbible.wrapper.SearchVerse;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnglishSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ListView listView;
    ArrayList<SearchVerse> searchVerses;
    public static View menuView;
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;
    EditText notes;
    TamilEditText title;
    Context context;
    Activity activity;
    /**
     * This is the raw query as typed. It is trimmed, lowercased and converted only when a row is
     * bound.
     */
    String searchString = "";
    EnglishBibleAdapter365 englishBibleAdapter365;
    int primaryColor = Color.parseColor("#eaf7fc");
    int secondaryColor = Color.parseColor("#ffffff");
    int headingAdded = 0;

    public EnglishSearchAdapter(Context context, ArrayList<SearchVerse> searchVerses, ListView listView, String searchString, Activity activity){
        this.context = context;
        this.searchVerses = searchVerses;
        this.listView = listView;
        this.searchString = searchString;
        inflater = LayoutInflater.from(this.listView.getContext());
        this.activity = activity;
    }

    /**
     * This constructor leaves searchVerses and inflater unset, so getCount and getView need the
     * five-argument constructor.
     */
    public EnglishSearchAdapter(){
    }
    @Override
    public int getCount() {
        return searchVerses.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        EnglishSearchAdapter.ViewHolder holder;

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_product, null);

            holder = new EnglishSearchAdapter.ViewHolder();
            holder.sno = convertView.findViewById(R.id.sno);
            holder.word = convertView.findViewById(R.id.word);
            convertView.setTag(holder);
        }
        else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (EnglishSearchAdapter.ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.sno.setText(GlobalData.getBookName(searchVerses.get(position).getBookNo(), "E") + " "+ searchVerses.get(position).getChapterNo() +":"+  searchVerses.get(position).getVerseNo());
        // The reference above reads book name, space, chapter, colon, verse, so chapter 3 verse 16
        // ends in " 3:16". The verse is trimmed here and trimmed again below for matching, so both
        // copies start at the same character.
        holder.word.setText(searchVerses.get(position).getBibleWord().trim());
        // Highlight every occurrence of the search text in the verse
        SpannableStringBuilder str = new SpannableStringBuilder(holder.word.getText());
        // The pattern is rebuilt on every bind from the stored query. Pattern.quote keeps
        // characters such as "." or "(" from acting as regex syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(MyUniCode.t2F(searchString.trim().toLowerCase(), 1)));
        // The matcher scans a lowercased copy of the displayed verse, so the search ignores case
        // and its start and end offsets are used directly on str.
        Matcher matcher = pattern.matcher(searchVerses.get(position).getBibleWord().trim().toLowerCase());

        // With no occurrence the loop never runs and the verse stays unstyled. Overlapping
        // occurrences are not found, because find resumes after the previous match's end.
        while (matcher.find()) {
            // Each match gets its own spans; a span set again would only move.
            ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
            StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
            str.setSpan(fcsBlue, matcher.start(), matcher.end(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            str.setSpan(b, matcher.start(), matcher.end(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        holder.word.setText(str);
        // A stored size of 0 means no override, and the layout's own size stays.
        if(GlobalData.settings.getTextsize() != 0)
            holder.word.setTextSize(GlobalData.settings.getTextsize());

        holder.word.setId(position);
        holder.word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Even positions get primaryColor and odd ones secondaryColor. Both branches run so that a
        // recycled row never keeps the wrong stripe.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(primaryColor);
        } else {
            // Set alternate item background color
            convertView.setBackgroundColor(secondaryColor);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView sno;
        TextView word;
    }
}
