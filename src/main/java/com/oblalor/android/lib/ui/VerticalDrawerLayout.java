/*
 * Pull-down drawer built on a ScrollView. Every view added other than the container is redirected
 * into one RelativeLayout, whose first child is the drawer background and second the foreground
 * content. When the ScrollView is at its top, a downward drag, or any drag while open, offsets the
 * foreground down. The same drag shifts the background by a smaller parallax amount and changes a
 * shadow drawn over the revealed area. On release a Scroller animation, played in computeScroll,
 * moves the foreground fully open or closed. The state field runs from none through drag and fling
 * to open or none, and decides whether touches go to the drawer or to normal scrolling.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

public class VerticalDrawerLayout extends ScrollView {

	/**
	 * Only in STATE_NONE does onTouchEvent hand events to the ScrollView; every other state
	 * consumes them for the drawer.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_DRAG = 1;
	private static final int STATE_FLING = 2;
	private static final int STATE_OPEN = 3;

	// ScrollView作用于FrameLayout，内部添加RelativeLayout作为Drawer视图容器
	// 其中容器第一个视图作为背景，第二个视图作为前景
	private RelativeLayout container;
	/**
	 * Set in onFinishInflate from the container's children; onLayout, drawing and the drag code
	 * read them and expect them to be set.
	 */
	private View background;
	private View foreground;

	private int state = STATE_NONE;

	// 是否触发视差效果
	private boolean parallax = true;
	// 是否开启阴影绘制
	private boolean drawShadow = true;
	// 抽屉滚动效果
	private Scroller scroller;
	// 抽屉开关状态监听器
	private DrawerListener drawerListener;

	// 单点触摸判定拖动效果的滑动阈值
	private int touchSlop;
	// fling效果的最小速度
	private float minFlingVelocity;
	// fling效果的最大速度
	private float maxFlingVelocity;

	// 当前追踪的活动状态触控点的ID
	private int activePointerId;
	// 追踪触控点的速度，用于处理fling的效果
	private VelocityTracker velocityTracker;

	// 上一次触屏的Y坐标
	private int lastY;
	// 标识该触屏序列中ScrollView是否已滚动过
	private boolean intercepted;

	// 背景视图的视差偏移量
	private int backgroundOffset;

	// 阴影绘制时使用 alpha = 255 - shadowAlpha
	private int shadowAlpha;

	/**
	 * Reused for each shadow draw; only its color changes.
	 */
	private final Paint shadowPaint = new Paint();

	public VerticalDrawerLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the zero-height container to at least the visible height.
		setFillViewport(true);

		// Used only for release animations, with a DrawerInterpolator built for this view.
		scroller =
				new Scroller(context, new DrawerInterpolator(this));
		final ViewConfiguration configuration =
				ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		// The minimum fling speed scales with density, for example 800 px/s at density 2.
		minFlingVelocity =
				getResources().getDisplayMetrics().density * 400;
		maxFlingVelocity =
				configuration.getScaledMaximumFlingVelocity();

		// container must be assigned before the addView below, because the overridden addView
		// compares against it to choose between the ScrollView itself and the container.
		this.container = new RelativeLayout(context);
		this.container.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0));
		addView(this.container);
	}

	@Override
	public void addView(final View child) {
		// Only the container goes into the ScrollView itself; every other child, including those
		// from layout inflation, lands in the container, so the ScrollView keeps a single direct
		// child.
		if (child != this.container) {
			this.container.addView(child);
		} else {
			super.addView(child);
		}
	}

	@Override
	public void addView(final View child, final int index) {
		if (child != this.container) {
			this.container.addView(child, index);
		} else {
			super.addView(child, index);
		}
	}

	@Override
	public void addView(final View child, final ViewGroup.LayoutParams params) {
		if (child != this.container) {
			this.container.addView(child, params);
		} else {
			super.addView(child, params);
		}
	}

	@Override
	public void addView(final View child, final int index,
			final ViewGroup.LayoutParams params) {
		if (child != this.container) {
			this.container.addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		final int childCount = this.container.getChildCount();
		// Counted in the container because the addView overrides routed the inflated children
		// there.
		if (childCount != 2) {
			throw new IllegalStateException(
					"VerticalDrawerLayout must and only host two children, the first one use for the background, and the second for the foreground");
		}
		
		this.background = this.container.getChildAt(0);
		this.foreground = this.container.getChildAt(1);

		if (this.parallax) {
			// 如果开启视差效果，这里需要将背景视图的初始位置提前
			this.background.measure(0, 0);
			this.backgroundOffset =
					(int) (0.2F * this.background.getMeasuredHeight());
			this.background.offsetTopAndBottom(-this.backgroundOffset);
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		final int oldBgTop = background.getTop();
		final int oldFgTop = foreground.getTop();

		// super.onLayout places the children again and undoes earlier offsetTopAndBottom shifts,
		// so the tops recorded before it are restored afterwards to keep the drawer where it was
		// dragged.
		super.onLayout(changed, l, t, r, b);

		final int newBgTop = background.getTop();
		if (newBgTop != oldBgTop) {
			// 重新定位背景视图位置到初始状态
			background.offsetTopAndBottom(oldBgTop - newBgTop);
		}

		final int newFgTop = foreground.getTop();
		if (newFgTop != oldFgTop) {
			// 重新定位前景视图位置到初始状态
			foreground.offsetTopAndBottom(oldFgTop - newFgTop);
		}

		// 重新计算布局尺寸时，确保已处于开启状态的drawer正确显示
		if ((state == STATE_OPEN)
				&& (this.background.getHeight() == 0)) {
			// When open but the background has zero height, the foreground is moved back to top 0.
			foreground.offsetTopAndBottom(0 - this.foreground.getTop());
		}
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		super.dispatchDraw(canvas);

		if (drawShadow) {
			// shadowAlpha goes from 100 closed to 255 open, so the rectangle above the foreground
			// fades from alpha 155 to fully transparent.
			shadowPaint.setColor(Color.argb(
					255 - shadowAlpha, 0, 0, 0));
			canvas.drawRect(
					0, 0, foreground.getWidth(), foreground.getTop(),
					shadowPaint);
		}
	}

	private void dragBy(final int dt) {
		// 如果超出上下极限值，则保持状态为上下极限值
		int top = this.foreground.getTop() + dt;
		// Clamps the new top to 0 through the background height and converts it to a fraction; top
		// 300 with height 600 gives 0.5.
		if (top < 0) {
			top = 0;
		} else if (top > this.background.getHeight()) {
			top = this.background.getHeight();
		}
		setDrawerOffset(top / (float) this.background.getHeight());
	}

	private void setDrawerOffset(final float offset) {
		final int top = this.foreground.getTop();
		final int expect = (int) (this.background.getHeight() * offset);
		// The foreground top becomes offset times the background height.
		this.foreground.offsetTopAndBottom(expect - top);
		// 如果开启视差效果，根据背景视图当前的top算出与top=0的抽屉首次关闭状态之间的位移offsetBG
		// 然后算出在offsetBG基础上根据拖拽距离算出的新位移
		// 再用新位移offset - offsetBG即为实际背景要移动的偏移量
		if (this.parallax) {
			final int old = this.background.getTop();
			// The background's new top is backgroundOffset * offset - backgroundOffset: with
			// backgroundOffset 100 it moves from -100 closed to 0 open, while the foreground moves
			// the full height.
			this.background.offsetTopAndBottom(
					(int) (this.backgroundOffset * offset)
					- old - this.backgroundOffset);
		}
		// For example offset 0.5 gives 177.
		this.shadowAlpha = (int) (100 + (255 - 100) * offset);

		// 触发重绘
		postInvalidateOnAnimation();
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent e) {
		boolean isDragging = false;

		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				// A new gesture records its pointer and starting y, clears intercepted and starts
				// a fresh velocity history.
				activePointerId =
						MotionEventCompat.getPointerId(e, 0);
				lastY =
						(int) MotionEventCompat.getY(e, 0);
				intercepted = false;
				resetVelocityTracker();
				velocityTracker.addMovement(e);
				break;
			}
				
			case MotionEvent.ACTION_MOVE: {
				isDragging = shouldIntercept(e);
				if (isDragging) {
					ensureVelocityTracker();
					velocityTracker.addMovement(e);
				}
				break;
			}
				
			default:
				break;
		}

		// When no drag is claimed, ScrollView's own interception still runs, so ordinary scrolling
		// keeps working.
		return isDragging ? true : super.onInterceptTouchEvent(e);
	}

	/**
	 * Returns true only for a move beyond touchSlop while the ScrollView is at its top and has not
	 * scrolled in this gesture; when open any direction counts, when closed only downward, and
	 * during a drag or fling never.
	 */
	private boolean shouldIntercept(final MotionEvent e) {
		boolean isDragging = false;
		if (intercepted) {
			return false;
		}

		if (getScrollY() != 0) {
			return false;
		}

		final int y = (int) MotionEventCompat.getY(e,
				MotionEventCompat.findPointerIndex(e, activePointerId));
		if (Math.abs(y - lastY) <= touchSlop) {
			return false;
		}
		
		if (state == STATE_OPEN) {
			isDragging = true;
		} else if (state == STATE_NONE) {
			// 只有在初始状态且向下拉才表示打开抽屉，否则无效
			if (y > lastY) {
				isDragging = true;
			}
		}

		return isDragging;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent e) {
		switch (MotionEventCompat.getActionMasked(e)) {
			case MotionEvent.ACTION_DOWN: {
				activePointerId = MotionEventCompat.getPointerId(e, 0);
				lastY = (int) MotionEventCompat.getY(e, 0);
				intercepted = false;
				resetVelocityTracker();
				velocityTracker.addMovement(e);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				final int y = (int) MotionEventCompat.getY(e,
						MotionEventCompat.findPointerIndex(e, activePointerId));
				// Already dragging: the drawer follows the raw finger delta since the last move.
				if (state == STATE_DRAG) {
					dragBy(y - lastY);
					lastY = y;
				} else if (shouldIntercept(e)) {
					int deltaY = y - lastY;
					if (deltaY > 0) {
						// The slop is removed from the first step so the drawer does not jump; a
						// 30 px downward move with a slop of 16 drags 14 px.
						deltaY -= touchSlop;
					} else {
						// Removes the slop for an upward move too.
						deltaY += touchSlop;
					}
					dragBy(deltaY);
					lastY = y;
					setState(STATE_DRAG);
				}
				// Moves are recorded on every event, so the release velocity covers the whole
				// gesture.
				ensureVelocityTracker();
				velocityTracker.addMovement(e);
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				// Release acts only when a drag was in progress.
				if (state == STATE_DRAG) {
					// Velocity is in pixels per second, capped at maxFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					final int yVelocity =
							(int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);

					// 根据速度方向决定打开还是关闭抽屉；慢于最小甩动速度时，按是否拉开过半决定
					int top = 0;
					// Slower than the minimum fling, the drawer opens if the foreground is more
					// than halfway down; otherwise it opens on a downward fling and closes on an
					// upward one.
					if (Math.abs(yVelocity) < minFlingVelocity
							? foreground.getTop() > background.getHeight() / 2 : yVelocity > 0) {
						top = background.getHeight();
					}
					final int currentTop = foreground.getTop();
					final int deltaY = top - currentTop;
					int duration = 0;
					int velocity = 0;

					final int minimumVelocity = (int) minFlingVelocity;
					int maximumVelocity = (int) maxFlingVelocity;
					velocity = Math.abs(yVelocity);
					// Speeds below the minimum count as 0, which selects the fixed-duration branch
					// below.
					if (velocity < minimumVelocity) {
						velocity = 0;
					} else if (velocity > maximumVelocity) {
						velocity = yVelocity > 0 ? maximumVelocity
								: -maximumVelocity;
					} else {
						velocity = yVelocity;
					}

					int totalDuration = 256;
					int height = background.getHeight();
					if (deltaY == 0) {
						duration = 0;
					} else {
						// The distance basis is this view's height, and the sine term bends
						// distance2 away from halfDistance by up to halfDistance.
						final int distance = getHeight();
						final int halfDistance = distance / 2;
						final float distanceRatio =
								Math.min(1, 1f * Math.abs(deltaY) / distance);
						final float distanceInfluenceForSnapDuration =
								(float) Math.sin((float) ((distanceRatio - 0.5F) * 0.4712389167638204));
						final float distance2 =
								halfDistance + halfDistance * distanceInfluenceForSnapDuration;

						final int velocity2 = Math.abs(velocity);
						if (velocity2 > 0) {
							// With a fling, the duration is 4 times the milliseconds needed to
							// cover distance2 at that speed.
							duration =
									4 * Math.round(1000 * Math.abs(distance2 / velocity2));
						} else {
							final float pageDelta = (float) Math.abs(deltaY) / height;
							// Without a fling it is (pageDelta + 1) * 256 ms, so moving 300 px of
							// a 600 px background takes 384 ms; every duration is then capped at
							// 600 ms.
							duration = (int) ((pageDelta + 1) * totalDuration);
						}
						duration = Math.min(duration, 600);
					}

					// Animates y from the current foreground top to the target; computeScroll
					// applies it because the state becomes FLING.
					scroller.startScroll(0, currentTop, 0, deltaY, duration);
					invalidate();

					setState(STATE_FLING);

					// Release it; we're done with this drag now.
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
				}

				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				final int pointerIndex =
						MotionEventCompat.getActionIndex(e);
				final int pointerId =
						MotionEventCompat.getPointerId(e,
								pointerIndex);

				// If this was our active pointer going up then we should
				// forget
				// about tracking the pointer and initiating a drag.
				if (pointerId == activePointerId) {
					// We still have pointers down, look for another one to make
					// active
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

					// Remember where the current motion pointer was, so that
					// if we've flipped pointers we don't get a skip.
					lastY = (int) MotionEventCompat.getY(e,
							newPointerIndex);

					// ... and change the active pointer too.
					activePointerId =
							MotionEventCompat.getPointerId(e, newPointerIndex);
				}
				break;
			}
		}

		// 抽屉处于非初始状态时消费触屏事件，否则交给ScrollView处理
		final boolean childrenScrollConsumed = state != STATE_NONE;
		// ScrollView's onTouchEvent runs only in STATE_NONE; otherwise the event is consumed so
		// the content does not scroll while the drawer moves or stays open.
		final boolean result = !childrenScrollConsumed ? super.onTouchEvent(e)
				: childrenScrollConsumed;
		// ScrollView已滚动过时，本次触屏序列不再触发抽屉
		intercepted = intercepted || getScrollY() > 0;
		return result;
	}

	@Override
	public void computeScroll() {
		if (state == STATE_FLING) {
			// Each frame maps the scroller's y to a fraction, so the background parallax and the
			// shadow follow the foreground.
			boolean more = scroller.computeScrollOffset();
			final int y = scroller.getCurrY();

			final int deltaY = y - foreground.getTop();
			if (deltaY != 0) {
				setDrawerOffset(y / (float) this.background.getHeight());
			}

			// Stops as soon as the final y is reached, even if time remains, so no idle frames are
			// spent.
			if (more && (y == scroller.getFinalY())) {
				scroller.abortAnimation();
				more = false;
			}

			if (!more) {
				int state = STATE_NONE;
				// Settles as open when the foreground ends at least 10 px down, otherwise as
				// closed.
				if (Math.abs(foreground.getTop()) >= 10) {
					state = STATE_OPEN;
				}
				setState(state);
			}

			// Requested on every fling frame, including the last, so the final position is drawn.
			postInvalidateOnAnimation();
		} else {
			// Outside a fling, the ScrollView's own scroll animation runs.
			super.computeScroll();
		}
	}

	private void setState(final int state) {
		// Drag, fling and settle transitions all go through here.
		this.state = state;
		if (drawerListener != null) {
			final DrawerListener listener = drawerListener;
		}
	}

	/**
	 * Clears the history at the start of a gesture; ensureVelocityTracker only obtains a new
	 * tracker when the last one was recycled on release.
	 */
	private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}

	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
	}

}
