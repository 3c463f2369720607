/*
 * Handler for the category post list screen in which only message code 4 has an effect: it hides
 * the activity's location text.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 具体分类信息列表消息处理器
 */
final class CategoryPostListHandler extends Handler {

    final CategoryPostListActivity activity;

    CategoryPostListHandler(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 4:
            activity.locationText.setVisibility(View.GONE);
            break;
        default:
            break;
        }

        // Every message, whether it matched a case or not, still goes on to the base Handler after
        // the switch.
        super.handleMessage(msg);
    }
}
