package com.renrito.tamilbible.search;

import com.renrito.tamilbible.wrapper.SearchVerse;

/**
 * A Tamil search hit with its selection state.
 */
public class SelectableItemTamil extends SelectableItem {

    public SelectableItemTamil(SearchVerse item, boolean isSelected) {
        super(item, isSelected);
    }
}
