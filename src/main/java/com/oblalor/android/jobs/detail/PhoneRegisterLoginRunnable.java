/*
 * Applies the result of the phone-registration login check, reaching the RegisterByPhoneFragment
 * through the LoginCheckCallback's registerCallback. It is a Runnable carrying the result fixed at
 * construction. On success it records a user trace with a generated UUID, dismisses the progress
 * dialog and calls onRegisterSuccess.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.DeviceUtil;

/**
 * 登录结果处理
 */
final class PhoneRegisterLoginRunnable implements Runnable {
    final LoginCheckCallback checkCallback;
    /**
     * Set once in the constructor; run reads it to choose a branch.
     */
    final boolean success;

    PhoneRegisterLoginRunnable(LoginCheckCallback checkCallback, boolean result) {
        this.checkCallback = checkCallback;
        success = result;
    }

    @Override
    public final void run() {
        // On success an event is reported, the dialog closed, then the result returned and the
        // page closed.
        if (success) {
            GJApplication.getErrorReporter().recordUserTraceWithInfo(175, DeviceUtil.generateUuid());
            checkCallback.registerCallback.fragment.registerActivity.preDismissDialog(GJActivity.DIALOG_ID_PROGRESS);
            checkCallback.registerCallback.fragment.onRegisterSuccess();
        } else {
            // On failure only the dialog closes and a toast appears; the page stays open.
            checkCallback.registerCallback.fragment.registerActivity.preDismissDialog(GJActivity.DIALOG_ID_PROGRESS);
            AppPrefs.showToast(checkCallback.registerCallback.fragment.registerActivity, "注册失败");
        }
    }
}
