/*
 * Clicking the attached view empties the owning LoginFragment's etPassword field by setting it to
 * an empty string.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class ClearThirdFieldListener implements View.OnClickListener {
  final LoginFragment owner;

  ClearThirdFieldListener(LoginFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View view) {
    owner.etPassword.setText("");
  }
}
