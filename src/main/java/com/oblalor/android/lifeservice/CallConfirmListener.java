/*
 * Keeps the number and the source page from when the dialog was built and passes both to
 * LifeFragment.callPhone for any button that uses this listener, since which is not checked.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

/**
 * LifeFragment's call confirmation: dials the number.
 */
final class CallConfirmListener implements DialogInterface.OnClickListener {
    final LifeFragment fragment;
    final String number;
    final int whichPageFrom;

    CallConfirmListener(LifeFragment fragment, String number, int whichPageFrom) {
        this.fragment = fragment;
        this.number = number;
        this.whichPageFrom = whichPageFrom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.callPhone(number, whichPageFrom);
    }
}
