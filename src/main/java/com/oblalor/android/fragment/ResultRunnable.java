/*
 * Applies a finished login on the UI thread to the LoginFragment reached through
 * callback.owner.owner. Both outcomes dismiss dialog 671 first. Success also records a trace with
 * a generated UUID and calls finishWithResult, while failure shows a failure toast.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.DeviceUtil;

final class ResultRunnable implements Runnable {
  final LoginResultCallback callback;
  final boolean succeeded;

  ResultRunnable(LoginResultCallback loginCallback, boolean success) {
    callback = loginCallback;
    succeeded = success;
  }

  @Override
  public void run() {
    if (succeeded) {
      GJApplication.getErrorReporter().recordUserTraceWithInfo(175, DeviceUtil.generateUuid());
      callback.owner.owner.registerActivity
          .preDismissDialog(671);
      callback.owner.owner.finishWithResult();
    } else {
      callback.owner.owner.registerActivity
          .preDismissDialog(671);
      AppPrefs.showToast(
          callback.owner.owner.registerActivity, "注册失败");
    }
  }
}
