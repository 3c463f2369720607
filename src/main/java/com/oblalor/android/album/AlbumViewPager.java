/*
 * A ViewPager whose touch interception catches IllegalArgumentException thrown by the superclass.
 * It logs the exception and reports the event as not intercepted, so the event is passed on to the
 * page's child view instead of crashing the gesture.
 */
package com.oblalor.android.album;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oblalor.android.lib.debug.Logger;

public class AlbumViewPager extends ViewPager {
	public AlbumViewPager(Context context) {
		super(context);
	}

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		try {
			intercepted = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Logger.error("ganji", e.getMessage());
			intercepted = false;
		}
		return intercepted;
	}
}
