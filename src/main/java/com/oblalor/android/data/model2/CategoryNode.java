/*
 * Builds a tree of category nodes from nested JSON and searches it by value. parse reads a node's
 * name and value and recurses into its "c" array, linking each child back to its parent. It then
 * puts a synthetic first child named "全部" plus the parent's name, which copies the parent's value
 * and tag. findByValue walks the finished tree depth first.
 */
package com.oblalor.android.data.model2;

import com.oblalor.android.lib.ui.TreeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryNode implements TreeItem, Serializable {
	private static final long serialVersionUID = -7295264112640114873L;
	
	public String name;
    public String value;
    public String tag;
    public TreeItem parent;
    public ArrayList children;

    public CategoryNode(String name, String value, String tag) {
        this.name = name;
        this.value = value;
        this.tag = tag;
    }

    /**
     * Checks this node before its children, so a value shared with the synthetic child resolves to
     * the parent. Each child is cast to CategoryNode, and null is returned when nothing matches.
     */
    public final CategoryNode findByValue(String val) {
        if (val.equals(value)) return this;
        CategoryNode res = null;
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                TreeItem item = (TreeItem) it.next();
                res = ((CategoryNode)item).findByValue(val);
                if (res != null) return res;
            }
        }
        return res;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final TreeItem getParent() {
        return parent;
    }

    @Override
    public final ArrayList getChildren() {
        return children;
    }

    @Override
    public final Object getData() {
        return this;
    }

    public static CategoryNode parse(final JSONObject obj, final FilterGroup2 group, VersionedFilter ver) throws JSONException {
    	// getString throws JSONException when "n" or "v" is missing, which aborts the whole parse.
    	String name = obj.getString("n");
    	String value = obj.getString("v");
    	
    	CategoryNode root = null;
    	// Only this exact combination yields a NamedFilterOption, whose value2 holds "image" or ""
    	// when that key is absent.
    	if (ver != null && ver.categoryId == 6
    			&& ver.defaultIndex == 1 && group.key.equals("minor_category")) {
    		NamedFilterOption option = new NamedFilterOption(name, value, group.key);
    		root = option;
    		option.value2 = obj.optString("image");
    	} else {
    		root = new CategoryNode(name, value, group.key);
    	}
    	
    	JSONArray children = obj.optJSONArray("c");
    	if (children != null) {
    		root.children = new ArrayList();
    		for (int i = 0; i < children.length(); i++) {
    			CategoryNode child = CategoryNode.parse(children.getJSONObject(i), group, ver);
    			child.parent = root;
    			root.children.add(child);
    		}
    		
    		// Added after the loop so it lands at index 0, ahead of the JSON children; it has no
    		// children of its own.
    		CategoryNode all = new CategoryNode("全部" + root.name, root.value, root.tag);
    		all.parent = root;
    		root.children.add(0, all);
    	}
    	
    	return root;
    }
}
