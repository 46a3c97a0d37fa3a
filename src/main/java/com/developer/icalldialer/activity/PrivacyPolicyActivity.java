/*
 * Displays a privacy policy that is stored as an HTML string resource in a WebView, and lets the
 * back icon close the activity.
 */
package com.developer.icalldialer.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.developer.icalldialer.R;

/**
 * Shows the privacy policy bundled in the app's strings. Nothing is loaded from the network.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = findViewById(R.id.webView);
        // The resource text is rendered as HTML in UTF-8, and with a null base URL the page's base
        // defaults to about:blank.
        webView.loadDataWithBaseURL(null, getResources().getString(R.string.privacy), "text/html", "UTF-8", null);
    }
}
