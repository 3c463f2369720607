/*
 * Click handler for the shared-rental count row. It records a user trace, then opens
 * HouseListActivity for this community's city and pinyin with sub-category 3 and the shared-rental
 * title.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.HouseListActivity;

final class SharedRentClickListener implements View.OnClickListener {
  final PropertyDetailPanel panel;

  SharedRentClickListener(PropertyDetailPanel propertyDetailPanel) {
    panel = propertyDetailPanel;
  }

  @Override
  public final void onClick(View view) {
    GJApplication.getErrorReporter().recordUserTrace(790);
    Intent intent = new Intent(panel.activity, HouseListActivity.class);
    // City and pinyin come from the panel's current postData, so the list matches the last bound
    // community.
    intent.putExtra("extra_citydomain", panel.postData.getField("city"));
    intent.putExtra("extra_xiaoqu_pinyin", panel.postData.getField("pinyin"));
    intent.putExtra("extra_subcategoryid", 3);
    intent.putExtra("extra_title", "合租房");
    intent.putExtra("extra_from", 16);
    panel.activity.startActivity(intent);
  }
}
