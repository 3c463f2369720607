/*
 * Posted when the submit reply cannot be read or lacks data or times; it dismisses the progress
 * dialog and shows the shared failure toast.
 */
package com.oblalor.android.control;

final class SubmitParseErrorRunnable implements Runnable {
    final PrecontractSubmitCallback owner;

    SubmitParseErrorRunnable(PrecontractSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.toast("\u64CD\u4F5C\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
    }
}
