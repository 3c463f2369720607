/*
 * LinearLayout that hands each size change, as old and new height, to a KeyboardRunnable built
 * with this layout and posted on its Handler. setResizeListener stores the KeyboardListener that
 * the layout keeps.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {

	KeyboardListener resizeListener;
	private Handler handler = new Handler();

	public ResizeLayout(Context context) {
		super(context);

	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 为resize的view设置监听器
	 */
	public final void setResizeListener(KeyboardListener resizeListener) {
		this.resizeListener = resizeListener;
	}

	/**
	 * 回调方法
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posting puts the work off until after the current layout pass instead of running it
		// inside onSizeChanged.
		handler.post(new KeyboardRunnable(this, oldh, h));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
