package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View cache for a PostItem row; item is the owning PostItem.
 */
final class PostItemHolder {

    final PostItem item;

    TextView titleText, describeText, priceText, placeText, companyText;

    ImageView wuxianImage, shuangxiuImage, baochiImage, verifyImage;

    PostItemHolder(PostItem i) {
        item = i;
    }
}
