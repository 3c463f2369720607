/*
 * API callback for a quotation group request. It does nothing if the activity is finishing.
 * Otherwise it dismisses the progress dialog, then either shows a failure toast or passes the
 * response groups to showQuotationList.
 */
package com.oblalor.android.control;

import com.oblalor.android.response.PriceGroupResponse;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

/**
 * 报价单分组请求回调
 */
final class QuotationRefreshCallback extends RequestHandler {
    final QuotationActivity activity;

    QuotationRefreshCallback(QuotationActivity activity,
            Class resultClass) {
        // The result is cast to PriceGroupResponse in onApiResult, so resultClass has to produce
        // that type.
        super(resultClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        PriceGroupResponse response = (PriceGroupResponse) result;
        if (this.activity.isFinishing()) {
            return;
        }

        this.activity.dismissProgressDialog();
        if (!response.isSuccess()) {
            this.activity.toast("请求失败，请稍后再试");
            return;
        }

        QuotationActivity.showQuotationList(this.activity, response.groups);
    }
}
