/*
 * Load-more row with four display states. setState switches between a loading container and a text
 * container with an arrow, choosing among four texts that default to string resources and can be
 * replaced through setTexts. LoadMoreHelper and its posted runnables read and set the state, and
 * refresh reapplies it. Clicks are caught on the inflated child view, while setOnClickListener
 * only stores the listener in clickListener.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.Logger;

public class MoreView extends LinearLayout {
	/**
	 * One of 0 default, 1 loading, 2 end of list and 3 no more. No state is applied until the
	 * first setState call, so the layout's initial contents show until then.
	 */
	private int currentState = 0;
	private String defaultText; // 默认状态的文字
	private String endText; // 到列表末尾停止的文字
	View.OnClickListener clickListener; // 保存点击监听器
	private String loadingText; // 加载状态的文字
	private LayoutInflater inflater;
	private Context context;
	private String noMoreText; // 到没有更多停止的文字
	private MoreViewHolder holder;

	public MoreView(Context context) {
		super(context);
		initView(context);
	}

	public MoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void initView(Context context) {
		this.context = context;
		Logger.info("MoreView", "initView");
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultText = this.context.getString(StringIds.load_more);
		loadingText = this.context.getString(StringIds.loading);
		endText = this.context.getString(StringIds.load_more_end);
		noMoreText = this.context.getString(StringIds.load_more_none);
		// Inflated without a parent, so the child gets default LinearLayout params when it is
		// added below.
		RelativeLayout view = (RelativeLayout)inflater.inflate(LayoutIds.more_view, null);
		holder = new MoreViewHolder(this);
		holder.container = (LinearLayout)view.findViewById(ViewIds.more_container);
		holder.loadingContainer = (LinearLayout)view.findViewById(ViewIds.more_loading_container);
		holder.emptyContainer = (LinearLayout)view.findViewById(ViewIds.more_text_container);
		holder.textView = (TextView)view.findViewById(ViewIds.more_loading_text);
		holder.countView = (TextView)view.findViewById(ViewIds.more_text);
		holder.arrowView = (ImageView)view.findViewById(ViewIds.more_arrow);
		// 点击一定要设置为ture
		view.setClickable(true);
		view.setOnClickListener(new MoreViewClickListener(this));
		addView(view);
	}

	/**
	 * 设置不同状态下的显示文字
	 * @param defaultText 默认状态下的文字
	 * @param loadingText 加载状态下的文字
	 * @param endText 已经到列表末尾停止下的文字
	 * @param noMoreText 已经没有更多停止下的文字
	 */
	public final void setTexts(String defaultText, String loadingText, String endText, String noMoreText) {
		// Null or empty arguments keep the current text; new texts show only at the next setState
		// or refresh.
		if (!TextUtils.isEmpty(defaultText)) {
			this.defaultText = defaultText;
		}
		if (!TextUtils.isEmpty(loadingText)) {
			this.loadingText = loadingText;
		}
		if (!TextUtils.isEmpty(endText)) {
			this.endText = endText;
		}
		if (!TextUtils.isEmpty(noMoreText)) {
			this.noMoreText = noMoreText;
		}
	}

	/**
	 * selectedState is written on every call, currentState tracks the states 0 to 3.
	 */
	int selectedState = 0;
	public final void setState(int state) {
		selectedState = state;
		if (this.holder != null) {
			MoreViewHolder holder = this.holder;
			// Cleared on every call, so only state 3 leaves the view selected.
			holder.owner.setSelected(false);
			switch (state) {
			case 1:
				holder.owner.currentState = 1;
				holder.loadingContainer.setVisibility(View.VISIBLE);
				holder.emptyContainer.setVisibility(View.GONE);
				holder.textView.setText(holder.owner.loadingText);
				break;
			case 2:
				holder.owner.currentState = 2;
				holder.loadingContainer.setVisibility(View.GONE);
				holder.emptyContainer.setVisibility(View.VISIBLE);
				holder.arrowView.setVisibility(View.GONE);
				holder.countView.setText(holder.owner.endText);
				break;
			case 3:
				holder.owner.currentState = 3;
				holder.owner.setSelected(true);
				holder.loadingContainer.setVisibility(View.GONE);
				holder.emptyContainer.setVisibility(View.VISIBLE);
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.countView.setText(holder.owner.noMoreText);
				break;
			// Any other value, e.g. 5 or -1, shows the default text and stores currentState 0,
			// while selectedState keeps the value that was passed.
			default:
				holder.owner.currentState = 0;
				holder.loadingContainer.setVisibility(View.GONE);
				holder.emptyContainer.setVisibility(View.VISIBLE);
				holder.arrowView.setVisibility(View.GONE);
				holder.countView.setText(holder.owner.defaultText);
				break;
			}
		}
	}

	public final int getState() {
		return currentState;
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// This overrides the framework method, so the listener is only kept in clickListener and
		// not attached to this view; the inflated child has its own MoreViewClickListener set in
		// initView.
		this.clickListener = listener;
	}

	@Override
	protected void finalize() {
		inflater = null;
		holder = null;
	}

	/**
	 * Used by HideMoreRunnable; it also picks up texts changed through setTexts since the last
	 * state change.
	 */
	public final void refresh() {
		// Reapplies currentState.
		setState(currentState);
	}
}
