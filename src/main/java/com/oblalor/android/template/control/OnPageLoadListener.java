/*
 * A single callback that reports only whether the load succeeded.
 */
package com.oblalor.android.template.control;

/**
 * Hears the end of loading a template page.
 */
public interface OnPageLoadListener {

	void onPageLoaded(boolean successful);
}
