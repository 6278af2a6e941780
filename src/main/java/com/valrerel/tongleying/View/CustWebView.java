/*
 * A WebView subclass that adds nothing of its own: each constructor passes its arguments straight
 * to WebView, so it behaves exactly like a plain WebView.
 */
package com.valrerel.tongleying.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the package detail's second page.
 */
public class CustWebView extends WebView {

    public CustWebView(Context context) {
        super(context);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
