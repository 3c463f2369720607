/*
 * Sets up a full-window, transparent, outside-touchable popup from the drop_down_popup layout and
 * shows it below an anchor, with its content panel sized to a given width. init wires the
 * inherited views that the base popup uses: the animation target, the loading layout and the
 * content container. It also routes clicks on the root view to a DismissClickListener and
 * registers a PopupDismissListener. Opening the popup also makes the separate overlay view
 * visible.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;

public final class ShareDropDownPopup extends CascadePopup implements AdapterView.OnItemClickListener {
	private View popupContent;
	View overlayView;

	public ShareDropDownPopup(Context context, View view) {
		super(context);
		overlayView = view;
	}

	@Override
	protected final void init() {
		// -1 is MATCH_PARENT for both dimensions, so the popup window fills the available area
		// around its content panel.
		setWindowLayoutMode(-1, -1);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(StyleIds.thirdId);
		View popupView = LayoutInflater.from(context).inflate(LayoutIds.drop_down_popup, null);
		popupView.setOnClickListener(new DismissClickListener(this));
		popupContent = popupView.findViewById(ViewIds.popup_content);
		animTarget = popupView.findViewById(ViewIds.popup_panel);
		loadingLayout = popupView.findViewById(ViewIds.loadingLayout);
		contentContainer = (ViewGroup) popupView.findViewById(ViewIds.popup_container);
		setContentView(popupView);
		setOnDismissListener(new PopupDismissListener(this));
	}

	@Override
	public final void showAtAnchor(View view) {
		showDropDown(view, view.getWidth());
	}

	public final void showDropDown(View anchor, int width) {
		// A call made while the popup is showing is ignored, so the width and the overlay are set
		// only when the popup opens.
		if (!isShowing()) {
			ViewGroup.LayoutParams layoutParams = popupContent.getLayoutParams();
			layoutParams.width = width;
			popupContent.setLayoutParams(layoutParams);
			showAsDropDown(anchor);
			overlayView.setVisibility(View.VISIBLE);
		}
	}
}
