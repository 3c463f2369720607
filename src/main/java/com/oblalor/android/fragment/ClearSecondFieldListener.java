/*
 * Clicking the attached view empties the owning LoginFragment's etCode field by setting it to an
 * empty string.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class ClearSecondFieldListener implements View.OnClickListener {
  final LoginFragment owner;

  ClearSecondFieldListener(LoginFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View view) {
    owner.etCode.setText("");
  }
}
