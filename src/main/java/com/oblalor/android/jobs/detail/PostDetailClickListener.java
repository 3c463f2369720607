/*
 * Opens PostDetailActivity for the resume row tapped in WantedJobsFragment's list, first mapping
 * the ListView position to an adapter index, and awaits a result with request code 900, the same
 * value held in the fragment's detailRequestCode.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.PostDetailActivity;

final class PostDetailClickListener implements AdapterView.OnItemClickListener {
    final WantedJobsFragment fragment;

    PostDetailClickListener(final WantedJobsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {
        // With a header, ListView position 0 is the header and is ignored; other positions shift
        // down by one, so tapping position 3 reads adapter item 2. This matches the single header
        // that onCreateView adds.
        final int offset = this.fragment.listView.getHeaderViewsCount();
        int adapterPos = -1;
        if (offset > 0) {
            if (position <= 0) {
                return;
            }
            adapterPos = position - 1;
        } else {
            adapterPos = position;
        }
        final WantedItem item = (WantedItem) this.fragment.adapter
                .getItem(adapterPos);
        if (item != null) {
            // The extras identify the post by category, subcategory and puid.
            final Intent intent = new Intent(this.fragment.wantedJobActivity,
                    PostDetailActivity.class);
            intent.putExtra("extra_category_id", item.categoryId);
            intent.putExtra("extra_subcategory_id", item.subCategoryId);
            intent.putExtra("puid", item.puid);
            intent.putExtra("extra_from", 15);
            this.fragment
                    .startActivityForResult(intent, 900);
        }
    }
}
