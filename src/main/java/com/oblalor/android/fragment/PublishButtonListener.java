/*
 * Opens SubCategoryListActivity to publish a service shop post, with category id -2 and the
 * publish and open-service-shop flags set.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.SubCategoryListActivity;

final class PublishButtonListener implements View.OnClickListener {
    final ServiceShopFragment fragment;

    PublishButtonListener(ServiceShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SubCategoryListActivity.class);
        intent.putExtra("extra_category_id", -2);
        intent.putExtra("extra_from_publish", true);
        intent.putExtra("open_service_shop", true);
        // Called on the fragment, so the result for request code 768 is delivered to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 768);
    }
}
