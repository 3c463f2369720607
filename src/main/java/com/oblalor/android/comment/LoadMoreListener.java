package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.ui.LoadingListener;

/**
 * Requests the next page when the list footer is triggered. The reply is appended by
 * RecordListHttpCallback.
 */
final class LoadMoreListener implements LoadingListener {
	final CalledRecordFragment fragment;

	LoadMoreListener(CalledRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onStateChanged(boolean pullDown) {
		fragment.emptyView.setVisibility(View.GONE);
		fragment.listView.setFooterState(1);
		// pageIndex is zero-based and is advanced before sending; RecordListHttpCallback steps it
		// back when the page fails.
		fragment.request.pageIndex++;
		RequestSender.getInstance().sendCommentRequestPost(
				fragment.httpCallback, fragment.request);
	}
}
