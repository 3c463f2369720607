/*
 * Manages one inline action popup for house agent post rows; the popup is inflated once and moved
 * between rows by adding it to the tapped row's container. Its three actions are cancel promotion,
 * refresh now and scheduled refresh. The first two open confirm dialogs whose listeners act on the
 * PostData2 stored as the selected row view's tag, and the third starts
 * PrecontractRefreshActivity. position holds the selected row index, or -1 when nothing is shown;
 * container and tagView are set only while the popup is attached.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DisplayUtil;

final class HouseAgentRefreshPopup
  implements View.OnClickListener
{
  final HouseAgentPostListActivity activity;
  private LinearLayout cancelItem;
  LinearLayout container;
  private LinearLayout preContractItem;
  /**
   * Index of the row showing the popup; -1 means hidden, and togglePopup compares against it.
   */
  int position;
  private LinearLayout refreshItem;
  /**
   * Row view whose tag holds the PostData2 that the dialog listeners read; null while hidden.
   */
  View tagView;
  View popupView;

  /**
   * Posts a ToastRunnable to the activity's UI thread, so it can be called from any thread;
   * messageRes is a string resource id.
   */
  static void showToast(HouseAgentRefreshPopup popup, int messageRes)
  {
    popup.activity.runOnUiThread(new ToastRunnable(popup, messageRes));
  }

  // Toggles the popup: hides it when the same row is tapped again, otherwise moves it to the tapped row
  static void togglePopup(HouseAgentRefreshPopup popup, LinearLayout container, View tagView, int position)
  {
    // Tapping the row that is already open closes the popup, e.g. position 3 while popup.position
    // is 3.
    if (position == popup.position)
    {
      popup.dismissPopup();
    }
    else
    {
      // When another row is open, it is detached first because the single popup view can have only
      // one parent. E.g. tapping row 5 while row 2 is open moves the popup from row 2 to row 5.
      if ((popup.position != -1) && (position != popup.position))
        popup.dismissPopup();
      popup.showPopup(container, tagView, position);
    }
  }

  HouseAgentRefreshPopup(HouseAgentPostListActivity activity)
  {
    this.activity = activity;
    // -1 marks no selection, so a toggle for any row index of 0 or more shows the popup.
    this.position = -1;
    this.popupView = activity.getLayoutInflater().inflate(LayoutIds.postActionPopup, null);
    this.cancelItem = ((LinearLayout)this.popupView.findViewById(ViewIds.cancelPromotionItem));
    ((TextView)this.cancelItem.findViewById(ViewIds.cancelPromotionText)).setText("取消推广");
    this.refreshItem = ((LinearLayout)this.popupView.findViewById(ViewIds.refreshNowItem));
    ((TextView)this.refreshItem.findViewById(ViewIds.refreshNowText)).setText("立即刷新");
    ((LinearLayout)this.popupView.findViewById(ViewIds.extraOptionItem)).setVisibility(View.GONE);
    // The schedule refresh item is forced visible while the extra option item is hidden, which
    // leaves three actions.
    this.preContractItem = ((LinearLayout)this.popupView.findViewById(ViewIds.scheduleRefreshItem));
    this.preContractItem.setVisibility(View.VISIBLE);
    ((TextView)this.preContractItem.findViewById(ViewIds.scheduleRefreshText)).setText("预约刷新");
    // All three items share this listener; onClick tells them apart by view id.
    this.cancelItem.setOnClickListener(this);
    this.refreshItem.setOnClickListener(this);
    this.preContractItem.setOnClickListener(this);
  }

  /**
   * Expects the popup view to have no parent; togglePopup dismisses before calling this.
   */
  final void showPopup(LinearLayout container, View tagView, int position)
  {
    this.container = container;
    this.tagView = tagView;
    this.position = position;
    this.container.addView(this.popupView);
    this.popupView.setVisibility(View.VISIBLE);
    // Highlights the selected row; dismissPopup restores the normal background.
    this.tagView.setBackgroundResource(DrawableIds.itemSelectedBackground);
  }

  final void dismissPopup()
  {
    // The view is detached and the background reset only when attached, but the fields are reset
    // either way, so a second call is harmless.
    if (this.container != null)
    {
      this.container.removeView(this.popupView);
      this.tagView.setBackgroundResource(DrawableIds.itemNormalBackground);
    }
    this.container = null;
    this.position = -1;
    this.tagView = null;
  }

  @Override
  public final void onClick(View view)
  {
    // Cancel promotion only asks for confirmation here; the update itself runs in
    // CancelPromotionDialogListener.
    if (view.getId() == ViewIds.cancelPromotionItem)
    {
      this.activity.showConfirmDialog("您要取消推广？", new CancelPromotionDialogListener(this));
      this.activity.setDialogRightButtonText("取消推广");
      this.activity.setDialogLeftButtonText("放弃");
    }
    else if (view.getId() == ViewIds.refreshNowItem)
    {
      DisplayUtil.trackEvent("bn_refresh_now");
      // Refresh now likewise defers the request to RefreshDialogListener, which reads the row's
      // post when the user confirms.
      this.activity.showConfirmDialog(this.activity.getResources().getString(StringIds.refreshNowConfirm), new RefreshDialogListener(this));
      this.activity.setDialogRightButtonText(this.activity.getResources().getString(StringIds.refreshNowConfirmButton));
      this.activity.setDialogLeftButtonText(this.activity.getResources().getString(StringIds.refreshNowCancelButton));
      ClientApplication.getErrorReporter().recordUserTrace(791);
    }
    else if (view.getId() == ViewIds.scheduleRefreshItem)
    {
      DisplayUtil.trackEvent("bn_refresh");
      Intent intent = new Intent(this.activity, PrecontractRefreshActivity.class);
      // Reads the post from the selected row, so this branch needs the popup attached; house_id
      // and type are sent as the post and subcategory ids.
      PostData2 post = (PostData2)this.tagView.getTag();
      intent.putExtra("postId", post.getField("house_id"));
      intent.putExtra("subcategoryId", post.getField("type"));
      // Passed as the refreshable total; LeftCountCallback fills a pageNumber field with leftFree
      // plus leftFee.
      intent.putExtra("refreshableTotal", this.activity.pageNumber);
      this.activity.startActivity(intent);
      ClientApplication.getErrorReporter().recordUserTrace(792);
    }
  }
}
