/*
 * Caches the views of one post row, including its checkbox and spacer, so PostListAdapter.getView
 * looks them up once per inflated row and rebinds them on reuse.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PostListHolder {

    final PostListAdapter adapter;

    TextView titleText, describeText, priceText, placeText, companyText;

    ImageView wuxianImage, shuangxiuImage, baochiImage, verifyImage, tianlvImage, zhaopinImage;

    LinearLayout checkLayout;

    CheckBox checkBox;

    View bottomView;

    PostListHolder(PostListAdapter a) {
        adapter = a;
    }
}
