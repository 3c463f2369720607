/*
 * Lists the signed-in user's published posts for MemberCenterActivity, with mode choosing which
 * variant of each row is shown. appendItems grows mContent page by page and keeps a trailing null
 * slot as the loading row while hasMore is true. getView picks a layout from each slot: a
 * "firstItem" header string, a "noRecord" placeholder, the loading footer in the last slot while
 * hasMore holds, or a post row. A post row whose PostItem.pending is set gets an action panel
 * whose rows are enabled by post state, category id and mode, each wired to its own listener.
 * ItemExpandClickListener flips pending and triggers the redraw.
 */
package com.oblalor.android.myinfo.publish;

import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.control.MemberCenterActivity;

import java.util.Iterator;
import java.util.Vector;

public final class PublishListAdapter extends ContentListAdapter implements
		View.OnClickListener {

	/**
	 * The public entry point: it starts with no content, and rows appear only through appendItems.
	 */
	public PublishListAdapter(MemberCenterActivity activity,  int mode) {
		this(activity, null);
		this.mode = mode;
	}

	private PublishListAdapter(MemberCenterActivity activity,
			Vector content) {
		super(activity, null);
		this.activity = activity;
		ClientApplication.getInstance();
		if ("" != LoginHelper.getLoginId()) {
			ClientApplication.getInstance();
			BitmapUtil.parseInt(LoginHelper.getLoginId(), 0);
		}
	}
	
	
	/**
	 * Compared against 0, 1 and 2 here and in ItemExpandClickListener. Mode 0 adds a view-count
	 * line and enables refresh, while mode 1 keeps the status layout enabled and hides modify and
	 * refresh.
	 */
	int mode;
	MemberCenterActivity activity;
	/**
	 * True exactly while the last slot of mContent is the null loading placeholder.
	 */
	private boolean hasMore = false;

	/**
	 * Appends a page of items. An empty or null page only clears hasMore and the trailing
	 * loading slot when no more pages follow.
	 */
	public final void appendItems(Vector items, boolean morePages) {
		if ((items == null) || (items.size() == 0)) {
			// The placeholder is dropped only when it is actually present as a null last element
			// and the caller reports no further pages.
			if ((this.hasMore) && (!morePages) && (this.mContent != null)
					&& (this.mContent.size() > 0)
					&& (this.mContent.lastElement() == null)) {
				this.mContent.setSize(this.mContent.size() - 1);
				this.hasMore = false;
				notifyDataSetChanged();
			}
			return;
		}
		if (this.mContent == null)
			this.mContent = new Vector<Object>();


		// Drops the loading slot before appending, provided more than one slot exists. Example: 5
		// posts plus a null (size 6) shrink to 5, 3 new items make 8, and morePages brings the
		// size to 9 with a null at index 8.
		if ((this.hasMore) && (this.mContent.size() > 1))
			this.mContent.setSize(getCount() - 1);

		int i = items.size();

		for (int j = 0; j < i; ++j)
			this.mContent.add(items.elementAt(j));

		this.hasMore = morePages;
		// an extra empty slot at the end holds the loading row
		if (morePages)
			this.mContent.setSize(1 + getCount());

		notifyDataSetChanged();
	}

	public final boolean isHasMore() {
		return this.hasMore;
	}

	/**
	 * Removes the first PostItem the filter matches and redraws once; nothing happens for a null
	 * filter or empty content.
	 */
	public final void removeItem(FilterItem filter) {
		if ((filter == null) || (this.mContent == null)
				|| (this.mContent.size() == 0))
			return;
		Iterator iterator = this.mContent.iterator();

		while (iterator.hasNext()) {
			Object element = iterator.next();
			if ((element == null) || (!(element instanceof PostItem)))
				continue;
			PostItem post = (PostItem) element;
			if (!filter.matches(post))
				continue;
			// Removing through the Vector invalidates the iterator, which is safe here only
			// because the method returns immediately without touching it again.
			this.mContent.remove(post);
			notifyDataSetChanged();
			return;
		}
	}

	/**
	 * Index of the one expanded row, or -1 for none; it is maintained by ItemExpandClickListener.
	 */
	int selectedPosition = -1;
	private View currentView;
	private Handler handler;
	/**
	 * Makes message 4387 go out at most once per adapter, on the first render of an expanded post
	 * whose refresh flag is set.
	 */
	private boolean firstLoad = true;

	/**
	 * Maps post state codes 0 to 10 to their display labels and logs each lookup; any other code
	 * yields an empty string.
	 */
	private static String getStatusText(int status) {
		Logger.info("statusId", "statusId=" + status);
		String msg = "";
		switch (status) {
		default:
			break;
		case 0:
			msg = "用户个人删除";
			break;
		case 1:
			msg = "待审核";
			break;
		case 2:
			msg = "已发布";
			break;
		case 3:
			msg = "已过期";
			break;
		case 4:
			msg = "待付款";
			break;
		case 5:
			msg = "置顶审核中";
			break;
		case 6:
			msg = "置顶修改审核中";
			break;
		case 10:
			msg = "置顶修改审核未通过 ";
			break;
		case 7:
			msg = "未通过置顶审核";
			break;
		case 8:
			msg = "置顶推广中";
			break;
		case 9:
			msg = "示例网删除";
		}
		return msg;
	}

	/**
	 * The adapter's own click handler does nothing; every click is handled by the per-row
	 * listeners created in getView.
	 */
	@Override
	public final void onClick(View v) {
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Works through the currentView field, and each branch replaces it with a fresh inflation
		// when the recycled view lacks that branch's marker view.
		currentView = convertView;
		LayoutInflater inflater = this.mInflater;
		if (((getItem(position) instanceof String))
				&& (((String) getItem(position)).equals("firstItem"))) {
			// A recycled view of another row type lacks this marker id, so it is re-inflated
			// rather than reused.
			if ((this.currentView == null)
					|| (this.currentView.findViewById(ViewIds.bw) == null)) {
				FooterViewHolder holder = new FooterViewHolder(this, (byte) 0);
				currentView = inflater.inflate(LayoutIds.ar, parent, false);
				holder.titleView = ((TextView) currentView
						.findViewById(ViewIds.qF));
				holder.timeView = ((TextView) currentView.findViewById(ViewIds.mF));
				currentView.setTag(holder);
			}
			FooterViewHolder footViewHolder1 = (FooterViewHolder) currentView
					.getTag();
			footViewHolder1.progressBar = null;
			footViewHolder1.statusView = null;
		} else {
			// Example: with 9 slots and hasMore set, position 8 gets the loading footer, while
			// every other position is either a placeholder or a post.
			if ((position != getCount() - 1) || (!this.hasMore)) {
				if (!(getItem(position) instanceof String)
						|| !((String) getItem(position)).equals("noRecord")) {
					if ((currentView == null)
							|| (currentView.findViewById(ViewIds.qW) == null)) {
						FooterViewHolder holder = new FooterViewHolder(
								this, (byte) 0);
						currentView = inflater.inflate(LayoutIds.ak, parent,
								false);
						holder.titleView = ((TextView) currentView
								.findViewById(ViewIds.aP));
						holder.timeView = ((TextView) currentView
								.findViewById(ViewIds.qZ));
						holder.statusView = ((TextView) currentView
								.findViewById(ViewIds.kv));
						holder.statusLayout = ((LinearLayout) currentView
								.findViewById(ViewIds.qh));
						holder.actionContainer = ((LinearLayout) currentView
								.findViewById(ViewIds.pC));

						holder.itemLayout = ((LinearLayout) currentView
								.findViewById(ViewIds.fV));


						currentView.setTag(holder);
					}
					FooterViewHolder adViewHolder = (FooterViewHolder) currentView
							.getTag();

					// Any slot reaching here that is not a "noRecord" string must be a PostItem,
					// or this cast throws.
					PostItem item = (PostItem) this.mContent.get(position);
					String title = item.title;
					String reason = item.deletedReason;
					String time = item.postTime;
					int status = item.getPostState();
					int viewCount = item.getViewTimes();
					Logger.info("isRefresh ", "isRefresh = " + item.refresh);
					adViewHolder.titleView.setText(title);

					// Mode 0 shows two lines, the time and a highlighted view count rendered as
					// HTML, spaced 5dp apart; other modes show the time alone on one line.
					if (this.mode == 0) {
						String text = time + "<br>"
								+ "浏览次数: <font color='#FF7733'>" + viewCount
								+ "次</font></br>";
						adViewHolder.timeView.setLines(2);
						adViewHolder.timeView.setLineSpacing(
								DisplayUtil.dipToPx(5.0F), 1.0F);
						adViewHolder.timeView.setText(Html.fromHtml(text));
					} else {
						adViewHolder.timeView.setLines(1);
						adViewHolder.timeView.setText(time);
					}

					Logger.info("statusId", "itemStatus1 = " + status);

					if (this.mode == 1) {
						adViewHolder.statusLayout.setEnabled(true);
						adViewHolder.statusLayout.setFocusable(true);
						// The deleted reason must be non-null in mode 1, since equals is called on
						// it.
						if (reason.equals("用户自己删除"))
							adViewHolder.statusView.setText(reason);
						else
							adViewHolder.statusView.setText(getStatusText(status));
					}

					else {
						adViewHolder.statusView.setText(getStatusText(status));
					}

					// Collapsed rows clear and hide the action panel and use the plain background;
					// the status layout stays clickable only in mode 1.
					if (!item.pending) {
						adViewHolder.actionContainer.removeAllViews();
						adViewHolder.actionContainer.setVisibility(View.GONE);
						if (this.mode == 1) {
							adViewHolder.statusLayout.setEnabled(true);
							adViewHolder.statusLayout.setFocusable(true);
						} else {
							adViewHolder.statusLayout.setEnabled(false);
							adViewHolder.statusLayout.setFocusable(false);
						}
						adViewHolder.itemLayout
								.setBackgroundResource(DrawableIds.bp);

					} else {
						// Expanded rows inflate a new action panel on every bind instead of
						// caching it.
						RowViewHolder rowViewHolder = new RowViewHolder(this,
								(byte) 0);
						rowViewHolder.divider = LayoutInflater.from(
								this.activity).inflate(LayoutIds.ai, null);
						rowViewHolder.label = ((TextView) rowViewHolder.divider
								.findViewById(ViewIds.iQ));
						rowViewHolder.privacyIcon = ((ImageView) rowViewHolder.divider
								.findViewById(ViewIds.bM));
						rowViewHolder.refreshRow = ((LinearLayout) rowViewHolder.divider
								.findViewById(ViewIds.hX));
						rowViewHolder.refreshIcon = ((ImageView) rowViewHolder.divider
								.findViewById(ViewIds.jf));
						rowViewHolder.firstText = ((TextView) rowViewHolder.divider
								.findViewById(ViewIds.gA));

						rowViewHolder.topRow = ((LinearLayout) rowViewHolder.divider
								.findViewById(ViewIds.dv));
						rowViewHolder.thirdText = ((TextView) rowViewHolder.divider
								.findViewById(ViewIds.qE));
						rowViewHolder.topIcon = ((ImageView) rowViewHolder.divider
								.findViewById(ViewIds.nf));
						rowViewHolder.modifyRow = ((LinearLayout) rowViewHolder.divider
								.findViewById(ViewIds.bC));
						rowViewHolder.secondText = ((TextView) rowViewHolder.divider
								.findViewById(ViewIds.tT));
						rowViewHolder.modifyIcon = ((ImageView) rowViewHolder.divider
								.findViewById(ViewIds.bz));
						rowViewHolder.deleteRow = ((LinearLayout) rowViewHolder.divider
								.findViewById(ViewIds.ti));
						rowViewHolder.fourthText = ((TextView) rowViewHolder.divider
								.findViewById(ViewIds.ol));
						rowViewHolder.deleteIcon = ((ImageView) rowViewHolder.divider
								.findViewById(ViewIds.kf));

						rowViewHolder.privacyRow = ((LinearLayout) rowViewHolder.divider
								.findViewById(ViewIds.fQ));

						rowViewHolder.row6 = ((LinearLayout) rowViewHolder.divider
								.findViewById(ViewIds.sA));

						rowViewHolder.row7 = ((LinearLayout) rowViewHolder.divider
								.findViewById(ViewIds.qD));
						
						rowViewHolder.row8 = ((LinearLayout) rowViewHolder.divider
								.findViewById(ViewIds.N));

						
						int itemStatus = item.getPostState();

						// Mode 1 swaps row6 for row7 and makes modify and refresh invisible and
						// inert; the state-based rules below apply only to the other modes.
						if ((this.mode == 1)) {
							rowViewHolder.row6.setVisibility(View.GONE);
							rowViewHolder.row7.setVisibility(View.VISIBLE);
							rowViewHolder.modifyRow.setVisibility(View.INVISIBLE);
							rowViewHolder.modifyRow.setEnabled(false);
							rowViewHolder.modifyRow.setFocusable(false);
							rowViewHolder.refreshRow.setVisibility(View.INVISIBLE);
							rowViewHolder.refreshRow.setEnabled(false);
							rowViewHolder.refreshRow.setFocusable(false);
							rowViewHolder.firstText.setTextColor(GJApplication
									.getInstance()
									.getResources()
									.getColorStateList(ColorIds.H));
						} else

						{
							// States 5, 6 and 8, whose labels concern top placement, disable the
							// top row and grey its text and icon.
							if ((itemStatus == 5) || (itemStatus == 6)
									|| (itemStatus == 8)) {
								rowViewHolder.topRow.setEnabled(false);
								rowViewHolder.topRow.setFocusable(false);
								rowViewHolder.thirdText
										.setTextColor(GJApplication
												.getInstance()
												.getResources()
												.getColorStateList(
														ColorIds.H));
								rowViewHolder.topIcon
										.setBackgroundDrawable(GJApplication
												.getInstance()
												.getResources()
												.getDrawable(
														DrawableIds.am));
							} else {
								rowViewHolder.topRow.setEnabled(true);
								rowViewHolder.topRow.setFocusable(true);
							}
							
							
							// Only state 5 also disables delete.
							if (itemStatus == 5) {
								rowViewHolder.deleteRow.setEnabled(false);
								rowViewHolder.deleteRow.setFocusable(false);
								rowViewHolder.fourthText
										.setTextColor(GJApplication
												.getInstance()
												.getResources()
												.getColorStateList(
														ColorIds.H));
								rowViewHolder.deleteIcon
										.setBackgroundDrawable(GJApplication
												.getInstance()
												.getResources()
												.getDrawable(
														DrawableIds.aX));
							}

							// Modify stays available only in states 1 and 2; every other state
							// greys it.
							if ((itemStatus == 1) || (itemStatus == 2)) {
								rowViewHolder.modifyRow.setEnabled(true);
								rowViewHolder.modifyRow.setFocusable(true);
							} else {
								rowViewHolder.modifyRow.setEnabled(false);
								rowViewHolder.modifyRow.setFocusable(false);
								rowViewHolder.secondText
										.setTextColor(GJApplication
												.getInstance()
												.getResources()
												.getColorStateList(
														ColorIds.H));
								rowViewHolder.modifyIcon
										.setBackgroundDrawable(GJApplication
												.getInstance()
												.getResources()
												.getDrawable(
														DrawableIds.aL));
							}

							// Refresh is live only in mode 0; other modes grey it and rewrite the
							// status text from the state code.
							if (this.mode == 0) {
								rowViewHolder.refreshRow.setEnabled(true);
								rowViewHolder.refreshRow.setFocusable(true);
								rowViewHolder.firstText
										.setTextColor(GJApplication
												.getInstance()
												.getResources()
												.getColorStateList(
														ColorIds.B));
							} else {
								rowViewHolder.refreshRow.setEnabled(false);
								rowViewHolder.refreshRow.setFocusable(false);
								rowViewHolder.firstText
										.setTextColor(GJApplication
												.getInstance()
												.getResources()
												.getColorStateList(
														ColorIds.H));
								rowViewHolder.refreshIcon
										.setBackgroundDrawable(GJApplication
												.getInstance()
												.getResources()
												.getDrawable(
														DrawableIds.bT));
								adViewHolder.statusView.setText(getStatusText(itemStatus));
							}
						}

						// The category id decides two rows: the top row shows for the listed ids,
						// and the privacy row shows only for 11 and 8.
						int makeId = item.getCategoryId();
						item.getMajorCategoryId();
						if ((makeId == 10) || (makeId == 7)
								|| (makeId == 14) || (makeId == 2)
								|| (makeId == 3) || (makeId == 6)
								|| (makeId == 1) || (makeId == 9)
								|| (makeId == 12)) {
							rowViewHolder.topRow.setVisibility(View.VISIBLE);
						} else {
							rowViewHolder.topRow.setVisibility(View.GONE);
						}

						if ((makeId == 11) || (makeId == 8)) {
							rowViewHolder.privacyRow.setVisibility(View.VISIBLE);

							// The label is set only for status 1 or 2; any other value keeps the
							// layout's default text.
							if (item.status == 1)
								rowViewHolder.label.setText("已公开");
							else if (item.status == 2) {
								rowViewHolder.label.setText("已保密");
							}

						} else {
							rowViewHolder.privacyRow.setVisibility(View.GONE);
						}

						// Clearing first keeps a rebind from stacking a second panel on top of the
						// old one.
						adViewHolder.actionContainer.removeAllViews();

						adViewHolder.actionContainer.addView(rowViewHolder.divider);
						System.gc();
						adViewHolder.actionContainer.setVisibility(View.VISIBLE);
						adViewHolder.statusLayout.setEnabled(true);
						adViewHolder.statusLayout.setFocusable(true);
						adViewHolder.itemLayout
								.setBackgroundResource(DrawableIds.t);

						// This listener may be replaced below by a DetailClickListener when the
						// item's refresh flag is set.
						rowViewHolder.refreshRow
								.setOnClickListener(new RefreshPostClickListener(this));
						rowViewHolder.modifyRow
								.setOnClickListener(new ModifyClickListener(
										this, rowViewHolder));

						rowViewHolder.topRow.setOnClickListener(new TopClickListener(this, rowViewHolder));
						
						rowViewHolder.deleteRow
								.setOnClickListener(new DeleteClickListener(this));
						
						rowViewHolder.row8.setOnClickListener(new ItemActionListener(this));
						
						rowViewHolder.privacyRow
								.setOnClickListener(new StatusClickListener(this));
						if (item.refresh) {
							// firstLoad is cleared even when no handler is set, so setHandler must
							// run before the first such row renders or the message is never sent.
							if (this.firstLoad) {
								this.firstLoad = false;
								if (this.handler != null) {
									this.handler.sendEmptyMessage(4387);
								}
							}

							if (!(item.refresh)) {
								rowViewHolder.refreshRow.setEnabled(false);
								rowViewHolder.firstText
										.setTextColor(GJApplication
												.getInstance()
												.getResources()
												.getColorStateList(
														ColorIds.H));
								rowViewHolder.refreshIcon
										.setBackgroundDrawable(GJApplication
												.getInstance()
												.getResources()
												.getDrawable(
														DrawableIds.bT));
							} else {
								// When refresh is set, the refresh row is enabled with colour B,
								// opens details, and the item is stored as itemLayout's tag.
								rowViewHolder.refreshRow.setEnabled(true);
								rowViewHolder.firstText
										.setTextColor(GJApplication
												.getInstance()
												.getResources()
												.getColorStateList(
														ColorIds.B));
								rowViewHolder.refreshRow
										.setOnClickListener(new DetailClickListener(this));
								adViewHolder.itemLayout.setTag(item);
							}
						} else {
							// Without the refresh flag, the refresh row is greyed and disabled
							// whatever the mode.
							rowViewHolder.firstText
									.setTextColor(GJApplication
											.getInstance()
											.getResources()
											.getColorStateList(
													ColorIds.H));
							rowViewHolder.refreshIcon
									.setBackgroundDrawable(GJApplication
											.getInstance()
											.getResources()
											.getDrawable(
													DrawableIds.bT));
							rowViewHolder.refreshRow.setEnabled(false);
						}
					}

					// Re-attached on every bind so that a recycled view toggles the item now at
					// this position.
					adViewHolder.itemLayout
							.setOnClickListener(new ItemExpandClickListener(
									this, item, position));
					adViewHolder.progressBar = null;
				} else {
					// The "noRecord" placeholder shows a fixed no-information message and has no
					// time, status or progress views.
					if ((this.currentView == null)
							|| (this.currentView.findViewById(ViewIds.ow) == null)) {
						FooterViewHolder footerViewHolder = new FooterViewHolder(
								this, (byte) 0);
						this.currentView = inflater.inflate(LayoutIds.dO, parent,
								false);
						footerViewHolder.titleView = ((TextView) this.currentView
								.findViewById(ViewIds.nu));
						this.currentView.setTag(footerViewHolder);
					}
					FooterViewHolder footerViewHolder = (FooterViewHolder) this.currentView
							.getTag();
					footerViewHolder.titleView.setText("没有相关信息");
					footerViewHolder.timeView = null;
					footerViewHolder.statusView = null;
					footerViewHolder.progressBar = null;
				}
			} else {

				// The loading footer has only a progress bar, so the holder's text fields are
				// nulled.
				if ((currentView == null) || (currentView.findViewById(ViewIds.iu) == null)) {
					FooterViewHolder holder;
					holder = new FooterViewHolder(PublishListAdapter.this, (byte) 0);
					currentView = this.mInflater.inflate(LayoutIds.w, parent, false);
					holder.progressBar = ((ProgressBar) currentView.findViewById(ViewIds.lY));
					currentView.setTag(holder);
				} 

				FooterViewHolder footerViewHolder = (FooterViewHolder) currentView.getTag();
				footerViewHolder.titleView = null;
				footerViewHolder.timeView = null;
				footerViewHolder.statusView = null;
			}

		}

		return currentView;
	}

	/**
	 * Receives the one-time 4387 message sent from getView, which only goes out if a handler is
	 * set by then.
	 */
	public final void setHandler(Handler h) {
		this.handler = h;
	}
}
