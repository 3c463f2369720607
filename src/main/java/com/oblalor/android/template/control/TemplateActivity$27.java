package com.oblalor.android.template.control;

/**
 * 中介新帖显示成功框
 */
class TemplateActivity$27 implements Runnable {

    final TemplateActivity activity;

    final String postId;
    final String puid;
    final boolean premiered;

    TemplateActivity$27(TemplateActivity templateactivity, String mPostId, String mPuid,
                        boolean mPremiered) {
        activity = templateactivity;
        postId = mPostId;
        puid = mPuid;
        premiered = mPremiered;
    }

    public void run() {
        // Post id, puid and premiered flag are captured at construction and passed through
        // unchanged.
        activity.showAgentPublishSuccess(postId, puid, premiered);
    }
}
