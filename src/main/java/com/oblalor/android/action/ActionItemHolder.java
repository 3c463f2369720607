/*
 * Holds the views and list position of one ActionView item, so that a reused row can reach its
 * layout, image, GIF and web view without looking them up again.
 */
package com.oblalor.android.action;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.gif.GifView;

/**
 * ViewHolder for ActionView
 * 
 */
public final class ActionItemHolder {

	public LinearLayout layout;
	public int position;
	public ImageView imageView;
	public GifView gifView;
	public WebView webView;
	final ActionView actionView;

	public ActionItemHolder(ActionView view) {
		this.actionView = view;
	}

}
