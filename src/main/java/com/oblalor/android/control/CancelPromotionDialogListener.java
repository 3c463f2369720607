/*
 * Handles the confirm button of the cancel-promotion dialog opened from HouseAgentRefreshPopup. It
 * logs an event, then asks the agent list activity to update the post stored on the popup's
 * selected row, with action code 2.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DisplayUtil;

final class CancelPromotionDialogListener
  implements DialogInterface.OnClickListener
{
  final HouseAgentRefreshPopup owner;

  CancelPromotionDialogListener(HouseAgentRefreshPopup owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    DisplayUtil.trackEvent("bn_cancel_premier");
    // Needs the popup to still be attached, because dismissPopup sets tagView to null.
    this.owner.activity.updatePost(2, (PostData2)this.owner.tagView.getTag());
  }
}
