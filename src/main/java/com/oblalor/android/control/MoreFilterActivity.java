/*
 * Filter screen for a category listing that can also save the chosen filters as an RSS
 * subscription. onCreate restores the filter groups and the applied values, either from an
 * existing RssSubscription being edited or from JSON intent extras. It then hands them to
 * FilterPanel2, or, when no groups are present, loads them through CategoryFilterManager: the
 * cached copy first, otherwise an asynchronous fetch with a callback. The right button pushes the
 * panel's values into the FilterPostLoader passed in, writes a filter-history entry and flushes
 * the loader. The subscribe button checks the nearby choice, the subscription limit and the filter
 * count before building, inserting, broadcasting and uploading the subscription. Helper listeners
 * and callbacks are constructed with this activity.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.CategoryFilterManager;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.model2.VersionedFilter;
import com.oblalor.android.data.post.FilterPostLoader;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.history.FilterHistoryItem;
import com.oblalor.android.history.HistoryCacheWriter;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.rss.control.RssCategoryActivity;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.control.RssReceiver;
import com.oblalor.android.rss.control.RssSubCategroyActivity;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssSubscription;
import com.oblalor.android.rss.data.SubscriberTable;
import com.oblalor.android.ui.FilterPanel2;
import com.oblalor.android.ui.PostDataCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class MoreFilterActivity extends GJLifeActivity implements View.OnClickListener {
    EditText keywordInput;
    private LinearLayout subscribeButton;
    private LinearLayout rssLayout;
    FilterPanel2 filterPanel;
    /**
     * FilterGroup2 groups shown by the panel; for a new subscription they are serialized into its
     * model.
     */
    ArrayList filters;
    /**
     * Filter key mapped to its chosen CategoryNode; set to an empty map in onCreate when nothing
     * was restored, so the panel and the history entry get a map.
     */
    HashMap appliedFilters;
    /**
     * Set only from an intent extra when no subscription is being edited. When present, the
     * keyword row is hidden and subscribe takes keywords from the loader's request.
     */
    FilterPostLoader postLoader;
    private TextView refreshButton;
    View emptyView;
    View resultView;
    LinearLayout filterLayout;
    private View progressView;
    private TextView hintView;
    /**
     * Assigned only by the right button; onKeyDown checks it to trace a back press during loading.
     */
    private Dialog progressDialog;
    private int categoryId;
    private int subcategoryId;
    /**
     * -1 when the extra is absent; the value 3 hides the subscription row.
     */
    private int fromType;
    /**
     * When true, the right button is hidden and subscribing skips the nearby check and the
     * subscription-count limit.
     */
    private boolean fromRss;
    /**
     * Subscription being edited; when set, subscribe updates this object instead of creating a new
     * one.
     */
    private RssSubscription subscriber;
    private String categoryName;

    /**
     * Shows only the filter layout, the inverse of showFilterPanel, which shows only the empty
     * view.
     */
    static void showFilterLayout(MoreFilterActivity activity) {
        activity.emptyView.setVisibility(View.GONE);
        activity.resultView.setVisibility(View.GONE);
        activity.filterLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView, so no views or fields are initialised.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getErrorReporter().recordUserTrace(603);

        Intent intent = getIntent();
        fromType = intent.getIntExtra("extra_from", -1);
        fromRss = intent.getBooleanExtra("extra_from_rss", false);
        String subscriberJson = intent.getStringExtra("extra_subscriber");
        if (subscriberJson != null) {
            subscriber = (RssSubscription)AppDataUtil.get(subscriberJson, true);
        }
        String filterJson = null;
        String appliedFilterJson = null;
        // Editing a subscription: the category, the groups and the chosen values all come from it,
        // and the intent's category and filter extras are ignored. Groups are deserialized from
        // model, values from content.
        if (subscriber != null) {
            categoryId = subscriber.categoryId;
            subcategoryId = subscriber.majorCategoryId;
            categoryName = subscriber.categoryName;
            filters = (ArrayList) DisplayUtil
                    .deserialize(subscriber.model);
            if (filters != null) {
                for (Iterator<FilterGroup2> iter = filters.iterator(); iter
                        .hasNext();) {
                    FilterGroup2 group = iter.next();
                    FilterGroup2.fillDateOptions(group, categoryId,
                            subcategoryId);
                }
            }
            appliedFilters = (HashMap) DisplayUtil
                    .deserialize(subscriber.content);
        } else {
            // Both ids default to -1 when their extras are absent.
            categoryId = intent.getIntExtra("extra_category_id", -1);
            subcategoryId = intent.getIntExtra("extra_subcategory_id", -1);
            categoryName = intent.getStringExtra("extra_category_name");
            filterJson = getIntent().getStringExtra("extra_filters");
            filters = (ArrayList) AppPrefs.get(filterJson, true);
            appliedFilterJson = getIntent().getStringExtra(
                    "extra_applied_filters");
            appliedFilters = (HashMap) AppPrefs.get(appliedFilterJson, true);

            // 通过标签传递过来的筛选
            String tagId = getIntent().getStringExtra("extra_tag_id");
            // A tag id always adds a "base_tag" node on top of any passed filters, creating the
            // map if the extra held none; an existing base_tag entry is replaced.
            if (!TextUtils.isEmpty(tagId)) {
                if (appliedFilters == null) {
                    appliedFilters = new HashMap();
                }
                appliedFilters.put("base_tag", new CategoryNode("", tagId,
                        "base_tag"));
            }

            String postLoaderJson = getIntent().getStringExtra("extra_post_loader");
            postLoader = (FilterPostLoader) AppPrefs.get(postLoaderJson, true);
        }
        if (appliedFilters == null) {
            appliedFilters = new HashMap();
        }

        setContentView(LayoutIds.more_filter);
        String titleText = getIntent().getStringExtra("extra_title");
        if (TextUtils.isEmpty(titleText)) {
            titleText = "筛选";
        }
        TextView title = (TextView) findViewById(ViewIds.title_text);
        title.setText(titleText);
        TextView rightButton = (TextView) findViewById(ViewIds.right_btn);
        if (fromRss) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
        }
        progressView = findViewById(ViewIds.progress_view);
        emptyView = findViewById(ViewIds.empty_view);
        hintView = (TextView) findViewById(ViewIds.hint_text);
        hintView.setText(StringIds.filter_hint);
        filterLayout = (LinearLayout) findViewById(ViewIds.filter_layout);
        refreshButton = (TextView) findViewById(ViewIds.refresh_btn);
        refreshButton.setOnClickListener(this);
        resultView = findViewById(ViewIds.result_view);
        filterPanel = (FilterPanel2) findViewById(ViewIds.filter_panel);
        rssLayout = (LinearLayout) findViewById(ViewIds.rss_layout);
        subscribeButton = (LinearLayout) findViewById(ViewIds.subscribe_btn);
        subscribeButton.setOnClickListener(this);
        // The subscription row is hidden if the application is not ready, the category pair cannot
        // be subscribed, or the screen was opened with from-type 3.
        if (!GJApplication.ready || !RssDataHelper
                .isValidCategory(categoryId, subcategoryId) || fromType == 3) {
            rssLayout.setVisibility(View.GONE);
        }
        // The category tip appears only for category 6 with subcategory 9.
        if (categoryId == 6 && subcategoryId == 9) {
            findViewById(ViewIds.category_tip).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.category_tip).setVisibility(View.GONE);
        }
        keywordInput = (EditText) findViewById(ViewIds.keyword_input);
        // With a post loader the keyword row is hidden, because subscribe reads keywords from the
        // loader instead of this input.
        if (postLoader != null) {
            findViewById(ViewIds.keyword_layout).setVisibility(View.GONE);
        } else {
            if (subscriber != null && subscriber.keyword != null) {
                keywordInput.setText(subscriber.keyword);
            }
            // The cursor goes to the end of any prefilled keyword, and the clear button starts
            // visible only when text is present.
            keywordInput.setSelection(keywordInput.getText().length());
            final View keywordClearButton = findViewById(ViewIds.keyword_clear_btn);
            keywordClearButton.setVisibility(keywordInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
            keywordInput.addTextChangedListener(new MoreFilterTextWatcher(this, keywordClearButton));
            keywordClearButton.setOnClickListener(new MoreFilterClearListener(this, keywordClearButton));
        }
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // With no groups, the empty view is shown while they load. Otherwise the nearby flags are
        // read from extras; the more-subitems flag defaults to true and is read only when nearby
        // is shown.
        if (filters == null || filters.size() == 0) {
            showFilterPanel();
            loadFilterData();
        } else {
            // 区域筛选中是否显示附近
            filterPanel.showLatlng = getIntent().getBooleanExtra("extra_show_latlng_in_district_filter", false);
            if (filterPanel.showLatlng) {
                filterPanel.showLatlngMoreSubitems = getIntent().getBooleanExtra("extra_show_latlng_more_subitems_in_district_filter", true);
            }
            filterPanel.setFilters(filters, appliedFilters);
        }
    }

    /**
     * Only category 14 sends a filter URL, a JSON text with the tag id inserted. Example: tag "a1"
     * gives {"SecondmarketFilter":{"categoryId":14,"url":"a1"}}, and a missing tag inserts "null".
     * Other categories pass null.
     */
    private void loadFilterData() {
        String filterUrl = null;
        if (categoryId == 14) {// 二手市场
            String tag = getIntent().getStringExtra("extra_tag_id");
            filterUrl = String
                    .format("{\"SecondmarketFilter\":{\"categoryId\":14,\"url\":\"%s\"}}",
                            tag);
        }
        VersionedFilter versionedFilter = CategoryFilterManager.loadCategory(
                categoryId, subcategoryId, filterUrl);
        // No cached version: the fetch result arrives later through MoreFilterCallback. A cached
        // one is applied at once, storing the groups so subscribe can serialize them.
        if (versionedFilter == null) {
            CategoryFilterManager.fetchCategory(categoryId,
                    subcategoryId, filterUrl, new MoreFilterCallback(this));
        } else {
            filters = versionedFilter.filters;
            showResultView();
            filterPanel.setFilters(versionedFilter.filters, appliedFilters);
        }
    }

    @Override
    public void onClick(View v) {
        // This branch relies on a post loader having been passed in, since it is used without a
        // check.
        if (v.getId() == ViewIds.right_btn) {
            progressDialog = showProgressDialog("内容获取中...");
            // The loader and its cached posts are dropped before the new filters are set, so the
            // flush below starts from an empty list.
            postLoader.clear();
            PostCache.getInstance().deleteByKey(postLoader.getKey());
            postLoader.getRequest().filters = filterPanel.collectValues();
            postLoader.getRequest().pageIndex = -1;// 重置
            FilterHistoryItem history = new FilterHistoryItem();
            CityInfo cityInfo = AppDataUtil.getCityInfo(getBaseContext());
            history.categoryId = categoryId;
            history.subCategoryId = String.valueOf(subcategoryId);
            history.subCategoryName = categoryName;
            history.cityId = cityInfo.cityId;
            history.cityName = cityInfo.cityName;
            history.filters = appliedFilters;
            HistoryCacheWriter.write(getBaseContext(), history, cityInfo.cityId);
            // A new data callback is attached on each click, before the flush that will report to
            // it.
            postLoader.addListener(new MoreFilterDataCallback(this));
            postLoader.flush();
        } else if (v.getId() == ViewIds.refresh_btn) {
            // Retry: shows the empty view again and repeats the cached-or-fetch load.
            showFilterPanel();
            loadFilterData();
        } else if (v.getId() == ViewIds.subscribe_btn) {
            if (fromRss) {
                HashMap<String, CategoryNode> filterValues = filterPanel.collectValues();
                // Zero or one real filter opens a confirm dialog offering to add conditions; two
                // or more subscribe directly.
                if (hasAtMostOneFilter(filterValues)) {
                    showSubscribeDialog();
                } else {
                    subscribe();
                }
            } else {
                ClientApplication.getErrorReporter().recordUserTrace(113);
                HashMap<String, CategoryNode> filterValues = filterPanel.collectValues();
                CategoryNode latlngNode = filterValues.get("latlng");
                //当选择了附近时,附近暂时不能添加订阅
                if (latlngNode != null && !"-1".equals(latlngNode.value)) {
                    toast("附近暂不能添加订阅，请选择其他区域");
                } else {
                    HashMap<String, String> statisticsParams = new HashMap<String, String>();
                    // Category names for the tracking event fall back to empty strings when the
                    // category or subcategory is not found.
                    FilterNode categoryLevel1 = AppDataUtil.findCategoryInList(
                            AppDataUtil.getCategories(), categoryId);
                    // 大类名称
                    statisticsParams.put("大类名称", categoryLevel1 == null ? "" : categoryLevel1.getDisplayName());
                    // 小类名称
                    if (categoryLevel1 != null) {
                        FilterNode categoryLevel2 = categoryLevel1.findChildByCid(subcategoryId);
                        statisticsParams.put("小类名称", categoryLevel2 == null ? "" : categoryLevel2.getDisplayName());
                    } else {
                        statisticsParams.put("小类名称", "");
                    }
                    DisplayUtil.trackEvent(this, "bn_classify_list_subscribe", statisticsParams);

                    getApplicationContext();
                    Vector subscribers = SubscriberTable.querySubscribers(null);
                    // A null result counts as zero subscriptions.
                    int subscribeCount = (subscribers != null) ? subscribers.size() : 0;
                    // The limit is the number of entries in RssReceiver.UPDATE_ACTIONS; at or
                    // above it only a toast is shown.
                    if (subscribeCount < RssReceiver.UPDATE_ACTIONS.length) {
                        if (hasAtMostOneFilter(filterValues)) {
                            showSubscribeDialog();
                        } else {
                            subscribe();
                        }
                    } else {
                        AppDataUtil.showToast(getApplicationContext(), "订阅已满，您最多能添加" + RssReceiver.UPDATE_ACTIONS.length + "条订阅!");
                    }
                }
            }
        }
    }

    /**
     * Counts nodes whose value is not "-1", so every node must have a non-null value. Example:
     * district "12", price "-1", latlng "-1" gives a count of 1, so it returns true.
     */
    private static boolean hasAtMostOneFilter(HashMap<String, CategoryNode> filterValues) {
        int filtersCount = 0;
        for (Map.Entry<String, CategoryNode> item : filterValues.entrySet()) {
            CategoryNode node = item.getValue();
            if (!node.value.equals("-1")) {
                filtersCount++;
            }
        }
        return filtersCount < 2;
    }

    /**
     * Shows only the empty view, hiding the filter layout and the result view.
     */
    private void showFilterPanel() {
        filterLayout.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress indicator and shows the result view; it leaves the empty view and the
     * filter layout as they are.
     */
    final void showResultView() {
        progressView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
    }

    /**
     * Keywords come from the post loader's request when there is one, otherwise from the text box.
     */
    final void subscribe() {
        String keyword = null;
        if (postLoader != null) {
            keyword = postLoader.getRequest().keywords;
        } else {
            keyword = keywordInput.getText().toString();
        }
        RssSubscription rss = buildSubscriber(this, subscriber, categoryId,
                subcategoryId, categoryName, filters,
                filterPanel.collectValues(), keyword);
        boolean success = true;
        // rss is null only when there are no groups and no subscription is being edited;
        // buildSubscriber otherwise returns an object to insert.
        if (rss != null) {
            Uri uri = RssDataHelper.insertSubscription(getBaseContext(), rss);
            // A null uri from the insert is treated as a duplicate subscription and shown as such.
            if (uri != null) {
                ClientApplication.getErrorReporter().recordUserTrace(109);
                getBaseContext();
                // The row is read back to get its broadcast action and uri, which the receiver
                // needs in the intent.
                RssSubscription saved = SubscriberTable.querySubscriber(uri);
                Intent intent = new Intent(saved.broadcastAction);
                intent.putExtra("extra_rss_uri", saved.getUri());
                intent.putExtra("extra_rss_type", 0);
                sendBroadcast(intent);
                AppDataUtil.showToast(getApplicationContext(), "订阅完成");
                success = true;
                // The RSS screens are closed and this one finished before RssMainActivity is
                // started fresh.
                RssSubCategroyActivity.finishActivity();
                RssCategoryActivity.finishActivity();
                RssMainActivity.finishActivity();
                finish();
                startActivity(new Intent(this, RssMainActivity.class));
            } else {
                AppPrefs.showToast(this, "不能重复添加或修改相同的订阅");
                success = false;
            }
        } else {
            success = false;
        }
        // The push server is told about the subscription only after a successful local insert; the
        // second buildUrl argument is true for a new subscription, false when editing.
        if (success) {
            ApiRequest request = new ApiRequest();
            request.baseUrl = HttpRequestBuilder.pushUrl;
            request.apiName = "PostSubscribe";
            request.addFormField("act", "1");
            request.addFormField("loginId", LoginHelper.getLoginId());
            request.addFormField("jsonArgs", RssDataHelper.buildUrl(rss, subscriber == null));
            RequestQueue.getInstance().enqueue(request);
        }
    }

    /**
     * The right button offers to add conditions and the left one completes;
     * MoreFilterConfirmListener handles the choice.
     */
    private void showSubscribeDialog() {
        showConfirmDialog("提示", getString(StringIds.subscribe_confirm_message),
                null, new MoreFilterConfirmListener(this));
        setDialogRightButtonText("补充条件");
        setDialogLeftButtonText("完成");
    }

    /**
     * Fills the given subscription, or a new one, with category, keyword, serialized filter values
     * and city fields, and returns it. When the group list is null or empty, the argument is
     * returned untouched, which may be null. Only a new subscription gets the serialized groups
     * and the city data file's bytes. A read failure is swallowed and leaves selectDistrict unset.
     */
    private static RssSubscription buildSubscriber(Context context,
                                                   RssSubscription subscriber, int categoryId, int subcategoryId,
                                                   String categoryName, ArrayList filters,
                                                   HashMap<String, CategoryNode> filterValues, String keyword) {
        if (filters != null && filters.size() > 0) {
            CityInfo cityInfo = AppDataUtil.getCityInfo(context);
            if (subscriber == null) {
                subscriber = new RssSubscription();
                subscriber.model = DisplayUtil.serialize(filters);
                try {
                    // Example: city code 12 reads <app dir cityInfor>/12_cityInfor_data.
                    String cityInfoDirectory = context
                            .getDir("cityInfor", Context.MODE_PRIVATE)
                            .getAbsolutePath()
                            + File.separator
                            + cityInfo.code
                            + "_cityInfor_data";
                    InputStream in = StreamUtils.openFile(cityInfoDirectory);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    StreamUtils.copyStream(in, out);
                    byte[] data = out.toByteArray();
                    subscriber.selectDistrict = data;
                } catch (Exception e) {
                }
            }
            subscriber.categoryId = categoryId;
            subscriber.majorCategoryId = subcategoryId;
            subscriber.categoryName = categoryName;
            subscriber.keyword = keyword;
            subscriber.content = DisplayUtil.serialize(filterValues);
            subscriber.provinceScriptId = cityInfo.level;
            subscriber.provinceId = cityInfo.provinceId;
            subscriber.provinceName = "";
            // cityId holds the city code as text, not cityInfo.cityId.
            subscriber.cityId = "" + cityInfo.code;
            subscriber.cityScriptId = cityInfo.displayOrder;
            subscriber.cityName = cityInfo.cityName;

            CategoryNode districtNode = filterValues
                    .get("district_id");
            // A district other than "-1" is looked up under "code-district". Example: code 12 with
            // district "3" gives key "12-3", and the street is found under the same key. Otherwise
            // all four district and street fields become empty strings.
            if (districtNode != null && districtNode.value != null
                    && !districtNode.value.equals("-1")) {
                String districtValue = districtNode.value;
                if (districtValue != null) {
                    subscriber.districtId = districtValue;
                    String key = cityInfo.code + "-" + districtValue;
                    subscriber.districtName = cityInfo.findDistrictByKey(key).name;

                    CategoryNode areaNode = filterValues
                            .get("street_id");
                    // A street counts only with a district chosen; a missing or "-1" street clears
                    // both street fields.
                    if (areaNode != null && areaNode.value != null
                            && !areaNode.value.equals("-1")) {
                        subscriber.streetId = areaNode.value;
                        subscriber.streetName = cityInfo.findTown(key,
                                subscriber.streetId).name;
                    } else {
                        subscriber.streetId = "";
                        subscriber.streetName = "";
                    }
                } else {
                    subscriber.districtId = "";
                    subscriber.districtName = "";
                    subscriber.streetId = "";
                    subscriber.streetName = "";
                }
            } else {
                subscriber.districtId = "";
                subscriber.districtName = "";
                subscriber.streetId = "";
                subscriber.streetName = "";
            }
        }
        return subscriber;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This only logs when back is pressed while the progress dialog is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK // 返回按键
                && progressDialog != null && progressDialog.isShowing()) {
            GJApplication.getErrorReporter().recordUserTraceWithInfo(38, "10");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each filter view in the panel gets every activity result, so a view that launched
        // another screen can pick up its reply. The list must hold only PostDataCallback objects.
        for (PostDataCallback cb : (ArrayList<PostDataCallback>) filterPanel.filterViews) {
            cb.handleActivityResult(requestCode, resultCode, data);
        }
    }

}
