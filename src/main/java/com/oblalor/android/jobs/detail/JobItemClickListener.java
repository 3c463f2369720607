/*
 * Opens the detail screen for a tapped recommendation: it logs a tracking event, takes the post at
 * the tapped position, stores it in AppDataUtil under a fresh key and puts only that key and
 * category 2 into the intent.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.activity.PostDetailActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

final class JobItemClickListener implements AdapterView.OnItemClickListener {
    final ChanceFragment chanceFragment;

    JobItemClickListener(ChanceFragment chanceFragment) {
        this.chanceFragment = chanceFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
                                  int position, long id) {
        DisplayUtil.trackEvent("chance_bn_detail");// 打点
        // With a header view added, parent.getAdapter() returns the ListView's header-wrapping
        // adapter, so position already counts the header and getItem maps it to the right post.
        PostData2 clickedItemData = (PostData2) parent
                .getAdapter().getItem(position);
        // 如果点击的职位，那么进入详情页
        Intent intent = new Intent(GJApplication
                .getInstance(), PostDetailActivity.class);
        intent.putExtra("extra_category_id", 2);
        String dataKey = AppDataUtil.nextKey();
        AppDataUtil.put(dataKey,
                clickedItemData);
        intent.putExtra("extra_post",
                dataKey);
        chanceFragment.startActivity(
                intent);
    }
}
