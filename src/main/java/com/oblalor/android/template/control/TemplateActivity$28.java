package com.oblalor.android.template.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TemplateActivity$28 implements DialogInterface.OnKeyListener {

    final TemplateActivity activity;

    TemplateActivity$28(TemplateActivity templateactivity) {
        activity = templateactivity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back and Home both close the activity; other keys return false so the dialog handles
        // them normally.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            activity.finish();
            flag = true;
        }
        return flag;
    }
}
