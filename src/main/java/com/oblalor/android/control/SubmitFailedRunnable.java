/*
 * Posted when the submit request itself failed; it dismisses the progress dialog and shows the
 * same failure toast as the no-stream and parse-error cases.
 */
package com.oblalor.android.control;

final class SubmitFailedRunnable implements Runnable {
    final PrecontractSubmitCallback owner;

    SubmitFailedRunnable(PrecontractSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.toast("\u64CD\u4F5C\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
    }
}
