/*
 * Clears the keyword input and hides the clear button when the button is tapped.
 */
package com.oblalor.android.control;

import android.view.View;

final class MoreFilterClearListener
  implements View.OnClickListener
{
  final MoreFilterActivity activity;
  final View clearButton;

  MoreFilterClearListener(MoreFilterActivity activity, View clearButton)
  {
    this.activity = activity;
    this.clearButton = clearButton;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.keywordInput.setText("");
    // MoreFilterTextWatcher also hides a clear button for empty text, so the two agree.
    this.clearButton.setVisibility(View.GONE);
  }
}
