/*
 * Main-thread message handler for the post content screen; once the activity is finishing it drops
 * every message. It installs newly loaded posts, shows or hides a shared progress dialog and shows
 * load errors. It also fires the RSS post request, whose reply comes back through
 * PostContentRssHttpListener, opens the comment page and reports call duration statistics.
 */
package com.oblalor.android.control;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.GJApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.rss.data.RssDataHelper;

import java.util.HashMap;

final class PostContentHandler extends Handler {

    final PostContentActivity activity;

    PostContentHandler(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
        // a new post to be displayed on screen
        case 7:
            // Only a PostData2 payload is used; any other obj makes message 7 do nothing.
            if (msg.obj instanceof PostData2) {
                final PostData2 post = (PostData2) msg.obj;
                activity.post = post;

                activity.rssFeed.enabled = true;

                final String body = RssDataHelper.buildSummary(activity.mContext, activity.rssFeed);
                // The post is saved to file under the "rss" label with the feed's identifier and
                // action only when buildSummary returns a body, which it builds after the feed is
                // enabled just above.
                if (body != null) {
                    activity.post.saveToFile(activity.mContext,
                            "rss", activity.rssFeed.identifier, activity.rssFeed.action);
                }
                // applyPostData runs last, so the new post is already stored on activity.post.
                activity.applyPostData();
            }
            break;

        case 3:
            if (msg.arg1 == 0) { // Show
                // The dialog is built once and reused; cancelling it goes to
                // PostContentCancelListener, which receives this handler.
                if (activity.progressDialog == null) {
                    activity.progressDialog = ProgressDialog.show(activity, "",
                            activity.getString(StringIds.loading), true);
                    activity.progressDialog.setCancelable(true);
                    activity.progressDialog
                            .setOnCancelListener(new PostContentCancelListener(this));
                }
                activity.progressDialog.show();
            } else { // Hide
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    // Clearing the field makes the next show message build a fresh dialog.
                    activity.progressDialog = null;
                }
            }
            break;
        case 4:
            // arg1 is stored as errorType before showLoadErrorDialog runs.
            activity.errorType = msg.arg1;
            activity.showLoadErrorDialog();
            break;
        case 8:// 异步请求
            // Both branches show panel 1, but once the page has finished no request is sent.
            if (!activity.pageFinished) {
                activity.showPanel(1);
            } else {
                activity.showPanel(1);
                break;
            }
            RequestSender.getInstance();
            final PostContentRssHttpListener httpRequestCallback2 = new PostContentRssHttpListener(this);
            // A fresh UUID is generated for each request and passed as its last argument.
            final String keylog = DeviceUtil.generateUuid();
            // City index is province times 100 plus city, for example province 3 and city 12 give
            // 312.
            if (activity.rssItem != null
                    && activity.rssItem.categoryId
                            .intValue() >= 0) {
                // A non-negative categoryId from the RSS item is sent as the category; otherwise
                // the branch below uses the post's major category, which needs activity.post to be
                // set.
                RequestSender
                        .sendPostRequest(
                                activity.mContext,
                                httpRequestCallback2,
                                activity.rssItem.provinceId
                                        .intValue()
                                        * 100
                                        + activity.rssItem.cityScriptId
                                                .intValue(),
                                activity.rssItem.majorCategoryId
                                        .intValue(),
                                activity.rssItem.categoryId
                                        .intValue(),
                                activity.rssFeed.action,
                                null, keylog);
            } else if (activity.rssItem != null) {
                final int zhimoType = activity.post.getMajorCategory();
                RequestSender
                        .sendPostRequest(
                                activity.mContext,
                                httpRequestCallback2,
                                activity.rssItem.provinceId
                                        .intValue()
                                        * 100
                                        + activity.rssItem.cityScriptId
                                                .intValue(),
                                activity.rssItem.majorCategoryId
                                        .intValue(),
                                zhimoType,
                                activity.rssFeed.action,
                                null, keylog);
            } else {
                // Without an RSS item there is nothing to request, so panel 1 stays shown.
                activity.showPanel(1);
            }
            break;
        case 9:
            // no post for the RSS item: the error panel and the "no data" text in obj
            activity.showPanel(2);
            activity.toast((String) msg.obj);
            break;
        case 33554431:
            activity.openCommentPage();
            break;
        // 统计打电话的接通情况和通话时长
        case 33554433:
            // For example, with majorCategoryId 5, minorCategoryId 7 and a 30-second call, the
            // builder holds "5,7,", gets the puid appended and is recorded as trace 876. It is
            // then cut back to "5,7," and recorded as "5,7,30" under trace 877.
            final int callDuration = msg.arg1;
            Logger.debug("ganji", "duration:" + callDuration);
            StringBuilder postMsg = new StringBuilder();
            final HashMap<String, String> listMap = new HashMap<String, String>();
            postMsg.append(activity.majorCategoryId).append(",")
                    .append(activity.minorCategoryId).append(",");
            if (callDuration > 0) {//接通
                // fromType 38 takes the puid from the activity field instead of the post.
                if(activity.fromType == 38){
                    postMsg.append("" + activity.puid);
                }else {
                    postMsg.append("" + activity.post.getPuid());
                }
                GJApplication.getErrorReporter().recordUserTraceWithInfo(876, postMsg.toString());
                listMap.put("大类ID", "" + activity.majorCategoryId);
                listMap.put("小类ID", "" + activity.minorCategoryId);
                DisplayUtil.trackEvent(activity,
                        "bn_classify_details_tel_jt", listMap);// 打电话接通
            }

            // Deleting from just after the last comma removes the puid appended above; when the
            // call was not connected nothing follows the comma, so the text is left as it is.
            postMsg.delete(postMsg.lastIndexOf(",") + 1, postMsg.length());

            postMsg.append(callDuration);
            GJApplication.getErrorReporter()
                    .recordUserTraceWithInfo(877, postMsg.toString());
            // The duration event is tracked for every call, connected or not, with the same
            // category keys plus the duration.
            listMap.put("大类ID", "" + activity.majorCategoryId);
            listMap.put("小类ID", "" + activity.minorCategoryId);
            listMap.put("通话时长", "" + callDuration);
            DisplayUtil.trackEvent(activity,
                    "bn_classify_details_tel_time", listMap);// 打电话时长
            break;
        default:
            break;
        }
    }
}
