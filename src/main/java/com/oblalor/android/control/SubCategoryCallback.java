/*
 * API callback for a category request. On failure it shows the list and an error dialog: errDetail
 * if there is one, a two-button confirm dialog for two exact network messages, or an alert with an
 * exit action for any other error. On success it stores the data on the activity and in
 * AppDataUtil, writes the body to the file cache, then calls setupCategoryView.
 */
package com.oblalor.android.control;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.StringIds;
import com.oblalor.android.response.StatusResponse;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

/**
 * 处理分类请求回调
 */
final class SubCategoryCallback extends RequestHandler {
    final SubCategoryListActivity activity;

    SubCategoryCallback(SubCategoryListActivity activity, Class resultClass) {
        super(resultClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        StatusResponse categoryInfo = (StatusResponse) result;
        if (!categoryInfo.isSuccess()) {
            try {
                // An exception from showListView is caught and printed, so the error dialog below
                // is still shown.
                this.activity.showListView();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (categoryInfo.errDetail != null) {
                this.activity.showAlertDialog(categoryInfo.errDetail);
            } else {
                String errorText = categoryInfo.getDisplayError();
                // Only these two exact message texts get the confirm dialog with cancel and finish
                // listeners; every other message gets the single-button exit alert.
                if ((errorText.equals("网络连接失败，请稍后重试"))
                        || (errorText.equals("网络连接超时，请稍后重试"))) {
                    this.activity
                            .showConfirmDialog(
                                    this.activity.getResources()
                                            .getString(StringIds.alertTitle),
                                    errorText, new DialogOwnerCancelClickListener(
                                            this),
                                    new DialogOwnerFinishClickListener(this));
                } else
                    this.activity
                            .showAlertDialog(
                                    this.activity.getResources().getString(
                                            StringIds.alertTitle),
                                    errorText,
                                    new DialogOwnerExitClickListener(this));
            }
            return;
        }

        this.activity.categoryInfo = categoryInfo.data;
        // The key and cache file are the same ones SubCategoryCacheCallback uses, so whichever
        // callback writes last overwrites the other.
        AppDataUtil.put("last_category_versions_new"
                + this.activity.categoryId, this.activity.categoryInfo);
        InputStream stream = categoryInfo.getBodyStream();
        // A null body skips the file write, but setupCategoryView still runs.
        if (stream != null) {
            try {
                StreamUtils
                        .writeToFile(
                                stream,
                                new File(
                                        this.activity.mContext.getDir(
                                                "acategories_new", 0),
                                        "acategories_data_new"
                                                + this.activity.categoryId)
                                        .getAbsolutePath());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        this.activity.setupCategoryView();
    }
}
