/*
 * Listens to an animation on one child of a feature screen's layout and hides or shows that
 * child's neighbouring siblings when the animation starts. When a hiding animation on anim2, anim4
 * or anim6 ends, it asks FeatureActivity to play the matching pair of pop animations.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.BitmapUtil;

final class FeatureAnimationListener implements Animation.AnimationListener {

	final FeatureActivity activity;

	private int viewIndex;

	private ViewGroup parentGroup;

	private boolean hideViews;

	private int leftCount;

	private int rightCount;

	public FeatureAnimationListener(FeatureActivity activity, View targetView, boolean hideViews) {
		this.activity = activity;
		this.hideViews = hideViews;
		parentGroup = (ViewGroup) targetView.getParent();
		viewIndex = parentGroup.indexOfChild(targetView);
		String layerLegend = (String) targetView.getTag();
		// The target's tag must be a "left,right" string; for example, "2,1" gives leftCount 2 and
		// rightCount 1. A tag without a comma makes substring throw, and a null tag throws as
		// well.
		leftCount = BitmapUtil.parseInt(layerLegend.substring(0, layerLegend.indexOf(",")), 1);
		rightCount = BitmapUtil.parseInt(layerLegend.substring(layerLegend.indexOf(",") + 1), 1);
	}

	public void onAnimationStart(Animation animation) {
		// Both ranges must stay inside the parent, because getChildAt returns null past its bounds
		// and setVisibility would then fail.
		for (int i = viewIndex - 1; i >= (viewIndex - leftCount); i--) {
			parentGroup.getChildAt(i).setVisibility(hideViews ? View.INVISIBLE : View.VISIBLE);
		}
		for (int i = viewIndex + 1; i <= (viewIndex + rightCount); i++) {
			parentGroup.getChildAt(i).setVisibility(hideViews ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public void onAnimationEnd(Animation animation) {
		int targetId = parentGroup.getChildAt(viewIndex).getId();
		if ((hideViews) && (targetId == R.id.anim2)) {
			activity.anim2Pop2.setVisibility(View.INVISIBLE);
			activity.showPopAnimation(activity.anim2Pop1, activity.anim2Pop2);
		} else if ((hideViews) && (targetId == R.id.anim4)) {
			activity.showPopAnimation(activity.anim4Pop1, activity.anim4Pop2);
		} else if ((hideViews) && (targetId == R.id.anim6)) {
			activity.showPopAnimation(activity.anim6Pop1, activity.anim6Pop2);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
