package com.oblalor.android.publish.ui;

import android.view.View;

/**
 * Back button: returns from a sub-list to the top-level classes.
 */
class ResumePositionDialog$2 implements android.view.View.OnClickListener
{
    final ResumePositionDialog dialog;

    ResumePositionDialog$2(ResumePositionDialog resumepositiondialog)
    {
        dialog = resumepositiondialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dAdapter.setContents(dialog.config.classes);
        dialog.mListView.setAdapter(dialog.dAdapter);
        dialog.dAdapter.notifyDataSetChanged();
        // 0 is VISIBLE and 8 is GONE, so Cancel returns and Back hides at the top level.
        dialog.mCancelBtn.setVisibility(0);
        dialog.mBackBtn.setVisibility(8);
    }
}
