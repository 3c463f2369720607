/*
 * Runs UI updates for MemberCenterPostContentActivity, chosen by msg.what. It opens and closes the
 * progress dialog, reports delete outcomes through activity results, hides the content on download
 * failures, binds a loaded post, and enables buttons. PostContentHttpListener sends kinds 2 and
 * 100, and any unknown kind is ignored.
 */
package com.oblalor.android.myinfo.control;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.Logger;

final class PostContentHandler extends Handler {

    final MemberCenterPostContentActivity activity;

    PostContentHandler(final MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Messages that arrive while the activity is finishing are dropped, so no dialog is shown
        // on a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case 2:
            // arg1 0 opens a dialog and any other value closes the current one.
            if (msg.arg1 == 0) {
                Logger.info("MemberCenterActivity", "show dialog here");
                // arg2 2 shows the deleting text without a cancel listener. Any other arg2 shows
                // the loading text, and cancelling it finishes the activity through
                // ProgressCancelListener.
                if (msg.arg2 == 2) {
                    activity.progressDialog = ProgressDialog.show(activity, "", "删除中......", true);
                    activity.progressDialog.setCancelable(true);
                } else {
                    activity.progressDialog = ProgressDialog.show(activity, "", "内容获取中......", true);
                    activity.progressDialog.setCancelable(true);
                    activity.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
                }
                activity.progressDialog.show();
            } else {
                Logger.info("MemberCenterActivity", "call dialog dismiss here");
                // The dialog field is nulled after dismiss, so a second close message does
                // nothing.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
            break;
        case 8:
            // check post error message
            if (msg.arg2 == 464 || msg.arg2 == 404) {
                Toast.makeText(activity, "该帖子删除不成功！", Toast.LENGTH_SHORT).show();
                if (activity.fromResume) {
                    activity.setResult(900, null);
                }
                activity.finish();
                return;
            } else {
                final int id = msg.arg1;
                activity.showDialog(id);
            }
            break;
        case 100:
            if (activity.fromResume) {
                Toast.makeText(activity, "删除成功！", Toast.LENGTH_SHORT).show();
                activity.setResult(900, null);
            } else {
                final Intent intent = new Intent();
                final String key = AppDataUtil.nextKey();
                AppDataUtil.put(key, msg.obj);
                intent.putExtra("key", key);
                activity.setResult(100, intent);
            }
            activity.finish();
            break;
        case 257:
            activity.hideContent();
            activity.toast("下载数据失败，请检查网络！");
            break;
        case 258:
            activity.hideContent();
            final String networkMsg = (String) msg.obj;
            Toast.makeText(activity, networkMsg, Toast.LENGTH_SHORT).show();
            break;
        // The loaded PostData2 is stored on the activity before bindScrollView, which draws from
        // it.
        case 259:
            activity.hideContent();
            activity.smsPost = (PostData2) msg.obj;
            activity.bindScrollView();
            break;
        case 260:
            activity.editLayout.setClickable(true);
            break;
        case 261:
            activity.actionLayout.setClickable(true);
            final int status = msg.arg1;
            // Status 1 shows the public label and 2 the confidential label. Any other status
            // enables the layout but leaves the text as it was.
            if (status == 1) {
                activity.resumeStatusText.setText("已公开");
            } else if (status == 2) {
                activity.resumeStatusText.setText("已保密");
            }
            break;
        case 4387:
            activity.showRefreshTip();
            break;
        }
    }
}
