/*
 * Builds the rows of a category page from CategoryGroup entries and picks the row form from the
 * group's mode. Modes 1 and 3 give image grids with an optional title, mode 2 a four-column card
 * grid, mode 4 one line of text links cut to the screen width, and any other mode a bare text-link
 * row. Each row view is built once per list position and kept in a map. Inner grids and links get
 * listener objects constructed with this adapter. onItemViewClick takes an adapter and a clicked
 * view, records analytics by page type, then opens an operation page, a category post list through
 * openCategoryList, or a web page, depending on the item's data source.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.GjOperateActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryGroup;
import com.oblalor.android.data.model2.CategoryItem;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public final class SectionListAdapter extends ContentListAdapter {
    /**
     * Page type from setPageType. It picks the analytics branch in onItemViewClick and is passed
     * to each PostImageAdapter as its column setting.
     */
    int pageType;
    /**
     * Location string from setLatLng; when non-empty, category lists opened from here get a nearby
     * filter built from it.
     */
    String latLng;
    Activity activity;
    /**
     * Row views keyed by list position as boxed Integers. Once a position has an entry, getView
     * returns it and ignores both the recycled view and any later change to the group at that
     * position. Nothing in this class empties the map.
     */
    private HashMap cachedViews;
    /**
     * Set to 2 by useCompactLayout; only mode-2 rows built after that call read it.
     */
    private int compactLayout;

    // 点击分类项：统计后按动作类型打开运营页、分类列表或网页
    static void onItemViewClick(SectionListAdapter adapter, View view) {
        // The clicked view's tag must be a CategoryItem, or the cast throws ClassCastException; a
        // null tag makes the click a no-op.
        CategoryItem item = (CategoryItem) view.getTag();
        if (item != null) {
            // After tracking, the data source decides the action: 1 opens the operation page, 2
            // the category post list, 3 a web view, and any other value opens nothing.
            int actionType = item.getDataSource();
            // The item index selects which analytics event is sent, and pageType narrows it. Index
            // 1 on page type 14 with data source 2 sends both the category event and the general
            // operation event.
            if (item.getIndex() == 1) {
                switch (adapter.pageType) {
                    case 5:
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(812, item.getTitle());
                        DisplayUtil.trackEvent(adapter.activity, "Service_Operation_Click", "专区名称",
                                item.getTitle());
                        break;
                    case 6:
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(810, item.getTitle());
                        DisplayUtil.trackEvent(adapter.activity, "Car_Operation_Click", "专区名称", item.getTitle());
                        break;
                    case 14:
                        if (actionType == 2) {
                            ClientApplication.getErrorReporter().recordUserTraceWithInfo(806, item.getTitle());
                            DisplayUtil.trackEvent(adapter.activity, "Operation_Category_Click", "专区名称",
                                    item.getTitle());
                        }
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(533, item.getTitle());
                        DisplayUtil.trackEvent(adapter.activity, "Used_Operation_Click", "专区名称", item.getTitle());
                        break;
                    default:
                        break;
                }
            } else if (item.getIndex() == 3) {
                switch (adapter.pageType) {
                    case 5:
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(813, item.getTitle());
                        DisplayUtil.trackEvent(adapter.activity, "Service_Operation_Click", "小类名称",
                                item.getTitle());
                        break;
                    case 6:
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(811, item.getTitle());
                        DisplayUtil.trackEvent(adapter.activity, "Car_Category_Click", "类别名称", item.getTitle());
                        break;
                    default:
                        break;
                }
            } else if (item.getIndex() == 4) {
                // Index 4 items are tracked whatever the page type.
                DisplayUtil.trackEvent(adapter.activity, " Used_homepage_hotwords", "热词名称", item.getTitle());
            }
            if (actionType == 1) {
                Intent intent = new Intent();
                intent.setClass(adapter.mContext, GjOperateActivity.class);
                // The item is stored in AppDataUtil under a fresh key, and only that key travels
                // in the Intent extra "obj", so the opened page must read the item back by that
                // key.
                String key = AppDataUtil.nextKey();
                AppDataUtil.put(key, item);
                intent.putExtra("obj", key);
                adapter.activity.startActivity(intent);
            } else if (actionType == 2) {
                openCategoryList(item, adapter.latLng, adapter.activity);
            } else if (actionType == 3) {
                Intent intent = new Intent(adapter.activity, WebViewActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("URL", item.getWapUrl());
                adapter.activity.startActivity(intent);
            }
        }
    }

    /**
     * The context goes to ContentListAdapter for inflation and resources; the Activity is kept
     * separately to start other pages and to build the image adapters.
     */
    public SectionListAdapter(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        this.cachedViews = new HashMap();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only CategoryGroup entries are built; for anything else the recycled view passed in is
        // returned untouched, and it may be null.
        if (mContent.elementAt(position) instanceof CategoryGroup) {
            CategoryGroup categoryGroup = (CategoryGroup) mContent.get(position);
            if (categoryGroup != null) {
                // The mode picks the row form: 1 and 3 share the titled image grid, 2 is the card
                // grid, 4 the text-link line, and any other value the plain text-link row.
                int groupMode = categoryGroup.getMode();
                if (groupMode == 1 || groupMode == 3) {
                    // The recycled view is dropped: a row is only taken from the cache or inflated
                    // anew, never rebuilt from another position's view.
                    view = null;
                    Object holderObj;
                    if (this.cachedViews.containsKey(position)) {
                        view = (View) this.cachedViews.get(position);
                    } else {
                        holderObj = new GridViewHolder(this, (byte) 0);
                        view = LayoutInflater.from(this.mContext).inflate(LayoutIds.item_category_grid, parent, false);
                        ((GridViewHolder) holderObj).titleView = (TextView) view.findViewById(ViewIds.category_title);
                        ((GridViewHolder) holderObj).leftImage = (ImageView) view.findViewById(ViewIds.category_divider);
                        ((GridViewHolder) holderObj).leftGrid = (GridView) view.findViewById(ViewIds.category_grid);
                        // The row view itself is disabled; clicks are taken by the inner grid's
                        // item listener set below.
                        view.setEnabled(false);
                        // With no title, the title and divider are hidden and the grid gets a 2 dp
                        // top margin and a 10 dp bottom margin in their place.
                        if (TextUtils.isEmpty(categoryGroup.getTitle())) {
                            // title
                            ((GridViewHolder) holderObj).titleView.setVisibility(View.GONE);
                            // 分割线
                            ((GridViewHolder) holderObj).leftImage.setVisibility(View.GONE);
                            // gridView
                            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            gridParams.setMargins(0, DisplayUtil.dipToPx(2.0F), 0, DisplayUtil.dipToPx(10.0F));
                            ((GridViewHolder) holderObj).leftGrid.setLayoutParams(gridParams);
                        } else {
                            // The divider is 1 dp tall in both modes; mode 3 adds a 6 dp gap
                            // beneath it.
                            if (groupMode == 3) {
                                // 分割线
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dipToPx(1.0F));
                                layoutParams.setMargins(0, 0, 0, DisplayUtil.dipToPx(6.0F));
                                ((GridViewHolder) holderObj).leftImage.setLayoutParams(layoutParams);
                            } else {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dipToPx(1.0F));
                                layoutParams.setMargins(0, 0, 0, 0);
                                ((GridViewHolder) holderObj).leftImage.setLayoutParams(layoutParams);
                            }
                            // title
                            if (categoryGroup.equals(this.mContent.elementAt(0))) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(DisplayUtil.dipToPx(5.0F), DisplayUtil.dipToPx(10.0F), 0,
                                        DisplayUtil.dipToPx(10.0F));
                                ((GridViewHolder) holderObj).titleView.setLayoutParams(layoutParams);
                            } else {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(DisplayUtil.dipToPx(5.0F), 0, 0, DisplayUtil.dipToPx(10.0F));
                                ((GridViewHolder) holderObj).titleView.setLayoutParams(layoutParams);
                            }
                            ((GridViewHolder) holderObj).titleView.setText(categoryGroup.getTitle());
                        }
                        // grid view
                        PostImageAdapter adapter = new PostImageAdapter(this.activity, categoryGroup.getItems());
                        adapter.setColumns(this.pageType);
                        adapter.setMode(groupMode);
                        ((GridViewHolder) holderObj).leftGrid.setAdapter(adapter);
                        // The column count and the count given to GridViewUtil.setGridViewHeight
                        // must match: 2 for mode 1, 3 for mode 3.
                        if (groupMode == 1) {
                            ((GridViewHolder) holderObj).leftGrid.setNumColumns(2);
                            ((GridViewHolder) holderObj).leftGrid.setHorizontalSpacing(DisplayUtil.dipToPx(8.0F));

                            GridViewUtil.setGridViewHeight(((GridViewHolder) holderObj).leftGrid, 2);
                        } else if (groupMode == 3) {
                            ((GridViewHolder) holderObj).leftGrid.setNumColumns(3);
                            ((GridViewHolder) holderObj).leftGrid.setHorizontalSpacing(DisplayUtil.dipToPx(4.0F));

                            GridViewUtil.setGridViewHeight(((GridViewHolder) holderObj).leftGrid, 3);
                        }

                        ((GridViewHolder) holderObj).leftGrid.setOnItemClickListener(new GridItemClickListener(this));
                        this.cachedViews.put(position, view);
                    }
                } else if (groupMode == 2) {
                    view = null;
                    Object holderObj;
                    if (this.cachedViews.containsKey(position)) {
                        view = (View) this.cachedViews.get(position);
                    } else {
                        holderObj = new GridViewHolder(this, (byte) 0);
                        view = LayoutInflater.from(this.mContext).inflate(LayoutIds.item_hot_grid, parent, false);
                        ((GridViewHolder) holderObj).rightGrid = (GridView) view.findViewById(ViewIds.hot_grid);
                        ((GridViewHolder) holderObj).rightImage = (ImageView) view.findViewById(ViewIds.hot_divider);
                        view.setEnabled(false);
                        // The compact layout hides the divider and puts a 10 dp top margin on the
                        // grid instead.
                        if (this.compactLayout == 2) {
                            ((GridViewHolder) holderObj).rightImage.setVisibility(View.GONE);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, DisplayUtil.dipToPx(10.0F), 0, 0);
                            ((GridViewHolder) holderObj).rightGrid.setLayoutParams(layoutParams);
                        }
                        CardImageAdapter adapter = new CardImageAdapter(this.activity, categoryGroup.getItems());
                        ((GridViewHolder) holderObj).rightGrid.setAdapter(adapter);
                        ((GridViewHolder) holderObj).rightGrid.setOnItemClickListener(new ListItemClickListener(this));
                        ((GridViewHolder) holderObj).rightGrid.setNumColumns(4);
                        ((GridViewHolder) holderObj).rightGrid.setHorizontalSpacing(DisplayUtil.dipToPx(8.0F));
                        ((GridViewHolder) holderObj).rightGrid.setVerticalSpacing(DisplayUtil.dipToPx(8.0F));
                        // The height call repeats the 4 columns and 8 dp spacing set just above,
                        // so both places must change together.
                        GridViewUtil.setGridViewHeightWithSpacing(((GridViewHolder) holderObj).rightGrid, 4,
                                DisplayUtil.dipToPx(8.0F));
                        this.cachedViews.put(position, view);
                    }
                } else if (groupMode == 4) {// 分类信息行
                    view = null;
                    if (this.cachedViews.containsKey(position)) {
                        view = (View) this.cachedViews.get(position);
                        // A cached info row only gets its background, padding and disabled state
                        // applied again; its texts and visibility stay as first built.
                        LinearLayout actionLayout = (LinearLayout) view
                                .findViewById(ViewIds.info_row_layout);
                        actionLayout.setBackgroundDrawable(this.mContext
                                .getResources().getDrawable(
                                        DrawableIds.info_row_background));
                        actionLayout.setPadding(0,
                                DisplayUtil.dipToPx(5.0F),
                                0, DisplayUtil.dipToPx(5.0F));
                        view.setEnabled(false);
                    } else {
                        // inflate
                        view = LayoutInflater.from(this.mContext).inflate(
                                LayoutIds.item_info_row, parent,
                                false);
                        LinearLayout actionLayout = (LinearLayout) view
                                .findViewById(ViewIds.info_row_layout);
                        actionLayout.setBackgroundDrawable(this.mContext
                                .getResources().getDrawable(
                                        DrawableIds.info_row_background));
                        actionLayout.setPadding(0,
                                DisplayUtil.dipToPx(5.0F),
                                0, DisplayUtil.dipToPx(5.0F));

                        view.setEnabled(false);

                        // 控制信息行模块的展现
                        float resualtWidth = DisplayUtil.dipToPx(20.0F);
                        // Group items in list order; each must be a CategoryItem for the casts
                        // below.
                        Vector contents = categoryGroup.getItems();
                        // Child i maps to item i-1, with child 0 as the title; rows past the last
                        // item are left as inflated.
                        for (int i = 0; i < ((LinearLayout) view)
                                .getChildCount(); i++) {
                            LinearLayout infoRow = (LinearLayout) ((LinearLayout) view)
                                    .getChildAt(i);
                            if (i == 0) { // 第一列
                                TextView textView = (TextView) infoRow
                                        .getChildAt(0);
                                textView.setText(categoryGroup.getTitle() + ":"); // 标题名称
                                resualtWidth += DisplayUtil.dipToPx(13.0F)
                                        + textView.getPaint().measureText(textView.getText().toString());
                            } else {
                                if (i - 1 >= contents.size()) {
                                    break;
                                }
                                // The first item sits in child 0 of its row and later items in
                                // child 1. The matching TextView holds the CategoryItem as its
                                // tag.
                                if (i == 1) {
                                    TextView textView = (TextView) infoRow
                                            .getChildAt(0);
                                    textView.setText(((CategoryItem) contents
                                            .get(i - 1)).getTitle());
                                    textView.setTag(contents
                                            .get(i - 1));
                                    resualtWidth += DisplayUtil.dipToPx(9.0F) + textView
                                            .getPaint()
                                            .measureText(
                                                    textView.getText()
                                                            .toString());
                                } else {
                                    TextView textView = (TextView) infoRow
                                            .getChildAt(1);
                                    textView.setText(((CategoryItem) contents
                                            .get(i - 1)).getTitle());
                                    textView.setTag(contents
                                            .get(i - 1));
                                    resualtWidth += DisplayUtil.dipToPx(13.0F) + textView
                                            .getPaint().measureText(
                                                    textView.getText()
                                                            .toString());
                                }
                            }

                            // 累计宽度超出屏幕宽度时不再显示后续项
                            if (DisplayUtil.getScreenWidth(this.mContext) >= resualtWidth) {
                                // Text and tag are set before this check, so a row that overflows
                                // still carries them but is not made visible and gets no click
                                // listener.
                                if (i != 0) {
                                    TextView detailText = null;
                                    if (i == 1) {
                                        detailText = (TextView) infoRow
                                                .getChildAt(0);
                                    } else {
                                        detailText = (TextView) infoRow
                                                .getChildAt(1);
                                    }
                                    // The listener goes on the same TextView that holds the
                                    // CategoryItem tag, which matches onItemViewClick reading the
                                    // item from the clicked view's tag.
                                    detailText
                                            .setOnClickListener(new DetailClickListener(
                                                    this));
                                }
                                infoRow.setVisibility(View.VISIBLE);
                            } else {
                                break;
                            }
                        }
                        this.cachedViews.put(position, view);
                    }
                } else {
                    view = null;
                    if (this.cachedViews.containsKey(position)) {
                        view = (View) this.cachedViews.get(position);
                    } else {
                        // Any other mode gets a text-link row with its icon hidden and its padding
                        // cleared.
                        view = LayoutInflater.from(this.mContext).inflate(LayoutIds.item_text_link, parent, false);
                        view.setPadding(0, 0, 0, 0);
                        ImageView imageView = (ImageView) view.findViewById(ViewIds.text_link_icon);
                        imageView.setVisibility(View.GONE);
                        this.cachedViews.put(position, view);
                    }
                }
            }
        }
        // Whether cached or newly built, the same View object is returned for a position on every
        // call.
        return view;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Any call switches mode-2 rows built afterwards to the compact form.
     */
    public void useCompactLayout(int use) {
        this.compactLayout = 2;
    }

    /**
     * Opens the post list for an item whose query params hold a SearchPostsByJson2 object with a
     * categoryId. Otherwise, or on any exception such as unparsable JSON or a null item field,
     * nothing opens.
     */
    public static void openCategoryList(CategoryItem item, String latLng, Activity activity) {
        try {
            // Logging comes before parsing, so a null json field throws here and is caught like a
            // parse failure.
            Logger.debug("APPLACK", "entry: " + item.json.toString());
            // Query params must be JSON object text; the nested object supplies the ids.
            JSONObject jo = new JSONObject(item.getQueryParams())
                    .optJSONObject("SearchPostsByJson2");
            if (jo != null) {
                String presetFiltersKey;
                int categoryId = jo.optInt("categoryId", -1);
                // A missing majorCategoryScriptIndex is passed on as -1; only a missing categoryId
                // stops the launch.
                int subcategoryId = jo.optInt(
                        "majorCategoryScriptIndex", -1);
                if (categoryId != -1) {
                    Intent i = new Intent(activity,
                            CategoryPostListActivity.class);
                    i.putExtra("extra_category_id", categoryId);
                    i.putExtra("extra_subcategory_id", subcategoryId);
                    i.putExtra("extra_subcategory_name", item
                            .getTitle());
                    i.putExtra("extra_filter_params", item
                            .getFilterParams());
                    i.putExtra("extra_query_params", item
                            .getQueryParams());
                    i.putExtra("extra_display_style", item.getShowType());
                    // Stored as a boolean that is true only when getSupportFilter returns 1.
                    i.putExtra("extra_support_filter", item
                            .getSupportFilter() == 1);
                    // 附近逻辑
                    if (!TextUtils.isEmpty(latLng)) {
                        // With a location, the list is marked as opened from source 3 and gets a
                        // preset filter under the key "latlng". Its value is the location with
                        // ",3000" appended, so "39.9,116.4" becomes "39.9,116.4,3000". The map is
                        // saved through AppPrefs and only its key goes in the Intent.
                        i.putExtra("extra_from", 3);
                        HashMap filterParams = new HashMap();
                        filterParams
                                .put("latlng", new CategoryNode("附近3km",
                                        latLng + "," + "3000",
                                        "latlng"));
                        presetFiltersKey = AppPrefs
                                .putWithNewKey(
                                        filterParams);
                        i.putExtra("extra_preset_applied_filters", presetFiltersKey);

                    }
                    // Only this branch starts an activity; without a categoryId the click ends
                    // silently.
                    activity.startActivity(i);
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
