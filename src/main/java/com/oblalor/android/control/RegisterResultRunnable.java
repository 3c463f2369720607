/*
 * Applies a registration result to GJLifeRegisterActivity. Success records trace 175 with a new
 * UUID, dismisses progress and calls onRegisterSucceeded. Failure dismisses progress, shows a
 * toast, and calls notifyFailure only when notifyOnFailure is set.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DeviceUtil;

final class RegisterResultRunnable
        implements Runnable
{
    final RegisterLoginCallback callback;
    final boolean success;

    RegisterResultRunnable(RegisterLoginCallback callback, boolean success)
    {
        this.callback = callback;
        this.success = success;
    }

    public final void run()
    {
        if (this.success)
        {
            GJApplication.getErrorReporter().recordUserTraceWithInfo(175, DeviceUtil.generateUuid());
            // Both outcomes pass the same value 671 to dismissProgress.
            GJLifeRegisterActivity.dismissProgress(this.callback.parent.activity, 671);
            this.callback.parent.activity.onRegisterSucceeded();
            return;
        }
        GJLifeRegisterActivity.dismissProgress(this.callback.parent.activity, 671);
        this.callback.parent.activity.toast("注册失败");
        if (this.callback.parent.activity.notifyOnFailure)
            this.callback.parent.activity.notifyFailure();
    }
}
