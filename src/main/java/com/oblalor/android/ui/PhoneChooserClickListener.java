/*
 * Click listener that holds one post and its phone numbers. On click, if the adapter's context is
 * a CategoryPostListActivity, it asks that activity to show its phone chooser for them.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.post.PostData2;

/**
 * Shows the phone chooser for a post's numbers.
 */
final class PhoneChooserClickListener implements View.OnClickListener {
    /**
     * The array is kept as passed and handed over unchanged on every click.
     */
    final String[] phoneNumbers;
    final PostData2 post;
    final PostListAdapter owner;

    PhoneChooserClickListener(PostListAdapter owner, String[] phoneNumbers, PostData2 post) {
        this.owner = owner;
        this.phoneNumbers = phoneNumbers;
        this.post = post;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing unless the adapter's context is a CategoryPostListActivity.
        if (owner.context instanceof CategoryPostListActivity) {
            ((CategoryPostListActivity) owner.context).showPhoneChooser(phoneNumbers, post);
        }
    }
}
