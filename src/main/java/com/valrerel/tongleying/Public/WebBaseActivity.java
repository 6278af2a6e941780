/*
 * Displays a web page in a WebView under the shared toolbar. The title and url are read from the
 * launching Intent in onCreate, before init uses them.
 */
package com.valrerel.tongleying.Public;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;

/**
 * 网页：标题取extra "title"，网页地址取extra "url"
 */
public class WebBaseActivity extends BaseActivity {

    private WebView mWebView;
    private String title;
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_base);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Read before init, since initTopView and initWebView depend on them; a missing extra
        // leaves the field null.
        url = intent.getStringExtra("url");
        init();
    }

    private void init() {
        initTopView();
        initWebView();
    }

    private void initTopView() {
        loadToolBarView();
        mToolBarTitle.setText(title);
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.web_base_wv);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        // Only this plain client is set, so JavaScript and the other WebSettings keep their
        // WebView defaults.
        mWebView.loadUrl(url);
    }
}
