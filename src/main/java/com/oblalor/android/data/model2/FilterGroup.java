/*
 * Filter group that is serializable and cloneable and acts as a tree node, with FilterOption
 * entries as its children. getName returns title, and getData returns the group itself.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import com.oblalor.android.lib.ui.TreeItem;

public final class FilterGroup
    implements TreeItem, Serializable, Cloneable
{

    public FilterGroup()
    {
        options = new ArrayList();
    }

    public final Object clone()
        throws CloneNotSupportedException
    {
        FilterGroup copy = (FilterGroup)super.clone();
        copy.options = new ArrayList();
        for (Iterator iterator = options.iterator(); iterator.hasNext();)
        {
            FilterOption option = (FilterOption)iterator.next();
            FilterOption optionCopy = (FilterOption)option.clone();
            // Each option is copied, and its parent is pointed at the copy, so changing the cloned
            // options leaves the original group's options untouched.
            optionCopy.parent = copy;
            copy.options.add(optionCopy);
        }
        return copy;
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
        // A new list is returned on each call, so changing it does not change options.
        ArrayList arraylist = new ArrayList();
        arraylist.addAll(options);
        return arraylist;
    }

    public final Object getData()
    {
        return this;
    }

    private static final long serialVersionUID = -8179010297442087819L;
    public String code;
    public String hint;
    public String key;
    public boolean multiSelect;
    public ArrayList options;
    TreeItem parent;
    public String title;
    public String value;
}
