/*
 * Shows a service store's quotation list for one post. onCreate reads the post, category and
 * script-index extras and the saved city id, then queues a minor_category_list request whose
 * ShopQuotationCallback holds this activity. The static helpers take the activity as an argument:
 * setupCategories picks between a category dropdown and a plain title, loadQuotationDetail queues
 * a detail_info request for one minor category, and showQuotationList binds rows to the list view.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.response.CategoryResponse;
import com.oblalor.android.response.MinorCategory;
import com.oblalor.android.response.PriceGroupResponse;
import com.oblalor.android.ui.ShareDropDownPopup;

import java.util.ArrayList;

public class QuotationActivity extends GJLifeActivity implements View.OnClickListener {
  TextView titleView;
  QuotationShopPicker categoryPopup;
  ListView listView;
  ArrayList quotationItems;
  String postId;
  String categoryId;
  String majorCategoryScriptIndex;
  String cityId;

  static void setupCategories(QuotationActivity activity) {
    // With more than one category, the bar and dropdown appear. With exactly one, its name becomes
    // the title. With none, nothing changes.
    if (activity.quotationItems.size() > 1) {
      activity.findViewById(ViewIds.categoryBar).setVisibility(View.VISIBLE);
      View view = activity.findViewById(ViewIds.categoryTitle);
      view.setOnClickListener(activity);
      // The picker is created only once and reused on later calls.
      if (activity.categoryPopup == null) {
        activity.categoryPopup = new QuotationShopPicker(activity, view,
            activity.findViewById(ViewIds.categoryPopupAnchor));
      }
    } else if (activity.quotationItems.size() == 1) {
      activity.titleView.setText(((MinorCategory) activity.quotationItems.get(0)).name);
    }
  }

  static void loadQuotationDetail(QuotationActivity activity, MinorCategory category) {
    activity.titleView.setText(category.name);
    activity.showProgressDialog("正在加载...");
    // This sends the same fields as onCreate's request plus minor_category_id, with act set to
    // detail_info.
    ApiRequest request = new ApiRequest();
    request.apiName = "ServiceStoreQuotation";
    request.addFormField("act", "detail_info");
    request.addFormField("post_id", activity.postId);
    request.addFormField("category_id", activity.categoryId);
    request.addFormField("major_category_script_index", activity.majorCategoryScriptIndex);
    request.addFormField("minor_category_id", category.id);
    request.addFormField("city_id", activity.cityId);
    request.listener = new QuotationRefreshCallback(activity, PriceGroupResponse.class);
    RequestQueue.getInstance().enqueue(request);
  }

  static void showQuotationList(QuotationActivity activity, ArrayList list) {
    activity.listView.setAdapter(new QuotationListAdapter(activity, list));
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    if (mApplicationStopedUnexpectedly) return;
    Intent intent = getIntent();
    postId = intent.getStringExtra("extra_post_id");
    categoryId = intent.getStringExtra("extra_category_id");
    majorCategoryScriptIndex = intent.getStringExtra("extra_major_category_script_index");
    cityId = AppDataUtil.getCityInfo(this).cityId;

    setContentView(LayoutIds.quotation);
    titleView = (TextView) findViewById(ViewIds.titleText);
    titleView.setText("报价单");
    listView = (ListView) findViewById(ViewIds.quotationList);

    showProgressDialog("正在加载...");
    ApiRequest request = new ApiRequest();
    request.apiName = "ServiceStoreQuotation";
    request.addFormField("act", "minor_category_list");
    request.addFormField("post_id", postId);
    request.addFormField("category_id", categoryId);
    request.addFormField("major_category_script_index", majorCategoryScriptIndex);
    request.addFormField("city_id", cityId);
    request.listener = new ShopQuotationCallback(this, CategoryResponse.class);
    RequestQueue.getInstance().enqueue(request);
  }

  @Override
  public void onClick(View view) {
    // categoryPopup exists only once setupCategories has seen more than one category, and that is
    // also the only place this click listener is attached.
    if (view.getId() == ViewIds.categoryTitle) {
      QuotationShopPicker picker = categoryPopup;
      ShareDropDownPopup popup = picker.getPopup();
      long ts = SystemClock.elapsedRealtime();
      // ignore clicks right after the popup was dismissed
      if (ts - popup.getLastDismissTime() > 500) {
        picker.showPopup();
      }
    }
  }
}
