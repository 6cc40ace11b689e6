package com.renrito.tamilbible.wrapper;

/**
 * A search result's colour and flags: the same shape as ListSettings.
 */
public class ListSettingsSearch extends ListSettings {
}
