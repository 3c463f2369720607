/*
 * Holds one template's parsed data: category codes, a component count, the component list,
 * recovery photo URIs, an id and a name. release() empties and drops both lists and clears the
 * name, but leaves the int fields unchanged.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.ArrayList;
import java.util.Vector;

public final class TemplateData implements ReleasableItem {
    public int mCategory;
    public int mMicroCategory;
    public int mUIComponentNum;
    public Vector mUIComponentData;
    public ArrayList mRecoveryPhotoUris;
    public int mID;
    public CharSequence mName;

    @Override
    public final void release() {
        if (null != mRecoveryPhotoUris) {
            mRecoveryPhotoUris.clear();
            mRecoveryPhotoUris = null;
        }
        mName = null;
        if (null != mUIComponentData) {
            mUIComponentData.clear();
            mUIComponentData = null;
        }
    }
}
