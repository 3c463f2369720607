package com.oblalor.android.jobs.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the tapped entry of the choice list, then closes the dialog.
 */
final class CityItemClickListener2 implements AdapterView.OnItemClickListener
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    final Dialog mDialog;

    final String[] mResumeFullChoiceList;

    CityItemClickListener2(PostDetailActivity paramPostDetailActivity, String[] paramArrayOfString, Dialog paramDialog)
    {
        activity = paramPostDetailActivity;
        mResumeFullChoiceList = paramArrayOfString;
        mDialog = paramDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // position indexes the array directly, so the list adapter must show these same entries in
        // the same order.
        String str = mResumeFullChoiceList[position];
        activity.dialPhone(str);
        mDialog.dismiss();
    }
}
