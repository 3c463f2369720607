/*
 * Turns messages into actions on the member-center activity: error dialogs, progress dialogs,
 * post-detail requests, delete prompts and list changes after a delete. The what code picks the
 * action, and arg1, arg2 and obj carry its parameters. Each message is dropped once the activity
 * is destroyed. Some branches hand the follow-up to DeleteConfirmListener or DeletePostListener,
 * which call back into the same activity.
 */
package com.oblalor.android.myinfo.control;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.model2.FilterItem;

final class MemberCenterHandler extends Handler {
    MemberCenterActivity activity;

    public MemberCenterHandler(MemberCenterActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public final void handleMessage(Message inMsg) {
        int rescode;
        // Messages can arrive after the activity is torn down, so destroyed is checked first and
        // no branch then touches its dialogs or fragments.
        if (!activity.destroyed) {
            switch (inMsg.what) {
                case 1:
                    // Message 1 stores arg1 as the error type and arg2 as the code.
                    // MemberListHttpCallback sets only arg1 (its resultCode), so arg2 is 0 there.
                    // Its null-parse report, sent with resultCode 0, lands in the errorType 0
                    // branch and shows StringIds.errorMessage.
                    activity.errorType = inMsg.arg1;
                    activity.errorCode = inMsg.arg2;

                    String errorMsg = null;

                    if ((activity.errorType == 3) || (activity.errorType == 1)) {
                        errorMsg = activity.networkMessage;
                    } else if (activity.errorType == 2) {
                        // Error type 2 maps code 466 to a fixed login-failure text; 500 and every
                        // other code fall back to defaultMessage.
                        switch (activity.errorCode) {
                            case 466:
                                errorMsg = "用户名或密码错误！";
                                break;
                            case 500:
                                errorMsg = activity.defaultMessage;
                                break;
                            default:
                                errorMsg = activity.defaultMessage;
                                break;
                        }
                    } else if (activity.errorType == 0) {
                        errorMsg = ClientApplication
                                .getInstance()
                                .getString(StringIds.errorMessage);
                    } else {
                        errorMsg = activity.defaultMessage;
                    }

                    // The confirm button runs DeleteConfirmListener, which reloads the current tab
                    // or retries the post detail, depending on dialogAction.
                    activity.showConfirmDialog(ClientApplication
                                                       .getInstance()
                                                       .getString(StringIds.dialogTitle), errorMsg, new DeleteConfirmListener(this), null);
                    break;
                case 2:
                    // Message 2: arg1 0 shows a progress dialog, with the deleting text when arg2
                    // is 2 and the loading text otherwise; any other arg1 dismisses the dialog.
                    if (inMsg.arg1 == 0) {
                        if (inMsg.arg2 == 2) {
                            activity.showProgressDialog("删除中......", true);
                            break;
                        }
                        activity.showProgressDialog("内容获取中......", true);
                        break;
                    }
                    activity.dismissProgressDialog();
                    break;
                case 5:
                    // Message 5 stores the post from obj before showDialog(1), so later code that
                    // reads currentPost, such as message 6, acts on it.
                    activity.currentPost = (FilterItem) inMsg.obj;
                    activity.showDialog(1);
                    break;
                case 6:
                    if (activity.currentPost != null) {
                        activity.requestPostDetail(activity.currentPost);
                    }
                    break;
                case 8:
                    // Message 8: arg2 464 only shows a toast that the post is gone and returns;
                    // otherwise arg1 is the id of the dialog to show.
                    rescode = inMsg.arg2;
                    if (rescode == 464) {
                        Toast
                                .makeText(activity, "该贴子已经被删除！", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else {
                        rescode = inMsg.arg1;
                        activity.showDialog(rescode);
                        break;
                    }
                case 9:
                    rescode = inMsg.arg1;
                    // Message 9 dismisses the dialog whose id is in arg1.
                    activity.dismissDialog(rescode);
                    break;
                case 10:
                    rescode = inMsg.arg1;
                    // Message 10: arg1 is the list position handed to DeletePostListener, which
                    // deletes that post if the user confirms.
                    activity.showConfirmDialog("确认删除此信息？", new DeletePostListener(this, rescode));
                    break;
                case 11:
                    AppDataUtil.showToast(ClientApplication.getInstance(), "删帖成功");
                    // After a delete succeeds, arg1 names the list and obj holds the post. Cases 0
                    // and 1 call addItem, which on MemberListFragment removes the matching item
                    // from its adapter; case 2 calls appendItem instead.
                    switch (inMsg.arg1) {
                        case 0:
                            activity.publishedFragment.addItem((FilterItem) inMsg.obj);
                            break;
                        case 1:
                            activity.deletedFragment.addItem((FilterItem) inMsg.obj);
                            break;
                        case 2:
                            activity.reviewingFragment.appendItem((FilterItem) inMsg.obj);
                            break;
                        default:
                            break;
                    }
                    break;
                case 4387:
                    // Message 4387 only asks the activity to show its refresh tip.
                    activity.showRefreshTip();
                    break;
                default:
                    break;
            }
        }

    }
}
