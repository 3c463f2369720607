/*
 * API callback for a shop's quotation categories. On failure, or when the list is null or empty,
 * it shows a toast and finishes the activity. Otherwise it stores the categories, sets up the
 * category view, and loads the detail of the first category.
 */
package com.oblalor.android.control;

import com.oblalor.android.response.CategoryResponse;
import com.oblalor.android.response.MinorCategory;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

/**
 * 获取店铺报价
 */
final class ShopQuotationCallback extends RequestHandler {
    final QuotationActivity activity;

    ShopQuotationCallback(QuotationActivity activity, Class resultClass) {
        super(resultClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        CategoryResponse response = (CategoryResponse) result;
        // A finishing activity is left alone, so the progress dialog is not dismissed in that
        // case.
        if (this.activity.isFinishing()) {
            return;
        }

        this.activity.dismissProgressDialog();
        if (!response.isSuccess()) {
            this.activity.toast("请求失败，请稍后再试");
            this.activity.finish();
            return;
        }

        if ((response.categories == null)
                || (response.categories.size() == 0)) {
            this.activity.toast("该店铺没有报价单信息");
            this.activity.finish();
            return;
        }

        // quotationItems is stored before anything that reads it, and QuotationShopPicker's
        // constructor does read it.
        this.activity.quotationItems = response.categories;
        QuotationActivity.setupCategories(this.activity);
        // Index 0 cannot fail here, because the empty case returned above.
        QuotationActivity.loadQuotationDetail(this.activity,
                (MinorCategory) this.activity.quotationItems.get(0));
    }
}
