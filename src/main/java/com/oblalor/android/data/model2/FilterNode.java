package com.oblalor.android.data.model2;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tree node for filters. Child nodes are held in subItems and point back to this node through
 * parentCid.
 */
public final class FilterNode
    implements Serializable
{
    private static final long serialVersionUID = 7198643164181618126L;
    /**
     * Shared static value that every fromJson call overwrites. After parsing it holds the msi of
     * the last node read, which is the deepest last child.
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
        // -1 marks a node that has no parent, which is the case for the root.
        parentCid = -1;
        subtitle = "";
    }

    private FilterNode(String s, int i, String s1, boolean flag, boolean flag1)
    {
        parentCid = -1;
        subtitle = "";
        name = s;
        cid = i;
        displayName = s1;
        negated = flag;
        primary = flag1;
        primary = flag1;
    }

    private FilterNode(String s, int i, String s1, boolean flag, boolean flag1, boolean flag2, int j, String s2)
    {
        this(s, i, s1, flag, flag1);
        categoryIndex = j;
        extraData = s2;
        leaf = flag2;
        primary = flag1;
    }

    public final int getCid()
    {
        return cid;
    }

    public final void setCid(int i)
    {
        cid = i;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    public final void setDisplayName(String s)
    {
        displayName = s;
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

    public final void setParentCid(int i)
    {
        parentCid = i;
    }

    /**
     * Searches direct children only, not deeper levels. Returns null when there are no children or
     * no child matches.
     */
    public final FilterNode findChildByCid(int i)
    {
        if (subItems != null)
        {
            for (Iterator iterator = subItems.iterator(); iterator.hasNext();)
            {
                FilterNode filternode = (FilterNode)iterator.next();
                if (filternode.cid == i)
                {
                    return filternode;
                }
            }
        }
        return null;
    }

    public static final FilterNode fromJson(JSONObject jsonobject)
    {
        int nodeCid;
        String s;
        boolean flag;
        boolean flag1;
        boolean flag2;
        String s1;
        int i;
        String s2;
        // The node id comes from cid if present, otherwise from msi, otherwise it is 0.
        if (!jsonobject.isNull("cid"))
        {
            nodeCid = jsonobject.optInt("cid");
        } else
        if (!jsonobject.isNull("msi"))
        {
            nodeCid = jsonobject.optInt("msi");
        } else
        {
            nodeCid = 0;
        }
        lastMsi = jsonobject.optInt("msi");
        s = jsonobject.optString("v");
        flag = jsonobject.optBoolean("nb");
        flag1 = jsonobject.optBoolean("p");
        flag2 = jsonobject.optBoolean("l");
        s1 = jsonobject.optString("n");
        i = jsonobject.optInt("cidx");
        s2 = jsonobject.optString("e");
        FilterNode filternode = new FilterNode(s, nodeCid, s1, flag, flag1, flag2, i, s2);
        JSONArray jsonarray = jsonobject.optJSONArray("ms");
        // An empty or missing ms array leaves subItems null, so callers must check for null before
        // looping.
        if (jsonarray != null && jsonarray.length() > 0)
        {
            Vector vector = new Vector(0);
            int l = jsonarray.length();
            int i1 = 0;
            while (i1 < l) 
            {
                JSONObject jsonobject1 = jsonarray.optJSONObject(i1);
                if (jsonobject1 != null)
                {
                    // Each child is parsed recursively, so a deeply nested input uses matching
                    // stack depth.
                    FilterNode filternode1 = fromJson(jsonobject1);
                    if (filternode1 != null)
                    {
                        // Each child records the id of the parent being built, which is not
                        // necessarily the child's own cid.
                        filternode1.parentCid = nodeCid;
                        vector.add(filternode1);
                    }
                }
                i1++;
            }
            filternode.setSubItems(vector);
        }
        return filternode;
    }
}
