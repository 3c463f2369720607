/*
 * Callback that receives a single TreeItem once it is picked.
 */
package com.oblalor.android.ui;

import com.oblalor.android.lib.ui.TreeItem;

public interface ItemPickListener {

    void onItemPicked(final TreeItem item);
}
