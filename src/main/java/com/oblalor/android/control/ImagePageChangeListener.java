/*
 * Page change listener for the image pager that keeps the activity in step with the selected page.
 * It updates the current index, the page title, the save button, the bottom bar and the
 * indicators. Only page selection is handled.
 */
package com.oblalor.android.control;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面切换监听
 */
final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    final DisplayContentImageActivity activity;

    ImagePageChangeListener(DisplayContentImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.imageIndex = position;
        // The title shows a 1-based position and the total count. For example, position 2 with 5
        // urls shows 3 and 5.
        activity.titleView.setText("第" + (activity.imageIndex + 1) + "张  "
                + "(共" + activity.imageUrls.size() + "张)");
        Boolean saved = (Boolean) activity.savedStates
                .get(activity.imageUrls.get(position));
        // The save button appears only when the page's url maps to false in savedStates. A true
        // value, or no entry at all, hides it.
        if (saved != null && saved == false) {
            activity.saveButton.setVisibility(View.VISIBLE);
        } else {
            activity.saveButton.setVisibility(View.GONE);
        }

        // The first selection after opening goes through clearInitialScroll instead of hiding the
        // bottom bar. Later page changes hide the bar if it is visible.
        if (activity.isInitialScroll) {
            DisplayContentImageActivity.clearInitialScroll(activity, false);
        } else {
            if (activity.bottomBar.getVisibility() == View.VISIBLE) {
                activity.bottomBar.setVisibility(View.GONE);
            }
        }
        activity.updateIndicators();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
