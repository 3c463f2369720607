/*
 * Opens MemberCenterPostContentActivity for a tapped post in the service shop list, copying the
 * post's fields into Intent extras. Numeric fields go through BitmapUtil.parseInt with a fallback:
 * 0 for the two city ids, and -1 for the category ids and the CanCard, CanEdit and CanDelete
 * flags. PostID and Puid are passed as raw strings.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceShopFragment fragment;

    ListItemClickListener(ServiceShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter directly; a null item ends the click with no navigation.
        PostData2 item = (PostData2) fragment.adapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent(fragment.activity,
                    MemberCenterPostContentActivity.class); // 跳转到帖子详情
            intent.putExtra("cityCommonId", BitmapUtil.parseInt(
                    item.getField("CityId"), 0));
            intent.putExtra("cityId", BitmapUtil.parseInt(
                    item.getField("CityCompositeSI"), 0));
            intent.putExtra("categoryId", BitmapUtil.parseInt(
                    item.getField("CategoryId"), -1));
            intent.putExtra("majorCategoryId", BitmapUtil.parseInt(
                    item.getField("MajorCategoryId"), -1));
            intent.putExtra("majorCategoryScriptIndex", BitmapUtil.parseInt(
                    item.getField("MajorCategorySI"), -1));
            intent.putExtra("postId", item.getField("PostID"));
            intent.putExtra("puid", item.getField("Puid"));
            intent.putExtra("canCard", BitmapUtil.parseInt(
                    item.getField("CanCard"), -1));
            intent.putExtra("canEdit", BitmapUtil.parseInt(
                    item.getField("CanEdit"), -1));
            intent.putExtra("canDelete", BitmapUtil.parseInt(
                    item.getField("CanDelete"), -1));
            // Marks the detail screen as opened from the service shop.
            intent.putExtra("extra_from", "extra_from_service_shop");

            // Started through the fragment with no request code, so no result comes back.
            fragment.startActivity(intent);
        }
    }
}
