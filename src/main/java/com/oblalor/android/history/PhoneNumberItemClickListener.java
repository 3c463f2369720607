/*
 * List item listener for a phone-number choice: it dials the entry of names at the clicked
 * position through the fragment, then dismisses the dialog holding the list.
 */
package com.oblalor.android.history;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class PhoneNumberItemClickListener implements AdapterView.OnItemClickListener {
    final CallHistoryFragment fragment;
    final String[] names;
    final Dialog dialog;


    PhoneNumberItemClickListener(CallHistoryFragment fragment, String[] names, Dialog dialog) {
        this.fragment = fragment;
        this.names = names;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // position must fall within names, so the shown list must be built from the same array.
        fragment.dial(names[position]);
        dialog.dismiss();
    }
}
