/*
 * Clicking the attached view empties the owning LoginFragment's etPhone field and leaves the other
 * fields as they are.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class ClearFieldListener implements View.OnClickListener {
  final LoginFragment owner;

  ClearFieldListener(LoginFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View view) {
    owner.etPhone.setText("");
  }
}
