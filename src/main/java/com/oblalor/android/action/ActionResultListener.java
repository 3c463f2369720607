package com.oblalor.android.action;

/**
 * listener for receive request result
 * 
 */
public interface ActionResultListener {

	/**
	 * callback method for receive request result
	 */
	public void onActionResult(ActionList result);
}
