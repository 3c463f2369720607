/*
 * Handles the reply to the refresh-order request. It always removes dialog 1 first, then either
 * shows a result message or opens the payment page. The purchase details travel through
 * AppDataUtil under a new key, while the order's "url" and "balance" travel as plain extras.
 */
package com.oblalor.android.control;

import android.content.Intent;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.ApiResponse;

import org.json.JSONObject;

/**
 * The refresh order (SelfCreateRefreshOrder): on success the payment page opens with the package
 * and the order's pay URL and balance (request 100); otherwise a message offers a retry.
 */
final class OrderCallback extends RequestHandler {

    final BuyRefreshActivity activity;

    OrderCallback(BuyRefreshActivity activity, Class resultClass) {
        super(resultClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        // Once the screen is finishing, nothing is done, and that includes removing dialog 1.
        if (activity.isFinishing()) {
            return;
        }
        // Dialog 1 is removed before the result is checked, so it closes on success and on failure
        // alike.
        activity.removeDialog(1);
        ApiResponse response = (ApiResponse) result;
        JSONObject data = null;
        if (response.isSuccess()) {
            try {
                // prepare() has read the body already: read it again from its start
                data = new JSONObject(StreamUtils.readString(response.getBodyStream())).optJSONObject("data");
            } catch (Exception e) {
                data = null;
            }
        }
        if (data == null) {
            // Same fallback as the options reply: detail text first, then the display error; this
            // dialog comes from showResultDialog.
            activity.showResultDialog(response.detail != null ? response.detail : response.getDisplayError(), true);
            return;
        }
        // refreshCount is not put in the intent. It is stored under a fresh key, and only that key
        // is passed as "extra_editpost_key".
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, activity.refreshCount);
        Intent intent = new Intent(activity, PayBalanceActivity.class);
        intent.putExtra("extra_editpost_key", key);
        intent.putExtra("url", data.optString("url"));
        intent.putExtra("balance", data.optString("balance"));
        // Request code 100 is how the activity's result handling tells this return apart from
        // others.
        activity.startActivityForResult(intent, 100);
    }
}
