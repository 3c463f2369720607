/*
 * Handles the activity result for a city pick and copies it into a form field. The picked name
 * becomes the text of the content view, and the picked id becomes the item data's mValue.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.template.control.TemplateActivity.ActivityResultReceiver;
import com.oblalor.android.template.data.UIItemData;

class CityActivityResultReceiver implements ActivityResultReceiver {
    final UIItem uiItem;
    final View contentView;
    final UIItemData uiItemData;

    CityActivityResultReceiver(UIItem item, View contentView, UIItemData uiItemData) {
        super();
        this.uiItem = item;
        this.contentView = contentView;
        this.uiItemData = uiItemData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1003 with RESULT_OK is handled. Any other code, or a cancelled result,
        // leaves both the text and the stored value unchanged.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            String cityid = data.getStringExtra("extra_picked_cityid");
            String cityname = data.getStringExtra("extra_picked_cityname");
            ((TextView) this.contentView).setText(cityname);
            uiItemData.mValue = cityid;
        }
    }
}
