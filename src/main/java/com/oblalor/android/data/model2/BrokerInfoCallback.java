/*
 * Handles the reply to a broker information request. It closes the activity's progress dialog,
 * then builds a UserPrivilege from the response body when the result code is 0. On success the
 * privilege is put in AppDataUtil under "house_agent_authority" and written to "broker_post_info"
 * in the "broker_info" directory, and a DataLoadRunnable is posted to the main thread. On failure
 * an alert is shown and a SourceRefreshRunnable is posted instead. The activity may be null, so
 * both of its uses are guarded.
 */
package com.oblalor.android.data.model2;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.File;
import java.io.InputStream;

final class BrokerInfoCallback extends RequestHandler
{

    BrokerInfoCallback(GJActivity gjactivity, BrokerInfoListener brokerinfolistener)
    {
        activity = gjactivity;
        listener = brokerinfolistener;
    }

    public final void onComplete(ServiceRequest servicerequest)
    {
        if (activity != null)
        {
            activity.dismissProgressDialog();
        }
        String body;
        UserPrivilege userprivilege;
        // A result code of 0 with an empty or null body is still treated as failure, because the
        // privilege stays null.
        if (servicerequest.resultCode == 0 && !TextUtils.isEmpty(body = StreamUtils.readString((InputStream)servicerequest.responseStream)))
        {
            userprivilege = new UserPrivilege(body);
        } else
        {
            userprivilege = null;
        }
        if (userprivilege != null)
        {
            AppDataUtil.put("house_agent_authority", userprivilege);
            String path = GJApplication.getInstance().getDir("broker_info", Context.MODE_APPEND).getAbsolutePath();
            DisplayUtil.writeObject(userprivilege, new File(path + File.separator + "broker_post_info").getAbsolutePath());
            GJApplication.getInstance().runOnMainThread(new DataLoadRunnable(this, userprivilege));
            // Returning here keeps the failure alert and refresh from also running after a
            // success.
            return;
        }
        if (activity != null)
        {
            activity.showAlertDialog("\u52A0\u8F7D\u7528\u6237\u4FE1\u606F\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
        }
        GJApplication.getInstance().runOnMainThread(new SourceRefreshRunnable(this));
    }

    final GJActivity activity;
    final BrokerInfoListener listener;
}
