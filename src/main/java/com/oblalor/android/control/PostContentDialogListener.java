/*
 * Dialog button listener for the post content activity; its onClick is empty, so a click runs no
 * code here.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PostContentDialogListener
  implements DialogInterface.OnClickListener
{
  final PostContentActivity activity;

  PostContentDialogListener(PostContentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
