/*
 * Runs the success step of a submission, closing the progress dialog and showing the server's
 * message before it sets the result and ends the screen.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;

/**
 * Finishes the screen with RESULT_OK and puts the slot count in "ordering_count".
 */
final class SubmitSuccessRunnable implements Runnable {
    final PrecontractSubmitCallback owner;
    final String message;
    final int count;

    SubmitSuccessRunnable(PrecontractSubmitCallback owner, String message, int count) {
        this.owner = owner;
        this.message = message;
        this.count = count;
    }

    @Override
    public final void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.toast(message);
        Intent intent = new Intent();
        // count is the length of data.times in the submit reply; for example, a reply with three
        // times yields 3.
        intent.putExtra("ordering_count", count);
        owner.activity.setResult(Activity.RESULT_OK, intent);
        owner.activity.finish();
    }
}
