/*
 * Deletes an operate message once the user confirms. The message kept as the row view's tag is
 * removed from the adapter, and the list and edit state refresh at once; a background thread then
 * rewrites the stored messages without it.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.data.model.OperateMessage;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final OperateMsgListActivity activity;
  final View view;

  DeleteConfirmListener(OperateMsgListActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    OperateMessage operateMessage = (OperateMessage)this.view.getTag();
    this.activity.adapter.getItems().remove(operateMessage);
    this.activity.adapter.notifyDataSetChanged();
    this.activity.refreshEditState();
    // Stored removal runs off the UI thread after the on-screen removal, so the list updates even
    // if saving fails.
    new RemoveOperateMsgThread(this, operateMessage).start();
  }
}
