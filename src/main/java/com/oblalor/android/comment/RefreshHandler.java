/*
 * Handler that opens the called-comment screen of CommentDetailActivity on message code 33554431
 * and ignores every other message.
 */
package com.oblalor.android.comment;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final CommentDetailActivity activity;

    RefreshHandler(CommentDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 33554431:
            activity.openCalledComment();
            break;
        default:
            break;
        }
    }
}
