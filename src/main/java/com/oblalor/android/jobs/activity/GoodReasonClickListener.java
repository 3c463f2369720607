/*
 * Handles taps on the good-reason grid by flipping the tapped row's checkbox and writing the same
 * value to the CompanyComment at that position in goodAdapter.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.oblalor.android.jobs.R;

/**
 * Toggles a reason tag on the good list; the checkbox's selected state and the item's checked flag
 * are kept equal.
 */
final class GoodReasonClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    GoodReasonClickListener(SubmitCompanyCommentActivity submitCompanyCommentActivity)
    {
        activity = submitCompanyCommentActivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Reads from goodAdapter, so this listener must only be attached to the good-reason grid.
        CompanyComment comment = (CompanyComment)activity.goodAdapter.getItem(position);
        // The checkbox is looked up inside the tapped row, so that row's layout must contain this
        // id.
        ImageView checkbox = (ImageView)view.findViewById(R.id.company_comment_checkbox);
        // The checkbox view's current state, not comment.selected, decides the new value; for
        // example, a selected checkbox becomes unselected and its comment becomes false.
        if (checkbox.isSelected())
        {
            checkbox.setSelected(false);
            comment.selected = false;
            return;
        } else
        {
            checkbox.setSelected(true);
            comment.selected = true;
            return;
        }
    }

    final SubmitCompanyCommentActivity activity;
}
