/*
 * Starts a call from a call record row. The row index comes from the clicked view's tag; a record
 * without phones shows a toast, several phones open the adapter's picker dialog, and a single
 * phone asks for confirmation before PhoneCallConfirmListener places the call.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.jobs.R;

final class PhoneCallClickListener
        implements View.OnClickListener
{
    final CallRecordAdapter owner;

    PhoneCallClickListener(CallRecordAdapter adapter)
    {
            this.owner = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        // The view's tag must hold an Integer row index into the adapter's mContent.
        int index = ((Integer)view.getTag()).intValue();
        Object item = this.owner.mContent.elementAt(index);
        // Rows that are not CallRecord are ignored.
        if ((item == null) || (!(item instanceof CallRecord)))
            return;
        CallRecord callRecord = (CallRecord)item;
        PostData2 info = callRecord.info;
        if((info == null )|| (info.getPhones() == null) || (callRecord.info.getPhones().length == 0))
        {
            owner.activity.toast("没有留电话号码");
            return;
        }
        if (callRecord.info.getPhones().length > 1)
        {
            this.owner.showPhoneDialog(info);
            return;
        }
        if (callRecord.info.getPhones().length == 1)
        {
            // Spaces are stripped before the number is shown and dialled, e.g. "010 1234 5678"
            // becomes "01012345678".
            String phoneStr = info.getPhones()[0].replaceAll(" ", "");
            this.owner.activity.showConfirmDialog(this.owner.activity.getString(R.string.postContent_is_call), phoneStr, new PhoneCallConfirmListener(this, phoneStr, info), new EmptyDialogClickListener(this));

        }
    }
}
