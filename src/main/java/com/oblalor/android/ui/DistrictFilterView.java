package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;

import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.city.Town;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Selects a district, a town within it, or a "nearby" radius around the current position. It
 * reports the choice as three entries keyed "district_id", "street_id" and "latlng". State is
 * either nearby (nearbyLabel and nearbyValue) or a district with an optional town. setParams and
 * onItemSelected both clear all four fields before filling one branch, then call refreshText.
 * onItemSelected reads the position from filterPanel, so for a "latlng" item createFilterDialog
 * must have run first.
 */
public class DistrictFilterView extends TreeListFilterView implements View.OnClickListener {
    /**
     * When true, the nearby node offers fixed radii and the panel closes on selection; when false
     * it offers one "附近工作" entry.
     */
    private boolean nearbyRadiusMode = true;
    private boolean showNearby = false;
    /**
     * Field initializers run after super(context), so getContext() is already set here.
     */
    private com.oblalor.android.data.city.CityInfo cityInfo = AppPrefs.getCityInfo(getContext());
    private LocationFilterPanel filterPanel;
    private String nearbyValue;
    private String nearbyLabel;
    private District district;
    private Town town;

    public DistrictFilterView(Context context) {
        super(context);
    }

    public final void setShowNearby(boolean showNearby) {
        this.showNearby = showNearby;
    }

    public final void setNearbyRadiusMode(boolean nearbyRadiusMode) {
        this.nearbyRadiusMode = nearbyRadiusMode;
    }

    @Override
    protected final SelectListDialog createFilterDialog() {
        // showNearby and nearbyRadiusMode are read when the panel is created, so they must be set
        // before this call.
        this.filterPanel = new LocationFilterPanel(this.context);
        this.filterPanel.setLocationEnabled(this.showNearby);
        this.filterPanel.setCloseOnSelect(this.nearbyRadiusMode);
        return this.filterPanel;
    }

    @Override
    protected final TreeItem getSelectedItem() {
        // Builds a fresh tree on each call. The nearby node goes in at index 1, so the city tree
        // needs at least one existing child.
        com.oblalor.android.data.city.CityInfo createWithOptions = com.oblalor.android.data.city.CityInfo.createWithOptions(true, true, false);
        if (this.showNearby) {
            // "latlng" in the item data is replaced by the current position when selected
            com.oblalor.android.lib.ui.CategoryNode nearbyNode = new com.oblalor.android.lib.ui.CategoryNode("附近", createWithOptions, null, "latlng_parent");
            if (this.nearbyRadiusMode) {
                // Each value is a template; onItemSelected replaces "latlng" with "lng,lat", so
                // "latlng,500" becomes, for example, "116.4,39.9,500".
                nearbyNode.addChild(new com.oblalor.android.lib.ui.CategoryNode("附近500m", nearbyNode, null, "latlng,500"));
                nearbyNode.addChild(new com.oblalor.android.lib.ui.CategoryNode("附近1km", nearbyNode, null, "latlng,1000"));
                nearbyNode.addChild(new com.oblalor.android.lib.ui.CategoryNode("附近3km", nearbyNode, null, "latlng,3000"));
                nearbyNode.addChild(new com.oblalor.android.lib.ui.CategoryNode("附近5km", nearbyNode, null, "latlng,5000"));
            } else {
                nearbyNode.addChild(new com.oblalor.android.lib.ui.CategoryNode("附近工作", nearbyNode, null, "latlng"));
            }
            createWithOptions.getChildren().add(1, nearbyNode);
        }
        return createWithOptions;
    }

    @Override
    public final ArrayList getItems() {
        ArrayList items = new ArrayList();
        if (this.nearbyLabel == null || this.nearbyValue == null) {
            if (this.district != null) {
                items.add(new CategoryNode(this.district.name, String.valueOf(this.district.id), "district_id"));
                if (this.town != null) {
                    // The town's key doubles as its display name and is what setParams later
                    // matches with findTownByKey.
                    items.add(new CategoryNode(this.town.key, String.valueOf(this.town.id), "street_id"));
                } else {
                    items.add(new CategoryNode("不限", "-1", "street_id"));
                }
                items.add(new CategoryNode("不限", "-1", "latlng"));
            } else {
                items.add(new CategoryNode("不限", "-1", "district_id"));
                items.add(new CategoryNode("不限", "-1", "street_id"));
                items.add(new CategoryNode("不限", "-1", "latlng"));
            }
        } else {
            items.add(new CategoryNode(this.nearbyLabel, this.nearbyValue, "latlng"));
            items.add(new CategoryNode("不限", "-1", "district_id"));
            items.add(new CategoryNode("不限", "-1", "street_id"));
        }
        return items;
    }

    @Override
    public final void setParams(HashMap selectedValues) {
        if (selectedValues != null) {
            this.district = null;
            this.town = null;
            this.nearbyValue = null;
            this.nearbyLabel = null;
            CategoryNode districtNode = (CategoryNode) selectedValues.get("district_id");
            CategoryNode latlngNode = (CategoryNode) selectedValues.get("latlng");
            String name;
            // A usable "district_id" takes precedence over "latlng"; with neither, all fields stay
            // null and the button shows the city name.
            if (districtNode == null || districtNode.value.equals("-1")) {
                if (latlngNode != null && !latlngNode.value.equals("-1")) {
                    CategoryNode nearbyNode = (CategoryNode) selectedValues.get("latlng");
                    String radius = "";
                    // The label comes from the third comma-separated part. "lng,lat,1000" gives
                    // "附近1km", while a value without exactly three parts, such as "lng,lat", gives
                    // "附近工作".
                    String[] parts = nearbyNode.value.split(",");
                    if (parts.length == 3) {
                        radius = parts[2];
                    }
                    if (radius.equals("500")) {
                        this.nearbyLabel = "附近500m";
                    } else if (radius.equals("1000")) {
                        this.nearbyLabel = "附近1km";
                    } else if (radius.equals("3000")) {
                        this.nearbyLabel = "附近3km";
                    } else if (radius.equals("5000")) {
                        this.nearbyLabel = "附近5km";
                    } else {
                        this.nearbyLabel = "附近工作";
                    }
                    this.nearbyValue = nearbyNode.value;
                }
            } else {
                // The district is found by the node's name rather than its id, and the town by the
                // "street_id" node's name used as a key.
                name = ((CategoryNode) selectedValues.get("district_id")).name;
                this.district = this.cityInfo.findDistrictByName(name);
                if (this.district != null && selectedValues.containsKey("street_id")) {
                    name = ((CategoryNode) selectedValues.get("street_id")).name;
                    this.town = this.district.findTownByKey(name);
                }
            }
            refreshText();
        }
    }

    @Override
    public final void onItemSelected(TreeItem treeItem) {
        this.district = null;
        this.town = null;
        this.nearbyValue = null;
        this.nearbyLabel = null;
        // District data sets only the district; Town data also sets its parent, which is cast to
        // District. Any other data leaves the state cleared, which means city-wide.
        if (treeItem.getData() instanceof District) {
            this.district = (District) treeItem.getData();
        } else if (treeItem.getData() instanceof Town) {
            this.town = (Town) treeItem.getData();
            this.district = (District) this.town.getParent();
        } else if (treeItem.getData() instanceof String) {
            String value = (String) treeItem.getData();
            // Any string containing "latlng" gets longitude first, then latitude. The item's name
            // becomes the label shown on the button.
            if (value.indexOf("latlng") >= 0) {
                LocationInfo currentLocation = this.filterPanel.getCurrentLocation();
                this.nearbyValue = value.replace("latlng", currentLocation.getLongitude() + "," + currentLocation.getLatitude());
                this.nearbyLabel = treeItem.getName();
            }
        }
        refreshText();
    }

    /**
     * Text precedence: the nearby label, then the town key, then the district name, then the city
     * name.
     */
    @Override
    protected final void refreshText() {
        String text;
        if (this.nearbyLabel != null) {
            text = this.nearbyLabel;
        } else if (this.district != null) {
            text = this.town != null ? this.town.key : this.district.name;
        } else {
            text = this.cityInfo.cityName;
        }
        filterButton.setText(text);
    }
}
