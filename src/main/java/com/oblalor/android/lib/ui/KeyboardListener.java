/*
 * Receives notice when the soft keyboard is judged shown or hidden.
 */
package com.oblalor.android.lib.ui;

public interface KeyboardListener
{
	void onKeyboardShown();
	
	void onKeyboardHidden();
}
