/*
 * Base screen for a list of posts that can be shown in one of three layouts: a plain list, a
 * waterfall or a grid, each inside its own pull-to-refresh container. onCreate reads the intent,
 * binds the views, creates the postFetcher and builds an adapter that matches listType. A
 * DataLoader set through setLoader delivers pages, and handleLoadResult turns each page into
 * adapter contents, a state view and a paging state on the visible scroll controller. Quick filter
 * views write the user's choices into the shared selectedFilters map and call onResult, which
 * triggers onListUpdated. Subclasses supply the loading itself through onListUpdated and
 * onLoadMore.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AnimResources;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.DisplayModeHelper;
import com.oblalor.android.data.loader.DataLoader;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.ui.FlipperView;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.GridViewLoadMoreable;
import com.oblalor.android.lib.ui.ScrollController;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshBase;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;
import com.oblalor.android.ui.CarListAdapter;
import com.oblalor.android.ui.ListCallback;
import com.oblalor.android.ui.MixedCursorAdapter;
import com.oblalor.android.ui.PostListAdapter;
import com.oblalor.android.ui.QuickFilterView;
import com.oblalor.android.ui.ResultListener;
import com.oblalor.android.ui.ThumbListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Uses listType 0, 1 and 2 for the list, waterfall and grid layouts. Methods that choose a view or
 * an adapter by listType cover only those three values.
 */
public class PostListBaseActivity extends GJLifeActivity implements View.OnClickListener, ListCallback {
    /**
     * Display style requested through the intent. loadIntentParams turns it into listType.
     */
    protected int displayStyle = 0;
    protected int fromActivity;
    protected int fromSource;
    protected MixedCursorAdapter adapter;
    protected int listType = 0;
    protected boolean supportFilter = true;
    protected View stateView;
    protected PullToRefreshListView listPullView;
    protected PullToRefreshCustom waterfallPullView;
    protected PullToRefreshCustom gridPullView;
    protected View headerView;
    protected TextView loadingText;
    protected TextView locatingText;
    protected TextView loadingHint;
    protected View loadingProgress;
    protected TextView loadingTip;
    protected View errorView;
    protected ImageView errorIcon;
    protected TextView errorTitle;
    protected TextView errorMessage;
    protected View retryButton;
    protected ImageView errorImage;
    protected TextView retryLabel;
    protected String title;
    /**
     * Content layout inflated by initViews. A subclass that changes it must do so before onCreate
     * reaches initViews.
     */
    protected int layoutId = LayoutIds.activityPostList;
    protected ArrayList filterViews = new ArrayList();
    protected ViewGroup filterContainer;
    /**
     * Maps each filter tag to the CategoryNode chosen for it. Every filter view receives this same
     * map through setParams.
     */
    protected HashMap selectedFilters = new HashMap();
    /**
     * Posts handed over through AppPrefs. When present they fill the adapter in onCreate with no
     * loader involved.
     */
    private Vector fixedPosts;
    private ArrayList filters;
    /**
     * Created in setupTitle. It records which item is open in the detail screen and is passed to
     * that screen under a new AppDataUtil key.
     */
    PostItemNavigatorImpl postFetcher;
    /**
     * Last value passed to showState. It starts at 11, the loading header state.
     */
    protected int state = 11;
    /**
     * Only results whose source is this loader are applied; see handleLoadResult.
     */
    DataLoader loader;

    // Applies a finished load of the current loader to the visible list and the state views.
    static void handleLoadResult(PostListBaseActivity activity, Object data) {
        // A result from a loader that has since been replaced, or one that arrives while the
        // activity is finishing, is dropped. Such a result also never reaches the fetcher's
        // callback.
        ScrollController listControl = null;
        NavigatorResult result = (NavigatorResult) data;
        if (result.source == activity.loader && !activity.isFinishing()) {
            // On failure only the first page switches to the retry error view. A failed later page
            // leaves the list in place and only sets the scroll controller's page state to 2.
            if (!result.success) {
                if (result.isFirstPage) {
                    activity.showState(21);
                }
                if (activity.listType == 0) {
                    listControl = (ScrollController) activity.listPullView.getRefreshableView();
                } else if (activity.listType == 1) {
                    listControl = (ScrollController) activity.waterfallPullView.getRefreshableView();
                } else if (activity.listType == 2) {
                    listControl = (ScrollController) activity.gridPullView.getRefreshableView();
                }
                listControl.setCurrentPage(2);
            } else if (result.posts != null && result.posts.size() != 0) {
                if (result.posts != null && result.posts.size() > 0) {
                    FlipperView listView = activity.currentListView();
                    if (result.isFirstPage) {
                        activity.showState(1);
                        activity.adapter.clearItems();
                        activity.adapter.addItems(result.posts);
                        // The adapter is set again on the first page because switchListType and
                        // onCreate may have created a new adapter that is not yet attached to this
                        // view.
                        listView.setAdapter(activity.adapter);
                        listView.setSelectedPosition(0);
                    } else {
                        activity.adapter.addItems(result.posts);
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.onPostsLoaded(result);
                }
            } else {
                // An empty first page shows the "no information" view. An empty later page only
                // raises a toast. In both cases the scroll controller stops loading.
                if (result.isFirstPage) {
                    activity.showState(22);
                } else {
                    activity.toast("没有更多数据了");
                }
                if (activity.listType == 0) {
                    listControl = (ScrollController) activity.listPullView.getRefreshableView();
                } else if (activity.listType == 1) {
                    listControl = (ScrollController) activity.waterfallPullView.getRefreshableView();
                } else if (activity.listType == 2) {
                    listControl = (ScrollController) activity.gridPullView.getRefreshableView();
                }
                listControl.cancel();
            }
            // The fetcher's callback gets every applied result, whether it failed, was empty or
            // held posts. onActivityResult detaches it once the detail screen returns.
            if (activity.postFetcher.getCallback() != null) {
                activity.postFetcher.getCallback().onResult(result);
            }
        }
    }

    // Scrolls the list so that the post last opened in the detail screen is visible.
    static void scrollToViewedPost(PostListBaseActivity activity) {
        // Selects only when the item is not comfortably on screen. Example: the first visible
        // position is 10 and the last is 20. Position 15 lies inside 11..19 and nothing moves,
        // while position 10 is below 11 and is selected.
        FlipperView listView = null;
        if (activity.listType == 0) {
            listView = (GJCustomListView) activity.listPullView.getRefreshableView();
        } else if (activity.listType == 1) {
            listView = (XListViewWrapper) activity.waterfallPullView.getRefreshableView();
        } else if (activity.listType == 2) {
            listView = (GridViewLoadMoreable) activity.gridPullView.getRefreshableView();
        }
        // postFetcher.position counts adapter items only, so the adapter's header count is added
        // to get the view position.
        int position = activity.postFetcher.position + activity.adapter.getHeaderCount();
        if (position < listView.getFirstVisiblePosition() + 1 || position > listView.getLastVisiblePosition() - 1) {
            listView.setSelectedPosition(position);
        }
    }

    /**
     * Puts the visible scroll controller into page state 1. handleLoadResult sets 2 after a
     * failure, and onPostsLoaded sets 0 after a success.
     */
    static void startLoadingMore(PostListBaseActivity activity) {
        ScrollController listControl = null;
        if (activity.listType == 0) {
            listControl = (ScrollController) activity.listPullView.getRefreshableView();
        } else if (activity.listType == 1) {
            listControl = (ScrollController) activity.waterfallPullView.getRefreshableView();
        } else if (activity.listType == 2) {
            listControl = (ScrollController) activity.gridPullView.getRefreshableView();
        }
        listControl.setCurrentPage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class
        // creates itself.
        this.mDefaultOpenAnimationIn = AnimResources.activityOpenEnter;
        super.onCreate(savedInstanceState);
        // When the application stopped unexpectedly, none of the views, the adapter or the fetcher
        // are set up here.
        if (!this.mApplicationStopedUnexpectedly) {
            // The order matters: loadIntentParams sets listType, which initViews uses for
            // visibility and createAdapter uses for the adapter class. setupTitle creates the
            // postFetcher that later code dereferences.
            if (!loadIntentParams()) {
                finish();
                return;
            }
            initViews();
            setupTitle();
            this.adapter = createAdapter();
            if (this.fixedPosts != null) {
                this.adapter.addItems(this.fixedPosts);
                currentListView().setAdapter(this.adapter);
            }
        }
    }

    protected final void enableHardwareAcceleration() {
        if (Build.VERSION.SDK_INT >= 11) {
            // FLAG_HARDWARE_ACCELERATED exists only from API 11 on.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Returns true in every case here. A subclass returning false makes onCreate finish the
     * activity.
     */
    protected boolean loadIntentParams() {
        int type = 0;
        this.fromSource = getIntent().getIntExtra("extra_from", 0);
        this.fromActivity = getIntent().getIntExtra("from_activity", -1);
        this.displayStyle = getIntent().getIntExtra("extra_display_style", 0);
        int style = this.displayStyle;
        // How listType is derived. In mode 0, styles 1 and 2 hold only while the network is
        // available, otherwise the plain list is used, and any other style is kept. Mode 1 always
        // gives the plain list. Every other mode keeps the style unchanged. Example: mode 0, style
        // 2, offline gives listType 0.
        int mode = DisplayModeHelper.getDisplayMode();
        if (mode == 0) {
            boolean networkOk = NetworkUtil.isNetworkAvailable();
            switch (style) {
                case 0:
                    break;
                case 1:
                    if (networkOk) {
                        type = 1;
                    }
                    break;
                case 2:
                    if (networkOk) {
                        type = 2;
                    }
                    break;
                default:
                    type = style;
                    break;
            }
        } else if (mode != 1) {
            type = style;
        }
        this.listType = type;
        this.title = getIntent().getStringExtra("extra_title");
        // The intent carries only a key, and the Vector itself is read from AppPrefs. It stays
        // null when nothing is stored under that key.
        this.fixedPosts = (Vector) AppPrefs.get(getIntent().getStringExtra("extra_fixed_post"), true);
        this.supportFilter = getIntent().getBooleanExtra("extra_support_filter", true);
        return true;
    }

    protected void initViews() {
        // All three pull containers are bound and wired regardless of listType. Only the outer
        // container of the current type is visible, so switchListType can switch by toggling outer
        // visibility.
        setContentView(this.layoutId);
        this.stateView = findViewById(ViewIds.listContainer);
        this.listPullView = (PullToRefreshListView) findViewById(ViewIds.postListView);
        this.listPullView.setPullLoadEnabled(false);
        this.listPullView.setOnRefreshListener(new PostListRefreshListener(this));
        GJCustomListView listView = (GJCustomListView) this.listPullView.getRefreshableView();
        // The value 8 equals View.GONE, so the load-more footer starts hidden in all three
        // layouts.
        listView.setFooterVisibility(8);
        listView.setOnItemClickListener(new PostListItemClickListener(this));
        listView.setLoadingListener(new PostListLoadMoreListener(this, listView));
        this.listPullView.setVisibility(this.listType == 0 ? View.VISIBLE : View.GONE);
        // The inner view is made visible here, so later visibility changes only need to touch the
        // outer container.
        this.listPullView.getRefreshableView().setVisibility(View.VISIBLE);
        this.waterfallPullView = (PullToRefreshCustom) findViewById(ViewIds.waterfallListView);
        this.waterfallPullView.setOnRefreshListener(new PostListPullRefreshListener(this));
        XListViewWrapper gridView = (XListViewWrapper) this.waterfallPullView.getRefreshableView();
        gridView.setLoadMoreVisibility(8);
        gridView.setItemClickListener(new PostListWaterfallClickListener(this));
        gridView.setOnLoadMoreListener(new PostListWaterfallLoadMoreListener(this, gridView));
        this.waterfallPullView.setVisibility(this.listType == 1 ? View.VISIBLE : View.GONE);
        this.waterfallPullView.getRefreshableView().setVisibility(View.VISIBLE);
        this.gridPullView = (PullToRefreshCustom) findViewById(ViewIds.gridListView);
        this.gridPullView.setOnRefreshListener(new PostListGridRefreshListener(this));
        GridViewLoadMoreable moreable = (GridViewLoadMoreable) this.gridPullView.getRefreshableView();
        moreable.hideMoreView(8);
        moreable.setOnItemClickListener(new PostListGridClickListener(this));
        moreable.setLoadMoreListener(new PostListGridLoadMoreListener(this, moreable));
        this.gridPullView.setVisibility(this.listType == 2 ? View.VISIBLE : View.GONE);
        this.gridPullView.getRefreshableView().setVisibility(View.VISIBLE);
        this.headerView = findViewById(ViewIds.loadingLayout);
        this.loadingText = (TextView) this.headerView.findViewById(ViewIds.loadingText);
        this.locatingText = (TextView) this.headerView.findViewById(ViewIds.locatingText);
        this.loadingHint = (TextView) this.headerView.findViewById(ViewIds.loadingHint);
        this.loadingProgress = this.headerView.findViewById(ViewIds.loadingProgress);
        this.loadingTip = (TextView) this.headerView.findViewById(ViewIds.loadingTip);
        this.errorView = findViewById(ViewIds.errorLayout);
        this.errorIcon = (ImageView) this.errorView.findViewById(ViewIds.errorIcon);
        this.errorTitle = (TextView) this.errorView.findViewById(ViewIds.errorTitle);
        this.errorMessage = (TextView) this.errorView.findViewById(ViewIds.errorMessage);
        this.retryButton = this.errorView.findViewById(ViewIds.retryButton);
        this.errorImage = (ImageView) this.errorView.findViewById(ViewIds.retryIcon);
        this.retryLabel = (TextView) this.errorView.findViewById(ViewIds.retryLabel);
        // The retry button is routed to onClick, which compares the clicked view's id with
        // ViewIds.retryButton.
        this.retryButton.setOnClickListener(this);
        this.filterContainer = (ViewGroup) findViewById(ViewIds.filterBar);
        // The filter bar stays hidden until showFilters receives a non-empty list.
        this.filterContainer.setVisibility(View.GONE);
    }

    protected void setupTitle() {
        ((TextView) findViewById(ViewIds.titleText)).setText(this.title);
        // The fetcher is created here and not in onCreate, so a subclass that overrides setupTitle
        // must still create it.
        this.postFetcher = new PostItemNavigatorImpl(this, (byte) 0);
    }

    /**
     * Does nothing when filters are disabled through the intent or when no list is stored under
     * the intent's key.
     */
    protected void loadFilters() {
        if (this.supportFilter) {
            ArrayList filters = (ArrayList) AppPrefs.get(getIntent().getStringExtra("extra_filters"), true);
            if (filters != null) {
                showFilters(filters);
            }
        }
    }

    protected final void showFilters(ArrayList filters) {
        this.filters = filters;
        ViewGroup viewGroup = this.filterContainer;
        // A null or empty list leaves the bar unchanged, including its visibility and any existing
        // filter views.
        if (this.filters != null && this.filters.size() > 0) {
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.removeAllViews();
            this.filterViews.clear();
            int validCount = 0;
            int size = this.filters.size();
            for (int i = 0; i < size; i++) {
                FilterGroup2 filter = (FilterGroup2) this.filters.get(i);
                // A null view from createFilterView skips that group, and the group does not count
                // toward the limit.
                ResultListener view = createFilterView(filter);
                if (view != null) {
                    // Each view gets a one-element list holding only its own group. The shared
                    // selectedFilters map and this activity as its callback let it report choices
                    // back to onResult.
                    ArrayList items = new ArrayList();
                    items.add(filter);
                    view.setItems(items);
                    view.setCallback(this);
                    view.setParams(this.selectedFilters);
                    viewGroup.addView((View) view);
                    this.filterViews.add(view);
                    validCount++;
                    // With more than four filters only three are shown, followed by a "more" entry.
                    if (size <= 4 || validCount < 3) {
                        viewGroup.addView(createDivider());
                    } else {
                        viewGroup.addView(createDivider());
                        viewGroup.addView(createFooterView());
                        return;
                    }
                }
            }
        }
    }

    /**
     * The new adapter starts empty. The old items are not carried over, and onListUpdated(true)
     * has to load them again.
     */
    protected final void switchListType(int type) {
        this.listType = type;
        this.listPullView.setVisibility(View.GONE);
        this.waterfallPullView.setVisibility(View.GONE);
        this.gridPullView.setVisibility(View.GONE);
        if (this.listType == 0) {
            this.listPullView.setVisibility(View.VISIBLE);
            this.listPullView.getRefreshableView().setVisibility(View.VISIBLE);
        } else if (this.listType == 1) {
            this.waterfallPullView.setVisibility(View.VISIBLE);
            this.waterfallPullView.getRefreshableView().setVisibility(View.VISIBLE);
        } else if (this.listType == 2) {
            this.gridPullView.setVisibility(View.VISIBLE);
            this.gridPullView.getRefreshableView().setVisibility(View.VISIBLE);
        }
        this.adapter = createAdapter();
        onListUpdated(true);
    }

    protected final FlipperView currentListView() {
        // Returns null for a listType other than 0, 1 or 2.
        return this.listType == 0 ? (GJCustomListView) this.listPullView.getRefreshableView() : this.listType == 1 ? (XListViewWrapper) this.waterfallPullView.getRefreshableView() : this.listType == 2 ? (GridViewLoadMoreable) this.gridPullView.getRefreshableView() : null;
    }

    /**
     * Picks the adapter class by listType. For other values it returns null.
     */
    public MixedCursorAdapter createAdapter() {
        MixedCursorAdapter adapter = null;
        if (this.listType == 0) {
            adapter = new PostListAdapter(this);
        } else if (this.listType == 1) {
            adapter = new ThumbListAdapter(this);
        } else if (this.listType == 2) {
            adapter = new CarListAdapter(this);
        }
        return adapter;
    }

    /**
     * Runs after posts were applied. It ends the pull-refresh animation of the visible container
     * and resets its scroll controller to page state 0.
     */
    protected void onPostsLoaded(NavigatorResult result) {
        PullToRefreshBase pullView = null;
        ScrollController listControl = null;
        if (this.listType == 0) {
            pullView = this.listPullView;
            listControl = (ScrollController) this.listPullView.getRefreshableView();
        } else if (this.listType == 1) {
            pullView = this.waterfallPullView;
            listControl = (ScrollController) this.waterfallPullView.getRefreshableView();
        } else if (this.listType == 2) {
            pullView = this.gridPullView;
            listControl = (ScrollController) this.gridPullView.getRefreshableView();
        }
        pullView.onRefreshComplete();
        if (result.isFirstPage) {
            // Only a first-page load updates the pull header's last-update label. The current time
            // is formatted as month-day hour:minute.
            String lastUpdateValue = "上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date(System.currentTimeMillis()));
            pullView.setLastUpdatedLabel(lastUpdateValue);
        }
        listControl.cancel();
        listControl.setCurrentPage(0);
        // The footer shows again only while more pages follow.
        if (result.hasMore) {
            listControl.isFlipping();
        }
    }

    /**
     * Always returns a QuickFilterView, whatever the group. Subclasses may override it and return
     * null to leave a group out.
     */
    protected ResultListener createFilterView(FilterGroup2 filterGroup2) {
        return new QuickFilterView(this, 1);
    }

    public View createFooterView() {
        // Inflated against the filter bar with attachToRoot false, so showFilters can add it after
        // the last divider.
        View footer = LayoutInflater.from(this).inflate(LayoutIds.quickFilterItem, this.filterContainer, false);
        // The id -1 is what onClick uses to tell this footer apart and call onLoadMore.
        footer.setId(-1);
        footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
        footer.findViewById(ViewIds.filterItemLabel).setVisibility(View.GONE);
        footer.findViewById(ViewIds.filterMoreIcon).setVisibility(View.VISIBLE);
        footer.setOnClickListener(this);
        return footer;
    }

    public View createDivider() {
        // A divider 2 pixels wide, as tall as its content.
        ImageView divider = new ImageView(this);
        divider.setBackgroundResource(DrawableIds.filterDivider);
        divider.setLayoutParams(new ViewGroup.MarginLayoutParams(2, ViewGroup.LayoutParams.WRAP_CONTENT));
        return divider;
    }

    /**
     * Pushes the current selectedFilters map to every filter view, for use after the map has been
     * changed outside onResult.
     */
    protected final void refreshFilters() {
        Iterator it = this.filterViews.iterator();
        while (it.hasNext()) {
            ((ResultListener) it.next()).setParams(this.selectedFilters);
        }
    }

    @Override
    public void onResult(ArrayList items) {
        // A null or empty list changes nothing and triggers no reload.
        if (items != null && items.size() > 0) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                CategoryNode node = (CategoryNode) it.next();
                // A node with the catch-all name or the value "-1" removes its tag, so that filter
                // no longer applies. Any other node replaces the entry for its tag, and when two
                // nodes share a tag the later one wins.
                if (node.name.equals("不限") || node.value.equals("-1")) {
                    this.selectedFilters.remove(node.tag);
                } else {
                    this.selectedFilters.put(node.tag, node);
                }
            }
            // Reloads once after all nodes are applied, asking to scroll back to the head.
            onListUpdated(true);
        }
    }

    /**
     * Empty here. It is called by retry, by a filter change and by switchListType, each with true.
     */
    protected void onListUpdated(boolean scrollToHead) {
    }

    /**
     * Each call adds a new listener to the given loader. Results from a loader replaced by a later
     * call are then dropped by the source check in handleLoadResult.
     */
    protected final void setLoader(DataLoader loader) {
        this.loader = loader;
        this.loader.addListener(new PostListDataCallback(this));
    }

    protected final void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    protected final void showState(int newState) {
        // The value is recorded even when it matches no case, and in that case no view changes.
        this.state = newState;
        switch (newState) {
            // State 1 shows the list container and hides the loading header and the error view.
            case 1:
                this.headerView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.GONE);
                this.stateView.setVisibility(View.VISIBLE);
                return;
            case 11:
                this.stateView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.GONE);
                this.headerView.setVisibility(View.VISIBLE);
                this.loadingText.setVisibility(View.VISIBLE);
                this.loadingText.setText("加载中...");
                // INVISIBLE rather than GONE keeps the space of the locating text, so the
                // loading header does not shift.
                this.locatingText.setVisibility(View.INVISIBLE);
                this.loadingHint.setVisibility(View.VISIBLE);
                this.loadingHint.setText("下拉可刷新帖子");
                this.loadingTip.setVisibility(View.VISIBLE);
                return;
            // State 12 shows the locating text in place of the loading text, hint and tip.
            case 12:
                this.stateView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.GONE);
                this.headerView.setVisibility(View.VISIBLE);
                this.loadingText.setVisibility(View.GONE);
                this.locatingText.setVisibility(View.VISIBLE);
                this.locatingText.setText("正在定位...");
                this.loadingHint.setVisibility(View.GONE);
                this.loadingTip.setVisibility(View.GONE);
                return;
            // State 21 is the failure view with a retry button and the refresh image, shown by
            // handleLoadResult for a failed first page.
            case 21:
                this.stateView.setVisibility(View.GONE);
                this.headerView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.VISIBLE);
                this.errorIcon.setVisibility(View.GONE);
                this.errorTitle.setVisibility(View.GONE);
                this.errorMessage.setVisibility(View.VISIBLE);
                this.errorMessage.setText("可能当前的网络不好，\n点击重试，再加载一次试试！");
                this.retryButton.setVisibility(View.VISIBLE);
                this.errorImage.setImageResource(DrawableIds.retryRefreshIcon);
                this.retryLabel.setText("重试");
                return;
            // State 22 is the empty-result view with icon and title and no retry button.
            case 22:
                this.stateView.setVisibility(View.GONE);
                this.headerView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.VISIBLE);
                this.errorIcon.setVisibility(View.VISIBLE);
                this.errorTitle.setVisibility(View.VISIBLE);
                this.errorTitle.setText("诶呀！没有相关信息！");
                this.errorMessage.setVisibility(View.GONE);
                this.retryButton.setVisibility(View.GONE);
                return;
            // State 23 is the location failure view. The message is longer when
            // GJApplication.initialized is set, and the retry button is shown either way.
            case 23:
                this.stateView.setVisibility(View.GONE);
                this.headerView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.VISIBLE);
                this.errorIcon.setVisibility(View.GONE);
                this.errorTitle.setVisibility(View.GONE);
                this.errorMessage.setVisibility(View.VISIBLE);
                if (GJApplication.initialized) {
                    this.errorMessage.setText("抱歉无法获取您的位置\n刷新试试！");
                } else {
                    this.errorMessage.setText("抱歉无法获取您的位置");
                }
                this.retryButton.setVisibility(View.VISIBLE);
                this.errorImage.setImageResource(DrawableIds.retryRefreshIcon);
                this.retryLabel.setText("重试");
                return;
            // State 31 hides the list container, the loading header and the error view together.
            case 31:
                this.stateView.setVisibility(View.GONE);
                this.headerView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.retryButton) {
            onListUpdated(true);
        } else if (v.getId() == -1) {
            onLoadMore();
        }
    }

    public void openPostAt(int position) {
        // List and waterfall positions include header views, so their counts are subtracted. Grid
        // positions are used unchanged. Example: a plain list with one header and a tap at
        // position 3 opens adapter item 2.
        int index = position;
        if (this.listType == 0) {
            index -= ((ListView) currentListView()).getHeaderViewsCount();
        } else if (this.listType == 1) {
            index -= ((XListViewWrapper) currentListView()).getHeaderViewCount();
        }
        Object data = this.adapter.getItem(index);
        if (data != null) {
            PostData2 post = (PostData2) data;
            // The session key is added before either detail screen opens.
            AppDataUtil.addSessionKey(post.getPuid());
            int categoryId = post.getCategoryId();
            int subcategoryId = post.getMajorCategory();
            // Categories 2 and 3 open the jobs detail screen. Their intent carries no fetcher, and
            // the fetcher position is not updated.
            if (categoryId == 2 || categoryId == 3) {
                Intent intent = new Intent(this, JobsPostDetailActivity.class);
                intent.putExtra("extra_category_id", categoryId);
                intent.putExtra("extra_subcategory_id", subcategoryId);
                intent.putExtra("extra_subcategory_name", this.title);
                intent.putExtra("extra_from", this.fromSource);
                intent.putExtra("extra_post", AppDataUtil.putWithNewKey(post));
                startActivity(intent);
                return;
            }
            // GJApplication.defaultClass, when set, takes the place of PostDetailActivity.
            Intent detailIntent = new Intent(this, GJApplication.defaultClass == null ? PostDetailActivity.class : GJApplication.defaultClass);
            detailIntent.putExtra("extra_post", AppDataUtil.putWithNewKey(post));
            // The position is stored before the fetcher is registered, so the detail screen and
            // scrollToViewedPost both see the opened item.
            this.postFetcher.position = index;
            String navigatorId = AppDataUtil.putWithNewKey(this.postFetcher);
            detailIntent.putExtra("extra_post_simple_fetcher", navigatorId);
            detailIntent.putExtra("extra_from", this.fromSource);
            // Request code 102 is what onActivityResult checks for.
            startActivityForResult(detailIntent, 102);
        }
    }

    protected void onLoadMore() {
    }

    /**
     * Empty here and not called from this class.
     */
    protected void onLoadComplete(ScrollController scrollControl, boolean start) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While any filter view reports isReady, every key press is consumed, not just Back, and
        // the activity gets no key event.
        Iterator it = this.filterViews.iterator();
        while (it.hasNext()) {
            if (((ResultListener) it.next()).isReady()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, the adapter is notified so its rows are redrawn with current data.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // When the activity is finishing, the adapter is released. When the system destroys it
        // otherwise, an event is tracked instead, and it also records whether the cursor was
        // closed if one exists.
        if (isFinishing()) {
            if (this.adapter != null) {
                this.adapter.release();
            }
        } else if (this.adapter == null || this.adapter.getCursor() == null) {
            DisplayUtil.trackEvent(this, "dev_postlistbase_killed_by_sys");
        } else {
            DisplayUtil.trackEvent(this, "dev_postlistbase_killed_by_sys", "cursor_closed", String.valueOf(this.adapter.getCursor().isClosed()));
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fetcher's callback is cleared first, so later results are no longer forwarded to it.
        // The runnable runs on the state view's handler after 100 ms. super is called for every
        // request code.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            this.postFetcher.setCallback(null);
            this.stateView.postDelayed(new PostListRunnable(this), 100);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
