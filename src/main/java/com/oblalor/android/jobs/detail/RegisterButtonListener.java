/*
 * Handles a tap on the register button: clears earlier field errors, hides the soft keyboard, then
 * runs the fragment's validation and submission.
 */
package com.oblalor.android.jobs.detail;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RegisterButtonListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterButtonListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // These four labels are reset so only errors from this attempt show; submitRegistration
        // hides the captcha error itself once every check passes.
        fragment.usernameError.setVisibility(View.GONE);
        fragment.passwordError.setVisibility(View.GONE);
        fragment.confirmPasswordError.setVisibility(View.GONE);
        fragment.emailError.setVisibility(View.GONE);
        // 隐藏键盘
        InputMethodManager manager = (InputMethodManager) fragment.registerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the tapped view's window token; flag 0 hides the keyboard however it was opened.
        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        fragment.submitRegistration();
    }
}
