/*
 * Runs a category post list on top of PostListBaseActivity. onCreate schedules a timer task and
 * binds GJPhoneService for call tracking; then, unless a subclass turned needsInit off, it either
 * locates first or builds the list at once. onListUpdated turns the category, subcategory,
 * keyword, selected filters and located position into a SearchPostsRequest and hands a
 * FilterPostLoader to the base class; onLoadMore flushes that loader for further pages. The title
 * bar switches between the category bar and a keyword search bar backed by SearchSuggestPopup,
 * whose callbacks lead back into onListUpdated. Phone numbers go through showPhoneChooser to
 * onPostOptionSelected, which tags the bound binder before opening the dialer.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.ViewIds;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.CategoryFilterManager;
import com.oblalor.android.comment.PhoneServiceBinder;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.VersionedFilter;
import com.oblalor.android.data.post.FilterPostLoader;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationTracker;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.request.SearchPostsRequest;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.SearchEventListener;
import com.oblalor.android.ui.SearchSuggestPopup;
import com.oblalor.android.ui.TextItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;

/**
 * Post list of one category and subcategory, with the filter bar, the subcategory popup, the
 * keyword search bar, the "near me" locating first and the phone call tracking of the list rows.
 * Extras: extra_category_id, extra_subcategory_id, extra_subcategory_name, extra_from,
 * extra_keyword, extra_preset_applied_filters, extra_need_locating_first.
 */
public class CategoryPostListActivity extends PostListBaseActivity implements SearchEventListener {

    public int fromType;
    public int categoryId;
    public int subcategoryId;
    public String subcategoryName;
    public String keyword;
    public int searchType;
    public TextView subcategoryTitle;
    public View categoryContainer;
    public View categoryTab;
    public TextView locationText;
    public EditText searchEdit;
    public ImageView searchButton;
    public View clearButton;
    public View searchBarLayout;
    public View toolbarContainer;
    public View publishButton;
    public TextView mapTab;
    public TextView listTab;
    public SearchSuggestPopup searchFilterView;
    public InputMethodManager inputMethodManager;
    /**
     * Raised only in onQueryChanged, right before a suggestion is written into searchEdit.
     */
    public boolean ignoreTextChange;
    /**
     * True once onListUpdated has built and flushed a loader.
     */
    public boolean listLoaded;
    /**
     * Whether the last onSearch had a non-empty keyword.
     */
    public boolean searchRequested;
    protected boolean needsInit = true;
    public VersionedFilter filterData;
    /**
     * Loading tips keyed by Integer category id; onListUpdated shows the tip for categoryId when
     * one is stored.
     */
    public HashMap categoryDescriptions = new HashMap();
    public PhoneServiceBinder phoneCallHelper;
    public Handler phoneHandler = new CategoryHandler(this);
    /**
     * Runs posted tasks and delayed messages on the main thread, such as the refresh task from
     * onCreate and the clear task from onSearch.
     */
    final Handler uiHandler = new CategoryPostListHandler(this);
    /**
     * Wraps showSearchBar so it can be run directly from onClick or handed to a handler.
     */
    public final Runnable showSearchBarTask = new Runnable() {
        @Override
        public void run() {
            showSearchBar();
        }
    };
    private CategoryServiceConnection phoneServiceConnection;
    private CategoryPopupSelector categoryPopup;
    private boolean needLocatingFirst;
    /**
     * Position from the locating-first path; once it is set, every later request carries it.
     */
    private LocationInfo location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is set up if the application stopped unexpectedly or the base class is already
        // finishing the activity.
        if (this.mApplicationStopedUnexpectedly || isFinishing()) {
            return;
        }
        // The task runs with false here; refreshList schedules the same task with true.
        new Timer().schedule(new CategoryPostListTimerTask(this, false), 0);
        // A failed binding is swallowed and phoneCallHelper stays null, so calls then open the
        // dialer untracked.
        try {
            this.phoneServiceConnection = new CategoryServiceConnection(this);
            bindService(new Intent(this, GJPhoneService.class), this.phoneServiceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Throwable t) {
        }
        // A subclass that clears needsInit starts the list itself, as the map screen does on its
        // list tab.
        if (this.needsInit) {
            // Locating first shows state 12 and holds back the list until onLocated.
            if (this.needLocatingFirst) {
                requestLocation();
            } else {
                onListUpdated(true);
            }
            // The refresh task is posted, so it runs after onCreate returns and after the first
            // list request or location request has started.
            this.uiHandler.post(new CategoryPostListRefreshTask(this));
        }
    }

    @Override
    protected boolean loadIntentParams() {
        Intent intent = getIntent();
        this.fromType = intent.getIntExtra("extra_from", 0);
        // -1 and -1000 mean no category and no subcategory; resetSubcategory restores -1000.
        this.categoryId = intent.getIntExtra("extra_category_id", -1);
        this.subcategoryId = intent.getIntExtra("extra_subcategory_id", -1000);
        this.subcategoryName = intent.getStringExtra("extra_subcategory_name");
        this.keyword = intent.getStringExtra("extra_keyword");
        this.searchType = intent.getIntExtra("extra_search_type", 0);
        this.needLocatingFirst = intent.getBooleanExtra("extra_need_locating_first", false);
        // The preset filters are read from AppPrefs under the key given in the extra; anything but
        // a HashMap is ignored, and a map's entries are merged into selectedFilters before the
        // base class runs.
        Object preset = AppPrefs.get(intent.getStringExtra("extra_preset_applied_filters"), true);
        if (preset instanceof HashMap) {
            this.selectedFilters.putAll((HashMap) preset);
        }
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return super.loadIntentParams();
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.categoryContainer = findViewById(ViewIds.categoryBar);
        this.subcategoryTitle = (TextView) findViewById(ViewIds.categoryTitle);
        this.categoryTab = findViewById(ViewIds.btn_search_category);
        this.locationText = (TextView) findViewById(ViewIds.locationText);
        this.searchBarLayout = findViewById(ViewIds.searchBar);
        this.searchEdit = (EditText) findViewById(ViewIds.searchInput);
        this.searchButton = (ImageView) findViewById(ViewIds.searchButton);
        this.clearButton = findViewById(ViewIds.clearButton);
        this.publishButton = findViewById(ViewIds.publishButton);
        this.toolbarContainer = findViewById(ViewIds.toolbarContainer);
        this.mapTab = (TextView) findViewById(R.id.map_tab);
        this.listTab = (TextView) findViewById(R.id.list_tab);
        this.categoryContainer.setOnClickListener(this);
        this.categoryTab.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.mapTab.setOnClickListener(this);
        this.listTab.setOnClickListener(this);
        this.publishButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(new CategoryPostListResetClickListener(this));
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this, this.clearButton));
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.searchFilterView = new SearchSuggestPopup(this.searchBarLayout, this.searchEdit, 37);
        this.searchFilterView.setCategoryType(this.categoryId);
        // The popup reports back through this class's SearchEventListener methods.
        this.searchFilterView.setCallback(this);
    }

    @Override
    protected void setupTitle() {
        super.setupTitle();
        // The title starts with only the category bar; the search bar, toolbar and location text
        // are hidden.
        this.searchBarLayout.setVisibility(View.GONE);
        this.toolbarContainer.setVisibility(View.GONE);
        this.locationText.setVisibility(View.GONE);
        updateCategoryTab();
    }

    public int getFromType() {
        return this.fromType;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    /** Asks for the filters of the current category, from storage first, then from the server. */
    protected void loadFilters() {
        VersionedFilter stored = CategoryFilterManager.loadCategory(this.categoryId, this.subcategoryId, null);
        if (stored != null) {
            applyFilterData(stored);
        } else {
            CategoryFilterManager.fetchCategory(this.categoryId, this.subcategoryId, null,
                    new CategoryPostListCallback(this));
        }
    }

    protected void applyFilterData(VersionedFilter filterData) {
        this.filterData = filterData;
        // filterData is kept even when the list does not support filtering; only showing the
        // filters depends on supportFilter.
        if (filterData != null && this.supportFilter) {
            showFilters(filterData.filters);
        }
    }

    @Override
    public void onResult(ArrayList items) {
        applyCategoryList(items);
    }

    /**
     * Calls the base class's onResult directly, so a category list can be delivered from outside
     * without going through this class's override.
     */
    public void applyCategoryList(ArrayList content) {
        super.onResult(content);
    }

    @Override
    protected void onListUpdated(boolean scrollToHead) {
        // The adapter is refreshed before the new loader replaces the old one.
        refreshAdapter();
        SearchPostsRequest request = new SearchPostsRequest();
        request.categoryId = this.categoryId;
        request.majorCategoryIndex = this.subcategoryId;
        request.keywords = this.keyword;
        // The filters are copied, so later edits of selectedFilters do not change a request
        // already built.
        request.filters = new HashMap(this.selectedFilters);
        if (this.location != null) {
            // Only a located position adds extraArgs, as
            // {"SearchPostsByJson2":{"latlng":"lat,lng"}}; getLatLng then always uses that
            // position rather than the last known one.
            request.extraArgs = "{\"SearchPostsByJson2\":{\"latlng\":\"" + getLatLng() + "\"}}";
        }
        FilterPostLoader loader = new FilterPostLoader(request);
        setLoader(loader);
        // flush asks the new loader for its first page; onLoadMore flushes the same loader for the
        // next pages.
        loader.flush();
        this.listLoaded = true;
        if (scrollToHead) {
            // Only a request that scrolls to the head shows state 11, along with the category's
            // loading tip when one is stored.
            showState(11);
            String tip = (String) this.categoryDescriptions.get(Integer.valueOf(this.categoryId));
            if (!TextUtils.isEmpty(tip)) {
                this.loadingTip.setText(tip);
            }
        }
    }

    @Override
    protected void onLoadMore() {
        if (this.loader != null) {
            this.loader.flush();
        }
    }

    public void refreshList() {
        // The timer task runs on its own thread, alongside the list rebuild started on this one.
        new Timer().schedule(new CategoryPostListTimerTask(this, true), 0);
        onListUpdated(true);
    }

    /** Reloads the filter bar and the category title for a changed category. */
    public void reloadList() {
        loadFilters();
        updateCategoryTab();
    }

    public void updateCategoryTab() {
        // The popup is dropped so the next click builds a new one for the current category.
        this.categoryPopup = null;
        // With no subcategory name the activity title is shown instead.
        this.subcategoryTitle.setText(TextUtils.isEmpty(this.subcategoryName) ? this.title : this.subcategoryName);
        this.categoryContainer.requestLayout();
    }

    protected void resetSubcategory() {
        this.subcategoryId = -1000;
        this.subcategoryName = null;
        this.filterData = null;
        this.selectedFilters.clear();
    }

    /** Lets the title bar share its width between the category title and the visible tabs. */
    public void adjustLayoutWidth() {
        this.categoryContainer.requestLayout();
        this.searchBarLayout.requestLayout();
    }

    /** "lat,lng" of the located position, or of the last known one; empty when none is known. */
    public String getLatLng() {
        LocationInfo info = this.location != null ? this.location : LocationTracker.getInstance().getLastLocation();
        if (info == null) {
            return "";
        }
        // Example: latitude 39.9 and longitude 116.4 give "39.9,116.4".
        return info.getLatitude() + "," + info.getLongitude();
    }

    private void requestLocation() {
        showState(12);
        LocationTracker.getInstance().requestLocation(new LocationCallback(this));
    }

    final void onLocated(LocationInfo info) {
        this.location = info;
        this.locationText.setText(info.getCurrentLocation());
        this.locationText.setVisibility(View.VISIBLE);
        // Message 4 hides the location text again after three seconds.
        this.uiHandler.sendEmptyMessageDelayed(4, 3000);
        onListUpdated(true);
    }

    private void showSearchBar() {
        this.searchBarLayout.setVisibility(View.VISIBLE);
        this.categoryContainer.setVisibility(View.GONE);
        // Focus is posted to the field so it is applied after the bar becomes visible and is laid
        // out.
        this.searchEdit.post(new CategoryPostListFocusRunnable(this));
    }

    /** Phone numbers of a list row: one number is confirmed, several are offered in a list. */
    public void showPhoneChooser(String[] numbers, PostData2 post) {
        if (numbers == null || numbers.length == 0) {
            toast("没有留电话号码");
        } else if (numbers.length == 1) {
            showConfirmDialog("拨打电话", numbers[0], new CategoryDialogClickListener(this, numbers, post), null);
        } else {
            Dialog dialog = getCustomListDialog(this);
            ((TextView) dialog.findViewById(ViewIds.dialogTitle)).setText("请选择电话号码");
            ListView listView = (ListView) dialog.findViewById(ViewIds.dialogList);
            listView.setAdapter(new TextItemAdapter(this, Arrays.asList(numbers)));
            listView.setOnItemClickListener(new CategoryItemClickListener(this, numbers, post, dialog));
            dialog.show();
        }
    }

    /** Dials the chosen number; the phone service reports the call back to phoneHandler. */
    public void onPostOptionSelected(String number, PostData2 post) {
        // Spaces are stripped here, whether the number was picked from the list or confirmed in
        // the dialog.
        String phone = number.replaceAll(" ", "");
        // The binder is tagged with the number and the post and marked before dialing; with no
        // bound service the dialer still opens.
        if (this.phoneCallHelper != null) {
            this.phoneCallHelper.setTag(phone);
            this.phoneCallHelper.setListener(post);
            this.phoneCallHelper.markUpdated();
        }
        // The user trace is recorded with the post's puid before dialing, so it is kept even if
        // the dialer then fails.
        GJApplication.getErrorReporter().recordUserTraceWithInfo(879, post.getPuid());
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; any failure shows the
            // same toast.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            toast("抱歉，您的设备不支持拨打电话");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.searchButton) {
            // The search button opens the bar when it is hidden, and searches when the bar is
            // shown.
            if (this.searchBarLayout.getVisibility() == View.VISIBLE) {
                // Closing the suggestions searches (SearchPopupDismissListener).
                if (this.searchFilterView.isShowing()) {
                    this.searchFilterView.dismissPopup();
                } else {
                    onSearch();
                }
            } else {
                this.showSearchBarTask.run();
            }
        } else if (id == ViewIds.categoryBar) {
            // One popup is built per category and reused; if getPopup returns null, nothing is
            // shown.
            if (this.categoryPopup == null) {
                this.categoryPopup = new CategoryPopupSelector(this, this.categoryId,
                        this.categoryContainer, this.subcategoryTitle);
            }
            if (this.categoryPopup.getPopup() != null) {
                this.categoryPopup.showPopup();
            }
        } else if (id == ViewIds.publishButton) {
            // Routed as SubCategoryListActivity routes a picked subcategory: category 6 through the
            // publish controller, the others (the house map's list) to the template form.
            if (this.categoryId == 6) {
                new PostPublishController(this, this.categoryId, this.subcategoryId, 2).startPublish();
            } else {
                startActivity(new Intent(this, TemplateActivity.class).putExtra("categoryid", this.categoryId)
                        .putExtra("subcategoryid", this.subcategoryId).putExtra("fromType", 2));
            }
        }
        // Every click, whether handled here or not, is also passed on to the base class.
        super.onClick(v);
    }

    @Override
    public void onClear() {
        this.searchBarLayout.setVisibility(View.VISIBLE);
        this.categoryContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onHide() {
        this.inputMethodManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
    }

    @Override
    public void onQueryChanged(String query) {
        this.ignoreTextChange = true;
        this.searchEdit.setText(query);
        // The chosen word is searched as the suggestions close (SearchPopupDismissListener).
        this.searchFilterView.dismissPopup();
    }

    /** Runs the keyword of the search bar; an empty keyword closes the bar and lists the category. */
    @Override
    public void onSearch() {
        String text = this.searchEdit.getText().toString().trim();
        // Example: "  sofa " is trimmed and searched as "sofa", while "   " clears the keyword and
        // brings back the category bar.
        this.searchRequested = text.length() > 0;
        this.keyword = this.searchRequested ? text : null;
        if (!this.searchRequested) {
            this.searchBarLayout.setVisibility(View.GONE);
            this.categoryContainer.setVisibility(View.VISIBLE);
        }
        // The clear task is posted, so it runs after this list update has started.
        this.uiHandler.post(new CategoryPostListClearTask(this));
        onListUpdated(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A publish that waited for the login (1216) goes on once the user is logged in.
        if (!new PostPublishController(this, this.categoryId, this.subcategoryId, 2).onActivityResult(requestCode, resultCode)) {
            // Only results that the publish controller does not claim reach the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (this.searchFilterView != null) {
            // Suggestions are stopped before the phone service is unbound.
            this.searchFilterView.stopSuggest();
        }
        // Unbinding errors are swallowed; the fields are cleared only when unbinding succeeds.
        try {
            if (this.phoneServiceConnection != null) {
                unbindService(this.phoneServiceConnection);
                this.phoneCallHelper = null;
                this.phoneServiceConnection = null;
            }
        } catch (Throwable t) {
        }
        super.onDestroy();
    }
}
