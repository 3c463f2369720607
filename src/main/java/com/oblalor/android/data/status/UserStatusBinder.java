/*
 * Returned from UserStatusService.onBind so that bound clients can reach the service instance
 * directly.
 */
package com.oblalor.android.data.status;

import android.os.Binder;

public final class UserStatusBinder extends Binder {
    final UserStatusService service;

    public UserStatusBinder(UserStatusService service) {
        this.service = service;
    }

    public final UserStatusService getService() {
        return this.service;
    }
}
