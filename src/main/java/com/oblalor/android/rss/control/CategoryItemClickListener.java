/*
 * Opens the subcategory screen when a category row is tapped. The chosen FilterNode does not
 * travel in the Intent. It is stored through AppDataUtil under a fresh key from nextKey, and only
 * that key goes out as the category_version extra, so the receiving activity has to look the node
 * up by that key.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model2.FilterNode;

import java.util.Vector;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final RssCategoryActivity activity;

    CategoryItemClickListener(RssCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Vector contents = this.activity.adapter.getContents();
        // Taps on rows that are null, or that hold anything other than a FilterNode, do nothing.
        if (contents != null && contents.size() > 0 && contents.get(position) != null && (contents.get(position) instanceof FilterNode)) {
            FilterNode selectedNode = (FilterNode) contents.get(position);
            Intent intent = new Intent(this.activity.getApplicationContext(), RssSubCategroyActivity.class);
            String categoryVersion = AppDataUtil.nextKey();
            AppDataUtil.put(categoryVersion, selectedNode);
            intent.putExtra("category_version", categoryVersion);
            this.activity.startActivity(intent);
        }
    }
}
