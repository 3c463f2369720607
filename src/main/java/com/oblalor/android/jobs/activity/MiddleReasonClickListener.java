/*
 * Toggles a reason row on the company review screen. The checkbox image's current selected state
 * decides the new value. The CompanyComment at the tapped position gets the same flag, so the
 * choice is kept in the data and not only in the row's view.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.oblalor.android.jobs.R;

// 公司点评 选择理由
final class MiddleReasonClickListener implements AdapterView.OnItemClickListener {
    final SubmitCompanyCommentActivity activity;

    MiddleReasonClickListener(SubmitCompanyCommentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CompanyComment item = (CompanyComment) this.activity.middleAdapter.getItem(position);
        ImageView checkBox = (ImageView) view.findViewById(R.id.company_comment_checkbox);
        if (checkBox.isSelected()) {
            checkBox.setSelected(false);
            item.selected = false;
        } else {
            checkBox.setSelected(true);
            item.selected = true;
        }
    }
}
