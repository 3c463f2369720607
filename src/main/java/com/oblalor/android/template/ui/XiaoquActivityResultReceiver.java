/*
 * Handles the result for request code 1002. On RESULT_OK, it finds xiaoquEdit inside the
 * xiaoquContainer layout of TemplateManager's activity and sets its text to the intent's
 * extra_picked_xiaoqu string.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.oblalor.android.ViewIds;
import com.oblalor.android.template.control.TemplateActivity.ActivityResultReceiver;
import com.oblalor.android.template.control.TemplateManager;

class XiaoquActivityResultReceiver implements ActivityResultReceiver {
    final UIItem uiItem;

    XiaoquActivityResultReceiver(UIItem item) {
        this.uiItem = item;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result other than RESULT_OK, changes nothing.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            TemplateManager instance = TemplateManager.instance;
            LinearLayout areaSuoLayout = (LinearLayout) TemplateManager.getActivity().findViewById(ViewIds.xiaoquContainer);
            EditText xiaoquEdit = (EditText) areaSuoLayout.findViewById(ViewIds.xiaoquEdit);
            xiaoquEdit.setText(data.getStringExtra("extra_picked_xiaoqu"));
            data.getStringExtra("extra_picked_xiaoqu_id");
        }
    }
}
