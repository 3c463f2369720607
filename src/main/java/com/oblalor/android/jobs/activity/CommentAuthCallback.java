/*
 * Handles the comment-authorization reply for CompanyCommentListActivity. It reads the JSON body
 * and branches on its Code. Code 0 opens SubmitCompanyCommentActivity for the activity's company.
 * Code -3 shows a confirm dialog whose button reopens the comment list. Any other code shows
 * Message in an alert.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class CommentAuthCallback extends RequestHandler {

	final CompanyCommentListActivity activity;

	CommentAuthCallback(CompanyCommentListActivity activity) {
		this.activity = activity;
	}

	public final void onComplete(ServiceRequest request) {
		// The dialog is dismissed before the finishing check, so it closes in every case. A null
		// request, a non-zero resultCode or a null stream then shows the failure toast.
		activity.dismissProgressDialog();
		if (!activity.isFinishing())
			if (request == null || request.resultCode != 0) {
				activity.toast("获取评论授权信息不成功！");
			} else {
				InputStream stream = (InputStream) request.responseStream;
				if (stream == null) {
					activity.toast("获取评论授权信息不成功！");
				} else {
					String commentJson = null;
					commentJson = StreamUtils.readString(stream);
					// An empty body ends here with no message to the user, as does a missing Code
					// or a parse error caught below.
					if (TextUtils.isEmpty(commentJson))
						return;
					JSONObject json = null;
					int responseCode = -200;
					try {
						json = new JSONObject(commentJson);
						if (!json.isNull("Code")) {
							responseCode = json.getInt("Code");
							String message = json.getString("Message");
							switch (responseCode) {
							case -3:
								activity.showConfirmDialog(message,
										new AuthRetryDialogListener(this));
								break;
							case 0: // 获取成功
								Intent intent = new Intent(
										activity,
										SubmitCompanyCommentActivity.class);
								intent.putExtra(
										"extra_company_id",
										activity.companyId);
								activity.startActivity(intent);
								break;
							default: // 其他情况，直接取原来的json里的value
								activity.showAlertDialog(message);
								break;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						return;
					}
				}
			}
	}
}
