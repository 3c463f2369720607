/*
 * Adds a list screen for category posts. The screen picks its list adapter by listType, builds a
 * thin vertical divider, and opens a post's detail screen when a row is tapped. On a tap, header
 * rows are first subtracted so the row index matches the adapter index. The post is then parked in
 * AppPrefs under a fresh key, and only that key travels in the intent. A page-view stat is
 * recorded when the post has a puid.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.ui.JobPostListAdapter;
import com.oblalor.android.lib.debug.DensityUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;
import com.oblalor.android.ui.CarListAdapter;
import com.oblalor.android.ui.MixedCursorAdapter;
import com.oblalor.android.ui.ThumbListAdapter;

public class PostListActivity extends CategoryPostListActivity {
    @Override
    public final MixedCursorAdapter createAdapter() {
        // Mode 0 and any unknown mode share the job adapter, so an out-of-range listType falls
        // back to the job list rather than failing.
        return listType == 0 ? new JobPostListAdapter(this)
                : listType == 1 ? new ThumbListAdapter(this)
                        : listType == 2 ? new CarListAdapter(this)
                                : new JobPostListAdapter(this);
    }

    @Override
    public final View createDivider() {
        ImageView divider = new ImageView(this);
        // The divider is 1 px wide and as tall as its parent, so it acts as a vertical separator
        // between items.
        divider.setLayoutParams(new ViewGroup.MarginLayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        // 7 dip is converted to pixels and used as top and bottom padding, which keeps the divider
        // image off both ends of the white background.
        int paddingY = DensityUtil.dipToPx(7.0F);
        divider.setPadding(0, paddingY, 0, paddingY);
        divider.setBackgroundResource(R.drawable.white);
        divider.setImageResource(R.drawable.divider_vertical);
        return divider;
    }

    @Override
    public final void openPostAt(int position) {
        DisplayUtil.trackEvent("list_bn_detail");

        // Waterfall List 增加的 Item 处理

        if (listType == 0) {
            // Header rows count in the click position but not in the adapter, so they are removed
            // here; for example, with one header a tap at position 3 reads adapter item 2. Type 2
            // lists take no offset.
            ListView listView = (ListView) currentListView();
            position -= listView.getHeaderViewsCount();
        } else if (listType == 1) {
            XListViewWrapper xListViewWrapper = (XListViewWrapper) currentListView();
            position -= xListViewWrapper.getHeaderViewCount();
        }

        // A null item makes the tap do nothing.
        Object item = adapter.getItem(position);
        if (item != null) {
            PostData2 post = (PostData2) item;
            AppDataUtil.addSessionKey(post.getPuid());
            Intent intent = new Intent(this, PostDetailActivity.class);
            // The post object is not put in the intent; it is held in AppPrefs under a new key,
            // and the detail screen gets only that key as "extra_post".
            String key = AppPrefs.nextKey();
            AppPrefs.put(key, post);
            intent.putExtra("extra_post", key);
            startActivity(intent);
            // The page-view stat is sent only when the puid is non-empty; the detail screen is
            // opened either way.
            if (!TextUtils.isEmpty(post.getPuid()))
                AppDataUtil.postPvStat(this, post.getPuid(), post.getDistrictId(), post.getCategoryId(),
                        post.getMajorCategory(), new PostListCompleteListener(this));
        }
    }


}
