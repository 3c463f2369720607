/*
 * Passes one message code on to LifeFragment.openCalledComment and drops all others. It runs on
 * the looper of the thread that built it, because it uses Handler's default constructor.
 */
package com.oblalor.android.lifeservice;

import android.os.Handler;
import android.os.Message;

/**
 * Gets the phone service's "call long enough" message (33554431) and offers to rate the call.
 */
final class PhoneCallHandler extends Handler {
    final LifeFragment fragment;

    PhoneCallHandler(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 33554431) {
            fragment.openCalledComment();
        }
    }
}
