/*
 * Receives the post-detail reply for MemberCenterPostContentActivity, then either opens an editor
 * for that post or explains in a toast why it cannot be edited. The first parsed post is stored in
 * activity.smsPost, which later steps and the editors read. Categories 6, 8 and 11 go straight to
 * PostPublishController. Every other post must match the user's current city, pass a birthdate
 * check and resolve to primary category nodes before TemplateActivity is started. Both editors
 * report back under request code 102.
 */
package com.oblalor.android.myinfo.control;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.template.control.TemplateActivity;

import java.io.InputStream;

final class EditPostLoadCallback extends RequestHandler {
	EditPostLoadCallback(MemberCenterPostContentActivity postContent,
                        FilterItem item) {
        activity = postContent;
        post = item;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (activity.isFinishing()) {
            return;
        }
        // Message 260 and the progress-dialog dismissal come before the result check, so the
        // loading state ends on every later path, including the failure returns below.
        activity.handler.sendEmptyMessage(260);
        activity.dismissProgressDialog();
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
        activity.smsPost = (PostData2) list.posts.get(0);
        if (activity.smsPost == null) {
            activity.toast("无法获得帖子详情");
            return;
        }
        int categoryId = activity.smsPost.getCategoryId();
        // Top placement stays enabled unless the FilterItem's count is 5, 6 or 8; the template
        // path applies the same rule to is_enable_top.
        if (categoryId == 11 || categoryId == 8 || categoryId == 6) {
            boolean enableTop = true;
            int count = post.getCount();
            if (count == 5 || count == 6 || count == 8) {
                enableTop = false;
            }
            PostPublishController controller = new PostPublishController(
                    activity, activity.smsPost.getCategoryId(),
                    activity.smsPost.getMajorCategory(), 6,
                    activity.smsPost, enableTop && true);
            controller.setResultRequestCode(102);
            controller.startPublish();
            return;
        }

        // 判断城市
        CityInfo cityInfo = AppDataUtil.getCityInfo(activity.appContext);
        int userProvinceId = cityInfo.provinceId;
        int userCityNumber = cityInfo.displayOrder;
        int postCityId = activity.smsPost.getCityIndex();

        int postCategory = activity.smsPost.getCategoryId();
        FilterNode primaryCategory = AppDataUtil
                .findCategoryById(postCategory);
        FilterNode secondCategory = null;
        // 特殊分类处理
        if (postCategory != 14
                && postCategory != 11
                && postCategory != 8
                && postCategory != 2) {
            int postSecondCategory = activity.smsPost.getMajorCategory();
            secondCategory = primaryCategory == null ? null
                    : AppDataUtil.findCategoryById(primaryCategory
                    .getSubItems(), postSecondCategory);
        }

        // A post's city index must equal provinceId * 100 + displayOrder of the user's city; for
        // example, province 12 with display order 3 gives 1203.
        if (postCityId != userProvinceId * 100 + userCityNumber) {
            String city = activity.smsPost.getField("city");
            activity.showToast("该城市下不能修改其他城市(" + city + ")帖子");
        } else if (!TextUtils.isEmpty(activity.smsPost.getField("birthdate"))
                && !activity.smsPost.getField("birthdate").contains("-")
                && BitmapUtil.parseInt(activity.smsPost.getField("birthdate"),
                0) == 0) {
            // Reached when birthdate is non-empty, has no dash and BitmapUtil.parseInt yields 0
            // for it; a value like 1990-01-01 never reaches the parse because of its dash.
            activity.showToast("该帖子暂时不能修改");
        } else if ((primaryCategory != null && !primaryCategory
                .isPrimary())
                || (secondCategory != null && !secondCategory
                .isPrimary())) {
            // Any category node that was found but is not primary blocks editing; a node that was
            // not found does not trigger this branch.
            activity.showToast("该帖子暂时不能修改");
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
        	// Here && binds before ||, so the template opens when both nodes were found, or when
        	// the primary node was found and its cid is 14, 8, 11 or 2, the cases with no second
        	// lookup. A missing primary node, or a missing second node for any other category,
        	// falls to the final toast.
        	Intent intent = new Intent(activity,
                    TemplateActivity.class);
            int count = post.getCount();
            if (count == 5 || count == 6 || count == 8) {
                intent
                        .putExtra(
                                "is_enable_top",
                                false);
            }
            intent.putExtra("categoryid", activity.smsPost
                    .getCategoryId());
            intent.putExtra("subcategoryid",
                    activity.smsPost.getMajorCategory());
            intent.putExtra("fromType",
                    1);
            intent.putExtra("fromsubtype",
                    6);
            // Only a fresh key goes into the intent; the post object itself is stored in
            // AppDataUtil under that key.
            String postKey = AppDataUtil.nextKey();
            AppDataUtil.put(postKey, activity.smsPost);
            intent.putExtra(
                    "extra_editpost_key",
                    postKey);
            activity.startActivityForResult(intent, 102);
        } else {
            activity.showToast("该帖子暂时不能修改");
        }
    }

    final MemberCenterPostContentActivity activity;

    final FilterItem post;
}
