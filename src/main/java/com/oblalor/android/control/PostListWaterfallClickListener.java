/*
 * Forwards each waterfall item tap to the activity's openPostAt with the tapped position, as the
 * grid and list click listeners do.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.ui.waterfall.OnWaterfallItemClickListener;

final class PostListWaterfallClickListener
    implements OnWaterfallItemClickListener
{

    final PostListBaseActivity activity;

    PostListWaterfallClickListener(PostListBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int i, long l)
    {
        activity.openPostAt(i);
    }
}
