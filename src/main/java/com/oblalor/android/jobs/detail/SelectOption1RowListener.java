/*
 * Click listener for one row of ChanceFragment's push choice. It holds the five radios that it
 * keeps consistent.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.RadioButton;

/**
 * Row listener for the second push option. It stores index 1 and leaves radio1 as the only checked
 * button.
 */
final class SelectOption1RowListener implements View.OnClickListener {

    /**
     * The fragment whose selectedPushIndex this listener writes on every click.
     */
    final ChanceFragment chanceFragment;

    /**
     * All five radios are passed in so that one click can set each of them. The listener itself
     * keeps the checked state exclusive.
     */
    final RadioButton radio0;
    final RadioButton radio1;
    final RadioButton radio2;
    final RadioButton radio3;
    final RadioButton radio4;

    SelectOption1RowListener(ChanceFragment chanceFragment, RadioButton radio0, RadioButton radio1, RadioButton radio2, RadioButton radio3, RadioButton radio4 ) {
        this.chanceFragment = chanceFragment;

        this.radio0 = radio0;
        this.radio1 = radio1;
        this.radio2 = radio2;
        this.radio3 = radio3;
        this.radio4 = radio4;
    }

    @Override
    public final void onClick(View v) {
        // selectedPushIndex is the value SubmitDeliverClickListener reads, so it is set before the
        // visual state changes.
        chanceFragment.selectedPushIndex = 1;
        // Each radio is set explicitly, so after any click only radio1 is checked, whatever the
        // earlier state was.
        radio0.setChecked(false);
        radio1.setChecked(true);
        radio2.setChecked(false);
        radio3.setChecked(false);
        radio4.setChecked(false);
    }
}
