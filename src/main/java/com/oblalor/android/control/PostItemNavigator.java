/*
 * Contract for stepping through posts one at a time, with moving and non-moving lookups, a back
 * action and a result callback.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.PostData2;

public interface PostItemNavigator
{
    void setCallback(NavigatorCallback navigatorcallback);
    PostData2 getNext();
    PostData2 getPrevious();
    PostData2 peekNext();
    PostData2 peekPrevious();
    void navigateBack();
}
