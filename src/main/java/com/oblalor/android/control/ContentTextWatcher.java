/*
 * Text watcher for the feedback form's content field, tied to its count error line. Only
 * onTextChanged does anything.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in the field hides its error line.
 */
final class ContentTextWatcher implements TextWatcher {

    final FeedbackNewActivity activity;

    ContentTextWatcher(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count error disappears on the first edit, without the length being checked again
        // here.
        activity.contentCountError.setVisibility(View.GONE);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
