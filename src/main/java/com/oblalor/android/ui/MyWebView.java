/*
 * WebView subclass that adds no behavior; its two constructors only pass their arguments on to
 * WebView.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用里显示网页内容的WebView
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
