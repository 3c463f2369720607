/*
 * HTTP completion listener created for one BaseDetailActivity, which it keeps in the
 * package-visible activity field for request callbacks.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class BaseDetailHttpListener
        implements CompletionListener
{
    final BaseDetailActivity activity;

    BaseDetailHttpListener(BaseDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void onHttpComplete(ServiceRequest request)
    {
    }
}
