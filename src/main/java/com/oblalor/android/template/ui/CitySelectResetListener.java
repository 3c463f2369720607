/*
 * When its event fires, the city field's text is set back to the fixed prompt string and the item
 * data's value is cleared to null, undoing what a picked city wrote there.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.template.control.TemplateActivity.UIItemEventListener;
import com.oblalor.android.template.data.UIItemData;

class CitySelectResetListener implements UIItemEventListener {
    final UIItem uiItem;
    final View contentView;
    final UIItemData uiItemData;

    CitySelectResetListener(UIItem item, View contentView, UIItemData uiItemData) {
        super();
        this.uiItem = item;
        this.contentView = contentView;
        this.uiItemData = uiItemData;
    }

    @Override
    public void onEvent(Object... objects) {
        ((TextView) this.contentView).setText("请选择城市");
        uiItemData.mValue = null;
    }
}
