/*
 * Shows a toast, run through the application's runOnMainThread from AppPrefs.showToast. One Toast
 * with a custom inflated layout is kept in AppPrefs.toast and reused. The first run builds it;
 * later runs only swap the text and duration before showing it again.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

final class ToastRunnable implements Runnable {
    final Context context;
    final int duration;
    final String message;

    ToastRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        if (AppPrefs.toast == null) {
            // The shared toast keeps the first caller's context for every later message.
            AppPrefs.toast = new Toast(context);
            LinearLayout layout =
                (LinearLayout) LayoutInflater
                    .from(context)
                    .inflate(LayoutIds.toastView, null);
            TextView textView =
                (TextView) layout.findViewById(ViewIds.toastText);
            textView.setText(message);
            AppPrefs.toast.setView(layout);
            AppPrefs.toast.setDuration(duration);
        } else {
            // Reuse path: the text field is looked up again in the view from the first inflation.
            TextView textView =
                (TextView) AppPrefs.toast.getView().findViewById(ViewIds.toastText);
            textView.setText(message);
            AppPrefs.toast.setDuration(duration);
        }
        AppPrefs.toast.show();
    }
}
