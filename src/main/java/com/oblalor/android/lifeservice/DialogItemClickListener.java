/*
 * Handles a tap in the phone chooser dialog built by GoodCompanyActivity.showPhoneChooser. It
 * closes the dialog, then dials the tapped number through callPhone, passing along the chooseType
 * that was given when the dialog was built.
 */
package com.oblalor.android.lifeservice;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final Dialog dialog;
    final String[] phones;
    final int chooseType;
    final GoodCompanyActivity activity;

    DialogItemClickListener(GoodCompanyActivity activity, Dialog dialog, String[] phones, int chooseType) {
        this.activity = activity;
        this.dialog = dialog;
        this.phones = phones;
        this.chooseType = chooseType;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        // position can index phones directly because the dialog's adapter is built from this same
        // array.
        String phone = phones[position];
        GoodCompanyActivity.callPhone(activity, phone, chooseType);
    }
}
