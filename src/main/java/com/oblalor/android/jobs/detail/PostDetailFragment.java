/*
 * Shows one job post's details inside JobsPostDetailActivity. The view is inflated first.
 * onActivityCreated then builds a JobDetailBinder from the host's category ids and binds the
 * host's postData. Later loads arrive through updatePost, which refreshes the binder only once it
 * exists.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.jobs.ui.JobDetailBinder;

public final class PostDetailFragment extends BaseFragment {
	private View rootView;
	private JobDetailBinder detailPresenter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(LayoutIds.fragment_jobs_post_detail, null);
		return this.rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		JobsPostDetailActivity activity = (JobsPostDetailActivity) getActivity();
		if ((activity == null) || (activity.isFinishing())) {
			return;
		}
		// With no post there is nothing to show, so the host activity is closed.
		if (activity.postData == null) {
			activity.finish();
			return;
		}
		this.detailPresenter = new JobDetailBinder(activity, activity.categoryId, activity.subcategoryId, this.rootView);
		this.detailPresenter.bindData(activity.postData);
	}

	public final void bindPost(PostData2 post) {
		if (post == null) {
			return;
		}
		// This needs detailPresenter, which is set in onActivityCreated; updatePost checks for it,
		// but direct callers must not call this earlier.
		this.detailPresenter.refreshData(post);
	}

	/**
	 * Takes the loaded post, also before the views exist: a page not yet attached binds the host's
	 * post, which the load has filled, in onActivityCreated.
	 */
	public final void updatePost(PostData2 post) {
		if (this.detailPresenter != null) {
			bindPost(post);
		}
	}
}
