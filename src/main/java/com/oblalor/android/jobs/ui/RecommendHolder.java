/*
 * Caches one recommended row's texts, tag images, call and apply areas, and top and bottom
 * spacers, so getView finds them once per inflated row.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RecommendHolder {

    final RecommendAdapter adapter;

    TextView titleText, describeText, priceText, placeText, companyText;

    ImageView wuxianImage, shuangxiuImage, baochiImage, verifyImage;

    LinearLayout callLayout, deliverLayout;

    View topBlankView, bottomBlankView;

    RecommendHolder(RecommendAdapter a) {
        adapter = a;
    }
}
