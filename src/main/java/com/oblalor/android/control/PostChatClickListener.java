/*
 * Starts an instant-message chat with the poster of the current post. It records user trace 259
 * and, when the screen came from fromType 1, a tracking event with the category names. It then
 * refuses posts whose user id is empty, is "0" or equals the logged-in IM id, and otherwise opens
 * IMChatRoomActivity.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.webim.IMChatRoomActivity;
import com.oblalor.android.webim.ImLoginIdProvider;

import java.util.HashMap;

final class PostChatClickListener implements View.OnClickListener {

    final PostContentActivity activity;

    PostChatClickListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClientApplication.getErrorReporter().recordUserTrace(259);
        // Only fromType 1 adds the category tracking event; other types go straight to the chat
        // checks.
        switch (activity.fromType) {
        case 1:
            HashMap<String, String> listMap = new HashMap<String, String>();
            listMap.put("大类名称", activity.majorCategoryName);
            listMap.put("小类名称", activity.minorCategoryName);
            DisplayUtil.trackEvent(activity,
                    "bn_classify_details_im", listMap);
            break;
        }
        String sellerId = activity.post.getUserId();

        // A user id of "0" is handled the same as no id: the post does not support chat.
        if (!TextUtils.isEmpty(sellerId) && !sellerId.equals("0")) {

            // 判断发帖人是否是自己
            if (sellerId.equals(ImLoginIdProvider
                    .getLoginId(activity.mContext))) {
                Toast.makeText(activity.mContext, StringIds.chat_with_self_tip,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // 主动在线互动聊天
            final Intent intent = new Intent(activity,
                    IMChatRoomActivity.class);
            // The extra carries the value AppPrefs.putWithNewKey returns for the post.
            intent.putExtra("post_entity",
                    AppPrefs.putWithNewKey(activity.post));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity.mContext, "对不起，该帖子暂不支持对话",
                    Toast.LENGTH_SHORT).show();
        }

    }
}
