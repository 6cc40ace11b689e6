package com.renrito.tamilbible.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * PagerAdapter over a list of views supplied by the caller. The list is held by reference, so
 * changes made by the caller show through.
 */
public class ViewSliderAdapter extends PagerAdapter {
    ArrayList<View> views = new ArrayList<View>();

    public ViewSliderAdapter(ArrayList<View> views){
        this.views = views;
    }

    @Override
    public int getItemPosition(Object object) {
        // views no longer in the list are reported as removed
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        View root = views.get(position);


        // The view is added as it is, so it must not already have a parent. Returning it as the
        // key lets isViewFromObject match by identity.
        collection.addView(root);

        return root;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // This removes the view at the position in the current list, so the list must not have
        // shrunk past it.
        container.removeView(views.get(position));

    }


    @Override
    public int getCount() {
        return views.size();
    }

    public int addView(View v) {
        return addView(v, views.size());
    }

    public int addView(View v, int position) {

        // Inserting shifts later views up by one. This method does not notify the pager.
        views.add(position, v);

        return position;

    }

    public int removeView(ViewPager pager, View v) {

        // If v is not in the list, indexOf gives -1 and remove(-1) throws
        // IndexOutOfBoundsException.
        return removeView(pager, views.indexOf(v));

    }


    public int removeView(ViewPager pager, int position) {

        // ViewPager doesn't have a delete method; the closest is to set the adapter

        // again.  When doing so, it deletes all its views.  Then we can delete the view

        // from the adaptor and add all the views back and reset the adaptor.

        pager.setAdapter(null);

        views.remove(position);

        pager.setAdapter(this);


        return position;

    }


    public View getView(int position) {

        return views.get(position);

    }


    @Override

    public boolean isViewFromObject(View arg0, Object arg1) {

        // Page keys are the views themselves, so identity is enough.
        return (arg0 == arg1);

    }
}
