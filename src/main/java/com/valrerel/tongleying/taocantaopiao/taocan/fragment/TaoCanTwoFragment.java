/*
 * Shows the product details page in a custom WebView, at a fixed details URL followed by the
 * product id from the fragment's arguments. onCreateView keeps the web view and the progress view.
 * onInitView loads the page once, guarded by hasInited, and installs a WebViewClient that reloads
 * that same details URL whenever the page asks to open a link.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Main.BaseFragment;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CustWebView;

public class TaoCanTwoFragment extends BaseFragment {
    private CustWebView webview;
    private String productId;
    /**
     * Set to true on the first load, so later calls to onInitView do not reload the page.
     */
    private boolean hasInited = false;
    private View progressBar;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_taocan2,null);
        webview = (CustWebView) rootView.findViewById(R.id.taocan_webview);
        progressBar = rootView.findViewById(R.id.progressbar);
        return rootView;
    }

    @Override
    public void onInitView() {
        productId = getArguments().getString("productid");
        // webview is null until onCreateView has run.
        if(webview !=null && !hasInited){
            hasInited = true;
            progressBar.setVisibility(View.GONE);
            String url = HTTPConstants.HTML_DETAILS+productId;
            webview.loadUrl(url);
            webview.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    webview.loadUrl(HTTPConstants.HTML_DETAILS+productId);
                    return true;
                }
            });
        }
    }
}
