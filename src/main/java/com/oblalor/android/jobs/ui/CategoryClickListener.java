/*
 * Turns a tapped view's String tag into an int, passing 0 as the second argument of
 * BitmapUtil.parseInt, and hands it to the selectItem callback of the owning JobListAdapter's
 * listener.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

import com.oblalor.android.lib.debug.BitmapUtil;

final class CategoryClickListener implements View.OnClickListener
{
    final JobListAdapter outer;

    CategoryClickListener(JobListAdapter outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        final String tag = (String) view.getTag();
        final int res = BitmapUtil.parseInt(tag, 0);

        outer.listener.selectItem(res);
    }
}
