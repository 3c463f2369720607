/*
 * Builds a category home screen. onCreate reads the launch extras, sets up the header and calls
 * loadPageData, which shows the loading panel and asks CategoryVersion to load this category's
 * groups. buildSections then turns each group into one view in contentLayout according to its
 * mode: a two-column grid, an icon grid, a three-column grid, a single line of hot words, or an
 * empty placeholder. Item taps go to onItemViewClick, which records traces and opens a screen
 * based on the item's data source. Category 5 also gets a history panel that is refreshed on each
 * resume. openCategoryFromJson is public and static, so other GJActivity screens can call it too.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.comment.CommentNavigator;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.CategoryItem;
import com.oblalor.android.data.model2.CategoryGroup;
import com.oblalor.android.data.model2.CategoryVersion;
import com.oblalor.android.history.HistoryManager;
import com.oblalor.android.history.HistoryRecord;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;
import com.oblalor.android.ui.CategoryGridAdapter;
import com.oblalor.android.ui.IconGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

public class HomePageActivity extends GJLifeActivity {
    /**
     * Application context set in onCreate. Most section layouts are inflated with it and the
     * hot-words width check reads the screen width from it, so it must be set before buildSections
     * runs.
     */
    Context appContext;
    private LinearLayout errorLayout;
    /**
     * Launch source from "extra_from", default 1. Value 1 replaces the title bar with a search
     * bar. Value 3 with category 14 keeps only mode-2 sections. The value is also passed on to
     * every screen opened from here.
     */
    int fromType;
    /**
     * Category from "extra_category_id", default 14. Category 5 enables the history panel,
     * categories 6, 7 and 14 show the publish button, and category 14 also hides the bottom line
     * of mode-1 sections.
     */
    int categoryId;
    private String categoryName;
    /**
     * Virtual id from "extra_virture_id". It is passed to the category load, used as the history
     * lookup key and stored on new history records.
     */
    String virtualId = null;

    /**
     * Static so openCategoryFromJson can tag history records with the most recently opened page's
     * virtual id when it is called from a screen other than a home page.
     */
    private static String lastVirtualId;

    /**
     * Holds the loaded groups; buildSections reads getGroups() from it, so it must be non-null
     * before that call.
     */
    CategoryVersion dataLoader;

    private LinearLayout loadingLayout;

    LinearLayout contentLayout;

    /**
     * Ten reusable history rows and their nine dividers, created by initHistoryViews; divider i
     * sits between rows i and i+1. Both lists stay empty unless a mode-1 section is built for
     * category 5.
     */
    private ArrayList historyTextViews = new ArrayList();
    private ArrayList historyDividers = new ArrayList();

    /**
     * Receives downloaded section icons for views that have no bundled icon; the target ImageView
     * travels in the request tag.
     */
    com.oblalor.android.data.ImageLoadCallback imageLoadListener = new SectionImageListener(this);

    /**
     * Bundled fallback icons keyed by section id string. Several ids share one drawable; for
     * example "5.1", "4.1" and "7.1" all map to ic_section_7_1.
     */
    static HashMap iconResByKey;

    static {
        iconResByKey = new HashMap();
        iconResByKey.put("14.1", DrawableIds.ic_section_14_1);
        iconResByKey.put("6.1", DrawableIds.ic_section_6_1);
        iconResByKey.put("6.2", DrawableIds.ic_section_6_2);
        iconResByKey.put("6.3", DrawableIds.ic_section_6_3);
        iconResByKey.put("6.4", DrawableIds.ic_section_6_4);
        iconResByKey.put("7.1", DrawableIds.ic_section_7_1);
        iconResByKey.put("7.2", DrawableIds.ic_section_7_2);
        iconResByKey.put("5.1", DrawableIds.ic_section_7_1);
        iconResByKey.put("5.2", DrawableIds.ic_section_5_2);
        iconResByKey.put("5.3", DrawableIds.ic_section_7_2);
        iconResByKey.put("5.4", DrawableIds.ic_section_6_3);
        iconResByKey.put("4.1", DrawableIds.ic_section_7_1);
        iconResByKey.put("4.2", DrawableIds.ic_section_4_2);
        iconResByKey.put("4.3", DrawableIds.ic_section_7_2);
        iconResByKey.put("4.4", DrawableIds.ic_section_4_4);
        iconResByKey.put("4.5", DrawableIds.ic_section_6_4);
        iconResByKey.put("4.6", DrawableIds.ic_section_4_6);
        iconResByKey.put("4.7", DrawableIds.ic_section_6_3);
    }

    /**
     * Appends one view per group to contentLayout in list order, then shows the content. Null
     * entries are skipped, and any mode other than 1 to 4 gets a zero-padded placeholder with its
     * image hidden.
     */
    static void buildSections(HomePageActivity activity) {
        Vector sections = activity.dataLoader.getGroups();
        if (activity.fromType == 3 && 14 == activity.categoryId) {
            // only the icon sections are shown in this mode
            Vector filtered = new Vector();
            // sections is swapped for the filtered list only once a mode-2 section turns up, so
            // when no section has mode 2 the full list is rendered unchanged.
            for (CategoryGroup section : (Vector<CategoryGroup>) sections) {
                if (section.getMode() == 2) {
                    filtered.add(section);
                    sections = filtered;
                }
            }
        }
        for (int i = 0; i < sections.size(); i++) {
            CategoryGroup section = (CategoryGroup) sections.get(i);
            if (section != null) {
                int type = section.getMode();
                switch (type) {
                    case 1:
                        {
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
                                    .inflate(LayoutIds.home_section_grid, null, false);
                            TextView titleView = (TextView) layout.findViewById(IdIds.section_title);
                            ImageView iconView = (ImageView) layout.findViewById(IdIds.section_icon);
                            GridView gridView = (GridView) layout.findViewById(IdIds.section_grid);
                            View bottomLine = layout.findViewById(IdIds.section_bottom_line);
                            LinearLayout historyLayout = (LinearLayout) layout.findViewById(IdIds.history_layout);
                            // Only category 5 gets the history panel. Its ten rows are created
                            // here once and filled right away from the stored records.
                            if (activity.categoryId == 5) {
                                historyLayout.setVisibility(View.VISIBLE);
                                activity.initHistoryViews(layout);
                                activity.refreshHistory();
                            } else if (activity.categoryId == 14) {
                                bottomLine.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(section.getTitle())) {
                                titleView.setText(section.getTitle());
                                titleView.setVisibility(View.VISIBLE);
                                iconView.setVisibility(View.VISIBLE);
                                // Icon lookup order: a bitmap ImageManager can already return,
                                // then the bundled icon for this section id, then an asynchronous
                                // load that sets the image through imageLoadListener.
                                ImageTask request = new ImageTask();
                                request.imageUrl = section.getIconUrl();
                                request.subDir = "actionImage";
                                Bitmap bitmap = ImageManager.getInstance().getBitmap(request);
                                if (bitmap == null) {
                                    // show the bundled icon if there is one, otherwise set the image once loaded
                                    if (iconResByKey.containsKey(section.getId())) {
                                        iconView.setImageResource((Integer) iconResByKey.get(section.getId()));
                                        // The download is still requested, but without a callback
                                        // or tag, so this view keeps the bundled icon.
                                        ImageManager.getInstance().request(request);
                                    } else {
                                        request.callback = activity.imageLoadListener;
                                        request.tag = iconView;
                                        ImageManager.getInstance().request(request);
                                    }
                                } else {
                                    iconView.setImageBitmap(bitmap);
                                }
                            } else {
                                titleView.setVisibility(View.GONE);
                                iconView.setVisibility(View.GONE);
                            }
                            // The adapter gets the category and the section mode; the grid then
                            // uses two columns with 6 dp spacing, and its height is set through
                            // GridViewUtil with the same column count and spacing.
                            CategoryGridAdapter adapter = new CategoryGridAdapter(activity, section.getItems());
                            adapter.setCategoryId(activity.categoryId);
                            adapter.setSectionType(type);
                            gridView.setAdapter(adapter);
                            gridView.setNumColumns(2);
                            gridView.setHorizontalSpacing(DisplayUtil.dipToPx(6.0F));
                            gridView.setVerticalSpacing(DisplayUtil.dipToPx(6.0F));
                            GridViewUtil.setGridViewHeightWithSpacing(gridView, 2, DisplayUtil.dipToPx(6.0F));
                            gridView.setOnItemClickListener(new SectionGridItemClickListener(activity));
                            activity.contentLayout.addView(layout);
                            break;
                        }
                    case 2:
                        {
                            // Mode 2 is a titleless icon grid backed by IconGridAdapter; its
                            // height is set through GridViewUtil for 4 columns.
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity.appContext)
                                    .inflate(LayoutIds.home_section_icons, null, false);
                            GridView gridView = (GridView) layout.findViewById(IdIds.icon_grid);
                            gridView.setAdapter(new IconGridAdapter(activity, section.getItems()));
                            gridView.setOnItemClickListener(new SectionGridItemClickListener(activity));
                            GridViewUtil.setGridViewHeight(gridView, 4);
                            activity.contentLayout.addView(layout);
                            break;
                        }
                    case 3:
                        {
                            // Mode 3 uses the same icon lookup as mode 1, plus an extra header
                            // icon that is shown or hidden along with the title, and a
                            // three-column grid.
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity.appContext)
                                    .inflate(LayoutIds.home_section_three_columns, null, false);
                            TextView titleView = (TextView) layout.findViewById(IdIds.section_header_title);
                            ImageView iconView = (ImageView) layout.findViewById(IdIds.section_header_icon);
                            ImageView extraIconView = (ImageView) layout.findViewById(IdIds.section_header_extra_icon);
                            GridView gridView = (GridView) layout.findViewById(IdIds.three_column_grid);
                            if (!TextUtils.isEmpty(section.getTitle())) {
                                titleView.setText(section.getTitle());
                                titleView.setVisibility(View.VISIBLE);
                                iconView.setVisibility(View.VISIBLE);
                                extraIconView.setVisibility(View.VISIBLE);
                                ImageTask request = new ImageTask();
                                request.imageUrl = section.getIconUrl();
                                request.subDir = "actionImage";
                                Bitmap bitmap = ImageManager.getInstance().getBitmap(request);
                                if (bitmap == null) {
                                    if (iconResByKey.containsKey(section.getId())) {
                                        iconView.setImageResource((Integer) iconResByKey.get(section.getId()));
                                        ImageManager.getInstance().request(request);
                                    } else {
                                        request.callback = activity.imageLoadListener;
                                        request.tag = iconView;
                                        ImageManager.getInstance().request(request);
                                    }
                                } else {
                                    iconView.setImageBitmap(bitmap);
                                }
                            } else {
                                titleView.setVisibility(View.GONE);
                                iconView.setVisibility(View.GONE);
                                extraIconView.setVisibility(View.GONE);
                            }
                            CategoryGridAdapter adapter = new CategoryGridAdapter(activity, section.getItems());
                            adapter.setCategoryId(activity.categoryId);
                            adapter.setSectionType(type);
                            gridView.setAdapter(adapter);
                            gridView.setNumColumns(3);
                            GridViewUtil.setGridViewHeight(gridView, 3);
                            gridView.setOnItemClickListener(new SectionGridItemClickListener(activity));
                            activity.contentLayout.addView(layout);
                            break;
                        }
                    case 4:
                        {
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity.appContext)
                                    .inflate(LayoutIds.home_section_hot_words, null, false);
                            LinearLayout hotWordsLayout = (LinearLayout) layout.findViewById(IdIds.hot_words_layout);
                            // usedWidth starts at 20 dp and grows by each measured text plus
                            // padding: 13 dp for the title and for every word after the first, 9
                            // dp for the first word. For example, at 1 px per dp a 60 px title
                            // gives 20 + 60 + 13 = 93 px, and a 40 px first word brings it to 142
                            // px.
                            float usedWidth = DisplayUtil.dipToPx(20.0F);
                            Vector items = section.getItems();
                            // fill the hot words until the line is wider than the screen
                            for (int j = 0; j < hotWordsLayout.getChildCount(); j++) {
                                // Child 0 shows the section title followed by a colon, and child j
                                // (j ≥ 1) shows items[j − 1]. The title and the first word sit in
                                // the child's first view; every later word sits in the child's
                                // second view.
                                LinearLayout child = (LinearLayout) hotWordsLayout.getChildAt(j);
                                TextView wordView;
                                if (j == 0) {
                                    wordView = (TextView) child.getChildAt(0);
                                    wordView.setText(section.getTitle() + ":");
                                    usedWidth = wordView.getPaint().measureText(wordView.getText().toString())
                                            + DisplayUtil.dipToPx(13.0F) + usedWidth;
                                } else if (j == 1) {
                                    wordView = (TextView) child.getChildAt(0);
                                    wordView.setText(((CategoryItem) items.get(j - 1)).getTitle());
                                    wordView.setTag(items.get(j - 1));
                                    usedWidth = wordView.getPaint().measureText(wordView.getText().toString())
                                            + DisplayUtil.dipToPx(9.0F) + usedWidth;
                                } else {
                                    wordView = (TextView) child.getChildAt(1);
                                    wordView.setText(((CategoryItem) items.get(j - 1)).getTitle());
                                    wordView.setTag(items.get(j - 1));
                                    usedWidth = wordView.getPaint().measureText(wordView.getText().toString())
                                            + DisplayUtil.dipToPx(13.0F) + usedWidth;
                                }
                                // The child that pushes the total past the screen width is neither
                                // made visible nor given a listener, and no later child is
                                // visited.
                                if (DisplayUtil.getScreenWidth(activity.appContext) < usedWidth) {
                                    break;
                                }
                                // The title child gets no click listener. Word views keep their
                                // CategoryItem in the tag.
                                if (j != 0) {
                                    wordView.setOnClickListener(new HotWordClickListener(activity));
                                }
                                child.setVisibility(View.VISIBLE);
                            }
                            activity.contentLayout.addView(layout);
                            break;
                        }
                    default:
                        {
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity.appContext)
                                    .inflate(LayoutIds.home_section_empty, null, false);
                            layout.setPadding(0, 0, 0, 0);
                            ((ImageView) layout.findViewById(IdIds.empty_section_image)).setVisibility(View.GONE);
                            activity.contentLayout.addView(layout);
                            break;
                        }
                }
            }
        }
        // Content is shown once every section is appended, including when there are no sections at
        // all.
        activity.showContent();
    }

    /**
     * Reopens the history record at position, which is the tapped row's index, and writes it back
     * through addRecord first. Categories -22, -21, -2, 6 and 14 open the record's link in a web
     * page when it has one, and their post list otherwise. Category 2 with a filter key builds a
     * filtered post-list intent. Every other case opens the plain post list.
     */
    static void openHistoryItem(HomePageActivity activity, int position) {
        // With no records nothing is opened; row 0 then shows the hint and is disabled anyway.
        if (activity.historyItems != null && activity.historyItems.size() > 0) {
            ClientApplication.getErrorReporter().recordUserTrace(872);
            HistoryRecord record = (HistoryRecord) activity.historyItems.get(position);
            HistoryManager.getInstance().addRecord(activity, record);
            switch (record.getCategoryId()) {
                case -22:
                case -21:
                case -2:
                case 6:
                case 14:
                    if (record.getLinkUrl() != null && !TextUtils.isEmpty(record.getLinkUrl())) {
                        CommentNavigator.openWebPage(activity, record.getLinkTitle(), record.getLinkUrl(), 0, false);
                        return;
                    }
                    CommentNavigator.openCategoryPostList(activity, record.getCategoryId(), record.getSubcategoryId(),
                            record.getName(), record.getFilterParams(), record.getQueryParams(),
                            record.getDisplayStyle());
                    return;
                case 2:
                    if (record.getFilterKey() != null && !TextUtils.isEmpty(record.getFilterKey())) {
                        int recordCategoryId = record.getCategoryId();
                        int subcategoryId = record.getSubcategoryId();
                        String name = record.getName();
                        int fromPage = record.getFromPage();
                        record.getDisplayStyle();
                        String filterKey = record.getFilterKey();
                        String filterValue = record.getFilterValue();
                        String filterLabel = record.getFilterLabel();
                        Intent intent = new Intent(activity, CategoryPostListActivity.class);
                        intent.putExtra("extra_from", fromPage);
                        intent.putExtra("extra_category_id", recordCategoryId);
                        intent.putExtra("extra_subcategory_id", subcategoryId);
                        intent.putExtra("extra_subcategory_name", name);
                        // Filter values "0" and "-1" carry no concrete choice, so the list is
                        // asked for search mode 1 instead. Otherwise a one-entry map from
                        // filterKey to a CategoryNode is stored through AppPrefs.putWithNewKey,
                        // and its result is passed as the preset filters.
                        if (!"0".equals(filterValue) && !"-1".equals(filterValue)) {
                            CategoryNode filter = new CategoryNode(filterLabel, filterValue, filterKey);
                            HashMap filters = new HashMap();
                            filters.put(filterKey, filter);
                            intent.putExtra("extra_preset_applied_filters", AppPrefs.putWithNewKey(filters));
                        } else {
                            intent.putExtra("extra_preffered_search_mode", 1);
                        }
                        activity.startActivity(intent);
                        return;
                    }
                    // Category 2 without a filter key leaves the switch and reaches the plain
                    // post-list call below.
                    break;
                default:
                    break;
            }
            CommentNavigator.openCategoryPostList(activity, record.getCategoryId(), record.getSubcategoryId(),
                            record.getName(), record.getFilterParams(), record.getQueryParams(),
                            record.getDisplayStyle());
        }
    }

    /**
     * The view's tag must be a CategoryItem, and an untagged view is ignored. Tracking depends on item
     * type and category, and the action type then picks the screen: 1 opens the operate page, 2
     * opens a category from JSON, 3 opens a web page.
     */
    static void onItemViewClick(HomePageActivity activity, View view) {
        CategoryItem item = (CategoryItem) view.getTag();
        if (item != null) {
            // The data source alone decides navigation further down; item type and the page's
            // category only choose which traces and events are recorded.
            int actionType = item.getDataSource();
            if (item.getItemType() == 1) {
                switch (activity.categoryId) {
                    case 5:
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(812, item.getTitle());
                        DisplayUtil.trackEvent(activity, "Service_Operation_Click", "专区名称", item.getTitle());
                        break;
                    case 6:
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(810, item.getTitle());
                        DisplayUtil.trackEvent(activity, "Car_Operation_Click", "专区名称", item.getTitle());
                        break;
                    case 7:
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(2001, item.getTitle());
                        break;
                    case 14:
                        // For category 14, an item with data source 2 records both the 806 and the
                        // 533 traces and both events.
                        if (actionType == 2) {
                            ClientApplication.getErrorReporter().recordUserTraceWithInfo(806, item.getTitle());
                            DisplayUtil.trackEvent(activity, "Operation_Category_Click", "专区名称", item.getTitle());
                        }
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(533, item.getTitle());
                        DisplayUtil.trackEvent(activity, "Used_Operation_Click", "专区名称", item.getTitle());
                        break;
                    default:
                        break;
                }
            } else if (item.getItemType() == 3) {
                switch (activity.categoryId) {
                    case 5:
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(813, item.getTitle());
                        DisplayUtil.trackEvent(activity, "Service_Operation_Click", "小类名称", item.getTitle());
                        break;
                    case 6:
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(811, item.getTitle());
                        DisplayUtil.trackEvent(activity, "Car_Category_Click", "类别名称", item.getTitle());
                        break;
                    case 7:
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(2002, item.getTitle());
                        break;
                    default:
                        break;
                }
            } else if (item.getItemType() == 4) {
                DisplayUtil.trackEvent(activity, " Used_homepage_hotwords", "热词名称", item.getTitle());
            }
            if (actionType == 1) {
                Intent intent = new Intent();
                intent.setClass(activity.appContext, GjOperateActivity.class);
                // The item itself goes into AppDataUtil under a new key, and only that key is put
                // in the intent as "obj".
                String key = AppDataUtil.nextKey();
                AppDataUtil.put(key, item);
                intent.putExtra("obj", key);
                intent.putExtra("extra_from", activity.fromType);
                activity.startActivity(intent);
            } else if (actionType == 2) {
                openCategoryFromJson(item, activity.fromType, activity);
            } else if (actionType == 3) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("URL", item.getWapUrl());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Returns early without a layout when the application stopped unexpectedly, and finishes when
     * there is no intent. Otherwise it reads the extras, sets up the header and starts the load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mApplicationStopedUnexpectedly) {
            return;
        }

        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return;
        }

        setContentView(LayoutIds.home_page);

        fromType = intent.getIntExtra("extra_from", 1);
        categoryId = intent.getIntExtra("extra_category_id", 14);
        categoryName = intent.getStringExtra("extra_category_name");
        virtualId = intent.getStringExtra("extra_virture_id");
        // Kept for openCategoryFromJson when its caller is not a home page.
        lastVirtualId = virtualId;

        appContext = getApplicationContext();

        loadingLayout = (LinearLayout)findViewById(IdIds.loading_layout);
        errorLayout = (LinearLayout)findViewById(IdIds.error_layout);
        contentLayout = (LinearLayout)findViewById(IdIds.content_layout);

        // Categories 6, 7 and 14 get a "发布" button in the header's right slot.
        boolean needNewPost = categoryId == 6 || categoryId == 14 || categoryId == 7;
        if(needNewPost) {
            TextView newPostButton = (TextView)findViewById(IdIds.right_button);
            newPostButton.setVisibility(View.VISIBLE);
            newPostButton.setText("发布");
            newPostButton.setOnClickListener(new PostButtonClickListener(this));
        }

        // Launch source 1 hides the title bar and shows a search field whose hint names the
        // category; other sources put the category name in the title text.
        if(fromType == 1) {
            View searchTips = findViewById(IdIds.search_bar);
            View titleLayout = findViewById(IdIds.title_bar);
            titleLayout.setVisibility(View.GONE);
            searchTips.setVisibility(View.VISIBLE);

            // The search field is made non-focusable so a tap reaches its click listener instead
            // of opening the keyboard.
            EditText et = (EditText) findViewById(IdIds.search_input);
            et.setSelected(false);
            et.setCursorVisible(false);
            et.setFocusable(false);
            et.setFocusableInTouchMode(false);
            et.setHint("搜索" + categoryName);
            et.setOnClickListener(new SearchClickListener(this));
        }
        else {
            ((TextView)findViewById(IdIds.title_text)).setText(categoryName);
        }

        loadPageData();
    }

    /**
     * Puts the screen into its loading state, hiding content and error, and starts the category
     * load with a HomeDataCallback bound to this activity.
     */
    final void loadPageData() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        CategoryVersion.loadCategory(categoryId, virtualId, new HomeDataCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Opening a category from this page adds a history record, so category 5 reloads history
        // on each resume. Before the sections are built there are no rows, and refreshHistory
        // leaves the views alone.
        if(categoryId == 5) {
            refreshHistory();
        }
    }

    /**
     * Only the spinner and the error panel change here; contentLayout keeps whatever visibility it
     * already had.
     */
    final void showError() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    final void showContent() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    com.oblalor.android.template.control.PublishJumper resultHandler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // resultHandler gets the first look at every result. When it returns true the result
        // counts as consumed and super is not called; a null handler sends everything to super.
        if(resultHandler != null && resultHandler.handleActivityResult(requestCode, resultCode, resultIntent))
            return;

        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    /**
     * Current history records, replaced on each refreshHistory. Row i shows entry i, and
     * openHistoryItem picks an entry by its row index.
     */
    Vector historyItems = new Vector();

    private ImageView clearHistoryView;

    /**
     * Creates ten history rows, each tagged with its index, puts a divider between consecutive
     * rows, and wires the clear button when the layout has one.
     */
    final void initHistoryViews(View contentView) {
        LayoutInflater inflater = LayoutInflater.from(HomePageActivity.this);

        ViewGroup itemsContainer = (ViewGroup)contentView.findViewById(IdIds.history_items);
        int count = 10;
        for(int i = 0; i < count; i++) {
            TextView tv = (TextView)inflater.inflate(LayoutIds.history_item, itemsContainer, false);
            tv.setTag(i);
            tv.setOnClickListener(new HistoryItemClickListener(this));
            historyTextViews.add(tv);
            itemsContainer.addView(tv);
            if(i < count - 1) {
                View divider = inflater.inflate(LayoutIds.history_divider, itemsContainer, false);
                historyDividers.add(divider);
                itemsContainer.addView(divider);
            }
        }

        clearHistoryView = (ImageView)contentView.findViewById(IdIds.clear_history);
        if (clearHistoryView != null) {
            clearHistoryView.setOnClickListener(new ClearHistoryClickListener(this));
        }
    }

    public final void refreshHistory() {
        // A null virtualId is looked up under the string key "null", because string concatenation
        // turns null into that text.
        historyItems = com.oblalor.android.history.HistoryManager.getInstance().getRecords("" + virtualId);
        // Every row and divider is hidden and the colors are reset first, so rows left from a
        // longer earlier list do not stay on screen.
        if(historyTextViews != null && historyTextViews.size() > 0) {
            Iterator iterator = historyTextViews.iterator();
            while (iterator.hasNext()) {
                TextView tv = (TextView) iterator.next();
                tv.setVisibility(View.GONE);
                tv.setTextColor(getResources().getColor(ColorIds.history_text));
            }

            iterator = historyDividers.iterator();
            while(iterator.hasNext()) {
                View view = (View)iterator.next();
                view.setVisibility(View.GONE);
            }

            int itemCount = historyItems.size();
            // With empty history only row 0 is shown, with the hint text and hint color and
            // disabled so it cannot be tapped, and the clear button is hidden.
            if(itemCount == 0) {
                ((TextView)historyTextViews.get(0)).setVisibility(View.VISIBLE);
                ((TextView)historyTextViews.get(0)).setText("您浏览过的类别将显示在这里喔~");
                ((TextView)historyTextViews.get(0)).setTextColor(getResources().getColor(ColorIds.history_hint_text));
                clearHistoryView.setVisibility(View.GONE);
                ((TextView)historyTextViews.get(0)).setEnabled(false);
            }
            else {
                for (int i = 0; i < itemCount; i++) {
                    ((TextView) historyTextViews.get(i)).setEnabled(true);
                    ((TextView) historyTextViews.get(i)).setVisibility(View.VISIBLE);
                    ((TextView) historyTextViews.get(i)).setText(((HistoryRecord) historyItems.get(i)).getName());
                    // A divider is shown only between two visible rows, so 3 records show dividers
                    // 0 and 1.
                    if(i < itemCount - 1) {
                        ((View) historyDividers.get(i)).setVisibility(View.VISIBLE);
                    }
                }
                clearHistoryView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens a post list described by the item's query params JSON. That JSON needs a
     * "SearchPostsByJson2" object with a categoryId other than -1; otherwise nothing is opened.
     * Any exception, such as unparseable JSON, ends the method silently.
     */
    public static void openCategoryFromJson(CategoryItem item, int fromPage, GJActivity activity) {
        try {
            JSONObject itemMeta = new JSONObject(item.getQueryParams());
            JSONObject srbjMeta = itemMeta.optJSONObject("SearchPostsByJson2");
            if (srbjMeta != null) {
                int categoryId = srbjMeta.optInt("categoryId", -1);
                // majorCategoryScriptIndex becomes the subcategory id and is -1 when absent.
                int majorCategoryId = srbjMeta.optInt("majorCategoryScriptIndex", -1);
                if (categoryId != -1) {
                    Intent intent = new Intent(activity, CategoryPostListActivity.class);
                    intent.putExtra("extra_from", fromPage);
                    intent.putExtra("extra_category_id", categoryId);
                    intent.putExtra("extra_subcategory_id", majorCategoryId);
                    intent.putExtra("extra_subcategory_name", item.getTitle());
                    intent.putExtra("extra_filter_params", item.getFilterParams());
                    intent.putExtra("extra_query_params", item.getQueryParams());
                    intent.putExtra("extra_display_style", item.getShowType());
                    intent.putExtra("extra_support_filter", item.getSupportFilter() == 1);

                    // Launch source 3 asks the list for search mode 1. Sources 1 and 3 also record
                    // the opened category in history before the list starts.
                    if(fromPage == 3) {
                        intent.putExtra("extra_preffered_search_mode", 1);
                    }

                    if(fromPage == 1 || fromPage == 3) {
                        try {
                            HistoryRecord hr = new HistoryRecord();
                            hr.setCategoryId(categoryId);
                            hr.setSubcategoryId(majorCategoryId);
                            hr.setName(item.getTitle());
                            // A caller that is not a home page gets the virtual id of the most
                            // recently created home page.
                            hr.setVirtualId(activity instanceof HomePageActivity
                                    ? ((HomePageActivity) activity).virtualId : lastVirtualId);
                            hr.setImageUrl(item.getImgUrl());
                            hr.setFromPage(fromPage);
                            hr.setActivityName("CategoryPostListActivity");
                            hr.setDisplayStyle(item.getShowType());
                            HistoryManager.getInstance().addRecord(activity, hr);
                        }
                        catch (Exception e) {
                            // A history failure is only logged; the post list is still opened
                            // afterwards.
                            Log.e("ganji", "save history record failed." + e.getMessage());
                        }
                    }

                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }
}
