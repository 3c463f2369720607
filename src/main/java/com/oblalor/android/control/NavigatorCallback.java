/*
 * Callback through which a post navigator reports a NavigatorResult.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.NavigatorResult;

public interface NavigatorCallback
{
    void onResult(NavigatorResult navigatorresult);
}
