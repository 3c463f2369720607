/*
 * Keeps params.housePrice in step with the house price field on every edit, and hides that field's
 * error label once any text is present.
 */
package com.oblalor.android.calculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class HouseTextWatcher implements TextWatcher {

    final BusinessLoanFragment fragment;

    HouseTextWatcher(BusinessLoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        if (s != null && s.length() > 0) {
            this.fragment.houseErrorView.setVisibility(View.GONE);
            try {
                // The whole field text is parsed. "12.5" gives 12.5. Text that is not a number,
                // such as a lone ".", throws and falls back to 0, the same result as an empty
                // field.
                this.fragment.params.housePrice = Float.parseFloat(this.fragment.houseTotalInput
                        .getText().toString());
            } catch (final Exception e) {
                this.fragment.params.housePrice = 0;
            }
        } else {
            this.fragment.params.housePrice = 0;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {

    }

    @Override
    public void afterTextChanged(final Editable s) {

    }
}
