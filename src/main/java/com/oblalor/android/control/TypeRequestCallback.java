/*
 * Turns the reply to the type-list request into the activity's typeList. The activity parses the
 * body, a placeholder TypeItem is put in front, the list is stored and the adapter is notified. A
 * failed request, a null parse or an empty list hides the type row instead.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.util.Vector;

/**
 * The list of feedback types: shown in the spinner behind the placeholder entry. Without a list
 * the type row stays hidden.
 */
final class TypeRequestCallback extends RequestHandler {

    final FeedbackNewActivity activity;

    TypeRequestCallback(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        // A reply that arrives while the activity is finishing is dropped.
        if (activity.isFinishing()) {
            return;
        }
        ApiResult result = new ApiResult();
        result.setResult(request);
        // parseTypeList runs only on success; otherwise types is null and the next check hides the
        // row.
        Vector types = result.isSuccess() ? activity.parseTypeList(result.getBodyString()) : null;
        if (types == null || types.isEmpty()) {
            activity.typeLayout.setVisibility(View.GONE);
            return;
        }
        // The placeholder takes position 0 with value "0", so the real types start at index 1.
        TypeItem placeholder = new TypeItem(activity);
        placeholder.value = "0";
        placeholder.name = "请选择您的问题类型";
        types.add(0, placeholder);
        // typeList is assigned before notifyDataSetChanged because the adapter reads it on every
        // call.
        activity.typeList = types;
        activity.typeAdapter.notifyDataSetChanged();
        activity.typeLayout.setVisibility(View.VISIBLE);
    }
}
