/*
 * Checks one text value, returning true when it passes.
 */
package com.oblalor.android.template.data;

public interface IDataChecker extends IChecker {

	public boolean checkData(CharSequence dataObj);
}
