package com.oblalor.android.template.control;

class TemplateActivity$3 implements Runnable {

    final TemplateActivity activity;

    TemplateActivity$3(TemplateActivity templateactivity) {
        activity = templateactivity;
    }

    public void run() {
        // Simulates a tap on btn2 so its click handler runs as if the user pressed it.
        activity.btn2.performClick();
    }
}
