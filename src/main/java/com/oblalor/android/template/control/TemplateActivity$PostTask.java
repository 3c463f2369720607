package com.oblalor.android.template.control;

final class TemplateActivity$PostTask
        implements Runnable {

    final TemplateActivity activity;

    private boolean mIsUserLogined;

    /**
     * @param isUserLogined whether user already logined
     */
    public TemplateActivity$PostTask(TemplateActivity templateactivity1, boolean isUserLogined) {
        activity = templateactivity1;
        mIsUserLogined = isUserLogined;
    }

    public final void run() {
        // Template type 1 sets from-type 5 on the manager before publishing.
        if (activity.template_type == 1) {
            activity.mTemplateManager.setFromType(5);
        }
        // The login flag captured at construction decides how publish runs.
        activity.mTemplateManager.publish(mIsUserLogined, activity);
    }
}
