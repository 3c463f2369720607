/*
 * On click, runs LoginFragment.validateInput and, only when it returns true, calls register and
 * then records a user trace.
 */
package com.oblalor.android.fragment;

import android.view.View;

import com.oblalor.android.GJApplication;

final class SubmitClickListener implements View.OnClickListener {
  final LoginFragment owner;

  SubmitClickListener(LoginFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View view) {
    if (LoginFragment.validateInput(owner)) {
      LoginFragment.register(owner);
      GJApplication.getErrorReporter().recordUserTrace(868);
    }
  }
}
