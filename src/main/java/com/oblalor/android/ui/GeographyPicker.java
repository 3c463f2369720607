/*
 * Shows a dialog listing a city's districts and towns as a tree so the user can pick one. show
 * builds the dialog and its views only on the first call and reuses them afterwards. It wires
 * SubAreaAdapter, PickerCallback, CancelClickListener and ConfirmClickListener to the
 * package-visible fields they read. A pick is reported through the GeographyListener set with
 * setCallback.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.ui.TreeItem;
import com.oblalor.android.lib.ui.CategoryAdapter;

public final class GeographyPicker {
    private Context context;
    private CityInfo areaData;
    /**
     * Package-visible so the listener classes can dismiss the dialog and toggle the two header
     * buttons.
     */
    Dialog dialog;
    TextView cancelButton;
    ImageView backButton;
    /**
     * Root of the tree; the back listener hides the back button when navigation returns here.
     */
    TreeItem initialItem;
    CategoryAdapter adapter;
    GeographyListener callback;
    private ListView listView;

    public GeographyPicker(Context context_, CityInfo areaData_) {
        context = context_;
        areaData = areaData_;
    }

    public final GeographyPicker setCallback(GeographyListener callback) {
        this.callback = callback;
        return this;
    }

    public final void show() {
        // Without a city or its district list, nothing is shown and no dialog is created.
        if (areaData == null || areaData.districts == null) {
            return;
        }
        // Later calls reuse the same dialog, buttons and adapter.
        if (dialog == null) {
            dialog = GJLifeActivity.getCustomListDialog(context);
            cancelButton = (TextView) dialog
                    .findViewById(ViewIds.dialog_cancel);
            cancelButton.setText("\u53D6\u6D88");
            cancelButton.setVisibility(View.VISIBLE);
            backButton = (ImageView) dialog
                    .findViewById(ViewIds.dialog_back);
            if(!ClientApplication.useDefaultBackIcon){
            	backButton.setImageResource(DrawableIds.dialog_back_icon);
            }
            // CityInfo is assigned straight to a TreeItem, so the city itself is the top of the
            // tree.
            initialItem = areaData;
            adapter = new SubAreaAdapter(this, context, initialItem);
            adapter.setCategoryListener(new PickerCallback(this));
            TextView titleView = (TextView) dialog
                    .findViewById(ViewIds.dialog_title);
            titleView.setText("\u9009\u62E9\u533A\u57DF");
            cancelButton.setOnClickListener(new CancelClickListener(this));
            backButton.setOnClickListener(new ConfirmClickListener(this));
            listView = (ListView) dialog
                    .findViewById(ViewIds.dialog_list);
            listView.setOnItemClickListener(adapter);
        }

        // The adapter is reattached on every call, not only on the first.
        listView.setAdapter(adapter);
        dialog.show();
    }
}
