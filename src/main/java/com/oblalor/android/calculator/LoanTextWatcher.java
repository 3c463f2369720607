/*
 * Keeps params.loanAmount in step with the loan total field on every edit, and hides that field's
 * error label once any text is present.
 */
package com.oblalor.android.calculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoanTextWatcher implements TextWatcher {

    final BusinessLoanFragment fragment;

    LoanTextWatcher(BusinessLoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        if (s != null && s.length() > 0) {
            this.fragment.loanErrorView.setVisibility(View.GONE);
            try {
                // The whole field text is parsed. "80" gives 80.0. A non-numeric value such as a
                // lone "." throws and resets loanAmount to 0, the same result as an empty field.
                this.fragment.params.loanAmount = Float.parseFloat(this.fragment.loanTotalInput
                        .getText().toString());
            } catch (final Exception e) {
                this.fragment.params.loanAmount = 0;
            }
        } else {
            this.fragment.params.loanAmount = 0;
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
