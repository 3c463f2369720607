/*
 * Receives the GJPhoneService binder for either GoodCompanyActivity or LifeFragment; each
 * constructor leaves the other target null. On connect it stores the binder as a
 * PhoneServiceBinder, gives it the owner's handler, and registers it. Disconnection changes
 * nothing, so the stored binder stays set.
 */
package com.oblalor.android.lifeservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneServiceBinder;

final class PhoneServiceConnection implements ServiceConnection {
    final GoodCompanyActivity activity;
    final LifeFragment fragment;

    PhoneServiceConnection(GoodCompanyActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    PhoneServiceConnection(LifeFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The fragment target is checked first, so the activity path runs only for the activity
        // constructor.
        if (fragment != null) {
            fragment.callStateListener = (PhoneServiceBinder) binder;
            fragment.callStateListener.setHandler(fragment.phoneHandler);
            fragment.callStateListener.register();
            return;
        }
        activity.commentService = (PhoneServiceBinder) binder;
        activity.commentService.setHandler(activity.messageHandler);
        activity.commentService.register();
    }
}
