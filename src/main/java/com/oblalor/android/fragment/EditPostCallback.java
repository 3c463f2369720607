/*
 * Handles the post-detail reply requested by ServiceShopFragment.editPost and, when the post may
 * be edited here, opens TemplateActivity in edit mode. A successful reply is first read as JSON: a
 * Code field means a server message, which is toasted. Otherwise the same stream is rewound and
 * parsed into a PostList, and its first post is checked against city, birthdate and category
 * rules. Failures post message 261 to the fragment's handler and, apart from the Code case, show
 * an alert explaining why.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.template.control.TemplateActivity;

import java.io.InputStream;

import org.json.JSONObject;

final class EditPostCallback extends RequestHandler {

    final ServiceShopFragment fragment;

    EditPostCallback(ServiceShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!fragment.activity.isFinishing()) {
            FilterNode subItem;
            // Dismissed before the null check, so the progress dialog closes even when request is
            // null.
            fragment.activity.dismissProgressDialog();
            if (request != null) {
                InputStream stream = (InputStream) request.responseStream;
                // Both a non-null stream and resultCode 0 are required; a null stream with result
                // 0 falls through to the server-maintenance branch.
                if (stream != null
                        && request.resultCode == 0) {
                    String result = StreamUtils.readString(stream);
                    // Any exception from here up to starting the activity is caught and dropped,
                    // leaving no message on screen.
                    try {
                        JSONObject data = new JSONObject(result);
                        if (!data.isNull("Code")) {
                            // getString throws when Message is absent, so such a reply ends in the
                            // catch with neither a toast nor message 261.
                            String message = data.getString("Message");
                            fragment.activity.toast(message);
                            Message msg = fragment.handler.obtainMessage(
                                    261, 0, 0,
                                    null);
                            fragment.handler.sendMessage(msg);
                        } else {
                            // readString consumed the stream; reset rewinds it for the parser, and
                            // a stream that cannot reset throws into the catch below.
                            stream.reset();
                            PostList editPostList = JsonResponseParser
                                    .parseObjectStream(stream);
                            // A null list, a total of 0, or a null or empty posts list all count
                            // as no details.
                            if (editPostList == null
                                        || editPostList.total == 0
                                        || editPostList.posts == null
                                        || editPostList.posts.isEmpty()) {
                                Message msg = fragment.handler.obtainMessage(
                                        261, 0, 0,
                                        null);
                                fragment.handler.sendMessage(msg);
                                fragment.activity.showAlertDialog("目前无法获得帖子详情，请稍后再试！");
                            } else {

                                // Only the first post of the list is used.
                                PostData2 postData = (PostData2) editPostList.posts
                                        .get(0);
                                // Category 8 or 11 gets sort index 2 before the post is passed on.
                                if (postData.getCategoryId() == 8
                                        || postData.getCategoryId() == 11) {
                                    postData.setSortIndex(2);
                                }

                                // 检查是否在当前城市发的帖子，不能在当前城市修改别的城市帖子
                                CityInfo currentCity = AppDataUtil
                                        .getCityInfo(fragment.activity);
                                int currentProvinceIndex = currentCity.provinceId;
                                int currentCityIndex = currentCity.displayOrder;
                                int postCityScriptIndex = postData.getCityIndex();

                                // 检查editPost是否有cId和subcId值
                                int majorId = postData.getCategoryId();
                                FilterNode majorItem = AppDataUtil
                                        .findCategoryById(majorId);

                                // These four ids are edited without a subcategory, and the launch
                                // condition below accepts them on majorItem alone.
                                if (majorId == 14
                                        || majorId == 11
                                        || majorId == 8
                                        || majorId == 2) {

                                    subItem = null;
                                } else {

                                    // The sub id is read from getMajorCategory() and looked up
                                    // among majorItem's children by cid; without majorItem,
                                    // subItem stays null.
                                    int subId = postData.getMajorCategory();
                                    subItem = null;
                                    if (majorItem != null) {
                                        subItem = majorItem.findChildByCid(subId);
                                    }
                                }

                                // The post's city index must equal provinceId * 100 + displayOrder
                                // of the current city; for example, province 12 with display order
                                // 3 gives 1203, so a post with index 1205 is refused here before
                                // any other check runs.
                                if (postCityScriptIndex != currentProvinceIndex * 100
                                        + currentCityIndex) { // 帖子不在当前城市
                                    fragment.activity
                                            .showAlertDialog("该城市下不能修改其他城市("
                                                        + postData.getField("city")
                                                        + ")帖子");
                                } else if (!TextUtils.isEmpty(postData.getField("birthdate"))
                                        && !postData.getField("birthdate")
                                                .contains("-")
                                        && BitmapUtil.parseInt(
                                                        postData.getField("birthdate"),
                                                        0) == 0) {
                                    // Reached when birthdate is non-empty, has no '-', and
                                    // parseInt with fallback 0 gives 0; "1990-01-01" passes this
                                    // check because it contains '-', while "0" is refused.
                                    fragment.activity.showAlertDialog("该帖子暂时不能修改");
                                } else if ((majorItem != null && !majorItem.isPrimary())
                                        || (subItem != null && !subItem.isPrimary())) {
                                    // A major or sub item that exists but is not primary blocks
                                    // editing.
                                    fragment.activity.showAlertDialog("该帖子暂时不能修改");
                                } else if (((majorItem != null && majorItem.isPrimary()) && (subItem != null && subItem
                                        .isPrimary()))
                                        || (majorItem != null
                                                && majorItem.isPrimary()
                                                && (majorItem.getCid() == 14
                                                        || majorItem.getCid() == 8
                                                        || majorItem.getCid() == 11 || majorItem
                                                        .getCid() == 2))) {
                                    // 进入到模板页
                                    Intent i = new Intent(fragment.activity,
                                            TemplateActivity.class);
                                    i.putExtra("categoryid", postData.getCategoryId());
                                    i.putExtra("subcategoryid", postData
                                            .getMajorCategory());
                                    i.putExtra("fromType", 1);
                                    // The post object travels through AppDataUtil under a fresh
                                    // key, and only that key goes into the Intent.
                                    String postKey = AppDataUtil.nextKey();
                                    AppDataUtil.put(postKey, postData);
                                    i.putExtra("extra_editpost_key", postKey);
                                    // Started through the activity, with the same request code 768
                                    // that PublishButtonListener uses.
                                    fragment.activity.startActivityForResult(i, 768);
                                }

                            }
                        }
                    } catch (Exception e) {

                    }
                } else if (request.resultCode == -2
                        || request.resultCode == -3) {
                    if (!fragment.activity.isFinishing()) {
                        // Network results -2 and -3 send the same 261 message as the other failure
                        // branch, but with a network alert instead of a maintenance one.
                        Message msg = fragment.handler
                            .obtainMessage(261, 0, 0,
                                null); // 请求失败
                        fragment.handler.sendMessage(msg);
                        fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                    }
                }
                else {
                    if (!fragment.activity.isFinishing()) {
                        Message msg = fragment.handler
                            .obtainMessage(261, 0, 0,
                                null); // 请求失败
                        fragment.handler.sendMessage(msg);
                        fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }
                }
            }
        }
    }
}
