/*
 * Dispatches a tap in the tools grid according to the tapped ToolItem, which it looks up by
 * position in the activity's toolsConfig.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.model.ToolItem;

/**
 * Tap on a tool: a tool that works with a distance first locates the user; the theft lookup (id
 * 9) checks the device first; any other opens at once. The tool box then counts as seen.
 */
final class ToolItemClickListener implements AdapterView.OnItemClickListener {

    final DonkeyGalleryActivity activity;

    ToolItemClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes toolsConfig.getTools() directly, so the grid must show the tools in
        // the same order; the cast fails if the vector holds anything but ToolItem.
        ToolItem tool = (ToolItem) activity.toolsConfig.getTools().get(position);
        // Distance is checked first, so a tool with a distance above zero goes to locating even if
        // it is the in-app tool with id 9.
        if (tool.getDistance() > 0) {
            activity.startLocating(position);
        } else if ("1".equals(tool.getType()) && tool.getId() == 9) {
            activity.startChecking();
        } else {
            activity.startToolThread(position);
        }
        // Runs after whichever branch was taken.
        activity.onImageClick(1);
    }
}
