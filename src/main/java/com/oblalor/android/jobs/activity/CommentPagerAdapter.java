/*
 * Shows the views held in SubmitCompanyCommentActivity.pageViews as ViewPager pages, adding and
 * removing them by position and using each view as its own page key.
 */
package com.oblalor.android.jobs.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

// ViewPager 的页面适配器
final class CommentPagerAdapter extends PagerAdapter {
    /**
     * Owns pageViews; the adapter keeps no list of its own.
     */
    final SubmitCompanyCommentActivity activity;

    CommentPagerAdapter(SubmitCompanyCommentActivity activity) {
        super();
        this.activity = activity;
    }

    // 页面数量
    @Override
    public final int getCount() {
        // The count is read from the activity's list on each call, so after that list changes the
        // pager needs notifyDataSetChanged to stay in step.
        return this.activity.pageViews.size();
    }

    // 移除页面
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.activity.pageViews.get(position));
    }

    // 添加页面
    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.activity.pageViews.get(position));
        // The page view itself is returned as the page's key.
        return this.activity.pageViews.get(position);
    }

    /**
     * A view matches a key only when they are the same object, which holds because adding a page
     * returns the view as its key.
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
