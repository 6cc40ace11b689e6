/*
 * Wraps a search verse for the selectable result list: the constructor rebuilds the verse from the
 * given item's numbers and word, and adds a flag that the view holder flips.
 */
package com.renrito.tamilbible.search;

import com.renrito.tamilbible.wrapper.SearchVerse;

/**
 * An English search hit with its selection state.
 */
public class SelectableItem extends SearchVerse {
    private boolean isSelected;

    public SelectableItem(SearchVerse item, boolean isSelected) {
        super(item.getBookNo(), item.getChapterNo(), item.getVerseNo(), item.getBibleWord());
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
