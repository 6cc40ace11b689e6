/*
 * Loads the address from the text field into a WebView when the go button is tapped or the
 * keyboard's Go action fires. Back steps through the page history before it leaves the screen.
 */
package com.renrito.tamilbible.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.renrito.tamilbible.R;

/**
 * An in-app browser: the page of the address typed in, with links followed inside the view.
 */
public class BrowserActivity extends Activity {
    EditText address;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        address = findViewById(R.id.address);
        webView = findViewById(R.id.webView);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Only the Go action is handled; returning false lets other editor actions keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    load();
                    return true;
                }
                return false;
            }
        });
    }

    /** An address without a scheme is taken as https. */
    private void load() {
        String url = address.getText().toString().trim();
        // Input that is blank after trimming loads nothing.
        if (!url.isEmpty()) {
            webView.loadUrl(url.contains("://") ? url : "https://" + url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and closes the activity only when there is no page
        // to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
