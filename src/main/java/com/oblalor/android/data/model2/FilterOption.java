/*
 * Leaf node of the filter tree, holding a key, value and title, with its FilterGroup as parent;
 * getChildren returns null.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;
import java.util.ArrayList;

import com.oblalor.android.lib.ui.TreeItem;

public final class FilterOption
    implements TreeItem, Serializable, Cloneable
{

    public FilterOption()
    {
    }

    protected final Object clone()
        throws CloneNotSupportedException
    {
        // Shallow copy; FilterGroup.clone resets the parent on the copy.
        return super.clone();
    }

    public final String getName()
    {
        return title;
    }

    public final TreeItem getParent()
    {
        return parent;
    }

    public final ArrayList getChildren()
    {
        return null;
    }

    public final Object getData()
    {
        return this;
    }

    private static final long serialVersionUID = -6779152984532445495L;
    public String key;
    public FilterGroup parent;
    public String title;
    public String value;
}
