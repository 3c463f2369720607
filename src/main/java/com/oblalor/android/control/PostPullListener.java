/*
 * Refreshes the activity's next-post label when the user pulls from the end of the view while the
 * next item is flagged empty; every other pull is ignored.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.pullrefresh.OnPullEventListener;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;

final class PostPullListener implements OnPullEventListener {

    final PostContentActivity activity;

    PostPullListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullMode mode) {
        if (mode == PullMode.PULL_FROM_END
                && activity.nextItemEmpty) {
            activity.refreshNextLabel();
        }
    }
}
