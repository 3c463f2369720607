/*
 * Dialog button handler that reloads the company comment page: it shows the loading state,
 * rebuilds the comment URL from the company id and loads that URL into the shared web view.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;

final class CommentDialogReloadListener implements DialogInterface.OnClickListener
{
	final CompanyCommentWebViewClient parent;

    CommentDialogReloadListener(CompanyCommentWebViewClient dialog)
	{
		this.parent = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		parent.list.showLoading();
		
		// When the application is not initialized the URL also gets client_type=1; for company id
		// 42 the initialized branch yields webappUrl + "/wanted/mobile/comment.php?company_id=42".
		if (GJApplication.initialized)
		{
	    	parent.list.commentUrl = HttpRequestBuilder.webappUrl + "/wanted/mobile/comment.php?" + "company_id=" + parent.list.companyId;
		}
		else
		{
	    	parent.list.commentUrl = HttpRequestBuilder.webappUrl + "/wanted/mobile/comment.php?" + "company_id=" + parent.list.companyId + "&client_type=1";
		}
    	
    	parent.list.webView.loadUrl(parent.list.commentUrl);
	}
}
