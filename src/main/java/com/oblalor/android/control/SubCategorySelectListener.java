/*
 * Handles the API reply sent when a subcategory is picked. It closes the progress dialog first. On
 * success it opens the template for the picked category node. On failure it shows an alert with
 * the response's detail, or with its display error when detail is null.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.response.ApiResponse;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class SubCategorySelectListener extends RequestHandler {
	SubCategorySelectListener(SubCategoryListActivity activity,Class resultClass,FilterNode itemData) {
		super(resultClass);
		this.activity = activity;
		this.category = itemData;
	}

	public final void onApiResult(ApiResult result) {
		ApiResponse investigateResponse = (ApiResponse)result;
		// Any exception from closing the dialog is swallowed, so the result is still handled.
		try{activity.dismissProgressDialog();}catch(Exception e){}
		if (investigateResponse.isSuccess()) {
			SubCategoryListActivity.openTemplate(this.activity, this.category);
			return;
		}
		this.activity.showAlertDialog(investigateResponse.detail == null ? investigateResponse.getDisplayError() : investigateResponse.detail);
	}

	final SubCategoryListActivity activity;

	final FilterNode category;
}
