/*
 * Holds one UI component's type, item count and item list; release() clears and drops the item
 * list but leaves the type and count unchanged.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.Vector;

public final class UIComponentData implements ReleasableItem {
    public int mType;
    public int mItemNum;
    public Vector mItemData;

    @Override
    public final void release() {
        if (null != mItemData) {
            mItemData.clear();
            mItemData = null;
        }
    }
}
