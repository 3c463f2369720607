/*
 * Resets one city-choice item when the template fires its event: the bound view gets its prompt
 * text back and the item's stored value is cleared. contentView must be a TextView, or the cast in
 * onEvent throws.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.template.control.TemplateActivity.UIItemEventListener;
import com.oblalor.android.template.data.UIItemData;

class CityPromptResetListener implements UIItemEventListener {
    final UIItem uiItem;
    final View contentView;
    final UIItemData uiItemData;

    CityPromptResetListener(UIItem item, View contentView, UIItemData uiItemData) {
        super();
        this.uiItem = item;
        this.contentView = contentView;
        this.uiItemData = uiItemData;
    }

    /**
     * Same reset as CitySelectResetListener: prompt text back and value cleared to null.
     */
    @Override
    public void onEvent(Object... objects) {
        ((TextView) this.contentView).setText("请选择城市");
        // The event arguments are ignored and the reset is the same every time, so firing it twice
        // leaves the same state.
        uiItemData.mValue = null;
    }
}
