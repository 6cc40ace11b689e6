package com.renrito.tamilbible;

import android.text.Html;

/**
 * How to use the app, on the same kind of screen as About.
 */
public class HelpActivity extends AboutActivity {

    @Override
    CharSequence getHeader() {
        return "Help";
    }

    @Override
    CharSequence getBody() {
        return Html.fromHtml(getString(R.string.show_shortcuts) + "<br><br>" + getString(R.string.daily_show_content)
                + "<br><br>" + getString(R.string.help_plans));
    }
}
