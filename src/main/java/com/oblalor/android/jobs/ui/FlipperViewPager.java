/*
 * A ViewPager subclass with the two standard constructors, so it can be created from code or
 * inflated from layout XML.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页分类的分页容器(热门分类，全部分类)
 */
public class FlipperViewPager extends ViewPager {

    public FlipperViewPager(Context context) {
        super(context);
    }

    public FlipperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
