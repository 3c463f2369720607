package com.oblalor.android.action;

/**
 * interface for action item selected callback
 * 
 */
public interface ActionItemSelectListener {

	/**
	 * fire action selected event
	 */
	public void onActionSelected(ActionItem item);

}
