/*
 * Abstract base for a composite view that pairs a raw Android View with a ReleasableItem and
 * refills the view through loadView whenever either one is replaced. Host calls are forwarded to
 * mUserAgent and silently skipped while it is null. The constructor leaves mUserAgent null, so a
 * subclass must assign it before forwarding has any effect. After release() all references are
 * gone and the object should not be used again.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.data.IDataLoader;

/**
 * <p>
 * 组合视图抽象类.
 * 抽象实现了复杂view组件的raw view加载机制。
 * 以及对数据填充机制提供了内存管理的策略。
 * 继承自IUserAgent能够使得子类方便的访问宿主。
 * 继承自IDataLoader，约定子类的loadView()方法。
 * 继承自IView提供view的全局访问。
 * </p>
 */
public abstract class AbsView implements IUserAgent, IDataLoader, IView {

	/**
	 * 宿主代理.
	 */
	protected IUserAgent mUserAgent;

	/**
	 * 上下文.
	 */
	protected Context mContext;

	/**
	 * View要填充的View组件.
	 */
	protected View mView = null;

	/**
	 * 填充View的数据.
	 */
	protected ReleasableItem mData;

	/**
	 * <p>
	 * 标准方法.
	 * </p>
	 * 
	 * @param context
	 *            上下文
	 * @param view
	 *            原始View
	 * @param data
	 *            数据输入时，挂钩使用
	 */
	public AbsView(Context context, View view, ReleasableItem data) {
		// Only the context is required; view and data may be null, and the constructor does not
		// call loadView, so nothing is filled until setView or setData runs.
		if (null == context) {
			throw new IllegalArgumentException("Context must not be null");
		}

		mContext = context;
		mView = view;
		mData = data;
	}

	/**
	 * @see com.oblalor.android.template.ui.IView#getView()
	 */
	@Override
    public View getView() {
		return mView;
	}

	/**
	 * @see com.oblalor.android.template.ui.IView#setView(android.view.View)
	 */
	@Override
    public void setView(View view) {
		this.mView = view;
		// The current data is passed along even if it is still null, so loadView implementations
		// must handle a null item as well as a null view.
		loadView(mView, mData);
	}

	/**
	 * @see com.oblalor.android.template.ui.IView#getData()
	 */
	@Override
    public ReleasableItem getData() {
		return mData;
	}

	/**
	 * @see com.oblalor.android.template.ui.IView#setData(com.oblalor.android.data.model.ReleasableItem)
	 */
	@Override
    public void setData(ReleasableItem item) {
		mData = item;
		// The stored view may be null here, for example when setData runs before any setView.
		loadView(mView, mData);
	}

	/**
	 * @see com.oblalor.android.template.control.IUserAgent#startActivityForResult(android.content.Intent,
	 *      int)
	 */
	@Override
    public void startActivityForResult(Intent intent, int requestCode) {
		if (mUserAgent != null) {
			mUserAgent.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onPhotoRemoved(Uri uri, int index) {
		if (mUserAgent != null) {
			mUserAgent.onPhotoRemoved(uri, index);
		}
	}

	// ///////////////////////////////////////////////////////
	// 调用完毕后该对象失效，应该由GC回收
	// ///////////////////////////////////////////////////////

	@Override
	public void release() {
		mContext = null;
		mUserAgent = null;
		mView = null;
		// The data is released before the reference is dropped, so its own resources are freed;
		// afterwards getView and getData return null.
		if (mData != null) {
			mData.release();
			mData = null;
		}
	}
}
