/*
 * Click listener that calls submitFeedback on PostContentActivity for any view it is attached to;
 * the clicked view is not read.
 */
package com.oblalor.android.control;

import android.view.View;

final class PostContentClickListener implements View.OnClickListener
{
    PostContentClickListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
		activity.submitFeedback();
    }

    final PostContentActivity activity;
}
