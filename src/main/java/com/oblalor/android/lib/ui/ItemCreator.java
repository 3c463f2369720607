/*
 * Callback pair the header/footer adapter uses to build a row view, then fill it with the data
 * item for its position.
 */
package com.oblalor.android.lib.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract interface ItemCreator {
	public abstract View onCreateItemView(int position, ViewGroup parent,
			LayoutInflater inflater);

	public abstract void onBindItemView(int position, Object item, View itemView);
}
