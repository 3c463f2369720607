/*
 * ViewGroup that places children in fixed-size cells from left to right and wraps to a new row
 * once the laid-out width holds no more cells. Cell width and height are set through setters that
 * request a new layout. col, set by setColomNum, is used only when measuring, to count rows.
 * Layout instead derives its column count from the actual width. Each child is measured to at most
 * one cell and centred vertically in its cell.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixedGridLayout extends ViewGroup {
	private int mCellWidth;

	private int mCellHeight;

	int col;

	public FixedGridLayout(Context context) {
		super(context);
	}

	public FixedGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置列宽
	 * 
	 * @param width
	 */
	public void setCellWidth(int width) {
		mCellWidth = width;
		requestLayout();
	}

	/**
	 * 设置行高
	 * 
	 * @param height
	 */
	public void setCellHeight(int height) {
		mCellHeight = height;
		requestLayout();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Draws a rectangle outline over the full bounds before the children are drawn on top.
		int width = this.getWidth();
		int height = this.getHeight();

		Paint paint = new Paint();
		paint.setColor(Color.TRANSPARENT);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawRect(rect, paint);
		super.dispatchDraw(canvas);
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is measured at most the size of one cell
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth,
				MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight,
				MeasureSpec.AT_MOST);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(cellWidthSpec, cellHeightSpec);
		}

		// Row count: with col at 0 every child gets its own row; otherwise it is the ceiling of
		// count / col, e.g. 7 children and col 3 give 7 / 3 + 1 = 3 rows.
		int hnum = getCol() == 0 ? count : (count % getCol() == 0 ? count
				/ getCol() : (count / getCol()) + 1);

		// Desired width puts all children in one row (7 cells of 100 px ask for 700), and
		// resolveSize then fits both sizes to the parent's constraints.
		setMeasuredDimension(resolveSize(count * mCellWidth, widthMeasureSpec),
				resolveSize(hnum * mCellHeight, heightMeasureSpec));
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		/*
		 * 取得布局器的宽度和高度
		 */
		int singleWidth = mCellWidth;
		int singleHeight = mCellHeight;
		// mCellWidth is the divisor here, so it must be set to a non-zero value before layout;
		// e.g. a 350 px width with 100 px cells gives 3 cells per row.
		int num = (r - l) / singleWidth;
		//最小为一
		if (num < 0) {
			num = 1;
		}

		int count = getChildCount();

		int lineIndex = 0;
		int lineStart = 0, lineTop = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			/*
			 * 设置子元素垂直中心 对齐布局器的垂直中心
			 */
			int offset = (singleHeight - childHeight) / 2;
			// Vertical centring within the cell, e.g. a 100 px cell and a 60 px child give an
			// offset of 20.
			int childTop = offset + lineTop;
			child.layout(lineStart, childTop, childWidth + lineStart,
					childHeight + childTop);
			// Once the last cell of a row is filled, x resets and y moves down one cell height;
			// when num is 0 or 1 this is true after every child, so each child gets its own row.
			if (lineIndex >= num - 1) {
				lineIndex = 0;
				lineStart = 0;
				lineTop += singleHeight;
				continue;
			}
			lineIndex++;
			lineStart += singleWidth; 
		}
	}	
	
	public int getCol() {
		return col;
	}

	public void setColomNum(int col) {
		this.col = col;
	}
}
