/*
 * Walks the activity adapter's cursor one post at a time, keeping a position that counts rows
 * after the adapter's header rows. getNext and getPrevious move the position and return the post
 * there, or null at either end or when the cursor is missing or closed; the peek methods call them
 * and then restore the position. navigateBack flushes the activity's loader and refreshes the
 * adapter when the loader is ready; otherwise it posts a no-more result to the callback after a
 * delay.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.data.post.PostData2;

final class PostItemNavigatorImpl
    implements PostItemNavigator
{

    final PostListBaseActivity activity;
    NavigatorCallback callback;
    /**
     * Zero-based offset past the header rows; getItem is called with getHeaderCount() + position,
     * and the field starts at 0.
     */
    int position;

    private PostItemNavigatorImpl(PostListBaseActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only gives package code a way to reach the
     * private one.
     */
    PostItemNavigatorImpl(PostListBaseActivity postListBaseActivity, byte byte0) {
        this(postListBaseActivity);
    }

    @Override
    public final PostData2 getNext() {
        PostData2 post = null;
        // The bound is count - 1, so with 5 rows and position 4 the call returns null and position
        // stays 4.
        if(hasValidCursor() && position < activity.adapter.getCursor().getCount() - 1){
            position = position + 1;
            post = (PostData2)activity.adapter.getItem(activity.adapter.getHeaderCount() + position);
        }
        return post;
    }

    @Override
    public final PostData2 getPrevious() {
        PostData2 post = null;
        if(hasValidCursor() && position > 0){
            position = position - 1;
            post = (PostData2)activity.adapter.getItem(activity.adapter.getHeaderCount() + position);
        }
        return post;
    }

    @Override
    public final PostData2 peekNext() {
        // Saves the position so the lookup leaves it unchanged, whether or not getNext found a
        // post.
        int i = position;
        PostData2 post = getNext();
        position = i;
        return post;
    }

    @Override
    public final PostData2 peekPrevious() {
        int i = position;
        PostData2 post = getPrevious();
        position = i;
        return post;
    }

    @Override
    public final void navigateBack() {
        // With a null loader navigateBack does nothing, and no result is reported.
        if(activity.loader != null)
            if(activity.loader.isReady()){
                activity.loader.flush();
                activity.refreshAdapter();
            } else{
                NavigatorResult navigatorresult = new NavigatorResult();
                navigatorresult.hasMore = false;
                if(callback != null){
                    // 300L is in milliseconds for postDelayed, and the runnable runs on the view's
                    // UI thread; no result is posted when no callback is set.
                    activity.stateView.postDelayed(new NavigatorResultRunnable(this, navigatorresult), 300L);
                }
            }
    }

    @Override
    public final void setCallback(NavigatorCallback navigatorcallback) {
        callback = navigatorcallback;
    }

    public final NavigatorCallback getCallback() {
        return callback;
    }

    private boolean hasValidCursor() {
        return activity.adapter != null && activity.adapter.getCursor() != null && !activity.adapter.getCursor().isClosed();
    }
}
