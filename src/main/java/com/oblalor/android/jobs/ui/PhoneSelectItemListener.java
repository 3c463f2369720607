/*
 * Item listener for the multi-number picker: the clicked position indexes the phones array, that
 * number is dialled through CallRecordAdapter.callPhone with the post, and the picker dialog is
 * then dismissed.
 */
package com.oblalor.android.jobs.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.PostData2;

final class PhoneSelectItemListener
        implements AdapterView.OnItemClickListener
{
    final CallRecordAdapter owner;
    final String[] phones;
    final PostData2 item;
    final Dialog dialog;

    PhoneSelectItemListener(CallRecordAdapter callRecordAdapter, String[] phones, PostData2 post, Dialog dialog)
    {
        owner = callRecordAdapter;
        this.phones = phones;
        item = post;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Assumes the picker rows match the phones array one to one, since position indexes it
        // directly.
        String phone = phones[position];
        CallRecordAdapter.callPhone(owner, phone, item);
        dialog.dismiss();
    }
}
