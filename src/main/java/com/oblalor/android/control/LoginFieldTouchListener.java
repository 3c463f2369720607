package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * Makes the account cursor visible on touch.
 */
final class LoginFieldTouchListener
    implements View.OnTouchListener
{
    final GJLifeLoginActivity activity;

    LoginFieldTouchListener(GJLifeLoginActivity paramGJLifeLoginActivity)
    {
        this.activity = paramGJLifeLoginActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        this.activity.accountEdit.setCursorVisible(true);
        // Returning false lets the touch continue to the view's normal handling.
        return false;
    }
}
