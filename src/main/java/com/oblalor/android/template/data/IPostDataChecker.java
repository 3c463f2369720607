/*
 * Checker that validates with no argument, returning pass or fail.
 */
package com.oblalor.android.template.data;

public interface IPostDataChecker extends IChecker {

	public boolean checkData();
}
