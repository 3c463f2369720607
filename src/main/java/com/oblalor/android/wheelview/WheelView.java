/*
 * Draws five rows of adapter text centred on the current item and turns vertical drags into item
 * steps. onMeasure sizes the view from the adapter's maximum length and the item height. onDraw
 * paints offsets -2 to 2 around currentItem, wrapping when cyclic. onTouchEvent adds up the drag
 * distance, moves currentItem through setCurrentItem one whole item height at a time, and tells
 * the scroll listeners when a drag starts, steps and ends.
 */
package com.oblalor.android.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows the current item in the middle with its neighbours above and
 * below, and moves by one item for each item height the finger drags.
 */
public class WheelView extends View {

	/**
	 * Odd, so one row sits in the middle with two above and two below; onMeasure and onDraw both
	 * use it.
	 */
	private static final int VISIBLE_ITEMS = 5;

	/** Height of one item in pixels; 0 takes it from the text size. */
	public int itemHeight;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Paint for the middle row, larger and black against the grey neighbours.
	 */
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Touch state: the finger's last y and the drag not yet turned into whole steps.
	 */
	private float lastY;
	private float dragDistance;
	/**
	 * True from the first move of a gesture until up or cancel, so start and finish each reach the
	 * listeners once per gesture.
	 */
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint.setTextSize(18 * density);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(20 * density);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter always starts at its first item; requestLayout is called because its
		// maximum length can change the width.
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Cyclic wheels wrap out-of-range indexes: with 10 items, -1 becomes ((-1 % 10) + 10)
			// % 10 = 9 and 12 becomes 2; non-cyclic wheels ignore them.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
		}
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		// The default is twice the current text size: at density 2 that is 20 * 2 * 2 = 80 px.
		return (int) (currentPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter != null ? adapter.getMaximumLength() : 2;
		// The width allows the longest item plus two more characters of margin, measured with the
		// digit 0, and assumes 2 characters when there is no adapter. The height is five item
		// heights (400 px at 80 px per item) plus padding, and resolveSize lets the parent's spec
		// cap or fix either value.
		int width = (int) (currentPaint.measureText("0") * (length + 2)) + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int height = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// With integer division the offsets run from -2 to 2: the current row plus two neighbours
		// on each side.
		for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
			int index = currentItem + offset;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			Paint paint = offset == 0 ? currentPaint : itemPaint;
			// Ascent is negative and descent positive, so subtracting their half-sum puts the
			// text's visual middle, rather than its baseline, on the row centre.
			float y = centerY + offset * height - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(text, centerX, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			// A disabled wheel, or one without an adapter, passes touches on.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragDistance = 0;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Consuming down is needed to receive the move and up events that follow.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				// Listeners are called on a copy of the list, so one may remove itself during its
				// callback.
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingStarted(this);
				}
			}
			// Moving the finger up gives a positive distance and a higher item. With 80 px items,
			// 170 px up gives 2 steps and keeps 10 px; 170 px down gives -2 and keeps -10, since
			// the int cast truncates toward zero.
			dragDistance += lastY - event.getY();
			lastY = event.getY();
			int steps = (int) (dragDistance / getItemHeight());
			if (steps != 0) {
				dragDistance -= steps * getItemHeight();
				setCurrentItem(currentItem + steps);
				// onScrolling fires only when at least one whole step was taken.
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrolling(this);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap without any move never set scrolling, so it reports nothing.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
