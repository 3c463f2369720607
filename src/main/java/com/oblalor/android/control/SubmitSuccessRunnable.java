package com.oblalor.android.control;

import android.content.Intent;

/**
 * Finishes the screen with RESULT_OK (-1) and puts the slot count in "ordering_count".
 */
final class SubmitSuccessRunnable implements Runnable {
    final PrecontractSubmitCallback owner;
    final String message;
    final int count;

    SubmitSuccessRunnable(PrecontractSubmitCallback precontractsubmitcallback, String s, int i) {
        owner = precontractsubmitcallback;
        message = s;
        count = i;
    }

    @Override
    public final void run() {
        // The dialog is dismissed before finish, so no window is left attached to the closing
        // activity.
        owner.activity.dismissProgressDialog();
        owner.activity.toast(message);
        Intent intent = new Intent();
        intent.putExtra("ordering_count", count);
        owner.activity.setResult(-1, intent);
        owner.activity.finish();
    }
}
