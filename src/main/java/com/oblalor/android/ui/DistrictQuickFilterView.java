/*
 * Builds and restores the location filter of a quick-filter bar: a tree of districts and their
 * towns from CityInfo, with a nearby group added when a position is known. buildFilterTree makes
 * the tree, and buildFilterValues turns the picked tree item into district_id, street_id and
 * latlng entries. restoreSelection maps such saved entries back to a tree item and a title. The
 * locationReady and distanceEnabled flags are read only when the tree is built, and the current
 * position is read from the panel made by createPanel only when values are built.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;
import java.util.HashMap;

public class DistrictQuickFilterView extends QuickFilterView {

    private CategoryLocationPanel filterPanel;

    /**
     * Set by markLocationReady; while it is false, buildFilterTree adds no nearby group.
     */
    private boolean locationReady;

    private boolean distanceEnabled = true; // when false only a single nearby option is offered

    public DistrictQuickFilterView(Context ctx) {
        super(ctx, 2);
    }

    /**
     * Also toggles the panel's location header, so createPanel must have run first, because
     * filterPanel is null until then.
     */
    public final void markLocationReady(boolean ready) {
        this.locationReady = ready;
        this.filterPanel.setLocationHeaderEnabled(ready);
    }

    /**
     * Besides choosing which nearby children buildFilterTree adds, passes the same flag to the
     * panel's close-on-select setting.
     */
    public final void setDistanceEnabled(boolean enabled) {
        this.distanceEnabled = enabled;
        this.filterPanel.setCloseOnSelect(enabled);
    }

    @Override
    protected final CascadePopup createPanel(Context ctx) {
        // Kept so the other methods can reach the panel for its location header, its
        // close-on-select flag and the current position.
        this.filterPanel = new CategoryLocationPanel(ctx);
        return this.filterPanel;
    }

    @Override
    protected final TreeItem buildFilterTree() {
        CityInfo root = CityInfo.createWithOptions(true, true, false);
        if (locationReady) {
            // Group node whose data string contains latlng; restoreSelection finds the group by
            // that substring.
            com.oblalor.android.lib.ui.CategoryNode latlngRoot = new com.oblalor.android.lib.ui.CategoryNode("附近", root, null,
                    "latlng_parent");
            if (distanceEnabled) {
                // Each child's data is latlng plus a distance in metres; buildFilterValues swaps
                // latlng for the coordinates, giving three comma-separated parts.
                latlngRoot
                        .addChild(new com.oblalor.android.lib.ui.CategoryNode("附近500m", latlngRoot, null,
                                "latlng,500"));
                latlngRoot
                        .addChild(new com.oblalor.android.lib.ui.CategoryNode("附近1km", latlngRoot, null,
                                "latlng,1000"));
                latlngRoot
                        .addChild(new com.oblalor.android.lib.ui.CategoryNode("附近3km", latlngRoot, null,
                                "latlng,3000"));
                latlngRoot
                        .addChild(new com.oblalor.android.lib.ui.CategoryNode("附近5km", latlngRoot, null,
                                "latlng,5000"));
            } else {
                // Without distances, the single child's data is plain latlng, which later yields
                // only two comma parts and no distance.
                latlngRoot.addChild(new com.oblalor.android.lib.ui.CategoryNode("附近工作", latlngRoot, null,
                        "latlng"));
            }
            // Index 1 places the group right after the root's first child.
            root.getChildren().add(1, latlngRoot);
        }
        return root;
    }

    @Override
    public final void restoreSelection(HashMap params) {
        // A district other than -1 takes priority. The nearby entry is used only when the district
        // is absent or -1, and nothing is restored when both are.
        if (params == null)
            return;
        com.oblalor.android.data.model2.CategoryNode district = (com.oblalor.android.data.model2.CategoryNode) params
                .get("district_id");
        com.oblalor.android.data.model2.CategoryNode nearby = (com.oblalor.android.data.model2.CategoryNode) params
                .get("latlng");
        if (district == null || district.value.equals("-1")) {
            if (nearby == null || nearby.value.equals("-1")) {
                return;
            }
            // restore nearby
            String[] tmp = nearby.value.split(",");
            String distance;
            if (tmp.length == 3) { // longitude,latitude,distance
                distance = tmp[2];
            } else {
                distance = "";
            }
            String displayName = "附近工作";
            if (distance.equals("500")) {
                displayName = "附近500m";
            } else if (distance.equals("1000")) {
                displayName = "附近1km";
            } else if (distance.equals("3000")) {
                displayName = "附近3km";
            } else if (distance.equals("5000")) {
                displayName = "附近5km";
            }
            // The title is set from the distance before the tree is searched, so it shows even if
            // no matching item is found.
            this.titleView.setText(displayName);
            if (filterTree.getChildren() == null) {
                return;
            }
            for (TreeItem top : (ArrayList<TreeItem>) filterTree.getChildren()) {
                // 1.find nearby group
                if (top instanceof com.oblalor.android.lib.ui.CategoryNode && top.getData() instanceof String
                        && ((String) top.getData()).indexOf("latlng") >= 0) {
                    // 2.find distance item
                    if (top.getChildren() == null) {
                        return;
                    }
                    for (TreeItem dis : (ArrayList<TreeItem>) top.getChildren()) {
                        // Substring match on the child's data: 1000 matches latlng,1000, and an
                        // empty distance matches at index 0, so the first child is chosen.
                        if (((String) dis.getData()).indexOf(distance) >= 0) {
                            selectedItem = dis;
                            break;
                        }
                    }
                    // Only the first latlng group is examined.
                    break;
                }
            }
        } else {
            // restore district & street
            TreeItem district_item = null;
            TreeItem street_item = null;
            if (filterTree.getChildren() == null) {
                return;
            }
            // Top-level items carrying a District are compared by their id string to the saved
            // district value.
            for (TreeItem top : (ArrayList<TreeItem>) filterTree.getChildren()) {
                if (top.getData() instanceof com.oblalor.android.data.city.District) {
                    com.oblalor.android.data.city.District d = (com.oblalor.android.data.city.District) top
                            .getData();
                    if (district.value.equals(String.valueOf(d.id))) {
                        district_item = top;
                        break;
                    }
                }
            }
            if (district_item != null) {
                selectedItem = district_item;
                // The town is looked up only among the found district's children; if none matches,
                // the district itself stays selected.
                if (params.containsKey("street_id")) {
                    com.oblalor.android.data.model2.CategoryNode street = (com.oblalor.android.data.model2.CategoryNode) params
                            .get("street_id");
                    if (district_item.getChildren() != null) {
                        for (TreeItem child : (ArrayList<TreeItem>) district_item
                                .getChildren()) {
                            if (child.getData() instanceof com.oblalor.android.data.city.Town) {
                                com.oblalor.android.data.city.Town t = (com.oblalor.android.data.city.Town) child
                                        .getData();
                                if (street.value.equals(String.valueOf(t.id))) {
                                    street_item = child;
                                    break;
                                }
                            }
                        }
                    }
                    if (street_item != null) {
                        selectedItem = street_item;
                    }
                }
                // The title follows whichever of district or town ended up selected; if no
                // district matched, both selection and title are left unchanged.
                setTitle(selectedItem.getName());
            }
        }
    }

    @Override
    protected final ArrayList buildFilterValues(TreeItem selection) {
        ArrayList items = new ArrayList();

        if (selection.getData() instanceof com.oblalor.android.data.city.District) {
            com.oblalor.android.data.city.District d = (com.oblalor.android.data.city.District) selection
                    .getData();
            items.add(new CategoryNode(d.name, String.valueOf(d.id),
                    "district_id"));
            items.add(new CategoryNode("不限", "-1", "street_id"));
            items.add(new CategoryNode("不限", "-1", "latlng"));
        } else if (selection.getData() instanceof com.oblalor.android.data.city.Town) {
            com.oblalor.android.data.city.Town t = (com.oblalor.android.data.city.Town) selection
                    .getData();
            // A town selection also reports its parent district, so both keys are set together.
            com.oblalor.android.data.city.District d = t.district;
            items.add(new CategoryNode(d.name, String.valueOf(d.id),
                    "district_id"));
            items.add(new CategoryNode(t.name, String.valueOf(t.id),
                    "street_id"));
            items.add(new CategoryNode("不限", "-1", "latlng"));
        } else if (selection instanceof com.oblalor.android.lib.ui.CategoryNode
                && selection.getData() instanceof String) {
            String tag = ((String) selection.getData());
            if (tag.indexOf("latlng") >= 0) {
                LocationInfo info = filterPanel.getCurrentLocation();
                if (info != null) {
                    // For example, latlng,500 becomes longitude,latitude,500, the form that
                    // restoreSelection splits apart.
                    tag = tag.replace("latlng",
                            info.getLongitude() + "," + info.getLatitude());
                    items.add(new CategoryNode(selection.getName(), tag,
                            "latlng"));
                    items.add(new CategoryNode("不限", "-1", "district_id"));
                    items.add(new CategoryNode("不限", "-1", "street_id"));
                } else {
                    // Without a known position the nearby choice cannot be expressed, so after a
                    // trace is recorded all three keys fall back to -1.
                    GJApplication.getErrorReporter().recordUserTrace(613);
                    items.add(new CategoryNode("不限", "-1", "district_id"));
                    items.add(new CategoryNode("不限", "-1", "street_id"));
                    items.add(new CategoryNode("不限", "-1", "latlng"));
                }

            }
        } else {
            items.add(new CategoryNode("不限", "-1", "district_id"));
            items.add(new CategoryNode("不限", "-1", "street_id"));
            items.add(new CategoryNode("不限", "-1", "latlng"));
        }
        return items;
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first. The trace below depends only on the hosting activity's
        // from-type and category id, and is skipped when the context is not a
        // CategoryPostListActivity.
        super.onClick(v);
        if (getContext() instanceof CategoryPostListActivity) {
            int fromtype = ((CategoryPostListActivity) getContext())
                    .getFromType();
            int categoryId = ((CategoryPostListActivity) getContext())
                    .getCategoryId();
            if ((fromtype == 1 || fromtype == 5 || fromtype == 2)) {
                if (categoryId == 14) {
                    GJApplication.getErrorReporter().recordUserTrace(859);
                } else if (categoryId == 5 || categoryId == 4) {
                    GJApplication.getErrorReporter().recordUserTrace(861);
                } else if (categoryId == 7) {
                    GJApplication.getErrorReporter().recordUserTrace(863);
                }
            }
        }
    }

}
