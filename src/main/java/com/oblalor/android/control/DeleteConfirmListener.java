package com.oblalor.android.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.data.model.OperateMessage;

/**
 * Confirm handler for deleting one operate message row; the row's view carries its OperateMessage
 * as its tag.
 */
final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final OperateMsgListActivity activity;
  final View view;

  DeleteConfirmListener(OperateMsgListActivity paramOperateMsgListActivity, View paramView)
  {
    this.activity = paramOperateMsgListActivity;
    this.view = paramView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    OperateMessage localOperateMessage = (OperateMessage)this.view.getTag();
    // The list is updated at once so the row disappears before the background write finishes.
    this.activity.adapter.getItems().remove(localOperateMessage);
    this.activity.adapter.notifyDataSetChanged();
    this.activity.refreshEditState();
    // Persisting the removal runs off the UI thread.
    new RemoveOperateMsgThread(this, localOperateMessage).start();
  }
}
