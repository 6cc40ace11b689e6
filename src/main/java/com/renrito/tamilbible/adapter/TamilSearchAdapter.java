/*
 * Lists verse search results in a font loaded from the app's assets, with a bold reference line
 * and the query highlighted in bold blue inside the verse. Tapping a verse saves its book, chapter
 * and verse as a JSON last-reading record in GlobalData. It then sets BibleActivity.BIBLE_TYPE to
 * "T", opens BibleActivity and finishes the hosting activity. Rows alternate two background
 * colours and are recycled through a ViewHolder kept in the view tag.
 */
package com.renrito.tamilbible.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrito.tamilbible.BibleActivity;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.wrapper.LastReading;
import com.renrito.tamilbible.wrapper.SearchVerse;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TamilSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ListView listView;
    ArrayList<SearchVerse> searchVerses;
    Context context;
    Activity activity;
    String searchString = "";
    int primaryColor = Color.parseColor("#eaf7fc");
    int secondaryColor = Color.parseColor("#ffffff");

    public TamilSearchAdapter(Context context, ArrayList<SearchVerse> searchVerses, ListView listView, String searchString, Activity activity){
        this.context = context;
        this.searchVerses = searchVerses;
        this.listView = listView;
        this.searchString = searchString;
        // The inflater comes from the list's own context. context is used to load the font asset
        // and to start BibleActivity.
        inflater = LayoutInflater.from(this.listView.getContext());
        this.activity = activity;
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
        ViewHolder holder;

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_product, null);

            holder = new ViewHolder();
            holder.sno = convertView.findViewById(R.id.sno);
            holder.word = convertView.findViewById(R.id.word);
            convertView.setTag(holder);
        }
        else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        Typeface face = Typeface.createFromAsset(context.getAssets(),
                "fonts/TamlBible_001.ttf");
        // The font is loaded from assets on each bind and applied to both the reference and the
        // verse.
        holder.word.setTypeface(face);
        holder.sno.setTypeface(face);
        // The reference is book name, chapter and verse, so chapter 3 verse 16 ends in " 3:16". It
        // is then rewrapped so that a single bold span covers its full length.
        holder.sno.setText(GlobalData.getBookName(searchVerses.get(position).getBookNo(), "T") + " "+ searchVerses.get(position).getChapterNo() +":"+  searchVerses.get(position).getVerseNo());
        SpannableStringBuilder str1 = new SpannableStringBuilder(holder.sno.getText());
        str1.setSpan(new StyleSpan(Typeface.BOLD), 0, holder.sno.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.sno.setText(str1);

        holder.word.setText(searchVerses.get(position).getBibleWord().trim());
        // Highlight every occurrence of the search text in the verse
        SpannableStringBuilder str = new SpannableStringBuilder(holder.word.getText());
        // The query is trimmed, lowercased and passed through MyUniCode.t2F, whose font letters are
        // lowercased as the verse's are. Pattern.quote makes it match literally.
        Pattern pattern = Pattern.compile(Pattern.quote(MyUniCode.t2F(searchString.trim().toLowerCase(), 1).toLowerCase()));
        // Matching runs on a lowercased copy of the same trimmed verse that is displayed, so case
        // is ignored and match offsets are applied directly to str.
        Matcher matcher = pattern.matcher(searchVerses.get(position).getBibleWord().trim().toLowerCase());

        // With no occurrence the loop never runs. find resumes after the previous match, so
        // overlapping occurrences are not highlighted.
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
        // A stored size of 0 leaves the layout's own text size.
        if(GlobalData.settings.getTextsize() != 0)
            holder.word.setTextSize(GlobalData.settings.getTextsize());

        // The verse view's id holds the position so the click listener can look up its result with
        // view.getId(); tapping row 4 reads searchVerses.get(4).
        holder.word.setId(position);
        holder.word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LastReading lastReading = new LastReading();
                // The book goes through GlobalData.getPosition, the chapter is made 0-based and
                // the verse is kept as is, so chapter 3, verse 16 is stored as chapter 2, verse
                // 16.
                lastReading.setBook(GlobalData.getPosition(searchVerses.get(view.getId()).getBookNo()));
                lastReading.setChapter(searchVerses.get(view.getId()).getChapterNo() - 1);
                lastReading.setVerse(searchVerses.get(view.getId()).getVerseNo());
                String lastRead = new Gson().toJsonTree(lastReading, new TypeToken<LastReading>(){}.getType()).toString();
                GlobalData.setLastReading(lastRead);
                // Both the JSON reading and BIBLE_TYPE are set before startActivity.
                // activity.finish follows the launch, so the results screen closes behind the new
                // activity.
                BibleActivity.BIBLE_TYPE = "T";
                context.startActivity(new Intent(context, BibleActivity.class));
                activity.finish();
            }
        });

        // Even positions take primaryColor and odd ones secondaryColor. Setting one on every bind
        // keeps recycled rows from carrying the wrong shade.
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
