/*
 * Handler for the detail screen that does one of two things: it asks the activity to open
 * comments, or it reports call statistics for the shown post when a phone call ends. Call
 * reporting looks up the post's category and sub-category names, records a user trace with the
 * post identifiers and sends an analytics event. A positive call duration adds a second trace and
 * a second event that include the duration.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

/**
 * 详情页消息处理器
 */
final class DetailActivityHandler extends Handler {

    final BaseDetailActivity activity;

    DetailActivityHandler(BaseDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after the activity has begun finishing are dropped, so neither
        // branch touches a closing screen.
        if (activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
        case 33554431:
            activity.openCommentIfAllowed();
            break;
        case 33554433:
            // 拨打电话结束，上报统计信息
            int time = msg.arg1;
            // arg1 carries the call duration and obj carries the post. A null post skips all
            // reporting.
            PostData2 data = (PostData2) msg.obj;
            if (data != null) {
                String bizPostType = data
                        .getField("biz_post_type");

                int cid = data.getCategoryId();
                int subCid = data.getMajorCategory();
                String puid = data.getPuid();

                FilterNode categoryNode = AppDataUtil.findCategoryInList(
                        AppDataUtil.getCategories(), cid);
                // Either lookup can come back empty. A missing category gives empty names for both
                // levels, and a missing child gives an empty sub-category name only.
                String categoryStr = categoryNode == null ? "" : categoryNode
                        .getDisplayName();
                FilterNode childNode = categoryNode == null ? null
                        : categoryNode.findChildByCid(subCid);
                String childCateStr = childNode == null ? "" : childNode
                        .getDisplayName();

                HashMap classifyCateMap = null;
                classifyCateMap = new HashMap();
                classifyCateMap.put("大类名称",
                        categoryStr);
                classifyCateMap.put("小类名称",
                        childCateStr);

                // Comma-joined post id, category, sub-category and business type. For example,
                // puid p1, cid 7, subCid 3 and type b give p1,7,3,b.
                String errorInfo = puid + "," + cid
                        + "," + subCid
                        + "," + bizPostType;
                GJApplication.getErrorReporter().recordUserTraceWithInfo(
                        876,
                        errorInfo);
                DisplayUtil
                        .trackEvent(
                                activity,
                                "bn_classify_details_tel_jt",
                                classifyCateMap);
                // Only a duration above zero produces the second report. The same map then gains
                // the duration, so that event carries both names plus the time, and the trace text
                // becomes p1,7,3,b,45 for a duration of 45.
                if (time > 0) {
                    errorInfo = errorInfo + "," + time;
                    GJApplication.getErrorReporter().recordUserTraceWithInfo(
                            877,
                            errorInfo);

                    classifyCateMap.put("通话时长",
                            "" + time);
                    DisplayUtil
                            .trackEvent(
                                    activity,
                                    "bn_classify_details_tel_time",
                                    classifyCateMap);
                }
            }
            break;
        default:
            break;
        }
    }
}
