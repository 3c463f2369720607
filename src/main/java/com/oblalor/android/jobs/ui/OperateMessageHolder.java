/*
 * Caches the views of one operate message row so getView looks them up once per inflated row. It
 * also keeps the adapter that created it.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class OperateMessageHolder {

    final OperateMessageAdapter adapter;

    TextView titleText, timeText, contentText;

    ImageView newIcon, arrowImage;

    LinearLayout checkLayout;

    CheckBox checkBox;

    View bottomView;

    OperateMessageHolder(OperateMessageAdapter adapt) {
        adapter = adapt;
    }
}
