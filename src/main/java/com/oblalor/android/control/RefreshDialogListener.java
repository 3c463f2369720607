/*
 * When the refresh-now dialog is confirmed, reads the post from the popup's selected row and sends
 * a refresh request with its house_id and type; RefreshResultCallback handles the reply.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.api.RequestSender;
import com.oblalor.android.data.post.PostData2;

final class RefreshDialogListener
  implements DialogInterface.OnClickListener
{
  final HouseAgentRefreshPopup owner;

  RefreshDialogListener(HouseAgentRefreshPopup owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Needs the popup to still be attached, because tagView is null after dismissPopup.
    PostData2 post = (PostData2)this.owner.tagView.getTag();
    RequestSender.getInstance();
    RequestSender.sendRefreshTimes(new RefreshResultCallback(this), post.getField("house_id"), post.getField("type"), 3, 0, null);
  }
}
