/*
 * Mirrors the watched text onto the owner's ivClearCode. On every change it sets the icon to GONE
 * when the text is null or empty and to VISIBLE otherwise, and the other two watcher callbacks are
 * empty.
 */
package com.oblalor.android.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class PasswordClearWatcher implements TextWatcher {
  final LoginFragment owner;

  PasswordClearWatcher(LoginFragment fragment) {
    owner = fragment;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (TextUtils.isEmpty(s)) {
      owner.ivClearCode.setVisibility(View.GONE);
    } else {
      owner.ivClearCode.setVisibility(View.VISIBLE);
    }
  }
}
