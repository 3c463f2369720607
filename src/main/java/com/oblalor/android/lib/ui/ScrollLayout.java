/*
 * Horizontal pager that lays its children side by side and scrolls between them one width at a
 * time. onInterceptTouchEvent takes over a gesture once the finger moves farther than the touch
 * slop. onTouchEvent drags the content and, on release, picks a target screen by fling speed or
 * nearest position. snapToScreen starts a Scroller animation that computeScroll steps through.
 * currentScreen is shared by these methods and by onMeasure.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.oblalor.android.lib.debug.Logger;

/**
 * ScrollLayout类用来控制页面的左右滑动
 */
public class ScrollLayout extends ViewGroup {
	private static final String TAG = "ScrollLayout";
	private int currentScreen;// 当前滚动到的屏幕位置
	private int initialScreen = 0;
	private float lastMotionX;
	private Marker screenListener;
	private Scroller scroller;
	private final int SNAP_VELOCITY = 600;
	private int touchSlop;
	private int touchState = TOUCH_STATE_REST;// 维护触屏的状态
	private final static int TOUCH_STATE_REST = 0;//　静止
	private final static int TOUCH_STATE_SCROLLING = 1;// 滚动状态
	private VelocityTracker velocityTracker;

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Logger.info(TAG, "ScrollLayout2");
		this.scroller = new Scroller(context);
		this.currentScreen = this.initialScreen;
		this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		Logger.info(TAG, "ScrollLayout1");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Logger.info(TAG, "onLayout");
		int currentLeft = 0;
	    int i = 0;
	    // 遍历的时候如果有View为GONE 需要做特殊处理
	    for (int childCount = this.getChildCount(); i < childCount; i++) {
	      final View child = this.getChildAt(i);
	      // GONE children take no slot, so later children shift left and screen indexes count only
	      // visible children.
	      if (child.getVisibility() != GONE) {// 只当窗体不是不可见的时候
	        int childWidth = child.getMeasuredWidth();
	        child.layout(currentLeft, 0, currentLeft + childWidth, child.getMeasuredHeight());
	        currentLeft += childWidth;
	      }
	    }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.info(TAG, "onMeasure,widthMeasureSpec=" + widthMeasureSpec
			+ ",heightMeasureSpec=" + heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		Logger.info(TAG, "onMeasure,width=" + width + ",height=" + widthMode);
		// The exact width serves as the screen width for scrolling, so a wrap_content width is
		// rejected.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
				"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		boolean shouldMeasure = heightMode != MeasureSpec.EXACTLY;

		int measureHeight = 0;
		for (int i = 0, count = this.getChildCount(); i < count; i++) {
			View childView = getChildAt(i);
			childView.measure(widthMeasureSpec, heightMeasureSpec);

			// When the height is not exact, only the first child sets it, because the flag is
			// cleared after that child; children of 300 and 500px give a height of 300.
			if (shouldMeasure) {// 如果重新测量高度
				measureHeight += childView.getMeasuredHeight();
				setMeasuredDimension(width, measureHeight);
				shouldMeasure = false;
			}
		}

		// Keeps the current screen in view after a size change, e.g. screen 2 at width 480 scrolls
		// to x 960; this assumes every child is one width wide.
		scrollTo(currentScreen * width, 0);
	}

	/**
	 * 根据滑动的距离，进行滑动切换到下一屏
	 */
	private void snapToScreen(int whichScreen) {
		Logger.info(TAG, "snapToScreen,whichScreen=" + whichScreen);
		// Clamped to the valid range, so -1 becomes 0 and any value past the end becomes the last
		// child.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();
			// The duration is twice the distance: going from scrollX 700 to screen 1 at width 480
			// gives a delta of -220 and an animation of 440 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			currentScreen = whichScreen;
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			if (screenListener != null) {
				getWidth();
				scroller.getCurrX();
			}
			// Requesting another draw keeps computeScroll running until the Scroller reports that
			// it has finished.
			postInvalidate();
		}
	}

	/**
	 * 综合判断
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Logger.info(TAG, "onInterceptTouchEvent");
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE)
			&& (touchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionX = x;
				// A touch that arrives while the snap animation is still running is taken at once,
				// so it can stop the animation.
				touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchState = TOUCH_STATE_REST;
				break;
			case MotionEvent.ACTION_MOVE:
				final int xDiff = (int)Math.abs(lastMotionX - x);
				if (xDiff > touchSlop) {
					touchState = TOUCH_STATE_SCROLLING;
				}
				break;
		}

		// Intercepting sends the rest of the gesture to onTouchEvent instead of the child.
		return touchState != TOUCH_STATE_REST;
	}

	/**
	 * 处理滚动的touch的事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Logger.info(TAG, "onTouchEvent");
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();// 放弃动画
				}
				lastMotionX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				final VelocityTracker tracker = velocityTracker;
				tracker.computeCurrentVelocity(1000);
				final int velocityX = (int)tracker.getXVelocity();
				// A positive x velocity means the finger moved right, which shows the previous
				// screen.
				if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
					// Fling enough to move left
					snapToScreen(currentScreen - 1);
				}
				else if ((velocityX < -SNAP_VELOCITY)
					&& (currentScreen < getChildCount() - 1)) {
					// Fling enough to move right
					snapToScreen(currentScreen + 1);
				}
				else {
					Logger.info(TAG, "snapToDestination");
					final int screenWidth = getWidth();
					// Picks the nearest screen by position: scrollX 700 at width 480 gives (700 +
					// 240) / 480 = 1.
					int whichScreen = (getScrollX() + screenWidth / 2) / screenWidth;
					snapToScreen(whichScreen);
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				touchState = TOUCH_STATE_REST;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = (int)(lastMotionX - x);
				// Drags past the first or last screen are ignored and lastMotionX is kept, so the
				// next move is measured from the last accepted point.
				boolean leftOverRang = currentScreen <= 0 && deltaX < 0;
				boolean rightOverRang = currentScreen >= getChildCount() - 1 && deltaX > 0;
				if (leftOverRang || rightOverRang) {
					break;
				}
				lastMotionX = x;
				scrollBy(deltaX, 0);// 当前坐标增加deltax个单位
				break;
		}

		return true;
	}

}
