/*
 * Dials a fixed phone number when the dialog button is pressed and launches the call through the
 * activity held by the parent listener.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DialPhoneClickListener implements DialogInterface.OnClickListener {
    final AboutCallClickListener parent;

    DialPhoneClickListener(AboutCallClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int button) {
        Uri number = Uri.parse("tel:010-00000000");
        // ACTION_CALL places the call directly instead of opening the dialer, which requires the
        // CALL_PHONE permission.
        Intent dialIntent = new Intent(Intent.ACTION_CALL, number);
        parent.activity.startActivityForResult(dialIntent, 0);
    }
}
