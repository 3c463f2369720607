/*
 * TextView whose showLabel passes its label and image to a LabelRunnable posted to this view's
 * message queue, so that work runs on the UI thread after the current pass.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {

	public LabelTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public final void showLabel(final String label, final String img,
			final int color) {
		post(new LabelRunnable(this, img, label, -8355712));
	}

}
