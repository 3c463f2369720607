/*
 * A CheckBox that keeps its own checked flag instead of the superclass state. setChecked and
 * toggle both update that flag and show it by switching between the checkbox_checked and
 * checkbox_unchecked backgrounds.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;

import com.oblalor.android.R;

public class CheckBoxButton extends CheckBox implements Checkable {
    /**
     * isChecked reads only this field; the overrides never call the superclass setter, so the
     * superclass checked state is not updated through them.
     */
    boolean checked;

    public CheckBoxButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.checked = false;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            setBackgroundResource(R.drawable.checkbox_checked);
        } else {
            setBackgroundResource(R.drawable.checkbox_unchecked);
        }
    }

    @Override
    public void toggle() {
        this.checked = !this.checked;
        if (this.checked) {
            setBackgroundResource(R.drawable.checkbox_checked);
        } else {
            setBackgroundResource(R.drawable.checkbox_unchecked);
        }
    }
}
