/*
 * On any event, the fixed hint is put back on the field's text view and the item data's value is
 * cleared to null. The arguments passed to onEvent are ignored.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.template.control.TemplateActivity.UIItemEventListener;
import com.oblalor.android.template.data.UIItemData;

class ClearHintEventListener implements UIItemEventListener {
    final UIItem uiItem;
    final View contentView;
    final UIItemData uiItemData;

    ClearHintEventListener(UIItem item, View contentView, UIItemData uiItemData) {
        super();
        this.uiItem = item;
        this.contentView = contentView;
        this.uiItemData = uiItemData;
    }

    @Override
    public void onEvent(Object... objects) {
        ((TextView) this.contentView).setHint("快速选择");
        uiItemData.mValue = null;
    }
}
