/*
 * Handles the reply to the refresh-options request on the purchase screen. A successful response
 * body is parsed again as JSON and its "data" object is read into a BalanceInfo. That object is
 * kept on the activity as refreshCount, which OrderCallback later hands to the payment page. The
 * count and price labels are filled in and the content view is shown.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.ApiResponse;

import org.json.JSONObject;

/**
 * The refresh package on offer (SelfRefreshOptions): count, price and unit, bonus points and the
 * price of a point under "data". Shown on success; otherwise a message offers a retry.
 */
final class OptionsCallback extends RequestHandler {

    final BuyRefreshActivity activity;

    OptionsCallback(BuyRefreshActivity activity, Class resultClass) {
        super(resultClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        // A reply arriving after the screen started closing is dropped and no view is touched.
        if (activity.isFinishing()) {
            return;
        }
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
        // data is null on an unsuccessful response, an unreadable or non-JSON body, or a body
        // without a "data" object; all three take the same message path.
        if (data == null) {
            // The server's detail text is preferred; the generic display error is the fallback
            // when detail is null.
            activity.showMessageDialog(response.detail != null ? response.detail : response.getDisplayError(), true);
            return;
        }
        BalanceInfo info = new BalanceInfo();
        // optString gives an empty string for a missing key and optInt gives 0, so a partial
        // "data" object still fills every field.
        info.count = data.optString("count");
        info.price = data.optString("price");
        info.unit = data.optString("unit");
        info.bonusPoints = data.optInt("bonusPoints");
        info.pointPrice = data.optString("pointPrice");
        activity.refreshCount = info;
        // Example: count "5" shows as "5次"; price "6" with unit "x" is passed to formatPriceText
        // as "6x".
        activity.countTextView.setText(info.count + "次");
        activity.amountTextView.setText(BuyRefreshActivity.formatPriceText(info.price + info.unit));
        activity.showContentView();
    }
}
