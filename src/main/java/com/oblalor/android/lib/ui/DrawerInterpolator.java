/*
 * Eases out with (t minus 1) to the fifth power, plus 1: 0 maps to 0, 1 maps to 1, and 0.5 already
 * maps to 0.96875.
 */
package com.oblalor.android.lib.ui;

import android.view.animation.Interpolator;

/**
 * 抽屉滚动的减速曲线: 开始快, 结束时慢慢停下.
 */
final class DrawerInterpolator implements Interpolator {
	final VerticalDrawerLayout layout;

	DrawerInterpolator(final VerticalDrawerLayout layout) {
		this.layout = layout;
	}

	@Override
	public final float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * t * t * t + 1.0f;
	}
}
