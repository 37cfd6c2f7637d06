/*
 * Shows the privacy policy page in a WebView built in code and placed in the layout's content
 * container, with a close button that finishes the activity. The WebView is created in onCreate
 * and torn down in onDestroy.
 */
package com.jallezo.lrs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

public class PrivacyPolicyActivity extends Activity {

    private static final String TAG = "PrivacyPolicyActivity";

    private final String language = "zh-CN";

    private FrameLayout container;

    private WebView webView;


    private void loadPolicyPage(){
        container = findViewById(R.id.contentContainer);
        // Built from the application context, so the view holds no reference to this activity, and
        // sized to fill the container.
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView);

        webView.loadUrl("https://static.studio.example/policy/PrivacyPolicy.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacyPolicyLayout);
        Button closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadPolicyPage();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Detaches the WebView before destroying it; both fields are set in onCreate, so they are
        // non-null here.
        container.removeAllViews();
        webView.destroy();
    }
    
}
