/*
 * Inflates the job detail layout and hands it to a JobDetailBinder, which fills it from the post
 * held by the hosting JobsPostDetailActivity. The binder exists only after onActivityCreated runs.
 * bindJob needs that step to have happened, while updatePost skips binding until it has.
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

public final class JobDetailFragment extends BaseFragment {

	public JobDetailBinder presenter;
	private View contentView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent and kept so the binder can receive it once the
		// activity is ready.
		contentView = inflater.inflate(LayoutIds.fragment_job_detail, null);
		return contentView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		JobsPostDetailActivity activity = (JobsPostDetailActivity) getActivity();
		// A missing or finishing activity stops setup; a host with no post is finished, since
		// there is nothing to bind.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (activity.postData == null) {
			activity.finish();
			return;
		}
		presenter = new JobDetailBinder(activity, activity.categoryId,
				activity.subcategoryId, contentView);
		presenter.bindCompanyPage(activity.postData);
	}

	/**
	 * Sets the binder's post, then binds and refreshes its views. A null post is ignored, and
	 * presenter must already exist.
	 */
	public final void bindJob(PostData2 t) {
		if (t == null) {
			return;
		}
		JobDetailBinder binder = presenter;
		if (t != null) {
			binder.postData = t;
			binder.bindData(t);
			binder.refreshData(t);
		}
	}

	/**
	 * Takes the loaded post, also before the views exist: a page not yet attached binds the host's
	 * post, which the load has filled, in onActivityCreated; a bound page binds the company again.
	 */
	public final void updatePost(PostData2 post) {
		if (presenter != null) {
			presenter.bindCompanyPage(post);
		}
	}
}
