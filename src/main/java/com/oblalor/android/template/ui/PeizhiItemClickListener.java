/*
 * Toggles one gallery option and keeps the select-all icon in step. A click flips the option's
 * selected state and adds or removes its entry in the data through UIItem. The icon is then set by
 * comparing how many options were selected before the click with the total.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.template.data.UIItemData;

import java.util.Vector;

class PeizhiItemClickListener implements OnItemClickListener {
    final UIItem uiItem;
    final Vector spinnerDatas;
    final UIItemData data;

    PeizhiItemClickListener(UIItem item, Vector vector, UIItemData uiItemData) {
        super();
        this.uiItem = item;
        this.spinnerDatas = vector;
        this.data = uiItemData;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        TextView optionText = (TextView) view.findViewById(ViewIds.optionText);
        ImageView selectAllBoarder = (ImageView) uiItem.findNearestView(UIItem.peizhiGallery, ViewIds.selectAllIcon);

        ReleasableEntry entry = (ReleasableEntry) this.spinnerDatas.get(position);
        String info = entry.getLabel();

        // The total comes from parent, and the selected count is read from UIItem.peizhiGallery
        // before the toggle. The position indexes the vector directly.
        int count = parent.getChildCount();
        int selecedCount = 0;
        for (int selcetd = 0; selcetd < count; selcetd++) {
            if (((TextView) ((LinearLayout) UIItem.peizhiGallery.getChildAt(selcetd)).findViewById(ViewIds.optionText)).isSelected()) {
                selecedCount++;
            }
        }
        if (optionText.isSelected()) {
            // Deselecting from full selection clears the icon, and selecting the last unselected
            // option sets it. For example, with 5 children and 4 selected, selecting the fifth
            // turns the icon on.
            if (selecedCount == count) {
                selectAllBoarder.setSelected(false);
            }
            optionText.setSelected(false);

            uiItem.removePeizhiValue(entry, this.data);
        } else {
            if (selecedCount == (count - 1)) {
                selectAllBoarder.setSelected(true);
            }
            optionText.setSelected(true);
            uiItem.addPeizhiValue(entry, this.data);
        }
    }
}
