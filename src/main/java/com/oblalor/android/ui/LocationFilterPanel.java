/*
 * Selection dialog whose tree can contain a location entry with data "latlng_parent"; choosing it
 * shows a header with locating progress or the current place above that entry's children. initList
 * builds the header when locationEnabled is set, onItemClick either opens the location entry or
 * hands the click to the dialog, and startLocating empties the entry and requests a fix that
 * LocationFilterCallback writes back into the package-private fields. A fix cached under
 * KEY_POST_LIST_LOCATION is reused without a new request.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.Tag;
import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationTracker;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;

/**
 * 带定位功能的二级分类浮窗
 */
public final class LocationFilterPanel extends SelectListDialog {
    /**
     * Must be set before initList runs, since the header is only built there.
     */
    private boolean locationEnabled;

    private boolean closeOnSelect = true;

    private View headerView;

    View progressIndicator;

    View progressHint;

    TextView locationText;

    // 0 未定位, 1 定位中, 2 定位成功, 3 定位失败
    int locateState = 0;

    ArrayList originalItems;

    boolean locationSelected;

    /**
     * Tree node holding the location entry; its children are cleared while locating and refilled
     * from originalItems.
     */
    TreeItem locationParentItem;

    Tag locationCallback;

    LocationInfo currentLocation;

    public LocationFilterPanel(Context context) {
        super(context);
    }

    /**
     * 定位功能在二级分类框中默认是关闭的
     * 
     * @param enabled 是否打开定位组件
     */
    public final void setLocationEnabled(boolean enabled) {
        this.locationEnabled = enabled;
    }

    public final void setCloseOnSelect(boolean closeOnSelect) {
        this.closeOnSelect = closeOnSelect;
    }

    public final LocationInfo getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ViewIds.backButton) {
            // Leaving the location entry through the back button takes the header off the list.
            adapter.removeHeaderView(headerView);
        }
    }

    @Override
    protected final void initList() {
        // With locationEnabled false the header and its views stay null, and onItemClick never
        // reaches the code that uses them.
        if (locationEnabled) {
            headerView = LayoutInflater.from(context).inflate(LayoutIds.locationHeader, listView, false); // 填充列表标题
            progressIndicator = headerView.findViewById(ViewIds.locateProgress);
            progressHint = headerView.findViewById(ViewIds.locateHint);
            locationText = (TextView)headerView.findViewById(ViewIds.locationText);
            headerView.findViewById(ViewIds.relocateButton).setOnClickListener(new LocateRetryClickListener(this));
        }

        super.initList();
    }

    @Override
    protected final boolean isSelectable(TreeItem item) {
        // The location entry stays selectable even when the dialog's own rule would refuse it.
        return isLocationParent(item) || super.isSelectable(item);
    }

    private static boolean isLocationParent(TreeItem item) {
        return "latlng_parent".equals(item.getData());
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (adapter.isExtraPosition(position)) {
            return;
        }

        TreeItem item = (TreeItem)adapter.getItem(position);
        // This branch handles the location entry fully without calling super.onItemClick, so the
        // dialog's own selection handling does not run for it.
        if (locationEnabled && isLocationParent(item)) {
            locationSelected = true;
            locationParentItem = item;

            // Remove then add so a repeated click leaves one header, not two.
            adapter.removeHeaderView(headerView);
            adapter.addHeaderView(headerView);
            cancelButton.setVisibility(View.GONE);
            checkIcon.setVisibility(View.VISIBLE);
            // Copied before the cache check so both the cached path below and the callback can
            // refill the children.
            if (originalItems == null) {
                originalItems = (ArrayList)locationParentItem.getChildren().clone();
            }

            LocationInfo locationInfo = (LocationInfo)CacheManager.getInstance().get(
                "KEY_POST_LIST_LOCATION");
            if (locationInfo == null) {
                startLocating();
            } else {
                currentLocation = locationInfo;

                progressIndicator.setVisibility(View.GONE);
                progressHint.setVisibility(View.GONE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setText("当前:" + locationInfo.getCurrentLocation());

                // Refills from the saved copy, since an earlier startLocating may have emptied the
                // children.
                locationParentItem.getChildren().clear();
                locationParentItem.getChildren().addAll(originalItems);
                adapter.setCurrentNode(locationParentItem);
            }
        } else {
            super.onItemClick(parent, view, position, id);
            adapter.removeHeaderView(headerView);
        }
    }

    /**
     * 开始定位，定位中时不重复请求
     */
    final void startLocating() {
        if (locateState == 1) {
            return;
        }

        // 定位
        locateState = 1;

        progressIndicator.setVisibility(View.VISIBLE);
        progressHint.setVisibility(View.VISIBLE);
        locationText.setVisibility(View.GONE);

        locationParentItem.getChildren().clear();
        adapter.setCurrentNode(locationParentItem);

        LocationTracker.getInstance().requestLocation(new LocationFilterCallback(this));
    }

}
