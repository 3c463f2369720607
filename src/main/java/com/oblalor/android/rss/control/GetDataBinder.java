/*
 * Binder holding a reference to the GetDataService it was created with.
 */
package com.oblalor.android.rss.control;

import android.os.Binder;

public final class GetDataBinder extends Binder {
    final GetDataService service;

    public GetDataBinder(GetDataService service) {
        this.service = service;
    }
}
