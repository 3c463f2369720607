/*
 * Collects the conditions for placing a post at the top (placement type, categories, areas,
 * duration) and shows the matching price before the user goes on to payment. onCreate reads the
 * post, user, city and category extras from the intent and binds the views. If the required extras
 * are present, it shows the loading layout and queues a top-info request on the shared
 * RequestQueue. bindTopConfig turns a TopConfig into UI state and preselects every offered option.
 * Mode 3 prices are summed locally by calculatePrice from per-category JSON prices. In the other
 * modes a composite key "type-categories-areas-durationKey" is looked up in mTopConfig by
 * updatePrice. Taps in onClick toggle area and category rows, then updateAreaSelection or
 * updateCategorySelection rebuild sorted, underscore-joined id strings and refresh the price, so
 * these fields are shared state that every price path reads.
 */
package com.oblalor.android.publish.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.ApiManager;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.net.HttpRequestTask;
import com.oblalor.android.lib.net.RequestQueue;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.publish.model.AreaItem;
import com.oblalor.android.publish.model.CategoryItem;
import com.oblalor.android.publish.model.CategoryPriceItem;
import com.oblalor.android.publish.model.PriceResult;
import com.oblalor.android.publish.model.TopConfig;
import com.oblalor.android.publish.model.TypeItem;
import com.oblalor.android.ui.CustomSpinner;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class TopConditionActivity extends GJLifeActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Read from the "fromType" extra with default 0; onActivityResult sends the user to the member
     * center only when it is 0, otherwise it returns RESULT_OK to the caller.
     */
    private int mFromType;
    private TextView mTitleText;
    LinearLayout mContentLayout;
    LinearLayout mLoadingLayout;
    LinearLayout mCategoryLayout;
    LinearLayout mBottomLayout;
    private Button mConfirmButton;
    TextView mCategoryText;
    RadioGroup mTopTypeGroup;
    GridView mCategoryGrid;
    LinearLayout mAreaLayout;
    LinearLayout mCityLayout;
    TextView mCityText;
    LinearLayout mDistrictLayout;
    TextView mDistrictText;
    LinearLayout mStreetLayout;
    TextView mStreetText;
    CustomSpinner mDurationSpinner;
    private TextView mPriceText;
    TextView mAreaHint;
    TextView mCategoryHint;
    /**
     * Source of every updatePrice lookup; it must be non-null before any selection change or type
     * change reaches updatePrice.
     */
    TopConfig mTopConfig;
    Vector mCategoryList;
    Vector mCategoryPriceList;
    Vector mDurationList;
    Vector mCategoryDurationList;
    Vector mAreaList;
    Vector mTopTypeList;
    /**
     * Copied from TopConfig.getMode(); the value 3 switches the screen to grid categories with
     * locally calculated prices, and any other value uses key-based price lookup with area
     * selection.
     */
    int mTopMode;
    DurationAdapter mDurationAdapter;
    JSONObject mPriceData;
    /**
     * Maps a category key to that category's price JSONObject; calculatePrice sums one term per
     * entry.
     */
    HashMap mGridCategoryPrices;
    HashMap mGridCategoryNames;
    /**
     * Multiplier applied to every term in calculatePrice.
     */
    float mPriceRate;
    private String mPostId = null;
    String mUserId = null;
    String mCityId = null;
    String mMajorCategory = null;
    String mMinorCategory = null;
    /**
     * -1 marks a missing "categoryId" extra, and onCreate then refuses to load.
     */
    private int mCategoryId = -1;
    private int mMajorCategoryScriptIndex = -1;
    int mMemberPostListType = -1;
    String mTopNotice = null;
    /**
     * Receives message 1001 when the loading progress dialog is cancelled.
     */
    Handler mHandler = new TopConditionHandler(this);
    String mCategoryName = null;
    String mDurationValue = null;
    /**
     * Fourth segment of the composite price key used by updatePrice.
     */
    String mDurationKey = null;
    String mDurationName = null;
    String mTopTypeValue = null;
    String mTopTypeName = null;
    /**
     * Sorted area ids joined by "_", rebuilt by updateAreaSelection; "" when nothing is selected.
     */
    String mAreaIds = null;
    /**
     * In key mode, the sorted category ids joined by "_" as rebuilt by updateCategorySelection; in
     * mode 3 it holds the id of the single category, if there is one.
     */
    String mCategoryIds = null;
    String mAreaCityId = null;
    String mAreaCityName = null;
    String mDistrictId = null;
    String mDistrictName = null;
    String mStreetId = null;
    String mStreetName = null;
    /**
     * Shown value before any price is computed; replaced by calculatePrice or updatePrice.
     */
    String mPrice = "-";
    /**
     * Category id to display name, used to rebuild mSelectedCategoryNames in selection order.
     */
    HashMap mCategoryIdToName = null;
    /**
     * Category type ("major", "minor", ...) to the selected id of that type; a second category of
     * the same type overwrites the first.
     */
    HashMap mCategoryTypeToId = null;
    String mPayInfo = null;
    String mPayResult = null;
    Vector mSelectedAreaIds = null;
    Vector mSelectedCategoryIds = null;
    Vector mSelectedCategoryNames = null;

    /**
     * The TopInfoLoadFailedListener handles the confirm button, and no listener is given for the
     * other button.
     */
    static void showTopInfoLoadFailedDialog(TopConditionActivity activity) {
        activity.showConfirmDialog(activity.getResources().getString(StringRes.DIALOG_TITLE),
                activity.getResources().getString(StringRes.LOAD_FAILED), new TopInfoLoadFailedListener(activity), null);
    }

    /**
     * Same dialog shape as showTopInfoLoadFailedDialog, but with a fixed literal message instead
     * of a string resource.
     */
    static void showTopInfoUnavailableDialog(TopConditionActivity activity) {
        activity.showConfirmDialog(activity.getResources().getString(StringRes.DIALOG_TITLE),
                "\u83b7\u53d6\u7f6e\u9876\u4fe1\u606f\u4e0d\u6210\u529f\uff01", new TopInfoUnavailableListener(activity), null);
    }

    /**
     * Must run after onCreate has bound the views, because it writes to the radio group, grid,
     * spinner and area layouts.
     */
    static void bindTopConfig(TopConditionActivity activity, TopConfig config) {
        activity.mTopNotice = config.getNotice();
        activity.mTopTypeList = config.getTopTypes();
        // The listener is attached before the buttons are checked, so checking the first button
        // below fires onCheckedChanged and fills mTopTypeValue and the initial price.
        activity.mTopTypeGroup.setOnCheckedChangeListener(activity);
        // Child i is paired with type i, so the config must supply at least as many types as the
        // group has radio buttons; the first button starts checked.
        for (int i = 0; i < activity.mTopTypeGroup.getChildCount(); i++) {
            RadioButton childAt = (RadioButton) activity.mTopTypeGroup.getChildAt(i);
            childAt.setTag(activity.mTopTypeList.get(i));
            childAt.setText(((TypeItem) activity.mTopTypeList.get(i)).getName());
            if (i == 0) {
                childAt.setChecked(true);
            } else {
                childAt.setChecked(false);
            }
        }
        activity.mTopMode = config.getMode();
        // Mode 3 hides the area section and prices per category, so the duration adapter is built
        // from the category durations and given item type 103 instead of 102.
        if (activity.mTopMode == 3) {
            activity.mAreaLayout.setVisibility(View.GONE);
            activity.mCategoryDurationList = config.getCategoryDurations();
            activity.mDurationAdapter = new DurationAdapter(activity, activity.mContext, activity.mCategoryDurationList);
            activity.mDurationAdapter.setmItemType(103);
            activity.mCategoryPriceList = config.getCategoryPriceItems();
            if (activity.mCategoryPriceList != null) {
                // A single category is shown as plain text, and its prices are stored under its
                // key so that calculatePrice sums exactly one entry.
                if (activity.mCategoryPriceList.size() == 1) {
                    CategoryPriceItem item = (CategoryPriceItem) activity.mCategoryPriceList.get(0);
                    if (item != null) {
                        activity.mCategoryName = item.getName();
                        String s = item.getKey();
                        activity.mCategoryText.setText(activity.mCategoryName);
                        activity.mCategoryIds = item.getId();
                        JSONObject object = item.getPrices();
                        // Both maps are created lazily, so a repeated bind adds to the existing
                        // entries instead of discarding them.
                        if (activity.mGridCategoryPrices == null) {
                            activity.mGridCategoryPrices = new HashMap<>();
                        }
                        activity.mGridCategoryPrices.put(s, object);
                        if (activity.mGridCategoryNames == null) {
                            activity.mGridCategoryNames = new HashMap<>();
                        }
                        activity.mGridCategoryNames.put(s, activity.mCategoryName);
                    }
                } else {
                    // With several categories the grid replaces the text, and adding entries to
                    // the price map is left to the grid's item click listener.
                    activity.mCategoryText.setVisibility(View.GONE);
                    activity.mCategoryGrid.setVisibility(View.VISIBLE);
                    CategoryGridAdapter adapter = new CategoryGridAdapter(activity, activity.mContext, activity.mCategoryPriceList);
                    activity.mCategoryGrid.setAdapter(adapter);
                    activity.mCategoryGrid.setOnItemClickListener(new CategoryGridItemClickListener(activity));
                }
            }
        } else {
            // Non-grid modes price by key lookup, so only the raw price data, the durations and
            // the category list are kept here.
            activity.mPriceData = config.getPriceData();
            activity.mDurationList = config.getDurations();
            activity.mDurationAdapter = new DurationAdapter(activity, activity.mContext, activity.mDurationList);
            activity.mDurationAdapter.setmItemType(102);
            activity.mCategoryList = config.getCategories();
            if (activity.mCategoryList != null) {
                // Created lazily so that later onClick toggles and updateCategorySelection share
                // the same collections.
                if (activity.mSelectedCategoryIds == null) {
                    activity.mSelectedCategoryIds = new Vector<>();
                }
                if (activity.mCategoryIdToName == null) {
                    activity.mCategoryIdToName = new HashMap<>();
                }
                if (activity.mCategoryTypeToId == null) {
                    activity.mCategoryTypeToId = new HashMap<>();
                }
                // A lone category is preselected, recorded in both maps, and the id string and
                // price are rebuilt at once.
                if (activity.mCategoryList.size() == 1) {
                    CategoryItem category = (CategoryItem) activity.mCategoryList.get(0);
                    if (category != null) {
                        activity.mCategoryName = category.getName();
                        activity.mCategoryText.setText(activity.mCategoryName);
                        activity.mCategoryIds = category.getId();
                        activity.mSelectedCategoryIds.add(activity.mCategoryIds);
                        activity.mSelectedCategoryNames = new Vector<>();
                        activity.mSelectedCategoryNames.add(activity.mCategoryName);
                        activity.mCategoryTypeToId.put(category.getType(), activity.mCategoryIds);
                        activity.mCategoryIdToName.put(activity.mCategoryIds, activity.mCategoryName);
                        activity.updateCategorySelection();
                    }
                }
                // The loop body runs once (i is only 0), so entries 0 and 1 fill the left and
                // right cells of one inflated row; size > 1 guarantees that index 1 exists.
                if (activity.mCategoryList.size() > 1) {
                    activity.mCategoryText.setVisibility(View.GONE);
                    activity.mCategoryLayout.setVisibility(View.VISIBLE);
                    new StringBuilder();
                    for (int i = 0; i <= 0; i++) {
                        // With a non-null root, inflate attaches the row to mCategoryLayout and
                        // returns that root, so the findViewById calls below search the whole
                        // category layout.
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
                                .inflate(LayoutIds.TOP_CONDITION_CATEGORY_ROW, activity.mCategoryLayout);
                        CategoryItem leftCategory = (CategoryItem) activity.mCategoryList.get(i * 2);
                        if (leftCategory != null) {
                            LinearLayout itemLayout = (LinearLayout) layout.findViewById(IdIds.CATEGORY_LEFT_ITEM);
                            ((TextView) itemLayout.findViewById(IdIds.ITEM_NAME)).setText(leftCategory.getName());
                            itemLayout.setTag(IdIds.TAG_ITEM, leftCategory);
                            // Each cell starts selected; onClick reads this tag with toString, so
                            // it must be set before the click listener can fire.
                            itemLayout.setTag(IdIds.TAG_SELECTED, Boolean.valueOf(true));
                            activity.mSelectedCategoryIds.add(leftCategory.getId());
                            activity.mCategoryIds = leftCategory.getId();
                            activity.mCategoryName = leftCategory.getName();
                            activity.mCategoryTypeToId.put(leftCategory.getType(), activity.mCategoryIds);
                            activity.mCategoryIdToName.put(activity.mCategoryIds, activity.mCategoryName);
                            itemLayout.setOnClickListener(activity);
                            // Called after each cell so the combined id string and price reflect
                            // every category added so far.
                            activity.updateCategorySelection();
                        }
                        CategoryItem rightCategory = (CategoryItem) activity.mCategoryList.get(i * 2 + 1);
                        if (rightCategory != null) {
                            LinearLayout itemLayout = (LinearLayout) layout.findViewById(IdIds.CATEGORY_RIGHT_ITEM);
                            ((TextView) itemLayout.findViewById(IdIds.ITEM_NAME)).setText(rightCategory.getName());
                            itemLayout.setTag(IdIds.TAG_ITEM, rightCategory);
                            itemLayout.setTag(IdIds.TAG_SELECTED, Boolean.valueOf(true));
                            activity.mSelectedCategoryIds.add(rightCategory.getId());
                            activity.mCategoryIds = rightCategory.getId();
                            activity.mCategoryName = rightCategory.getName();
                            activity.mCategoryTypeToId.put(rightCategory.getType(), activity.mCategoryIds);
                            activity.mCategoryIdToName.put(activity.mCategoryIds, activity.mCategoryName);
                            itemLayout.setOnClickListener(activity);
                            activity.updateCategorySelection();
                        }
                    }
                }
            }
            // Each area is routed to its city, district or street row by type, preselected, and
            // its id is added; an area whose type matches none of the three is skipped.
            activity.mAreaList = config.getAreas();
            if (activity.mSelectedAreaIds == null) {
                activity.mSelectedAreaIds = new Vector<>();
            }
            for (AreaItem area : (Vector<AreaItem>) activity.mAreaList) {
                if (area != null) {
                    if (area.getType().equals("city")) {
                        activity.mCityLayout.setVisibility(View.VISIBLE);
                        activity.mCityText.setText(area.getName());
                        activity.mCityLayout.setTag(IdIds.TAG_ITEM, area);
                        activity.mCityLayout.setTag(IdIds.TAG_SELECTED, Boolean.valueOf(true));
                        activity.mSelectedAreaIds.add(area.getId());
                        activity.mAreaCityId = area.getId();
                        activity.mAreaCityName = area.getName();
                        activity.mCityLayout.setOnClickListener(activity);
                        // Rebuilds mAreaIds after each preselected area, so the price key follows
                        // the selection as it grows.
                        activity.updateAreaSelection();
                        continue;
                    }
                    if (area.getType().equals("district")) {
                        activity.mDistrictLayout.setVisibility(View.VISIBLE);
                        activity.mDistrictText.setText(area.getName());
                        activity.mDistrictLayout.setTag(IdIds.TAG_ITEM, area);
                        activity.mDistrictLayout.setTag(IdIds.TAG_SELECTED, Boolean.valueOf(true));
                        activity.mSelectedAreaIds.add(area.getId());
                        activity.mDistrictId = area.getId();
                        activity.mDistrictName = area.getName();
                        activity.mDistrictLayout.setOnClickListener(activity);
                        activity.updateAreaSelection();
                        continue;
                    }
                    if (area.getType().equals("street")) {
                        activity.mStreetLayout.setVisibility(View.VISIBLE);
                        activity.mStreetText.setText(area.getName());
                        activity.mStreetLayout.setTag(IdIds.TAG_ITEM, area);
                        activity.mStreetLayout.setTag(IdIds.TAG_SELECTED, Boolean.valueOf(true));
                        activity.mSelectedAreaIds.add(area.getId());
                        activity.mStreetId = area.getId();
                        activity.mStreetName = area.getName();
                        activity.mStreetLayout.setOnClickListener(activity);
                        activity.updateAreaSelection();
                    }
                }
            }
        }
        // Runs for both modes, so the spinner always gets the adapter built in the branch that was
        // taken.
        activity.mDurationSpinner.setAdapter(activity.mDurationAdapter);
        activity.mDurationSpinner.setPrompt("\u8bf7\u9009\u62e9\u7f6e\u9876\u65f6\u957f");
        activity.mDurationSpinner.setOnItemSelectedListener(new DurationSelectedListener(activity));
    }

    /**
     * Builds the payment request from the parameter map and queues it; the listener keeps the same
     * map.
     */
    static void requestPayInfo(TopConditionActivity activity, HashMap map) {
        PayInfoRequestListener listener = new PayInfoRequestListener(activity, map);
        ApiManager.getInstance();
        HttpUriRequest request = ApiRequests.createPayRequest(activity.mContext, map);
        HttpRequestTask task = new HttpRequestTask(0, request);
        task.setListener(listener);
        RequestQueue.getInstance().add(task);
    }

    static void showTopInfoNetworkErrorDialog(TopConditionActivity activity) {
        activity.showConfirmDialog(activity.getResources().getString(StringRes.DIALOG_TITLE),
                activity.getResources().getString(StringRes.NETWORK_FAILED), new TopInfoNetworkErrorListener(activity), null);
    }

    /**
     * The same parameter map goes to PayInfoFailedListener, so the dialog's action has the
     * original payment parameters.
     */
    static void showPayInfoFailedDialog(TopConditionActivity activity, HashMap map) {
        activity.showConfirmDialog(activity.getResources().getString(StringRes.DIALOG_TITLE),
                "\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f\u4e0d\u6210\u529f\uff01", new PayInfoFailedListener(activity, map), null);
    }

    static void showPayLoadFailedDialog(TopConditionActivity activity) {
        activity.showConfirmDialog(activity.getResources().getString(StringRes.DIALOG_TITLE),
                activity.getResources().getString(StringRes.LOAD_FAILED), new PayLoadFailedListener(activity), null);
    }

    /**
     * As with showPayInfoFailedDialog, the parameter map is passed on to the network-error
     * listener.
     */
    static void showPayNetworkErrorDialog(TopConditionActivity activity, HashMap map) {
        activity.showConfirmDialog(activity.getResources().getString(StringRes.DIALOG_TITLE),
                activity.getResources().getString(StringRes.NETWORK_FAILED), new PayNetworkErrorListener(activity, map), null);
    }

    /**
     * Reverse of showLoading: hides the spinner layout and shows the form and the bottom button
     * bar.
     */
    static void showContent(TopConditionActivity activity) {
        activity.mLoadingLayout.setVisibility(View.GONE);
        activity.mContentLayout.setVisibility(View.VISIBLE);
        activity.mBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports an unexpected stop, no layout or state is set up at all.
        if (!mApplicationStopedUnexpectedly) {
            setContentView(LayoutIds.TOP_CONDITION);
            Intent intent = getIntent();
            // A null intent leaves every id null, so after finish() the views are still bound and
            // the else branch below calls finish() again.
            if (intent == null) {
                finish();
            } else {
                mPostId = intent.getStringExtra("post_id");
                mUserId = intent.getStringExtra("user_id");
                mCityId = intent.getStringExtra("city_id");
                mCategoryId = intent.getIntExtra("categoryId", -1);
                mMajorCategoryScriptIndex = intent.getIntExtra("majorCategoryScriptIndex", -1);
                mMemberPostListType = intent.getIntExtra("member_postlist_type", -1);
                mFromType = intent.getIntExtra("fromType", 0);
            }
            mTitleText = (TextView) findViewById(IdIds.TITLE);
            mTitleText.setText("\u7f6e\u9876\u6761\u4ef6");
            mLoadingLayout = (LinearLayout) findViewById(IdIds.LOADING_LAYOUT);
            mContentLayout = (LinearLayout) findViewById(IdIds.CONTENT_LAYOUT);
            mCategoryLayout = (LinearLayout) findViewById(IdIds.CATEGORY_LAYOUT);
            mBottomLayout = (LinearLayout) findViewById(IdIds.BOTTOM_LAYOUT);
            mConfirmButton = (Button) findViewById(IdIds.BTN_CONFIRM);
            mConfirmButton.setText("\u786e\u5b9a\uff0c\u53bb\u652f\u4ed8");
            mCategoryText = (TextView) findViewById(IdIds.CATEGORY_TEXT);
            mCategoryGrid = (GridView) findViewById(IdIds.CATEGORY_GRID);
            mTopTypeGroup = (RadioGroup) findViewById(IdIds.TOP_TYPE_GROUP);
            mAreaLayout = (LinearLayout) findViewById(IdIds.AREA_LAYOUT);
            mCityLayout = (LinearLayout) findViewById(IdIds.CITY_LAYOUT);
            mCityText = (TextView) findViewById(IdIds.CITY_TEXT);
            mDistrictLayout = (LinearLayout) findViewById(IdIds.DISTRICT_LAYOUT);
            mDistrictText = (TextView) findViewById(IdIds.DISTRICT_TEXT);
            mStreetLayout = (LinearLayout) findViewById(IdIds.STREET_LAYOUT);
            mStreetText = (TextView) findViewById(IdIds.STREET_TEXT);
            mDurationSpinner = (CustomSpinner) findViewById(IdIds.DURATION_SPINNER);
            mPriceText = (TextView) findViewById(IdIds.PRICE_TEXT);
            mAreaHint = (TextView) findViewById(IdIds.AREA_HINT);
            mCategoryHint = (TextView) findViewById(IdIds.CATEGORY_HINT);
            mConfirmButton.setOnClickListener(new ConfirmClickListener(this));
            // All four values are required by createTopInfoRequest; if any is missing the screen
            // hides everything, shows a toast and closes.
            if (mPostId != null && mCityId != null && mCategoryId != -1 && mMajorCategoryScriptIndex != -1) {
                showLoading();
                requestTopInfo();
            } else {
                hideAll();
                toast("\u83b7\u53d6\u7f6e\u9876\u4fe1\u606f\u6709\u8bef");
                finish();
            }
        }
    }

    /**
     * Result handling belongs to TopInfoRequestListener, which gets this activity; the task is run
     * through the shared RequestQueue.
     */
    final void requestTopInfo() {
        TopInfoRequestListener listener = new TopInfoRequestListener(this);
        ApiManager.getInstance();
        HttpUriRequest request = ApiRequests.createTopInfoRequest(mContext, mPostId, mCityId, mCategoryId, mMajorCategoryScriptIndex);
        HttpRequestTask task = new HttpRequestTask(0, request);
        task.setListener(listener);
        RequestQueue.getInstance().add(task);
    }

    // Sums the price of every selected category and shows it rounded to one decimal
    final void calculatePrice(HashMap prices, String typeKey, String durationValue, float rate) {
        if (prices != null) {
            Set keys = prices.keySet();
            // Reset before summing, so prices with no usable entries display as 0.
            mPrice = "0.0";
            float total = 0.0F;
            for (String key : (Set<String>) keys) {
                if (prices.containsKey(key)) {
                    JSONObject object = (JSONObject) prices.get(key);
                    // Categories with no price for the chosen type are skipped without adding to
                    // the total.
                    if (object != null && !object.isNull(typeKey)) {
                        try {
                            // Each term is unit price × duration × rate; for example "2.5" × "3" ×
                            // 1.0 adds 7.5 to the running total.
                            total = Float.valueOf(object.optString(typeKey)) * Float.valueOf(durationValue) * rate + total;
                            // Rounds to cents and then to one decimal: a total of 7.456 becomes
                            // round(745.6)=746 → 7.46 → round(74.6)=75 → 7.5.
                            mPrice = String.valueOf(Math.round(Math.round(total * 100.0F) / 100.0F * 10.0F) / 10.0F);
                            // A whole number loses its ".0": "10.0" has ".0" at index 2, and 2 + 2
                            // equals the length 4, so it becomes "10"; "7.5" is left as it is.
                            if (mPrice != null && mPrice.lastIndexOf(".0") + 2 == mPrice.length()) {
                                mPrice = mPrice.substring(0, mPrice.lastIndexOf(".0"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The amount is orange and the unit text after it is dark grey, set as HTML spans.
            Spanned spanned = Html.fromHtml("<font color=#ff8000>" + mPrice + "</font><font color=#FF404040>\u5143</font>");
            mPriceText.setText(spanned);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home and Back open the quit dialog only while the loading layout is not shown; every
        // path still ends in super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                if (!mLoadingLayout.isShown()) {
                    showQuitDialog();
                    break;
                }
                return super.onKeyDown(keyCode, event);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void updatePrice(String key) {
        // Looks up a precomputed price by the composite key; a null result leaves the shown price
        // unchanged.
        PriceResult result = mTopConfig.getPrice(key);
        if (result != null) {
            try {
                mPrice = result.getPrice();
                // For example, type "1", categories "3_5", areas "12_40" and duration key "7" give
                // the key "1-3_5-12_40-7"; any null field is put in as "null".
                Spanned spanned = Html.fromHtml("<font color=#ff8000>" + mPrice
                        + "</font><font color=#FF404040>\u5143</font>");
                mPriceText.setText(spanned);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The button labels are replaced after the dialog is shown; QuitConfirmListener and
     * ContinueEditListener take the two actions.
     */
    final void showQuitDialog() {
        showConfirmDialog(getResources().getString(StringRes.DIALOG_TITLE),
                getResources().getString(StringRes.QUIT_EDIT_CONFIRM), new QuitConfirmListener(this), new ContinueEditListener(this));
        setDialogRightButtonText("\u8fd4\u56de");
        setDialogLeftButtonText("\u7ee7\u7eed\u586b\u5199");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 10 with RESULT_OK is handled; super is called in every case.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (mFromType == 0) {
                Intent memberIntent = new Intent(this, MemberCenterActivity.class);
                // Opens the member center with the "extra_send_to_member_key" flag and closes this
                // screen so it is not left on the back stack.
                memberIntent.putExtra("extra_send_to_member_key", true);
                startActivity(memberIntent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Dialog id 100 is a progress dialog, and cancelling it posts message 1001 to
            // mHandler.
            case 100:
                {
                    ProgressDialog progressDialog = new ProgressDialog(this);
                    dialog = progressDialog;
                    progressDialog.setMessage(getString(StringRes.LOADING));
                    progressDialog.setCancelMessage(Message.obtain(mHandler, 1001));
                    break;
                }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Hides the form and the bottom bar; onKeyDown checks the loading layout to decide whether to
     * offer the quit dialog.
     */
    final void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
    }

    final void hideAll() {
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button's tag is the TypeItem attached in bindTopConfig; a button without a tag does
        // nothing.
        TypeItem tag = (TypeItem) ((RadioButton) group.findViewById(checkedId))
                .getTag();
        if (tag != null) {
            mTopTypeValue = tag.getValue();
            mTopTypeName = tag.getName();
            // A user trace code is recorded only when the type name matches one of two fixed
            // names.
            if (mTopTypeName.equals("\u666e\u901a\u7f6e\u9876")) {
                ClientApplication.getErrorReporter().recordUserTrace(731);
            } else if (mTopTypeName.equals("\u9ad8\u7ea7\u7f6e\u9876")) {
                ClientApplication.getErrorReporter().recordUserTrace(730);
            }
            // Mode 3 recomputes from the grid price map with the current duration value; other
            // modes rebuild the lookup key.
            if (mTopMode == 3) {
                calculatePrice(mGridCategoryPrices, mTopTypeValue, mDurationValue, mPriceRate);
            } else {
                updatePrice(mTopTypeValue + "-" + mCategoryIds + "-" + mAreaIds + "-" + mDurationKey);
            }
        }
    }

    @Override
    protected void onResume() {
        // The title-right button is set up only while it is still GONE, so a later resume does not
        // attach another listener.
        ImageView view = (ImageView) findViewById(IdIds.TITLE_RIGHT_IMAGE);
        if (view != null && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(DrawableIds.TITLE_BUTTON_BG);
            view.setImageResource(DrawableIds.TITLE_RIGHT_ICON);
            view.setOnClickListener(new TitleRightClickListener(this));
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Always true, so the new selected flag below is simply the inverse of the old one.
        boolean checked = true;
        // Only tagged LinearLayout rows react; the confirm button has its own listener.
        if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            Object tag = layout.getTag(IdIds.TAG_ITEM);
            if (tag instanceof AreaItem) {
                if (mSelectedAreaIds == null) {
                    mSelectedAreaIds = new Vector<>();
                }
                AreaItem area = (AreaItem) layout.getTag(IdIds.TAG_ITEM);
                // Requires TAG_SELECTED on the row; bindTopConfig sets it before attaching this
                // listener.
                Boolean selected = Boolean.valueOf(layout.getTag(IdIds.TAG_SELECTED).toString());
                layout.setTag(IdIds.TAG_SELECTED, Boolean.valueOf(!selected.booleanValue()));
                if (area != null) {
                    // A row that was selected is unchecked, its id is removed (Vector.remove drops
                    // the first equal id), and that level's id and name are cleared.
                    if (selected) {
                        layout.findViewById(IdIds.ITEM_CHECK).setBackgroundResource(DrawableIds.CHECKBOX_UNCHECKED);
                        mSelectedAreaIds.remove(area.getId());
                        if (area.getType().equals("city")) {
                            mAreaCityId = null;
                            mAreaCityName = null;
                        } else if (area.getType().equals("district")) {
                            mDistrictId = null;
                            mDistrictName = null;
                        } else if (area.getType().equals("street")) {
                            mStreetId = null;
                            mStreetName = null;
                        }
                    } else {
                        layout.findViewById(IdIds.ITEM_CHECK).setBackgroundResource(DrawableIds.CHECKBOX_CHECKED);
                        mSelectedAreaIds.add(area.getId());
                        if (area.getType().equals("city")) {
                            mAreaCityId = area.getId();
                            mAreaCityName = area.getName();
                        } else if (area.getType().equals("district")) {
                            mDistrictId = area.getId();
                            mDistrictName = area.getName();
                        } else if (area.getType().equals("street")) {
                            mStreetId = area.getId();
                            mStreetName = area.getName();
                        }
                    }
                }
                // Rebuilds the area string and price, then shows the hint when no area is left
                // selected.
                updateAreaSelection();
                if (mSelectedAreaIds != null && mSelectedAreaIds.size() == 0) {
                    mAreaHint.setVisibility(View.VISIBLE);
                } else {
                    mAreaHint.setVisibility(View.GONE);
                }
            }
            if (tag instanceof CategoryItem) {
                if (mSelectedCategoryIds == null) {
                    mSelectedCategoryIds = new Vector<>();
                }
                if (mCategoryIdToName == null) {
                    mCategoryIdToName = new HashMap<>();
                }
                if (mCategoryTypeToId == null) {
                    mCategoryTypeToId = new HashMap<>();
                }
                CategoryItem category = (CategoryItem) layout.getTag(IdIds.TAG_ITEM);
                Boolean selected = Boolean.valueOf(layout.getTag(IdIds.TAG_SELECTED).toString());
                layout.setTag(IdIds.TAG_SELECTED, Boolean.valueOf(selected.booleanValue() ? false : checked));
                if (category != null) {
                    if (selected) {
                        layout.findViewById(IdIds.ITEM_CHECK).setBackgroundResource(DrawableIds.CHECKBOX_UNCHECKED);
                        mSelectedCategoryIds.remove(category.getId());
                        mCategoryIdToName.remove(category.getId());
                        // Unselecting clears only mMinorCategory; mMajorCategory keeps its last
                        // value until updateCategorySelection finds a new major id.
                        if (category.getType().equals("minor")) {
                            mMinorCategory = null;
                        }
                        // The type mapping is removed even if another selected category shares
                        // that type.
                        mCategoryTypeToId.remove(category.getType());
                    } else {
                        layout.findViewById(IdIds.ITEM_CHECK).setBackgroundResource(DrawableIds.CHECKBOX_CHECKED);
                        mSelectedCategoryIds.add(category.getId());
                        mCategoryIdToName.put(category.getId(), category.getName());
                        mCategoryTypeToId.put(category.getType(), category.getId());
                    }
                }
                // Rebuilds the category string and price, then shows the hint when no category is
                // left selected.
                updateCategorySelection();
                if (mSelectedCategoryIds != null && mSelectedCategoryIds.size() == 0) {
                    mCategoryHint.setVisibility(View.VISIBLE);
                } else {
                    mCategoryHint.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Turns the selected category ids into mCategoryIds and mSelectedCategoryNames, both ordered
     * by the numeric first character of each id, then refreshes the price.
     */
    final void updateCategorySelection() {
        int i = 0;
        StringBuilder builder = new StringBuilder();
        if (mCategoryTypeToId != null) {
            if (mCategoryTypeToId.containsKey("major")) {
                String s = (String) mCategoryTypeToId.get("major");
                // Keeps the part after the first underscore, so the major id "2_45" gives
                // mMajorCategory "45".
                if (s != null && s.contains("_")) {
                    mMajorCategory = s.substring(s.indexOf("_") + 1, s.length());
                }
            }
            if (mCategoryTypeToId.containsKey("minor")) {
                String s = (String) mCategoryTypeToId.get("minor");
                if (s != null && s.contains("_")) {
                    mMinorCategory = s.substring(s.indexOf("_") + 1, s.length());
                }
            }
        }
        if (mSelectedCategoryIds != null) {
            String[] prefixes = new String[mSelectedCategoryIds.size()];
            HashMap map = new HashMap<>();
            for (int i1 = 0; i1 < mSelectedCategoryIds.size(); i1++) {
                // Ids are keyed by their first character, so two ids sharing that character
                // collide and only the later one appears in the result.
                prefixes[i1] = ((String) mSelectedCategoryIds.get(i1)).substring(0, 1);
                map.put(prefixes[i1], mSelectedCategoryIds.get(i1));
            }
            // Bubble sort by the numeric first character of each id
            for (int i1 = 0; i1 < prefixes.length - 1; i1++) {
                for (int i2 = 0; i2 < prefixes.length - i1 - 1; i2++) {
                    if (prefixes[i2] != null && prefixes[i2 + 1] != null
                            && Integer.parseInt(prefixes[i2].toString()) > Integer.parseInt(prefixes[i2 + 1].toString())) {
                        String s = prefixes[i2];
                        prefixes[i2] = prefixes[i2 + 1];
                        prefixes[i2 + 1] = s;
                    }
                }
            }
            // Example: selected ["3_7", "1_4"] give prefixes ["1", "3"] after sorting, so
            // mCategoryIds becomes "1_4_3_7" and the names follow that order.
            for (; i < prefixes.length; i++) {
                if (prefixes[i] != null && map.containsKey(prefixes[i])) {
                    String s = (String) map.get(prefixes[i]);
                    if (mCategoryIdToName != null && mCategoryIdToName.containsKey(s)) {
                        String s1 = (String) mCategoryIdToName.get(s);
                        if (i == 0) {
                            // The names vector is recreated at index 0, so the list is rebuilt
                            // from scratch on each call that has a selection.
                            mSelectedCategoryNames = new Vector<>();
                            mSelectedCategoryNames.add(s1);
                        } else {
                            mSelectedCategoryNames.add(s1);
                        }
                    }
                    if (i == 0) {
                        builder.append(s);
                    } else {
                        builder.append("_" + s);
                    }
                }
            }
            // An empty selection yields "" here, while mSelectedCategoryNames keeps its earlier
            // contents.
            mCategoryIds = builder.toString();
        }
        updatePrice(mTopTypeValue + "-" + mCategoryIds + "-" + mAreaIds + "-" + mDurationKey);
    }

    /**
     * Turns mSelectedAreaIds into mAreaIds in numeric order and then refreshes the price.
     */
    final void updateAreaSelection() {
        int i = 0;
        StringBuilder builder = new StringBuilder();
        if (mSelectedAreaIds != null) {
            String[] ids = new String[mSelectedAreaIds.size()];
            for (int i1 = 0; i1 < mSelectedAreaIds.size(); i1++) {
                ids[i1] = (String) mSelectedAreaIds.get(i1);
            }
            // Bubble sort the area ids numerically
            for (int i1 = 0; i1 < ids.length - 1; i1++) {
                for (int i2 = 0; i2 < ids.length - i1 - 1; i2++) {
                    // Every area id must parse as an int or this throws, because the comparison
                    // has no guard.
                    if (Integer.parseInt(ids[i2]) > Integer.parseInt(ids[i2 + 1])) {
                        String s = ids[i2];
                        ids[i2] = ids[i2 + 1];
                        ids[i2 + 1] = s;
                    }
                }
            }
            // Example: ids ["40", "12", "7"] sort to ["7", "12", "40"], so mAreaIds becomes
            // "7_12_40".
            for (; i < ids.length; i++) {
                if (ids[i] != null) {
                    if (i == 0) {
                        builder.append(ids[i]);
                    } else {
                        builder.append("_" + ids[i]);
                    }
                }
            }
            mAreaIds = builder.toString();
        }
        // Run after every rebuild, even in mode 3, so mTopConfig must already be set before any
        // area is selected.
        updatePrice(mTopTypeValue + "-" + mCategoryIds + "-" + mAreaIds + "-" + mDurationKey);
    }
}
