package com.oblalor.android.template.control;

class TemplateActivity$4 implements Runnable {

    final TemplateActivity activity;

    TemplateActivity$4(TemplateActivity templateactivity) {
        activity = templateactivity;
    }

    public void run() {
        // Simulates a tap on btn1 so its click handler runs as if the user pressed it.
        activity.btn1.performClick();
    }
}
