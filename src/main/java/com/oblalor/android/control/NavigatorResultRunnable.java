/*
 * Delivers a fixed NavigatorResult to the navigator's callback when run; the callback field is
 * read at run time, not when the runnable is built.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.NavigatorResult;

final class NavigatorResultRunnable
    implements Runnable
{

    final PostItemNavigatorImpl navigator;
    final NavigatorResult result;

    NavigatorResultRunnable(PostItemNavigatorImpl navigator, NavigatorResult result)
    {
        this.navigator = navigator;
        this.result = result;
    }

    @Override
    public final void run()
    {
        navigator.callback.onResult(result);
    }
}
