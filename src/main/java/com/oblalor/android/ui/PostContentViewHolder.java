/*
 * Holds the views of one post content layout for a PostContentScrollView so they are looked up
 * only once. No field is set here, so each stays null until it is assigned.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PostContentViewHolder {
    final PostContentScrollView scrollView;

    private PostContentViewHolder(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * The byte argument is ignored; it only provides a package-visible path to the private
     * constructor.
     */
    PostContentViewHolder(PostContentScrollView scrollView, byte unused) {
        this(scrollView);
    }

    View loadingView;
    LinearLayout extraContainer;
    View spacer;
    LinearLayout infoContainer;
    TextView tag;
    TextView title;
    TextView subtitle;
    View divider;
    RelativeLayout imageContainer;
    ImageView image;
    TextView price;
    TextView detailPrice;
    TextView detailArea;
    TextView address;
    TextView label;
    WebView webView;
    TextView callText;
    TextView contactText;
    TextView phone;
    TextView time;
}
