package com.oblalor.android.lib.ui;

import android.view.View;

/**
 * Lets a view be attached to or detached from a holder.
 */
public interface ViewCallback {
	/**
	 * Attach view.
	 * @param view current view.
	 */
	public void attachView(View view);
	
	/**
	 * Detach view
	 * @param view
	 * @return
	 */
	public boolean detachView(View view);
}
