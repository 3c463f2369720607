/*
 * Handles a tap on one entry of a list dialog in the comment detail screen. The tapped option
 * string is either dialed or sent a message, depending on the action type fixed at construction.
 * The dialog is dismissed afterwards in both branches.
 */
package com.oblalor.android.comment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.StringIds;

final class ActionDialogItemClick implements android.widget.AdapterView.OnItemClickListener {
    final CommentDetailActivity activity;
    final String[] options;
    final int actionType;
    final Dialog dialog;

    ActionDialogItemClick(CommentDetailActivity activity, String[] options, int actionType, Dialog dialog) {
        super();
        this.activity = activity;
        this.options = options;
        this.actionType = actionType;
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes straight into options, so the dialog's list must be built from this
        // same array in the same order.
        String option = options[position];
        // Action type 0 dials the option. Any other value sends it a message whose body is two
        // string resources around a fixed literal.
        if (actionType == 0) {
            CommentDetailActivity.callNumber(activity, option);
            dialog.dismiss();
        } else {
            CommentDetailActivity.sendMessage(activity, option, (new StringBuilder()).append(activity.getString(StringIds.postActionPrefix)).append("\u5e16\u5b50").append(activity.getString(StringIds.postActionSuffix)).toString());
            dialog.dismiss();
        }
    }
}
