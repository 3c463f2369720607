/*
 * Turns a JSON category response into filter groups and lays them out as a menu tree. parse reads
 * the data object's version and list. Each entry becomes a FilterGroup whose FilterOption children
 * come from its optional cars array, and entries whose hot field is "1" are also copied into
 * hotCategories. buildMenu then puts a leading all-of-group option in front of every group's
 * options. It sets rootMenu to a CategoryNode whose children are an all node, a hot header, the
 * hot groups, and the remaining groups under hint headers. rootMenu is transient, so after
 * deserialization it is null until buildMenu runs again.
 */
package com.oblalor.android.data.model2;

import com.oblalor.android.lib.ui.CategoryNode;
import com.oblalor.android.lib.ui.TreeItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterCategoryList implements Serializable {
    private static final long serialVersionUID = -4059228034143938445L;
    /**
     * Set only by markLoaded, which stores true and returns true whatever argument it is given.
     */
    static boolean loaded;
    public transient TreeItem rootMenu;
    public ArrayList categories;
    public ArrayList hotCategories;
    public String version;

    {
        categories = new ArrayList();
        hotCategories = new ArrayList();
    }

    public FilterCategoryList() {
    }

    // builds the menu tree: "all", hot groups, then groups under their hint headers
    void buildMenu() {
        rootMenu = new CategoryNode();
        ArrayList list = new ArrayList();
        CategoryNode all = new CategoryNode("全部", null, null, this);
        all.addChild(new CategoryNode("全部品牌", all, null, this));
        list.add(all);
        list.add(new CategoryNode("热门", null, null, "热门"));
        for (FilterGroup group : (ArrayList<FilterGroup>) hotCategories) {
            FilterOption option = new FilterOption();
            option.title = "全部" + group.title;
            option.key = group.key;
            option.value = group.code;
            option.parent = group;
            // The option is inserted at index 0 so it comes first in the group. Each call inserts
            // another one, so buildMenu must run only once per list.
            group.options.add(0, option);
            group.parent = rootMenu;
        }
        list.addAll(hotCategories);
        String lastHint = null;
        for (FilterGroup group : (ArrayList<FilterGroup>) categories) {
            // A header is added whenever a group's hint differs from the previous group's, so only
            // consecutive groups share one header: hints A, A, B, A yield headers A, B, A.
            if (!group.hint.equals(lastHint)) {
                list.add(new CategoryNode(group.hint, null, null, group.hint));
                lastHint = group.hint;
            }
            FilterOption option = new FilterOption();
            option.title = "全部" + group.title;
            option.key = group.key;
            option.value = group.code;
            option.parent = group;
            group.options.add(0, option);
            group.parent = rootMenu;
            list.add(group);
        }
        ((CategoryNode) rootMenu).setChildren(list);
    }

    static boolean markLoaded(boolean value) {
        loaded = true;
        return true;
    }

    static FilterCategoryList parse(String input) {
        FilterCategoryList root;
        try {
            root = new FilterCategoryList();
            // A missing required key makes getJSONObject or getString throw, and the catch below
            // turns the whole result into null rather than returning a partial list.
            JSONObject json = new JSONObject(input).getJSONObject("data");
            root.version = json.getString("version");
            JSONArray list = json.getJSONArray("list");
            int size = list.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = list.getJSONObject(i);
                FilterGroup c = new FilterGroup();
                c.key = obj.getString("id");
                c.code = obj.getString("url");
                c.title = obj.getString("name");
                c.hint = obj.getString("fl");
                c.value = obj.getString("image");
                // Only the exact string "1" counts as hot.
                c.multiSelect = obj.getString("hot").equals("1");

                // cars is optional; a group without it keeps an empty option list.
                JSONArray cars = obj.optJSONArray("cars");
                if (cars != null) {
                    int carCount = cars.length();
                    for (int j = 0; j < carCount; j++) {
                        obj = cars.getJSONObject(j);
                        FilterOption option = new FilterOption();
                        option.key = obj.getString("id");
                        option.value = obj.getString("url");
                        option.title = obj.getString("name");
                        option.parent = c;
                        c.options.add(option);
                    }

                }
                root.categories.add(c);
                if (c.multiSelect) {
                    // The copy is taken while multiSelect is still true, and the flag is cleared
                    // afterwards, so the entry kept in categories is unflagged.
                    root.hotCategories.add((FilterGroup) c.clone());
                    c.multiSelect = false;
                }
            }

        } catch (Exception e) {
            root = null;
        }

        return root;
    }
}
