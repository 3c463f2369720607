/*
 * Opens CompanyIntroduceDetailActivity for a tapped row of PostListFragment's list, passing that
 * row's post through the intent.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.CompanyIntroduceDetailActivity;

/**
 * 职位列表点击事件
 */
final class CompanyDetailClickListener
        implements AdapterView.OnItemClickListener {

    CompanyDetailClickListener(
            final PostListFragment owner
    ) {
        this.owner = owner;
    }

    private final PostListFragment owner;

    @Override
    public void onItemClick(
            final AdapterView parent,
            final View v,
            final int position,
            final long id
    ) {
        final Intent intent = new Intent(
                owner.wantedJob,
                CompanyIntroduceDetailActivity.class
        );

        // The click position is used directly as an index into the adapter's job list, and each
        // entry must be a PostData2.
        PostData2 data = (PostData2) owner.adapter.getJobs().get(position);
        if (data == null) {
            return;
        }

        if (data.getFields() != null) {
            // Tags the post's fields with CategoryId "8" before handing it on; a post without a
            // fields map is passed on unchanged.
            data.getFields().put("CategoryId", "8");
        }
        // Whatever AppDataUtil.putWithNewKey returns for the post is what travels in the
        // "extra_post" extra.
        intent.putExtra(
                "extra_post",
                AppDataUtil.putWithNewKey(
                        data
                )
        );

        owner.startActivity(
                intent
        );

    }
}
