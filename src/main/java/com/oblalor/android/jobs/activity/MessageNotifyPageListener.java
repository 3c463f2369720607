package com.oblalor.android.jobs.activity;

final class MessageNotifyPageListener implements android.support.v4.view.ac {
    final MessageNotifyActivity activity;

    MessageNotifyPageListener(MessageNotifyActivity activity) {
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
