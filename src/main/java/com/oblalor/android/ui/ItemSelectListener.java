/*
 * Callback through which a selection dialog reports the tree item the user picked.
 */
package com.oblalor.android.ui;

import com.oblalor.android.lib.ui.TreeItem;

public interface ItemSelectListener {
    /**
     * 选择了一个item
     */
    void onItemSelected(TreeItem item);
}
