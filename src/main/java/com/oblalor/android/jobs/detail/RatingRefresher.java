/*
 * Updates the contact area of an InterviewFragment from the host's call-comment summary. With a
 * summary it shows five stars at the credit rate, the rater count and a divider, and hides the
 * phone text. Without one it asks the host to fetch the summary and shows the phone text in place
 * of the rating.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.LinearLayout;

final class RatingRefresher implements Runnable {
	final InterviewFragment owner;

	RatingRefresher(InterviewFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void run() {
		if (this.owner.activity.getCallComment() != null) {
			this.owner.ratingBar.setNumStars(5);
			this.owner.ratingBar.setRating(this.owner.activity.getCallComment().creditRate);
			this.owner.ratingText.setText(this.owner.activity.getCallComment().total + "人评价");
			this.owner.ratingLayout.setVisibility(View.VISIBLE);
			this.owner.divider.setVisibility(View.VISIBLE);
			this.owner.phoneText.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.owner.contactLayout.getLayoutParams();
			// Width 0 with a weight makes the LinearLayout size the contact area by weight: 2 here
			// next to the rating, 1 below when the rating is hidden.
			layoutParams.width = 0;
			layoutParams.weight = 2.0F;
			this.owner.contactLayout.setLayoutParams(layoutParams);
			return;
		}
		this.owner.activity.requestCommentSummary();
		this.owner.ratingLayout.setVisibility(View.GONE);
		this.owner.divider.setVisibility(View.GONE);
		this.owner.phoneText.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.owner.contactLayout.getLayoutParams();
		layoutParams.width = 0;
		layoutParams.weight = 1.0F;
		this.owner.contactLayout.setLayoutParams(layoutParams);
	}
}
