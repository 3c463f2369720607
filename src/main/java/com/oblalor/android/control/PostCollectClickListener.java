/*
 * Toggles the favorite state of the current post, or sends a user who is not logged in to the
 * login screen instead. With fromType 1 it also tracks the collect tap with the major and minor
 * category names.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;

final class PostCollectClickListener implements View.OnClickListener {

    final PostContentActivity activity;

    PostCollectClickListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.fromType) {
        case 1:
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("大类名称", activity.majorCategoryName);
            map.put("小类名称", activity.minorCategoryName);
            DisplayUtil.trackEvent(activity,
                    "bn_classify_details_collect", map);
            break;
        }

        activity.getApplicationContext();
        String uid = LoginHelper.getLoginId();
        if (TextUtils.isEmpty(uid)) {
            final Intent intent = new Intent(activity,
                    GJLifeLoginActivity.class);
            // Request code 2 lets the activity handle the login result; the favorite is not
            // toggled on this path.
            activity.startActivityForResult(intent, 2);
        } else {
            if (activity.post != null) {
                activity.toggleFavorite();
            }
        }
    }
}
