package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Dialog click handler that intentionally does nothing, so the dialog just closes.
 */
final class PostContentDialogListener
  implements DialogInterface.OnClickListener
{
  final PostContentActivity activity;

  PostContentDialogListener(PostContentActivity paramPostContentActivity)
  {
    this.activity = paramPostContentActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
