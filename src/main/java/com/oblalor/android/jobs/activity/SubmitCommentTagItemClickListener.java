package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.oblalor.android.jobs.R;

/**
 * Toggles a reason tag on the good list; the checkbox's selected state and the item's checked flag
 * are kept equal.
 */
final class SubmitCommentTagItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SubmitCommentTagItemClickListener(SubmitCompanyCommentActivity submitcompanycommentactivity)
    {
        activity = submitcompanycommentactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Reads from goodAdapter, so this listener must only be attached to the good-reason grid.
        CompanyComment companycomment = (CompanyComment)activity.goodAdapter.getItem(i);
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
