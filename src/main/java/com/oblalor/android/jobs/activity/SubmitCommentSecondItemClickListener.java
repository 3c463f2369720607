package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.oblalor.android.jobs.R;

/**
 * Toggles a reason tag on the poor list; the checkbox's selected state and the item's checked flag
 * are kept equal.
 */
final class SubmitCommentSecondItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SubmitCommentSecondItemClickListener(SubmitCompanyCommentActivity submitcompanycommentactivity)
    {
        activity = submitcompanycommentactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Reads from poorAdapter, so this listener must only be attached to the poor-reason grid.
        CompanyComment companycomment = (CompanyComment)activity.poorAdapter.getItem(i);
        ImageView imageview = (ImageView)view.findViewById(R.id.company_comment_checkbox);
        if (imageview.isSelected())
        {
            imageview.setSelected(false);
            companycomment.selected = false;
            return;
        } else
        {
            imageview.setSelected(true);
            companycomment.selected = true;
            return;
        }
    }

    final SubmitCompanyCommentActivity activity;
}
