/*
 * Horizontal pager that lays its children side by side and moves between them with drag and fling
 * gestures. Touch interception decides when a horizontal drag begins. onTouchEvent then moves the
 * content by the finger delta and on release picks a page by velocity or by nearest position.
 * scrollToPage starts a Scroller animation that computeScroll plays frame by frame while notifying
 * the listener. currentPage is shared by all of these and by onMeasure, which re-aligns the scroll
 * position to that page after each measure pass.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

	// 滚动的Scroller对象,用于实现平滑滚动
	private Scroller scroller;
	// 手指按下的坐标
	private float lastX;
	/**
	 * Obtained lazily on the first touch event and recycled on release or cancel, so each gesture
	 * starts with an empty history.
	 */
	private VelocityTracker velocityTracker;
	// 判定为拖动的滑动距离基准
	private int touchSlop;
	// 触屏状态：0 静止，1 水平滑动
	private int touchState = 0;
	/**
	 * Index of the page shown or being animated to; it is set when an animation starts, not when
	 * it ends.
	 */
	private int currentPage;
	private PageChangeListener listener;

	public ScrollLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		// A quarter of the system slop, so a horizontal drag is claimed after a shorter movement
		// than the platform default.
		touchSlop = (ViewConfiguration.get(getContext()).getScaledTouchSlop()) / 4;
	}

	public ScrollLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);// 调用父类测量

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// In this case only the first child's height is used: the flag is cleared after the first
		// iteration, so later children are measured but do not change the size.
		boolean wrapContentHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;

		final int childCount = getChildCount();
		int h = 0;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);

			// 高度未精确指定时，以第一个子视图的高度作为自身高度
			if (wrapContentHeight) {
				h += child.getMeasuredHeight();
				setMeasuredDimension(width, h);
				wrapContentHeight = false;
			}
		}
		// Keeps the current page aligned after a size change; with a width of 720 and page 2 the
		// scroll x becomes 1440.
		scrollTo(currentPage * width, 0);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		final int childCount = getChildCount();
		int left = 0;
		// GONE children are skipped and take no horizontal space, so every page after one shifts
		// left by a page.
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth,
						child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while an animation runs, and postInvalidate schedules
		// the next frame, so this chain continues until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			if (listener != null) {
				getWidth();
				scroller.getCurrX();
				// The listener is called on every animation frame with the target page, so it can
				// receive the same index many times during one scroll.
				listener.onPageSelected(currentPage);
			}
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		final int action = event.getAction();
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState != 0)) {
			return true;
		}

		final float x = event.getX();
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				// Only horizontal distance is compared, measured from the down position because
				// lastX is not updated here.
				final int xDiff = (int) Math.abs(lastX - x);
				if (xDiff > touchSlop) {
					touchState = 1;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				// Touching down while an animation is still running intercepts at once, so
				// children do not receive a gesture that stops the content mid-scroll.
				touchState = scroller.isFinished() ? 0
						: 1;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = 0;
				break;
		}

		return touchState != 0;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				final int deltaX = (int) (lastX - x);
				// 已在第一页或最后一页时不再向外滚动
				if ((deltaX < 0 && currentPage <= 0)
						|| (deltaX > 0 && currentPage >= getChildCount() - 1)) {
					// At an edge page the outward move is dropped and lastX stays unchanged, so
					// the content does not move until the finger comes back past that point.
					break;
				}
				lastX = x;
				scrollBy(deltaX, 0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity is in pixels per second; a positive x velocity above 600 is a rightward
				// fling toward the previous page.
				velocityTracker.computeCurrentVelocity(1000);
				final int xVelocity = (int) velocityTracker.getXVelocity();
				if ((xVelocity > 600)
						&& (currentPage > 0)) {
					// Fling enough to move left
					scrollToPage(currentPage - 1);
				} else if ((xVelocity < -600)
						&& (currentPage < getChildCount() - 1)) {
					// Fling enough to move right
					scrollToPage(currentPage + 1);
				} else {
					// 速度不足时回到最近的页面
					final int width = getWidth();
					// Rounds to the nearest page: with width 720 and scroll x 1000, (1000 + 360) /
					// 720 gives page 1.
					scrollToPage((getScrollX() + (width / 2)) / width);
				}

				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				touchState = 0;
				break;
		}

		return true;
	}

	private void scrollToPage(int whichPage) {
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		// After clamping to the child range, no animation starts and currentPage is left unchanged
		// if the view is already at the target offset.
		if (getScrollX() != (whichPage * getWidth())) {
			final int delta = (whichPage * getWidth()) - getScrollX();
			// Duration is 2 ms per pixel, so a full 720-pixel page takes 1440 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			currentPage = whichPage;

			invalidate();
		}
	}

	public final void reset() {
		currentPage = 0;
		scrollTo(0, 0);
		// A new Scroller starts finished, so any running animation is dropped and computeScroll
		// stops moving the content.
		scroller = new Scroller(getContext());
	}

	public final void setScrollListener(final PageChangeListener listener) {
		// Only one listener is kept; setting another replaces it, and null stops notifications.
		this.listener = listener;
	}

}
