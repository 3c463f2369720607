/*
 * Toggles select-all for the option gallery in UIItem.peizhiGallery. Each click flips the nearest
 * select-all icon, gives every gallery child's option text that same selected state, and asks the
 * item to add or remove all option values in the data.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ViewIds;
import com.oblalor.android.template.data.UIItemData;

import java.util.Vector;

class PeizhiAllClickListener implements OnClickListener {
    final UIItem uiItem;
    final Vector spinnerDatas;
    final UIItemData data;

    PeizhiAllClickListener(UIItem item, Vector vector, UIItemData uiItemData) {
        super();
        this.uiItem = item;
        this.spinnerDatas = vector;
        this.data = uiItemData;
    }

    @Override
    public void onClick(View view) {
        int count = UIItem.peizhiGallery.getChildCount();

        ImageView selectAllBoarder = (ImageView) this.uiItem.findNearestView(view, ViewIds.selectAllIcon);
        // The icon's current state sets the direction. A selected icon means deselect every option
        // and remove all values; otherwise select every option and add all values from the full
        // vector.
        if (selectAllBoarder.isSelected()) {
            selectAllBoarder.setSelected(false);
            for (int i = 0; i < count; i++) {
                ((TextView) ((LinearLayout) UIItem.peizhiGallery.getChildAt(i)).findViewById(ViewIds.optionText)).setSelected(false);
            }
            this.uiItem.removeAllPeizhiValue(this.spinnerDatas, this.data);
        } else {
            selectAllBoarder.setSelected(true);
            for (int i = 0; i < count; i++) {
                ((TextView) ((LinearLayout) UIItem.peizhiGallery.getChildAt(i)).findViewById(ViewIds.optionText)).setSelected(true);
            }
            this.uiItem.addAllPeizhiValue(this.spinnerDatas, this.data);
        }
    }
}
