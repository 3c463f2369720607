/*
 * Handles the response of the comment-permission request for the company comment list. It
 * dismisses the progress dialog, reads the JSON body and, by its Code, opens the comment
 * submission screen, shows a retry confirm dialog, or shows the server message in an alert.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class CompanyCommentListCallback extends RequestHandler
{
	final JobsActivityCompanyCommentList activity;
	
	CompanyCommentListCallback(JobsActivityCompanyCommentList activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onComplete(ServiceRequest request)
	{
		activity.dismissProgressDialog();
		// The progress dialog is dismissed before this check, so it closes even when the activity
		// is finishing and nothing else is shown.
		if (activity.isFinishing())
		{
			return;
		}
		
		if (request == null || request.resultCode != 0)
		{
			activity.toast("获取评论授权信息不成功！");
			return;
		}
		
		InputStream stream = (InputStream)request.responseStream;
		if (stream == null)
		{
			activity.toast("获取评论授权信息不成功！");
			return;
		}
		
		String json = StreamUtils.readString(stream);
		// An empty body ends quietly, without the failure toast used for a failed request or a
		// missing stream.
		if (TextUtils.isEmpty(json))
		{
			return;
		}
		
		try
		{
			JSONObject result = new JSONObject(json);
			// A missing or null Code leaves the screen unchanged; a Code without a Message makes
			// getString throw, which is only logged below.
			if (!result.isNull("Code"))
			{
				int code = result.getInt("Code");
				String message = result.getString("Message");
				
				switch (code)
				{
					// Code -3 replaces the confirm dialog with a new one whose button goes on to
					// CompanyCommentRetryListener.
					case -3:
					{
						activity.removeDialog(GJActivity.DIALOG_ID_CONFIRM);
						activity.showConfirmDialog(message, new CompanyCommentRetryListener(this));
						break;
					}
					// Code 0 opens the submit screen and passes the activity's company id as
					// extra_company_id.
					case 0:
					{
						Intent intent = new Intent(activity, JobsActivitySubmitCompanyComment.class);
						intent.putExtra("extra_company_id", activity.companyId);
						activity.startActivity(intent);
						break;
					}
					default:
					{
						activity.showAlertDialog(message);
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
