/*
 * Full-screen popup whose content is a vertical stack: a container holding a hidden 104dp header
 * grid above a drop-down list. Both views are exposed through getters so callers can fill them.
 * The two nested view types report focus as held, so they act focused inside the popup. Once
 * disableDismiss has been called, dismiss() is blocked and dismissPopup is the only way to close
 * the popup.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.lib.debug.DisplayUtil;

public class ListPopupWindow extends PopupWindow {

	private ListPopupWindow.DropDownListView listView;
	private ListPopupWindow.HeaderGridView headerGrid;
	private LinearLayout containerLayout;

	private boolean canDismiss = true;

	private LinearLayout pulldownContainer;

	public ListPopupWindow(Context context, boolean lossFocus) {
		super(context);
		setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setOutsideTouchable(true);
		Drawable drawable = context.getResources().getDrawable(DrawableIds.popup_background);
		// PopupWindow needs a background drawable for the outside-touch setting above to take
		// effect, so a touch outside leads to dismiss(), which canDismiss may still block.
		setBackgroundDrawable(drawable);

		containerLayout = new LinearLayout(context);
		containerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		containerLayout.setOrientation(LinearLayout.VERTICAL);

		listView = new DropDownListView(context, true);
		listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		pulldownContainer = new LinearLayout(context);
		pulldownContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		headerGrid = new HeaderGridView(context, true);
		headerGrid.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				DisplayUtil.dipToPx(104.0F)));
		int padding = DisplayUtil.dipToPx(4.0F);
		headerGrid.setPadding(padding, padding, padding, padding);
		// Starts as GONE, so only the list shows until a caller makes the grid visible through
		// getHeaderGrid.
		headerGrid.setVisibility(View.GONE);
		pulldownContainer.addView(headerGrid);

		containerLayout.addView(pulldownContainer);
		containerLayout.addView(listView);
		this.setContentView(containerLayout);
	}

	public final void disableDismiss(boolean canDismiss) {
		// After this call dismiss() does nothing for the rest of the popup's life, because nothing
		// sets canDismiss back to true.
		this.canDismiss = false;
	}

	public final ListView getListView() {
		return listView;
	}

	public final GridView getHeaderGrid() {
		return headerGrid;
	}

	@Override
	public void dismiss() {
		// This check applies both to dismissals by callers and to the outside-touch dismissal set
		// up in the constructor.
		if (canDismiss) {
			super.dismiss();
		}
	}

	/**
	 * 强制关闭popup
	 */
	public final void dismissPopup() {
		// Calls PopupWindow.dismiss directly, bypassing the canDismiss check.
		super.dismiss();
	}

	/**
	 * Grid shown above the list. With forceFocus true it claims focus and window focus, and its
	 * transparent selector and cache hint keep the popup background visible behind it.
	 */
	public static class HeaderGridView extends GridView {
		private boolean forceFocus = false;

		public HeaderGridView(Context context, boolean focus) {
			super(context);
			this.forceFocus = focus;
			setCacheColorHint(Color.TRANSPARENT);
			setSelector(new ColorDrawable(Color.TRANSPARENT));
		}

		private boolean inTouchMode;

		@Override
		public boolean isInTouchMode() {
	        return (forceFocus && inTouchMode) || super.isInTouchMode();
	    }

	    @Override
	    public boolean hasWindowFocus() {
	        return forceFocus || super.hasWindowFocus();
	    }

	    @Override
	    public boolean isFocused() {
	        return forceFocus || super.isFocused();
	    }

	    @Override
	    public boolean hasFocus() {
	        return forceFocus || super.hasFocus();
	    }
	}

	/**
	 * 为了抢夺焦点
	 */
	public static class DropDownListView extends ListView {
		/**
		 * Defaults to true, so lists built through the framework constructors also claim focus;
		 * only the boolean constructor can turn it off.
		 */
		private boolean forceFocus = true;

		public DropDownListView(Context context) {
			super(context);
		}

	    public DropDownListView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    public DropDownListView(Context context, boolean focus) {
	        super(context);
	        this.forceFocus = focus;
	        setCacheColorHint(Color.TRANSPARENT);
	    }

	    private boolean inTouchMode;

	    @Override
	    public boolean isInTouchMode() {
	        return (forceFocus && inTouchMode) || super.isInTouchMode();
	    }

	    @Override
	    public boolean hasWindowFocus() {
	        // Reporting focus as held lets the list act as focused even when the framework has
	        // given focus elsewhere.
	        return forceFocus || super.hasWindowFocus();
	    }

	    @Override
	    public boolean isFocused() {
	        return forceFocus || super.isFocused();
	    }

	    @Override
	    public boolean hasFocus() {
	        return forceFocus || super.hasFocus();
	    }
	}
}
