/*
 * Base adapter that keeps list rows in a raw Vector. Subclasses supply getView, while setContents,
 * addContents and removeAll change the Vector and call notifyDataSetChanged so the attached list
 * redraws. The Vector may be null, and getCount, getItem and removeAll treat null like empty.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Vector;

/**
 * ContentListAdapter 类用来管理向ListView存入数据内容
 */
public abstract class ContentListAdapter extends BaseAdapter {

	final public Context mContext;
	protected boolean mIsEditable = false; // 默认不是编辑状态
	protected final LayoutInflater mInflater;
	public int expandePosition = -1; // 记录当前展开item的位置位置
	public Vector mContent = new Vector();// Vector 此类实现了可增长的对象数组

	public ContentListAdapter(final Context context, final Vector content) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The one-argument constructor passes null here, which replaces the field's initial empty
		// Vector with null until addContents creates a new one.
		setContents(content);
	}

	public ContentListAdapter(Context context) {
		this(context, null);
	}

	public void setContents(final Vector content) {
		this.mContent = content;
		notifyDataSetChanged();
	}

	public void addContents(List content) {
		if (mContent == null) {
			mContent = new Vector();
		}
		mContent.addAll(content);
		notifyDataSetChanged();
	}

	public Vector getContents() {
		return mContent;
	}

	@Override
	public int getCount() {
		if (mContent == null || mContent.isEmpty()) {
			return 0;
		}
		return mContent.size();
	}

	@Override
	public Object getItem(final int position) {
		if (mContent == null || mContent.isEmpty()) {
			return null;
		}
		// Positions past the end are clamped to the last item, so with 3 items position 7 returns
		// item 2; a negative position is passed straight to Vector.get.
		return mContent.get(position > mContent.size() - 1 ? mContent.size() - 1
			: position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	public void setEditable(final boolean isEditable) {
	}

	public boolean isEditable() {
		return mIsEditable;
	}

	public int expandePosition() {
		return expandePosition;
	}

	public void removeAll() {
		if (mContent == null || mContent.isEmpty()) {
			return;
		}
		mContent.removeAllElements();
		notifyDataSetChanged();
	}

	@Override
	abstract public View getView(final int position, final View convertView, final ViewGroup parent);

}
