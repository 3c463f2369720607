/*
 * Handles the result of a recommendation polling request. A valid, non-empty post list replaces
 * the stored recommendations in RecommendDbHelper and sets the alarm's chanceCount to the number
 * of posts. It then shows the recommendation notification, or cancels notification 666 while
 * RecommendPollingAlarm.isPolling is set.
 */
package com.oblalor.android.jobs.control;

import android.app.NotificationManager;
import android.content.Context;

import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.model.RecommendDbHelper;
import com.oblalor.android.jobs.response.PostsResponse;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

/**
 * 岗位推荐发送通知类
 *  
 */
final class RecommendPollingCallback extends RequestHandler {
    final RecommendPollingAlarm alarm;
    final Context context;

    RecommendPollingCallback(RecommendPollingAlarm recommendPollingAlarm, Class clazz, Context context) {
        super(clazz);
        alarm = recommendPollingAlarm;
        this.context = context;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        PostsResponse request = (PostsResponse) result;

        // An invalid response, or one with no posts, leaves the stored recommendations and the
        // notification untouched.
        if (!request.isValid()) {
            return;
        }

        if ((request.posts != null) && (request.posts.size() > 0)) {

            alarm.pollingTask = RecommendDbHelper.getInstance();

            // Clearing before saving leaves only the latest batch, so 3 old posts and 5 new ones
            // end as 5 stored.
            alarm.pollingTask.clearRecommends();

            // 保存岗位推荐列表
            alarm.pollingTask.saveRecommends(request.posts);

            // 设置推荐次数
            alarm.chanceCount = request.posts.size();

            // 发送通知消息
            if (alarm.notificationManager
                            == null) {
                // The notification manager is looked up once and kept on the alarm for later
                // calls.
                alarm.notificationManager =
                                (NotificationManager) context
                                                .getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // 非轮询状态发送通知
            if (!RecommendPollingAlarm.isPolling) {
                RecommendPollingAlarm.showRecommendNotification(alarm, context);
            } else {
                alarm.notificationManager.cancel(666);
            }

        }
    }
}
