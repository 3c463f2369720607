/*
 * Opens the subcategory list for the page's categoryId and marks the launch as coming from
 * publishing, so the list is used to choose where to post.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

/**
 * The home page's "发布" button: picks a subcategory of the page's category to post in.
 */
final class PostButtonClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    PostButtonClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SubCategoryListActivity.class);
        intent.putExtra("extra_category_id", activity.categoryId);
        // This flag is what separates the publish flow from a plain subcategory browse of the same
        // category.
        intent.putExtra("extra_from_publish", true);
        activity.startActivity(intent);
    }
}
