/*
 * Starts an IM chat with the poster of the current post. Every click records user trace 259, and
 * for business type 1 it also logs a tracking event carrying the big and small category names.
 * Then the poster's user id decides between two toasts and opening the chat room screen.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.webim.IMChatRoomActivity;
import com.oblalor.android.webim.ImLoginIdProvider;

import java.util.HashMap;

//IM私信
final class ImChatClickListener implements View.OnClickListener {
    final DetailViewBinder owner;

    ImChatClickListener(DetailViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ClientApplication.getErrorReporter().recordUserTrace(259);
        if (owner.activity.bizType == 1) {
            HashMap params = new HashMap();
            params.put("大类名称", owner.activity.bigCategoryName);
            params.put("小类名称", owner.activity.smallCategoryName);
            DisplayUtil.trackEvent(owner.activity, "bn_classify_details_im", params);
        }
        String postUserId = owner.postData.getUserId();

        // An empty poster id, or the literal "0", is treated as unsupported, so the user gets only
        // a toast and no screen is opened.
        if (TextUtils.isEmpty(postUserId) || postUserId.equals("0")) {
            owner.activity.toast("对不起，该帖子暂不支持对话");
        } else if (postUserId.equals(ImLoginIdProvider.getLoginId(owner.activity))) {
            owner.activity.toast(owner.activity.getString(com.oblalor.android.StringIds.imChatWithSelf));
        } else {
            Intent intent = new Intent(owner.activity, IMChatRoomActivity.class);
            // The extra holds the value returned by AppPrefs.putWithNewKey for the post, not the
            // post object itself.
            intent.putExtra("post_entity", AppPrefs.putWithNewKey(owner.postData));
            owner.activity.startActivity(intent);
        }
    }
}
