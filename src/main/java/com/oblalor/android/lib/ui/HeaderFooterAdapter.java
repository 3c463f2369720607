package com.oblalor.android.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持头部和尾部视图的ListView适配器
 * 
 */
public class HeaderFooterAdapter extends BaseAdapter {
	// 适配器的视图上下文
	protected Context context;
	// 当前适配器绑定的数据列表
	protected List items;
	// 列表视图项构建器
	protected ItemCreator itemCreator;
	/**
	 * Created only by the three-argument constructor, so createItemView needs that constructor.
	 */
	private LayoutInflater inflater;
	// 头部视图
	protected ArrayList headerViews = new ArrayList();
	// 尾部视图
	protected ArrayList footerViews = new ArrayList();

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            {@link Context}
	 */
	public HeaderFooterAdapter(Context context) {
		// This constructor leaves items null; a subclass must set items before getCount or getView
		// runs.
		this.context = context;
	}

	/**
	 * 
	 * 构造方法
	 * 
	 * @param context
	 *            {@link Context}
	 * @param items
	 *            items {@link List}
	 * @param creator
	 *            {@link ItemCreator}
	 */
	public HeaderFooterAdapter(Context context, List items,
			ItemCreator creator) {
		this.context = context;
		this.items = items;
		itemCreator = creator;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.BaseAdapter#unregisterDataSetObserver(android.database
	 * .DataSetObserver)
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null is ignored rather than passed on to BaseAdapter.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// Counts headers first, then data items, then footers; every position check below relies
		// on this order.
		return items.size() + headerViews.size() + footerViews.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		if (position < headerViews.size()
				|| position >= getCount() - footerViews.size()) {
			return null;
		}
		// Subtracts the header count so position 0 of items lines up after the last header, e.g. 2
		// headers make position 2 map to items.get(0).
		return items.get(position - headerViews.size());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		if (position < headerViews.size()
				|| position >= getCount() - footerViews.size()) {
			return -1;
		}
		// Returns the adapter position, not an index into items, so ids of data rows shift when
		// headers are added or removed.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// One type for data rows; headers and footers use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which
		// the list never recycles into data rows.
		return 2;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		if (position < headerViews.size()
				|| position >= getCount() - footerViews.size()) {
			return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}
		return 0;
	}

	/**
	 * 添加数据项
	 * 
	 * @param itemList
	 *            items {@link List}
	 */
	public final void addItems(List itemList) {
		// Does not call notifyDataSetChanged; the caller must do that after adding.
		items.addAll(itemList);
	}

	/**
	 * 清空数据项
	 * 
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * 获取数据项
	 * 
	 * @return 返回当前适配器的数据集
	 */
	public final List getItems() {
		return items;
	}

	/**
	 * 设置数据项
	 * 
	 * @param items
	 *            items {@link List}
	 */
	public void setItems(List items) {
		// Replaces the list without notifying observers, so the caller must refresh the view.
		this.items = items;
	}

	/**
	 * 添加头部视图
	 * 
	 * @param view
	 *            The view to add.
	 * 
	 */
	public final void addHeaderView(View view) {
		headerViews.add(view);
		notifyDataSetChanged();
	}

	/**
	 * 删除指定头部视图
	 * 
	 * @param view
	 *            The view to remove from the header.
	 */
	public final void removeHeaderView(View view) {
		headerViews.remove(view);
		notifyDataSetChanged();
	}

	/**
	 * 获取当前适配器的视图，如果是数据项则使用ItemCreator构建一个视图
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return {@link View}
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// The check runs even for header and footer positions, so a subclass without a creator
		// must override getView entirely.
		if (itemCreator == null) {
			throw new RuntimeException(
					"mListItemCreater can not be null! you should completely override getView() method "
							+ "if you don't want to use ListItemCreator to create and bind view");
		}
		View view = convertView;
		if (isExtraPosition(position)) {
			view = getExtraView(position);
		} else {
			// A recycled view is reused as is; since extra positions report a different view type,
			// convertView here should come from a data row.
			if (view == null) {
				view = createItemView(position, view, parent);
			}
			bindItemView(position, view, parent);
		}
		return view;
	}

	/**
	 * 构建一个视图
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	protected View createItemView(int position, View convertView, ViewGroup parent) {
		return itemCreator.onCreateItemView(
				position, parent, inflater);
	}

	/**
	 * 对视图进行数据绑定
	 * 
	 * @param position
	 * @param itemView
	 * @param parent
	 */
	protected void bindItemView(int position, View itemView, ViewGroup parent) {
		itemCreator.onBindItemView(position, getItem(position), itemView);
	}

	// 该位置是否属于头部或尾部视图
	public final boolean isExtraPosition(int position) {
		// Same rule as getItem; with 2 headers and 3 items, positions 0-1 and 5 and above are
		// extra.
		return position < headerViews.size()
				|| position >= headerViews.size() + items.size();
	}

	// 返回该位置上的头部或尾部视图，数据项位置返回null
	public final View getExtraView(int position) {
		View extraView = null;
		if (position < headerViews.size()) {
			extraView = (View) headerViews.get(position);
		} else if (position >= headerViews.size() + items.size()) {
			// Footer index is the position minus headers and items, e.g. 2 headers, 3 items,
			// position 6 gives footer 1.
			extraView = (View) footerViews.get(position - headerViews.size()
					- items.size());
		}
		return extraView;
	}
}
