/*
 * List handler of the phone chooser dialog: it dismisses the dialog first, then dials the number
 * at the tapped row's index with the stored source page. The phones array must line up with the
 * list rows, since the position indexes it directly.
 */
package com.oblalor.android.lifeservice;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * LifeFragment's phone chooser: dials the picked number.
 */
final class PhoneNumberItemClickListener implements AdapterView.OnItemClickListener {
    final LifeFragment fragment;
    final Dialog dialog;
    final String[] phones;
    final int whichPageFrom;

    PhoneNumberItemClickListener(LifeFragment fragment, Dialog dialog, String[] phones, int whichPageFrom) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.phones = phones;
        this.whichPageFrom = whichPageFrom;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        fragment.callPhone(phones[position], whichPageFrom);
    }
}
