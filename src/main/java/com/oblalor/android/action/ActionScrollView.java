/*
 * ScrollView that recomputes, on every scroll change, whether the view is within edgeThreshold
 * pixels (54 dp converted by DisplayUtil) of its top or bottom edge and stores both answers in
 * edgeFlags.
 */
package com.oblalor.android.action;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 记录是否滚动到顶部或底部边缘的ScrollView
 * 
 */
public class ActionScrollView extends ScrollView {

	/**
	 * 边缘视图标识，0标识top，1表示bottom
	 */
	private boolean[] edgeFlags;
	private ActionMarker scrollListener;
	
	private int edgeThreshold;

	public ActionScrollView(Context context) {
		super(context);
		edgeFlags = new boolean[2];
		edgeThreshold = DisplayUtil.dipToPx(54.0F);
	}

	public ActionScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		edgeFlags = new boolean[2];
		edgeThreshold = DisplayUtil.dipToPx(54.0F);
	}

	public ActionScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		edgeFlags = new boolean[2];
		edgeThreshold = DisplayUtil.dipToPx(54.0F);
	}

	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

		// 判断顶部
		int titleBarHeight = edgeThreshold;

		// Top flag: true while fewer than edgeThreshold pixels have been scrolled.
		if (scrollY < titleBarHeight) {
			edgeFlags[0] = true;
		} else {
			edgeFlags[0] = false;
		}

		// 判断底部
		if ((computeVerticalScrollRange() - (getHeight() + scrollY) < edgeThreshold)) {
			// The bottom check compares the unseen content below the viewport with the threshold;
			// e.g. range 2000, height 800 and scrollY 1170 leave 30 px, so the flag is true
			// whenever edgeThreshold exceeds 30.
			edgeFlags[1] = true;
		} else {
			edgeFlags[1] = false;
		}

		if (scrollListener != null) {
			ActionMarker listener = scrollListener;
			boolean[] flags = edgeFlags;
		}
			
	}

}
