/*
 * Retries the banner after a failed load: hides the fail panel and banner, shows the default
 * image, then rebinds cached actions if any exist or fetches them again through the fragment's
 * actionListener.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.action.ActionDispatcher;

final class RetryClickListener implements View.OnClickListener {
    final JobsHotCategoryFragment fragment;

    RetryClickListener(JobsHotCategoryFragment hotcategoryfragment) {
        fragment = hotcategoryfragment;
    }

    @Override
    public final void onClick(View view) {
		fragment.loadFailView.setVisibility(View.GONE);
		fragment.topActionLayout.setVisibility(View.GONE);
		fragment.defaultImage.setVisibility(View.VISIBLE);
		// Cached top items are rebound without a network call.
		if (fragment.actionData != null && fragment.actionData.topItems != null
				&& fragment.actionData.topItems.size() > 0) {
			fragment.topActionView.setItems(fragment.topActionLayout,
					fragment.actionData.topItems, false);
		} else {
			ActionDispatcher.fetchClientCommercial(1, -1,
					-1, fragment.actionListener);
		}
	}
}
