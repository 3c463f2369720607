/*
 * On click, asks the owning LoginFragment to validate the phone field and, only when that passes,
 * requests a code and records a user trace.
 */
package com.oblalor.android.fragment;

import android.view.View;

import com.oblalor.android.GJApplication;

final class CaptchaClickListener implements View.OnClickListener {
  final LoginFragment owner;

  CaptchaClickListener(LoginFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View view) {
    if (owner.validatePhone()) {
      LoginFragment.requestCode(owner);
      GJApplication.getErrorReporter().recordUserTrace(869);
    }
  }
}
