/*
 * Applies the results of loading and cancelling favourites to CollectActivity. Message 1122867
 * carries one page result: arg1 0 is data, 1 a failed load and 2 an empty result, with the page
 * number in arg2. Messages 8 and 9 show or dismiss a managed dialog whose id is in arg1. Message 3
 * reports the outcome of cancelling favourites, and 1122884 redraws the adapter. Each message is
 * ignored once isDestroyed is set.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

final class CollectHandler extends Handler {
    final CollectActivity activity;

    CollectHandler(CollectActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        // Dropping messages after isDestroyed keeps this handler from touching views of a
        // destroyed screen.
        if (!this.activity.isDestroyed) {
            Context applicationContext;
            switch (message.what) {
                case 1122867:
                    applicationContext = this.activity.getApplicationContext();
                    // CollectLoadCallback puts the page just loaded in arg2, so only page 1 counts
                    // as a refresh: arg2 1 gives isRefresh true, arg2 3 gives false, and a failure
                    // message carries 0.
                    boolean isRefresh = message.arg2 == 1 ? true : false;
                    switch (message.arg1) {
                        case 0:
                            this.activity.editButton.setVisibility(View.VISIBLE);
                            Vector postList = (Vector) message.obj;
                            // firstLoadDone is set for data and for empty results, but not for a
                            // failed load.
                            this.activity.firstLoadDone = true;
                            // A non-null list goes to updateList and the empty view is refreshed.
                            // A null list on a refresh clears the list and stops paging, while on
                            // a later page only footer state 0 is set.
                            if (postList != null) {
                                this.activity.updateList(postList, isRefresh);
                                this.activity.updateEmptyView();
                            } else if (isRefresh) {
                                this.activity.updateList(null, true);
                                this.activity.hasMore = false;
                            } else {
                                this.activity.listView.setFooterState(0);
                            }
                            break;
                        case 1:
                            this.activity.editButton.setVisibility(View.GONE);
                            // When the first page fails, a dialog offers reload
                            // (ReloadCollectListener calls checkLoginAndLoad) or leave
                            // (FinishCollectListener finishes the activity); later pages show a
                            // toast and footer state 2 instead.
                            if (this.activity.pageIndex == 1) {
                                this.activity.listView.setFooterState(0);
                                // The dialog is skipped once the activity is finishing.
                                if (!this.activity.isFinishing()) {
                                    this.activity.showConfirmDialog(null, "更新最新收藏失败，请检查网络后重试!", new
                                            ReloadCollectListener(this), new FinishCollectListener(this));
                                }
                            } else {
                                AppDataUtil.showToast(applicationContext, this.activity.getString(R.string
                                        .collect_sync_fav_failed));
                                this.activity.listView.setFooterState(2);
                            }
                            break;
                        case 2:
                            this.activity.editButton.setVisibility(View.GONE);
                            this.activity.firstLoadDone = true;
                            StringBuilder logInfo = new StringBuilder("isRefresh = ").append(isRefresh);
                            Logger.info("CollectActivity", logInfo.toString());
                            // An empty first page clears the list and stops paging; an empty later
                            // page keeps the rows already shown. The empty view is made visible in
                            // both cases.
                            if (isRefresh) {
                                this.activity.updateList(null, true);
                                this.activity.hasMore = false;
                            }
                            this.activity.emptyView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    break;
                case 8:
                    // arg1 is handed to showDialog as the dialog id; message 9 below passes its
                    // arg1 to dismissDialog the same way.
                    int showDialogId = message.arg1;
                    this.activity.showDialog(showDialogId);
                    break;
                case 9:
                    int dismissDialogId = message.arg1;
                    this.activity.dismissDialog(dismissDialogId);
                    break;
                case 3:
                    switch (message.arg1) {
                        case 0:
                            // obj maps to the PostData2 items that were cancelled; each value is
                            // removed from the adapter, which is redrawn after every removal, and
                            // a null map removes nothing.
                            HashMap removed = (HashMap) message.obj;
                            if (removed != null) {
                                Iterator iterator = removed.values().iterator();
                                while (true) {
                                    if (iterator.hasNext()) {
                                        PostData2 post = (PostData2) iterator.next();
                                        if (this.activity.collectAdapter != null) {
                                            this.activity.collectAdapter.removeItem(post);
                                            this.activity.collectAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }

                            // The success toast appears even when the map was null.
                            this.activity.toast(this.activity.getString(R.string.cancel_collect_success));
                            // If cancelling emptied the adapter while footers exist, pageIndex
                            // steps back one before loadMore. With no footer, the empty view is
                            // updated instead.
                            if (this.activity.collectAdapter.isEmpty()) {
                                if (this.activity.listView.getFooterViewsCount() > 0) {
                                    // Example: emptying the adapter while pageIndex is 3 sets it
                                    // to 2, so loadMore requests page 2 again.
                                    --this.activity.pageIndex;
                                    this.activity.loadMore();
                                } else {
                                    this.activity.updateEmptyView();
                                }
                            }
                            break;
                        case 1:
                            // The failed map goes into RetryCancelCollectListener as it is, so a
                            // retry sends exactly those items back to deleteCollects; a null map
                            // shows no dialog.
                            HashMap failed = (HashMap) message.obj;
                            if (failed != null) {
                                this.activity.showConfirmDialog("取消收藏失败！请重试。", new RetryCancelCollectListener(this,
                                        failed));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 1122884:
                    // CollectStatusListener sends 1122884 when a status check finishes, so the
                    // adapter redraws with whatever state changed.
                    if (this.activity.collectAdapter != null) {
                        this.activity.collectAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    }
}
