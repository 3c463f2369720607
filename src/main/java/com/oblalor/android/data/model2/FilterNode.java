/*
 * Represents a node in a category filter tree built from JSON, holding a cid, display text, flags
 * and optional child nodes. fromJson recurses through the "ms" arrays, sets each child's parentCid
 * to its parent's cid, and records the most recent "msi" in a shared static field. findChildByCid
 * then looks up a direct child.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterNode
    implements Serializable
{
    private static final long serialVersionUID = 7198643164181618126L;
    /**
     * Static and overwritten by every fromJson call, nested ones included, so after a tree is
     * parsed it holds the "msi" of the last node in pre-order, or 0 when that node has no "msi".
     */
    public static int lastMsi;
    private int cid;
    private int categoryIndex;
    private String displayName;
    private String extraData;
    private boolean leaf;
    public String name;
    private boolean negated;
    private int parentCid;
    private boolean primary;
    private Vector subItems;
    private String subtitle;

    public FilterNode()
    {
        // -1 marks a node with no parent; fromJson overwrites it for every child it attaches.
        parentCid = -1;
        subtitle = "";
    }

    private FilterNode(String name, int cid, String displayName, boolean negated, boolean primary)
    {
        parentCid = -1;
        subtitle = "";
        this.name = name;
        this.cid = cid;
        this.displayName = displayName;
        this.negated = negated;
        this.primary = primary;
        this.primary = primary;
    }

    private FilterNode(String name, int cid, String displayName, boolean negated, boolean primary, boolean leaf, int categoryIndex, String extraData)
    {
        this(name, cid, displayName, negated, primary);
        this.categoryIndex = categoryIndex;
        this.extraData = extraData;
        this.leaf = leaf;
        this.primary = primary;
    }

    public final int getCid()
    {
        return cid;
    }

    public final void setCid(int cid)
    {
        this.cid = cid;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    public final void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public final boolean isNegated()
    {
        return negated;
    }

    public final boolean isPrimary()
    {
        return primary;
    }

    public final boolean isLeaf()
    {
        return leaf;
    }

    public final void setSubItems(Vector vector)
    {
        subItems = vector;
    }

    public final Vector getSubItems()
    {
        return subItems;
    }

    public final String getExtraData()
    {
        return extraData;
    }

    public final int getCategoryIndex()
    {
        return categoryIndex;
    }

    public final int getParentCid()
    {
        return parentCid;
    }

    public final void setParentCid(int parentCid)
    {
        this.parentCid = parentCid;
    }

    /**
     * Searches only the direct children, not deeper levels, and returns the first one with a
     * matching cid, or null when there are no children or none match.
     */
    public final FilterNode findChildByCid(int childCid)
    {
        if (subItems != null)
        {
            for (Iterator iterator = subItems.iterator(); iterator.hasNext();)
            {
                FilterNode child = (FilterNode)iterator.next();
                if (child.cid == childCid)
                {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * The cid comes from "cid" when it is present and not null, else from "msi", else 0; e.g.
     * {"msi":7} gives cid 7. Other keys fall back to empty strings, false or 0 when missing.
     */
    public static final FilterNode fromJson(JSONObject json)
    {
        int nodeCid;
        String name;
        boolean negated;
        boolean primary;
        boolean leaf;
        String displayName;
        int categoryIndex;
        String extraData;
        if (!json.isNull("cid"))
        {
            nodeCid = json.optInt("cid");
        } else
        if (!json.isNull("msi"))
        {
            nodeCid = json.optInt("msi");
        } else
        {
            nodeCid = 0;
        }
        lastMsi = json.optInt("msi");
        name = json.optString("v");
        negated = json.optBoolean("nb");
        primary = json.optBoolean("p");
        leaf = json.optBoolean("l");
        displayName = json.optString("n");
        categoryIndex = json.optInt("cidx");
        extraData = json.optString("e");
        FilterNode node = new FilterNode(name, nodeCid, displayName, negated, primary, leaf, categoryIndex, extraData);
        JSONArray children = json.optJSONArray("ms");
        // Entries that are not JSON objects are skipped, and an empty or absent "ms" leaves
        // subItems null instead of an empty Vector.
        if (children != null && children.length() > 0)
        {
            Vector vector = new Vector(0);
            int count = children.length();
            int index = 0;
            while (index < count) 
            {
                JSONObject childJson = children.optJSONObject(index);
                if (childJson != null)
                {
                    FilterNode child = fromJson(childJson);
                    if (child != null)
                    {
                        // The child takes the computed nodeCid, so a parent known only by "msi"
                        // still passes its id down.
                        child.parentCid = nodeCid;
                        vector.add(child);
                    }
                }
                index++;
            }
            node.setSubItems(vector);
        }
        return node;
    }
}
