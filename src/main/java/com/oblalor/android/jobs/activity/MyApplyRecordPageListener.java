package com.oblalor.android.jobs.activity;

final class MyApplyRecordPageListener implements android.support.v4.view.ac {
    final MyApplyRecordActivity activity;

    MyApplyRecordPageListener(MyApplyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int i) {
    }

    @Override
    public final void a(int i, float v) {
    }

    @Override
    public final void b(int i) {
        activity.showPage(i);
    }
}
