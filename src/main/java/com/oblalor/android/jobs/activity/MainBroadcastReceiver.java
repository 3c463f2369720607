/*
 * Reacts to broadcasts for MainActivity. A city change refreshes the city filters, and incoming
 * chat or operate messages schedule an unread-count refresh through postDelayedRefresh without
 * reloading the interview count.
 */
package com.oblalor.android.jobs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.jobs.detail.UserCenterFragment;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.model.ChatMessage;

final class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored, so the equals checks below never see null.
        if (TextUtils.isEmpty(action))
            return;
        if (action.equals("com.oblalor.android.jobs.activity.CityActivity.ACTION_CITY_CHANGED")) {
            MainActivity.refreshCityFilters(activity);
        } else if (action.equals("com.oblalor.android.intent.action.WEBIM_NEW_MSG_TOTAL_NUM")) {
            // Chat broadcasts are handled here only while UserCenterFragment.receiverRegistered is
            // false.
            if (!UserCenterFragment.receiverRegistered) {
                ChatData chatdata = (ChatData) intent.getSerializableExtra("extra_imdata");
                // Only a non-empty batch from peer id "0" counts. When its first message has
                // sysMsgType 6, the whole batch size becomes the delta; for example, three such
                // messages add 3. Otherwise the delta is 0, and chat and operate messages are only
                // recounted. The else below pairs with the inner sysMsgType test, not with this
                // check.
                if (chatdata != null && "0".equals(chatdata.getPeerId(activity)) && chatdata.messages != null && chatdata.messages.size() > 0)
                    if (((ChatMessage) chatdata.messages.elementAt(0)).sysMsgType == 6)
                        activity.postDelayedRefresh(false, chatdata.messages.size());
                    else
                        activity.postDelayedRefresh(false, 0);
            }
        } else if (action.equals("com.oblalor.android.jobs.action.OPERATE_MESSAGE_INCOMING")) {
            activity.postDelayedRefresh(false, 0);
        }
    }
}
