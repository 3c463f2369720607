/*
 * Carries the attributes of one UI item as public fields filled elsewhere. release() nulls the
 * key, label, tip, check string, click action and value, resets the index to 0, and empties and
 * drops mPerValues; the other fields keep their values.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.LinkedHashMap;

public final class UIItemData implements ReleasableItem {
    public boolean isUIComponentTail;
    public boolean mSyncSupport;
    public CharSequence mCheckString;
    public CharSequence mClickAction;
    public CharSequence mKey;
    public CharSequence mLabel;
    public CharSequence mTip;
    public CharSequence mValue;
    public int mIndex;
    public LinkedHashMap mPerValues;
    public LinkedHashMap mPerCharValues;
    public String mOnclick;

    @Override
    public final void release() {
        mKey = null;
        mLabel = null;
        mTip = null;
        mCheckString = null;
        mClickAction = null;
        mValue = null;
        mIndex = 0;
        if (null != mPerValues) {
            mPerValues.clear();
            mPerValues = null;
        }
    }
}
