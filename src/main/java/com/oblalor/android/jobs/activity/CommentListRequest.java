/*
 * Request for the GetCompanyComment API; createRequest sets apiName before delegating, so the base
 * class builds the request for that name.
 */
package com.oblalor.android.jobs.activity;

import org.apache.http.client.methods.HttpUriRequest;

import com.oblalor.android.lib.http.ApiRequest;

final class CommentListRequest extends ApiRequest {
	final CompanyCommentListActivity activity;

	CommentListRequest(CompanyCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final HttpUriRequest createRequest() {
		this.apiName = "GetCompanyComment";
		return super.createRequest();
	}
}
