/*
 * Restores the fixed hint on the field's text view and sets the item data's value to null whenever
 * its event fires, ignoring the arguments. Only the hint is set, so any text already in the view
 * is not cleared.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.template.control.TemplateActivity.UIItemEventListener;
import com.oblalor.android.template.data.UIItemData;

class ClearHintResetListener implements UIItemEventListener {
    final UIItem uiItem;
    final View contentView;
    final UIItemData uiItemData;

    ClearHintResetListener(UIItem uIItem, View contentView, UIItemData uiItemData) {
        super();
        this.uiItem = uIItem;
        this.contentView = contentView;
        this.uiItemData = uiItemData;
    }

    @Override
    public void onEvent(Object... objects) {
        ((TextView) this.contentView).setHint("快速选择");
        this.uiItemData.mValue = null;
    }
}
