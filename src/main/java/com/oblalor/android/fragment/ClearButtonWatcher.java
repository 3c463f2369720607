/*
 * Toggles the username clear button of a RegisterFragment as the text changes: onTextChanged shows
 * usernameClear while the field holds any text and hides it when the field is empty, and the
 * before and after hooks do nothing.
 */
package com.oblalor.android.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {
    final RegisterFragment fragment;

    ClearButtonWatcher(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        if (s.length() > 0) {
            fragment.usernameClear.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            fragment.usernameClear.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
}
