/*
 * Sets the picker's preview image background to the opened-drawer drawable when its sliding drawer
 * opens, mirroring DrawerCloseListener.
 */
package com.oblalor.android.camera;

import android.widget.SlidingDrawer;

import com.oblalor.android.DrawableIds;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final CameraPicker picker;

    DrawerOpenListener(CameraPicker cameraPicker) {
        picker = cameraPicker;
    }

    @Override
    public final void onDrawerOpened() {
        picker.previewImage.setBackgroundResource(DrawableIds.drawerOpenedBackground);
    }
}
