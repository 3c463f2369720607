/*
 * Shows the given clear button while the watched text is non-empty and hides it as GONE, taking no
 * space, when the text is empty. Only afterTextChanged acts; the other two callbacks do nothing.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class MoreFilterTextWatcher
  implements TextWatcher
{
  final MoreFilterActivity activity;
  final View clearButton;

  MoreFilterTextWatcher(MoreFilterActivity activity, View clearButton)
  {
    this.activity = activity;
    this.clearButton = clearButton;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    View view = this.clearButton;
    int visibility;
    // E.g. typing one character shows the button, and deleting it hides the button again.
    if (s.length() > 0)
      visibility = View.VISIBLE;
    else
      visibility = View.GONE;
    view.setVisibility(visibility);
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
