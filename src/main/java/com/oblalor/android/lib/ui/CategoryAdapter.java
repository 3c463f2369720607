/*
 * Shows one level of a category tree as a list and moves down the tree on taps. The rows are the
 * children of currentNode. Tapping a row either swaps in that row's children or, at a leaf or the
 * level limit, reports the row to the CategoryListener. The listener's onFinished fires after
 * either outcome. Header and footer rows from the base class are drawn but ignore taps.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

import java.util.ArrayList;

/**
 * 分类信息列表适配器
 */
public class CategoryAdapter extends HeaderFooterAdapter implements AdapterView.OnItemClickListener {
	private Context context2;
	private TreeItem rootNode; // 分类树根节点
	/**
	 * The adapter holds this node's own children list, not a copy, so edits to the items change
	 * the tree.
	 */
	private TreeItem currentNode; // 当前节点
	/**
	 * -1 turns the limit off; otherwise a tap selects the row instead of opening it once
	 * getLevel() reaches this value.
	 */
	private int maxLevel = -1; // 最大分类层级

	private CategoryListener categoryListener; // 分类选择监听器

	public CategoryAdapter(Context context, TreeItem rootNode) {
		super(context);
		this.context2 = context;
		this.rootNode = rootNode;
		this.currentNode = rootNode;
		ArrayList list = currentNode.getChildren();
		this.items = list == null ? new ArrayList() : list;
	}

	public final void setCategoryListener(CategoryListener listener) {
		this.categoryListener = listener;
	}

	/**
	 * 设定当前分类节点
	 * 
	 * @param node
	 */
	public final void setCurrentNode(TreeItem node) {
		currentNode = node;
		ArrayList list = currentNode.getChildren();
		setItems(list == null ? new ArrayList() : list);
		notifyDataSetChanged();
	}

	/**
	 * 获取当前节点
	 * 
	 * @return
	 */
	public final TreeItem getCurrentNode() {
		return currentNode;
	}

	/**
	 * 设定最大层级
	 * 
	 * @param maxLevel
	 */
	public final void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (isExtraPosition(position)) {
			view = getExtraView(position);
		} else {
			if (view == null) {
				view = LayoutInflater.from(context2).inflate(
						LayoutIds.category_list_item, parent,
						false);
			}
			final TextView textView = (TextView) view
					.findViewById(ViewIds.category_name);
			textView.setText(((TreeItem) getItem(position)).getName());
		}
		return view;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (isExtraPosition(position)) {
			return;
		}

		TreeItem item = (TreeItem) this.getItem(position);
		ArrayList list = item.getChildren();
		// Example: with maxLevel 2 and currentNode a child of root, getLevel() is 2, so a tapped
		// row with children is selected, not opened. A row whose only child's name starts with 全
		// also counts as a leaf.
		if (list == null
				|| list.size() <= 0
				|| (list.size() == 1 && ((TreeItem) list.get(0))
						.getName().startsWith("全"))
				|| (maxLevel != -1 && this.getLevel() >= maxLevel)) {
			// 已经达到最大层级或者当前节点没有子节点
			if (categoryListener != null) {
				categoryListener.onItemSelected(item);
				categoryListener.onFinished();
			}
		} else {
			// 切换到下一级分类
			setCurrentNode(item);
			if (categoryListener != null) {
				categoryListener.onFinished();
			}
		}
	}

	/**
	 * 计算当前节点的层次
	 * 
	 * @return
	 */
	public final int getLevel() {
		// Root is level 1, and each step up adds one. Root is matched with equals, so a
		// CategoryNode with root's name and data also ends the count.
		int level = 1;
		TreeItem temp = currentNode;
		while (temp.getParent() != null && !temp.equals(rootNode)) {
			temp = temp.getParent();
			level++;
		}
		return level;
	}
}
