/*
 * Handles taps on rows of the record list. It reads the tapped post's puid and owner type from the
 * fragment's comment vector, shows a cancelable loading dialog, clears the activity's loading flag
 * and sends a detail request. Owner type 201 goes through the third-party request with the
 * activity's pageChangeListener. Every other type goes through sendRequestWithType with the
 * tabListener.
 */
package com.oblalor.android.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.api.RequestSender;

final class CommentItemClickListener implements
		AdapterView.OnItemClickListener {
	final CommentRecordFragment fragment;

	CommentItemClickListener(final CommentRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView parent, View view,
			final int position, final long id) {
		String puid = null;
		int ownerType = 0;
		// A position outside the vector, such as a footer row, leaves puid null and ownerType 0.
		// The non-201 branch is then taken, and the empty puid stops any request.
		if (position >= 0 && position < fragment.comments.size()) {
			puid = ((CommentPost) fragment.comments.get(position)).puid;
			ownerType = ((CommentPost)fragment.comments.get(position)).ownerType;
		}
		if (ownerType == 201) {
			if (!TextUtils.isEmpty(puid)) {
				fragment.activity.showProgressDialog("加载中...", true,
						new ProgressCancelListener(this));
				fragment.activity.loading = false;
				RequestSender.sendThirdpartData(fragment.activity.pageChangeListener,
						201, puid);
			} else {
				fragment.activity.toast("对不起，没有详情信息");
			}
		} else {
			// Unlike the 201 branch, an empty puid here shows no toast; the tap is simply ignored.
			if (!TextUtils.isEmpty(puid) && fragment.activity != null
					&& !fragment.activity.isFinishing()) {
				fragment.activity.showProgressDialog("加载中...", true,
						new CancelFlagListener(this));
				fragment.activity.loading = false;
				RequestSender.getInstance().sendRequestWithType(fragment.activity,
						fragment.activity.tabListener, puid, ownerType);
			}
		}
	}
}
