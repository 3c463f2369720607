/*
 * Dialog click handler that starts a post submission on the held activity, ignoring which button
 * or dialog triggered it.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class SubmitClickListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    SubmitClickListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.submitPost();
    }
}
