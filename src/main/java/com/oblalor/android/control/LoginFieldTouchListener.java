package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that makes accountEdit's cursor visible on any touch of the view it is attached
 * to.
 */
final class LoginFieldTouchListener
    implements View.OnTouchListener
{
    final GJLifeLoginActivity activity;

    LoginFieldTouchListener(GJLifeLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        this.activity.accountEdit.setCursorVisible(true);
        // Returning false leaves the event unconsumed, so the view still handles the touch
        // normally.
        return false;
    }
}
