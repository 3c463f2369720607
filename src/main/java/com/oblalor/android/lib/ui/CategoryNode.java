package com.oblalor.android.lib.ui;

import java.util.ArrayList;

/**
 * 分类节点
 * 
 */
public final class CategoryNode implements TreeItem {
	private String name;
	private TreeItem parent;
	private ArrayList children;
	private Object data;

	/**
	 * 默认构造函数,构造一个空的树节点
	 */
	public CategoryNode() {
	}

	/**
	 * 构造一个树节点
	 * 
	 * @param name
	 *            节点名称
	 * @param parent
	 *            父节点
	 * @param children
	 *            子节点
	 * @param data
	 *            节点数据
	 */
	public CategoryNode(String name, TreeItem parent,
			ArrayList children, Object data) {
		this.name = name;
		this.parent = parent;
		this.children = children;
		this.data = data;
	}

	/**
	 * 添加孩子节点
	 * 
	 * @param node
	 */
	public final void addChild(TreeItem node) {
		// The list is created on first add, so getChildren may return null before that.
		if (children == null) {
			children = new ArrayList();
		}

		children.add(node);
	}

	/**
	 * 设置子树
	 * 
	 * @param children
	 */
	public final void setChildren(ArrayList children) {
		this.children = children;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblalor.android.lib.ui.TreeItem#getName()
	 */
	public final String getName() {
		return name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblalor.android.lib.ui.TreeItem#getParent()
	 */
	public final TreeItem getParent() {
		return parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblalor.android.lib.ui.TreeItem#getChildren()
	 */
	public final ArrayList getChildren() {
		return children;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblalor.android.lib.ui.TreeItem#getData()
	 */
	public final Object getData() {
		return data;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public final boolean equals(Object obj) {
		// Two nodes are equal when name and data match; parent and children are not compared, and
		// hashCode is not overridden.
		if (obj instanceof CategoryNode) {
			CategoryNode node = (CategoryNode) obj;
			return objectsEqual(name, node.name)
					&& objectsEqual(data, node.data);
		}

		return super.equals(obj);
	}

	/**
	 * 比较两个对象是否相等
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	private static boolean objectsEqual(Object a, Object b) {
		// Two nulls are equal; null and non-null are not.
		return (a == null && b == null) || (a != null && b != null && a.equals(b));
	}
}
