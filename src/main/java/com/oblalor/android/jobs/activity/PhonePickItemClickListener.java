/*
 * Maps a tap in the phone picker list to the entry of phoneNumbers at the same index, passes that
 * number to PostDetailActivity.dialPhone, then closes the dialog given at construction.
 */
package com.oblalor.android.jobs.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Dials the tapped number of the phone picker list, then closes the dialog.
 */
final class PhonePickItemClickListener implements AdapterView.OnItemClickListener
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    final Dialog mDialog;

    /**
     * Fixed at construction; a position beyond its length throws ArrayIndexOutOfBoundsException.
     */
    final String[] phoneNumbers;

    PhonePickItemClickListener(PostDetailActivity postDetailActivity, String[] numbers, Dialog dialog)
    {
        activity = postDetailActivity;
        phoneNumbers = numbers;
        mDialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // position indexes the array directly, so the list adapter must show these same entries in
        // the same order.
        String phone = phoneNumbers[position];
        activity.dialPhone(phone);
        // The dialog is dismissed only after dialPhone returns.
        mDialog.dismiss();
    }
}
