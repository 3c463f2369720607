package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.post.PostData2;

/**
 * Shows the phone chooser for a post's numbers.
 */
final class PhoneChooserClickListener implements View.OnClickListener {
    final String[] names;
    final PostData2 category;
    final PostListAdapter owner;

    PhoneChooserClickListener(PostListAdapter owner, String[] pnumbers, PostData2 data) {
        this.owner = owner;
        names = pnumbers;
        category = data;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing unless the adapter's context is a CategoryPostListActivity.
        if (owner.context instanceof CategoryPostListActivity) {
            ((CategoryPostListActivity) owner.context).showPhoneChooser(names, category);
        }
    }
}
