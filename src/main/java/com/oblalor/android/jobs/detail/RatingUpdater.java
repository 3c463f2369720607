/*
 * Updates the rating section of a JobPostFragment from the activity's comment summary. When a
 * summary exists, it fills a five-star bar with creditRate and shows "N人评价", shows the rating and
 * divider, hides the phone text and gives the contact layout weight 2. When none exists, it asks
 * the activity to request the summary, hides the rating and divider, shows the phone text and sets
 * weight 1.
 */
package com.oblalor.android.jobs.detail;

import android.widget.LinearLayout;

/**
 * Rating updater
 */
final class RatingUpdater implements Runnable {

    RatingUpdater(
            final JobPostFragment owner
    ) {
        this.owner = owner;
    }

    private final JobPostFragment owner;

    @Override
    public void run() {
        if (owner.activity.getCallComment() != null) {
            owner.ratingBar.setNumStars(5);
            owner.ratingBar.setRating(
                    owner.activity.getCallComment().creditRate
            );
            owner.ratingText.setText(owner.activity.getCallComment().total + "人评价");

            owner.ratingLayout.setVisibility(LinearLayout.VISIBLE);
            owner.divider.setVisibility(LinearLayout.VISIBLE);
            owner.phoneText.setVisibility(LinearLayout.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.contactLayout
                    .getLayoutParams();

            // Width is zeroed so that the weight, not a fixed width, decides how much room the
            // contact layout gets beside its siblings.
            params.width = 0;
            params.weight = 2;

            owner.contactLayout.setLayoutParams(
                    params
            );
        } else {
            owner.activity.requestCommentSummary();
            owner.ratingLayout.setVisibility(LinearLayout.GONE);
            owner.divider.setVisibility(LinearLayout.GONE);
            owner.phoneText.setVisibility(LinearLayout.VISIBLE);

            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.contactLayout
                    .getLayoutParams();

            params.width = 0;
            params.weight = 1;

            owner.contactLayout.setLayoutParams(
                    params
            );
        }
    }
}
