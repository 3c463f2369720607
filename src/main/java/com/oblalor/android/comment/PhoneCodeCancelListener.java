/*
 * Re-enables the call button when the user cancels the progress dialog shown while a phone code is
 * requested.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class PhoneCodeCancelListener implements android.content.DialogInterface.OnCancelListener {
    final PhoneCodeRequestClick holder;

    PhoneCodeCancelListener(PhoneCodeRequestClick holder) {
        super();
        this.holder = holder;
    }

    public final void onCancel(DialogInterface dialog) {
        holder.activity.callButton.setClickable(true);
    }

}
