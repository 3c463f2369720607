/*
 * Runs the activity's message-driven steps on its handler. Loading a template follows a fixed
 * chain: MSG_START_GET_TEMPLATE_OVER sends MSG_START_INITDATA, which sets up the request data and
 * attaches cached preset data, then sends MSG_REQUEST_TEMPLATE. When an existing post is edited
 * from the member center, its fields are saved to preferences before the template request, and
 * MSG_SET_VALUES follows 500 ms later to fill the form and load its images. The other messages
 * report publish success or failure, retry or disable the publish buttons, show or hide a view,
 * and react to the resume-count result. Everything reads and writes fields on the shared
 * TemplateActivity, so the activity must set those fields before it sends each message.
 */
package com.oblalor.android.template.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.ViewIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.template.data.PersetData;
import com.oblalor.android.template.data.RequestData;
import com.oblalor.android.template.ui.GalleryAgent;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 处理TemplateActivity消息
 */
class TemplateMessageHandler extends Handler {

    final TemplateActivity activity;

    TemplateMessageHandler(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // Once the activity is marked destroyed, queued or delayed messages (such as the 500 ms
        // MSG_SET_VALUES) are dropped.
        if (activity.mIsDestory) {
            return;
        }
        super.handleMessage(msg);

        switch (msg.what) {
        case TemplateActivity.MSG_START_INITDATA:
            activity.initData();
            if (activity.mRequestData != null) {
                // In tab mode the preset data comes from a key built from the category id;
                // otherwise it comes from the key stored by a template-info callback. No lookup
                // happens when that key is null.
                if(activity.isShowTab){
                    PersetData persetData=(PersetData) AppDataUtil.get("two_tab_persetdata"+activity.categoryid, false);
                    ((RequestData) activity.mRequestData).setPersetData(persetData);
                }else
                if (activity.key != null) {
                    PersetData persetData = (PersetData) AppDataUtil.get(activity.key, true);
                    ((RequestData) activity.mRequestData).setPersetData(persetData);
                }
            }
            // MSG_REQUEST_TEMPLATE is sent even when mRequestData is null, but that message does
            // nothing in that case.
            activity.mHandler.sendEmptyMessage(TemplateActivity.MSG_REQUEST_TEMPLATE);
            break;
        case TemplateActivity.MSG_REQUEST_TEMPLATE:// 发起请求数据接口
            if (activity.mRequestData != null) {
                // When editing from the member center, the post's street name, target position and
                // puid are written to AppPrefs before requestTemplate, so the template build can
                // read them.
                if (activity.mEditingPost != null && activity.fromType == TemplateActivity.EXTRA_FROM_TYPE_MENBERCENTER) {// 修改状态下
                    HashMap<String, String> postParam = activity.mEditingPost.getFields();
                    if (postParam != null) {
                        if (postParam.containsKey("street_name")) {
                            String streetName_modifty = postParam.get("street_name");
                            if (!TextUtils.isEmpty(streetName_modifty)) {
                                AppPrefs.put("streetName_modifty", streetName_modifty);
                            }
                        }
                        if (postParam.containsKey("TargetPositions")) {
                            String categoryName_modifty = postParam.get("TargetPositions").toString();
                            if (!TextUtils.isEmpty(categoryName_modifty) && categoryName_modifty.contains("|")) {
                                // The split regex escapes the pipe; "a|b" gives two parts and
                                // stores "b", while "a|b|c" gives three parts and stores nothing.
                                String[] categoryNameArrays = categoryName_modifty.split("\\|");
                                if (categoryNameArrays != null && categoryNameArrays.length == 2) {
                                    if (!TextUtils.isEmpty(categoryNameArrays[1])) {
                                        AppPrefs.put("categoryName_modifty", categoryNameArrays[1]);
                                    }
                                }
                            }
                        }
                        if (postParam.containsKey("puid")) {
                            String pid_modifty = postParam.get("puid").toString();
                            if (!TextUtils.isEmpty(pid_modifty)) {
                                AppPrefs.put("puid", pid_modifty);
                            }
                        }
                    }
                }
                activity.requestTemplate(activity.mRequestData);

                if (activity.mEditingPost != null && activity.fromType == TemplateActivity.EXTRA_FROM_TYPE_MENBERCENTER) {// 修改状态下
                    // The delay queues form filling to run after the template request has been
                    // issued; MSG_SET_VALUES uses mEditingPost and mTemplateManager without null
                    // checks.
                    activity.mHandler.sendEmptyMessageDelayed(TemplateActivity.MSG_SET_VALUES, 500);
                }
            }
            break;
        case TemplateActivity.MSG_POST_SUCCESS:// 显示"发帖成功"
            if (activity.mTemplateManager != null) {
                // User data is saved before the toast and before the progress dialog closes.
                activity.mTemplateManager.onSaveUserData(true);
            }
            if (activity.mNotify) {
                if (GJApplication.simplePublish) {
                    activity.toast("发布成功");
                } else {
                    // In the non-simple mode fromType 1 picks the "modified" wording, and agent
                    // publishing shows no toast.
                    String text = (1 == activity.fromType) ? "修改成功" : "发布成功";
                    if (!activity.isAgentPublish) {
                        activity.toast(text);
                    }
                }
            }
            // The progress dialog may already be gone, so failures to dismiss it are ignored.
            try {
                activity.dismissProgressDialog();
            } catch (Exception e) {
            }
            break;
        case TemplateActivity.MSG_POST_FAILED:// 显示"发帖失败"
            if (activity.mNotify) {
                if (activity.message == null) {
                    activity.message = ""; // 防止崩溃
                }
                if (activity.detail == null) {
                    activity.detail = ""; // 防止崩溃
                }
                // The retry dialog joins the server message and detail into one line after the
                // fixed failure text.
                activity.showConfirmDialog(activity.getResources().getString(StringIds.retry_dialog_title),
                        "发帖失败    " + activity.message + " " + activity.detail, activity.mRetryPostListener, null);
            }
            try {
                // When notification is on, the progress dialog is left open here; when it is off,
                // nothing else is shown, so the dialog is closed.
                if (!activity.mNotify) {
                    activity.dismissProgressDialog();
                }
            } catch (Exception e) {
            }
            break;
        case TemplateActivity.MSG_POST_RETRY:// 使能被点击
            // Each visibility check clicks its own button; one_Publish is looked up by id when
            // publish_type is 1.
            if (activity.publish_type == 0) {
                if (activity.free_Publish.isShown()) {
                    activity.free_Publish.performClick();
                }
                if (activity.one_Publish.isShown()) {
                    activity.one_Publish.performClick();
                }

            } else if (activity.publish_type == 1) {
                activity.findViewById(ViewIds.one_Publish).performClick();
            }
            break;
        case TemplateActivity.MSG_POST_CANCEL:
            // Opens the give-up-posting dialog, whose confirm path goes to giveupPost.
            activity.getCustomerDialog(TemplateActivity.DIALOG_PUBLISH_GIVEUP_POSTING);
            break;
        case TemplateActivity.MSG_POST_START:
            // showDialog(DLG_ID_POSTING) is the dialog that PostPermissionCallback dismisses once
            // its reply arrives.
            activity.showDialog(TemplateActivity.DLG_ID_POSTING);
            break;
        case TemplateActivity.MSG_DISABLE_BUTTON:// 禁用发布按钮
            // Each visibility check disables its own button; one_Publish is looked up by id
            // when publish_type is 1.
            if (activity.publish_type == 0) {
                if (activity.free_Publish.isShown()) {
                    activity.free_Publish.setEnabled(false);
                }
                if (activity.one_Publish.isShown()) {
                    activity.one_Publish.setEnabled(false);
                }
            } else if (activity.publish_type == 1) {
                activity.findViewById(ViewIds.one_Publish).setEnabled(false);
            }
            break;
        case TemplateActivity.MSG_SHOW_HIDE_VIEW:
            // arg1 or arg2 equal to 1 means show; for example, arg1 0 and arg2 1 give VISIBLE,
            // while arg1 2 and arg2 0 give GONE.
            int isShow = msg.arg1;
            View view = (View) msg.obj;

            if (isShow == 1 || msg.arg2 == 1) {
                isShow = 1;
            } else {
                isShow = 0;
            }

            // A message with no view in obj is ignored.
            if (view != null) {
                view.setVisibility((isShow != 0) ? View.VISIBLE : View.GONE);
            }
            break;
        case TemplateActivity.MSG_START_GET_TEMPLATE_OVER:
            // This is the link from a template-info callback into the init chain.
            activity.mHandler.sendEmptyMessage(TemplateActivity.MSG_START_INITDATA);
            break;
        case TemplateActivity.MSG_SET_VALUES:

            // The edited post's id and user id are written to AppPrefs before the form is filled.
            AppPrefs.put("postid", activity.mEditingPost.getId());
            AppPrefs.put("userid", activity.mEditingPost.getUserId());

            // The template manager gets fromType before fillWithPost runs.
            activity.mTemplateManager.setFromType(activity.fromType);
            activity.fillWithPost(activity.mEditingPost);
            // 图片载入
            activity.imageUrlsFromEditingPost = Arrays.asList(activity.mEditingPost.getThumbUrls());
            if (activity.imageUrlsFromEditingPost != null && activity.imageUrlsFromEditingPost.size() > 0) {
                // Images are loaded in one of two ways: in multi-image mode through the manager
                // with GalleryAgent.PHOTOINIT, otherwise through the current template with request
                // code 0, each with an empty Intent and RESULT_OK.
                if (ClientApplication.multiImageMode) {
                    activity.mTemplateManager.onActivityResult(GalleryAgent.PHOTOINIT, Activity.RESULT_OK, new Intent());

                } else {
                    activity.mTemplateManager.getCurrentTemplate().onActivityResult(0, Activity.RESULT_OK, new Intent());
                }
            }
            break;
        case TemplateActivity.MSG_UPDATE_INFO:
            activity.updateInfos();
            break;
        case TemplateActivity.MSG_LOAD_REUMMENUM_DATA_COMPLETED:
            ActionResult resultData = (ActionResult) msg.obj;
            // A null result or an empty resume list changes nothing, so isNew keeps its value.
            if (resultData != null && resultData.resumes != null && !resultData.resumes.isEmpty()) {
                // status: 0 正常用户， 1 新用户
                if (resultData.newResume == 1) {
                    activity.isNew = true;
                } else {
                    activity.isNew = false;
                    if (activity.fromType == TemplateActivity.EXTRA_FROM_TYPE_MENBERCENTER) {
                        // 修改的时候不做任何提示
                    } else {
                        // old_user 显示 dialog
                        activity.getCustomerDialog(TemplateActivity.DIALOG_PUBLISH_GET_RESUMENUM_ERR);
                    }
                }
            }

            break;
        default:
            break;
        }
    }
}
