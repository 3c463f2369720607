/*
 * Shows three child pages side by side: the middle one fills the view and its neighbours sit one
 * width to the left and right. A horizontal drag past the touch slop, once the listener accepts it
 * through onMove, scrolls the pages with the finger. On release, or through flipToNext, the
 * Scroller animates the rest, driven by computeScroll. When the animation ends, finishFlip rotates
 * the child order so the page now shown is back at index 1, and resets the scroll to 0. Drags and
 * animations exclude each other through the dragging flag and scroller.isFinished.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 图片流的翻页布局: 三个子视图依次为上一页、当前页、下一页，左右拖动或 flipToNext() 翻页.
 * 翻页完成后子视图循环移位，当前页总在中间.
 */
public class GJFlipImageLayout extends ViewGroup {

	private FlipListener flipListener;
	private final Scroller scroller;
	private final int touchSlop;
	private float downX;
	private boolean dragging;
	/**
	 * Set once the finger passes the slop in the current gesture; a release that never got that
	 * far becomes a click instead.
	 */
	private boolean moved;
	/** 正在动画中的翻页方向: 1 下一页, -1 上一页, 0 回到当前页 */
	private int pendingDirection;

	public GJFlipImageLayout(Context context) {
		this(context, null);
	}

	public GJFlipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void setFlipListener(FlipListener listener) {
		flipListener = listener;
	}

	/** 动画翻到下一页 */
	public final void flipToNext() {
		// A flip needs all three pages and a measured width, because the target scroll is one
		// width; it also waits for any running drag.
		if (getChildCount() < 3 || getWidth() == 0 || dragging) {
			return;
		}
		if (!scroller.isFinished()) {
			return;
		}
		if (flipListener != null) {
			flipListener.onFlipStarted();
		}
		startScroll(1);
	}

	/** 停止动画并显示中间的当前页 */
	public final void resetPages() {
		scroller.abortAnimation();
		pendingDirection = 0;
		dragging = false;
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
					? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
			childHeight = Math.max(childHeight, child.getMeasuredHeight());
		}
		// An unfixed height wraps the tallest page, capped by an AT_MOST limit: pages 500 and 700
		// high under AT_MOST 600 give 600.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
					? Math.min(childHeight, height) : childHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// 中间的子视图在 0 处，前一个在左边，后一个在右边
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With width 1080, children 0, 1 and 2 start at -1080, 0 and 1080, so scroll 0 shows
			// child 1 and scroll ±1080 a neighbour.
			int left = (i - 1) * width;
			child.layout(left, 0, left + width, height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded here because once a child took the down event, onTouchEvent only sees the
			// later moves and measures them from this value.
			downX = ev.getX();
			dragging = false;
			moved = false;
			if (flipListener != null) {
				flipListener.onDown();
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			return Math.abs(ev.getX() - downX) > touchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE: {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				moved = true;
			}
			if (!dragging && moved && getChildCount() >= 3 && scroller.isFinished()) {
				// A finger moving left asks for the next page, right for the previous; a listener
				// returning false vetoes the drag and is asked again on the next move.
				int direction = dx < 0 ? 1 : -1;
				if (flipListener == null || flipListener.onMove(direction)) {
					dragging = true;
					if (flipListener != null) {
						flipListener.onFlipStarted();
					}
				}
			}
			if (dragging) {
				int width = getWidth();
				int x = (int) -dx;
				x = Math.max(-width, Math.min(width, x));
				scrollTo(x, 0);
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				int x = getScrollX();
				int direction = 0;
				// Past a quarter of the width the flip completes: at width 1080 a scroll of 300
				// exceeds 270 and goes on to the next page, 200 springs back.
				if (Math.abs(x) > getWidth() / 4) {
					direction = x > 0 ? 1 : -1;
				}
				startScroll(direction);
			} else if (!moved && ev.getAction() == MotionEvent.ACTION_UP) {
				performClick();
			}
			return true;
		default:
			return true;
		}
	}

	private void startScroll(int direction) {
		pendingDirection = direction;
		int startX = getScrollX();
		int endX = direction * getWidth();
		scroller.startScroll(startX, 0, endX - startX, 0, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			if (scroller.isFinished()) {
				finishFlip();
			} else {
				postInvalidate();
			}
		}
	}

	/** 翻页动画结束: 子视图移位, 当前页回到中间 */
	private void finishFlip() {
		int direction = pendingDirection;
		pendingDirection = 0;
		// Moving the first child to the end or the last to the front turns prev, cur, next into
		// cur, next, prev or next, prev, cur; onLayout then places them by their new index.
		if (direction != 0 && getChildCount() >= 3) {
			if (direction > 0) {
				View first = getChildAt(0);
				removeViewAt(0);
				addView(first);
			} else {
				View last = getChildAt(getChildCount() - 1);
				removeViewAt(getChildCount() - 1);
				addView(last, 0);
			}
		}
		// The listener hears of a flip only for a non-zero direction, never after a spring-back.
		scrollTo(0, 0);
		if (direction != 0 && flipListener != null) {
			flipListener.onFlipCompleted(direction);
		}
	}
}
