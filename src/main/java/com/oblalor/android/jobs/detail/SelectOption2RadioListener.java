/*
 * Click listener that records push choice 2 on ChanceFragment and resets the four radios it was
 * given.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.RadioButton;

/**
 * Click listener for the third push radio. It stores index 2, which is read when the push choice
 * is confirmed.
 */
final class SelectOption2RadioListener implements View.OnClickListener {

    /**
     * Fragment whose selectedPushIndex is written on every click.
     */
    final ChanceFragment chanceFragment;

    /**
     * The four radios this listener clears. They are supplied by whoever attaches it.
     */
    final RadioButton radio0;
    final RadioButton radio1;
    final RadioButton radio2;
    final RadioButton radio3;

    SelectOption2RadioListener(ChanceFragment chanceFragment, RadioButton radio0, RadioButton radio1, RadioButton radio2, RadioButton radio3 ) {
        this.chanceFragment = chanceFragment;

        this.radio0 = radio0;
        this.radio1 = radio1;
        this.radio2 = radio2;
        this.radio3 = radio3;
    }

    @Override
    public final void onClick(View v) {
        // The index is recorded first, and the given radios are then unchecked.
        chanceFragment.selectedPushIndex = 2;
        // The clicked view v is not used, so the result is the same whichever view the listener is
        // attached to.
        radio0.setChecked(false);
        radio1.setChecked(false);
        radio2.setChecked(false);
        radio3.setChecked(false);
    }
}
