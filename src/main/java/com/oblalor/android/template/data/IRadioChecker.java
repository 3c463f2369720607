/*
 * Checker that validates a RadioGroup, returning pass or fail.
 */
package com.oblalor.android.template.data;

import android.widget.RadioGroup;

public interface IRadioChecker extends IChecker {

    public boolean checkData(RadioGroup radioGrp);
}
