/*
 * Cascade popup whose first column can hold a location entry, an item whose data is
 * "latlng_parent"; choosing it puts a header with locating progress or the current place on the
 * second column. startLocating empties the second column and asks LocationTracker for a fix, and
 * CategoryLocationCallback then writes the state, text and restored items back into the
 * package-private fields here. A fix cached under KEY_POST_LIST_LOCATION is reused instead of a
 * new request. createColumnViews builds the header views that later clicks and the callback use.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.Tag;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.location.LocationCallback;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationTracker;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;

/**
 * 带定位功能的二级分类页面
 */
public final class CategoryLocationPanel extends CascadePopup {
    /**
     * Off by default; it must be set before createColumnViews so the header gets built.
     */
    private boolean locationHeaderEnabled;

    private boolean closeOnSelect = true;

    private View locationHeader;

    View progressView;

    View hintView;

    TextView locationText;

    ListView listView;

    // 0 未定位, 1 定位中, 2 定位成功, 3 定位失败
    int locateState = 0;

    /**
     * Copy of the location parent's children, taken once on the first startLocating and put back
     * into the second column after a fix.
     */
    ArrayList originalItems;

    /**
     * True only while the last non-extra click was the location parent; the callback checks it
     * before restoring items.
     */
    boolean locationSelected;

    private TreeItem locationParentItem;

    Tag locationCallback;

    LocationInfo currentLocation;

    private LocationCallback locationListener = new CategoryLocationCallback(this);

    private android.content.Context hostContext;

    public CategoryLocationPanel(Context context) {
        super(context);
        hostContext = context;
    }

    /**
     * 定位功能在二级分类框中默认是关闭的
     * 
     * @param enabled 是否打开定位组件
     */
    public final void setLocationHeaderEnabled(boolean enabled) {
        this.locationHeaderEnabled = enabled;
    }

    public final void setCloseOnSelect(boolean closeOnSelect) {
        this.closeOnSelect = closeOnSelect;
    }

    public final LocationInfo getCurrentLocation() {
        return currentLocation;
    }

    @Override
    protected final void createColumnViews() {
        super.createColumnViews();

        if (locationHeaderEnabled) {
            // The header is built only for a two-column layout and belongs to the second column;
            // otherwise the header fields stay null.
            if (columnViews.size() == 2) {
                listView = (ListView) columnViews.get(1);
                locationHeader = LayoutInflater.from(listView.getContext()).inflate(LayoutIds.locationHeader, listView, false);
                progressView = locationHeader.findViewById(ViewIds.locateProgress);
                hintView = locationHeader.findViewById(ViewIds.locateHint);
                locationText = (TextView) locationHeader.findViewById(ViewIds.locationText);
                locationHeader.findViewById(ViewIds.relocateButton).setOnClickListener(new CategoryLocateRetryClickListener(this));
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long row) {
        super.onItemClick(adapterView, view, position, row);

        // Extra positions return before locationSelected is reset, so they leave the location
        // state unchanged.
        if (getColumnAdapter(adapterView).isExtraPosition(position)) {
            return;
        }

        locationSelected = false;
        // Only first-column clicks decide whether the header shows; a click in another column
        // still clears locationSelected.
        if (locationHeaderEnabled && columnViews.indexOf(adapterView) == 0) {
            TreeItem item = (TreeItem) getColumnAdapter(adapterView).getItem(position);
            if ("latlng_parent".equals(item.getData())) {
                locationSelected = true;
                locationParentItem = item;

                SelectableAdapter adapter = getColumnAdapter(listView);
                if (adapter != null) {
                    // Removing before adding keeps the header from being added twice when the
                    // location entry is clicked again.
                    adapter.removeHeaderView(locationHeader);
                    adapter.addHeaderView(locationHeader);
                }
                LocationInfo locationInfo = (LocationInfo) CacheManager.getInstance().get(
                        "KEY_POST_LIST_LOCATION");
                // With no cached fix a request starts; a cached one is shown at once and becomes
                // currentLocation without touching the second column's items.
                if (locationInfo == null) {
                    startLocating();
                } else {
                    currentLocation = locationInfo;

                    progressView.setVisibility(View.GONE);
                    hintView.setVisibility(View.GONE);
                    locationText.setVisibility(View.VISIBLE);
                    locationText.setText("当前:" + locationInfo.getCurrentLocation());
                }

                if (hostContext instanceof CategoryPostListActivity) {
                    CategoryPostListActivity activity = (CategoryPostListActivity)hostContext;
                    int fromType = activity.getFromType();
                    int categoryId = activity.getCategoryId();
                    // Trace codes depend on the host activity: for fromType 1, 2 or 5, category 14
                    // records 860, categories 4 and 5 record 862, category 7 records 864, and any
                    // other category records nothing; for example fromType 2 with category 5
                    // records 862.
                    if (fromType == 1 || fromType == 5 || fromType == 2) {
                        if (categoryId == 14) {
                            GJApplication.getErrorReporter().recordUserTrace(860);
                        } else if (categoryId != 5 && categoryId != 4) {
                            if (categoryId == 7) {
                                GJApplication.getErrorReporter().recordUserTrace(864);
                            }
                        } else {
                            GJApplication.getErrorReporter().recordUserTrace(862);
                        }
                    }
                }
            } else {
                SelectableAdapter adapter = getColumnAdapter(listView);
                if (adapter != null) {
                    adapter.removeHeaderView(locationHeader);
                }
            }
        }
    }

    /**
     * 开始定位，定位中时不重复请求
     */
    final void startLocating() {
        // A call while a request is pending returns here, so this method never starts a second
        // request before the callback moves the state to 2 or 3.
        if (locateState == 1) {
            return;
        }

        // 定位
        locateState = 1;
        progressView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        locationText.setVisibility(View.GONE);

        // Taken before the column is cleared so the callback has the items to restore; later calls
        // keep the first copy.
        if (originalItems == null) {
            originalItems = (ArrayList) locationParentItem.getChildren().clone();
        }

        getColumnAdapter(listView).clearItems();
        getColumnAdapter(listView).notifyDataSetChanged();

        LocationTracker.getInstance().requestLocation(locationListener);
    }

}
