/*
 * Does the edit-post flow for MemberCenterActivity. It parses the post-detail reply, stores the
 * first post in activity.editPost, then opens an editor or shows a toast. Nothing happens once the
 * activity is destroyed. Categories 6, 8 and 11 use PostPublishController directly. Other posts
 * must be in the user's current city, pass the birthdate check and resolve to primary category
 * nodes before TemplateActivity starts. Both editors use request code 2, so their results arrive
 * under one code.
 */
package com.oblalor.android.myinfo.control;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.myinfo.publish.PostItem;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.template.control.TemplateActivity;

import java.io.InputStream;

final class ReplyPostLoadCallback extends RequestHandler {
    @Override
    public final void onComplete(ServiceRequest request) {
        if (activity.destroyed) {
            return;
        }
        // Any non-zero result code stops here with a download-failure toast, and the body is never
        // read.
        if (request.resultCode != 0) {
            activity.toast("下载数据失败，请检查网络！");
            return;
        }
        InputStream in = (InputStream) request.responseStream;
        PostList list = JsonResponseParser.parseObjectStream(in);
        if (list == null || list.total == 0 || list.posts == null
                || list.posts.isEmpty()) {
            activity.toast("无法获得帖子详情");
            return;
        }
        activity.editPost = (PostData2) list.posts.get(0);
        if (activity.editPost == null) {
            activity.toast("无法获得帖子详情");
            return;
        }
        int categoryId = activity.editPost.getCategoryId();
        // The PostItem's post state decides top placement here: 5, 6 or 8 disable it, and the same
        // values set is_enable_top to false on the template path.
        if (categoryId == 11 || categoryId == 8 || categoryId == 6) {
            boolean enableTop = true;
            int count = info.getPostState();
            if (count == 5 || count == 6 || count == 8) {
                enableTop = false;
            }
            PostPublishController controller = new PostPublishController(
                    activity, activity.editPost.getCategoryId(),
                    activity.editPost.getMajorCategory(), 6,
                    activity.editPost, enableTop);
            controller.setResultRequestCode(2);
            controller.startPublish();
            return;
        }
        
        // 判断城市
        CityInfo cityInfo = AppDataUtil.getCityInfo(activity.mContext);
        int userProvinceId = cityInfo.provinceId;
        int userCityNumber = cityInfo.displayOrder;
        int postCityId = activity.editPost.getCityIndex();

        int postCategory = activity.editPost.getCategoryId();
        FilterNode primaryCategory = AppDataUtil
                .findCategoryById(postCategory);
        FilterNode secondCategory = null;
        // 特殊分类处理
        if (postCategory != 14
                && postCategory != 11
                && postCategory != 8
                && postCategory != 2) {
            int postSecondCategory = activity.editPost.getMajorCategory();
            secondCategory = primaryCategory == null ? null
                    : AppDataUtil.findCategoryById(primaryCategory
                            .getSubItems(), postSecondCategory);
        }

        // A user in province 31 with display order 2 matches only posts whose city index is 3102.
        if (postCityId != userProvinceId * 100 + userCityNumber) {
            String city = activity.editPost.getField("city");
            activity.toast("该城市下不能修改其他城市(" + city + ")帖子");
        } else if (!TextUtils.isEmpty(activity.editPost.getField("birthdate"))
                && !activity.editPost.getField("birthdate").contains("-")
                && BitmapUtil.parseInt(activity.editPost.getField("birthdate"),
                0) == 0) {
            // Birthdate blocks editing when it is non-empty, lacks a dash and parses to 0; a value
            // like 1990-05-01 never reaches the parse.
            activity.toast("该帖子暂时不能修改");
        } else if ((primaryCategory != null && !primaryCategory
                .isPrimary())
                || (secondCategory != null && !secondCategory
                        .isPrimary())) {
            activity.toast("该帖子暂时不能修改");
        } else if ((primaryCategory != null && primaryCategory
                .isPrimary())
                && (secondCategory != null && secondCategory
                        .isPrimary())
                || (primaryCategory != null && primaryCategory
                        .isPrimary())
                && (primaryCategory.getCid() == 14
                        || primaryCategory.getCid() == 8
                        || primaryCategory.getCid() == 11 || primaryCategory
                        .getCid() == 2)) {
            // Reached when both nodes were found and are primary, or when only the primary node
            // was found and its cid is 14, 8, 11 or 2. For other categories a missing second node
            // falls through to the final toast.
            Intent intent = new Intent(activity,
                    TemplateActivity.class);
            int count = info.getPostState();
            if (count == 5 || count == 6 || count == 8) {
                intent
                        .putExtra(
                                "is_enable_top",
                                false);
            }
            intent.putExtra("categoryid", activity.editPost
                    .getCategoryId());
            intent.putExtra("subcategoryid",
                    activity.editPost.getMajorCategory());
            intent.putExtra("fromType",
                    1);
            intent.putExtra("fromsubtype",
                    6);
            // The post reaches TemplateActivity by key: it is stored in AppDataUtil, and only the
            // key string is put in the intent.
            String postKey = AppDataUtil.nextKey();
            AppDataUtil.put(postKey, activity.editPost);
            intent.putExtra(
                    "extra_editpost_key",
                    postKey);
            activity.startActivityForResult(intent, 2);
        } else {
            activity.toast("该帖子暂时不能修改");
        }
    }

    ReplyPostLoadCallback(MemberCenterActivity memberCenter, PostItem item) {
        activity = memberCenter;
        info = item;
    }

    final MemberCenterActivity activity;

    final PostItem info;
}
