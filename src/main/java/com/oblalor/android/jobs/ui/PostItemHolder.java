package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View cache for a PostItem or PostListItem row; item is the owning row.
 */
final class PostItemHolder {

    final LinearLayout item;

    TextView titleText, describeText, priceText, placeText, companyText;

    ImageView wuxianImage, shuangxiuImage, baochiImage, verifyImage, tianlvImage;

    PostItemHolder(LinearLayout i) {
        item = i;
    }
}
