/*
 * Receives the login outcome, wraps it in a ResultRunnable and hands it to
 * registerActivity.runOnUiThread, so the result is applied on the UI thread.
 */
package com.oblalor.android.fragment;

final class LoginResultCallback implements
    com.oblalor.android.lib.login.LoginCallback {
  final RegisterResponseCallback owner;

  LoginResultCallback(RegisterResponseCallback callback) {
    owner = callback;
  }

  @Override
  public void onLoginComplete(boolean succeed) {
    owner.owner.registerActivity.runOnUiThread(new ResultRunnable(this, succeed));
  }
}
