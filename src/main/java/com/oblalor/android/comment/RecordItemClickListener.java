/*
 * Opens a record's details when a row of CalledRecordFragment's list is tapped. It reads puid and
 * ownerType from fragment.comments, shows a cancelable progress dialog, clears activity.loading
 * and sends a request chosen by ownerType. Records with ownerType 201 go to sendThirdpartData with
 * activity.pageChangeListener. Other records with a puid go to sendRequestWithType with
 * activity.tabListener.
 */
package com.oblalor.android.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.api.RequestSender;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final CalledRecordFragment fragment;

	RecordItemClickListener(CalledRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String puid = null;
		int ownerType = 0;
		// An out-of-range position leaves puid null and ownerType 0, so neither branch sends
		// anything.
		if (position >= 0 && position < fragment.comments.size()) {
			puid = ((CommentPost) fragment.comments.get(position)).puid;
			ownerType = ((CommentPost) fragment.comments
					.get(position)).ownerType;
		}
		if (ownerType == 201) {
			if (!TextUtils.isEmpty(puid)) {
				fragment.activity.showProgressDialog("加载中...", true,
						new RecordDetailCancelListener(this));
				fragment.activity.loading = false;
				RequestSender.getInstance().sendThirdpartData(
						fragment.activity.pageChangeListener, 201, puid);
			} else {
				fragment.activity.toast("对不起，没有详情信息");
			}
		} else if (!TextUtils.isEmpty(puid)) {
			if (fragment.activity != null && !fragment.activity.isFinishing()) {
				fragment.activity.showProgressDialog("加载中...", true,
						new DialogCancelListener(this));
				fragment.activity.loading = false;
				RequestSender.getInstance().sendRequestWithType(
						fragment.activity, fragment.activity.tabListener, puid,
						ownerType);
			}
		}
	}
}
