package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the keyword field has text.
 */
final class MoreFilterTextWatcher
  implements TextWatcher
{
  final MoreFilterActivity activity;
  final View clearButton;

  MoreFilterTextWatcher(MoreFilterActivity paramMoreFilterActivity, View paramView)
  {
    this.activity = paramMoreFilterActivity;
    this.clearButton = paramView;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    View localView = this.clearButton;
    int i;
    // 0 is VISIBLE, 8 is GONE.
    if (paramEditable.length() > 0)
      i = 0;
    else
      i = 8;
    localView.setVisibility(i);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
