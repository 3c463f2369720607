/*
 * Sets the picker's preview image background to the closed-drawer drawable when its sliding drawer
 * closes; DrawerOpenListener does the reverse.
 */
package com.oblalor.android.camera;

import android.widget.SlidingDrawer;

import com.oblalor.android.DrawableIds;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final CameraPicker picker;

    DrawerCloseListener(CameraPicker cameraPicker) {
        picker = cameraPicker;
    }

    @Override
    public final void onDrawerClosed() {
        picker.previewImage.setBackgroundResource(DrawableIds.drawerClosedBackground);
    }
}
