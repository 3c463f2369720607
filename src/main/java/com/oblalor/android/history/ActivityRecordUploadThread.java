/*
 * Background thread that turns call history records into StatusItem entries and asks StatusManager
 * for their statuses, passing the activity's statusListener to receive the answer. It iterates the
 * vector it was given without copying it, so a change to that vector during the loop can make the
 * iterator throw.
 */
package com.oblalor.android.history;

import android.text.TextUtils;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.StatusItem;
import com.oblalor.android.data.status.StatusManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * 上报记录
 */
final class ActivityRecordUploadThread extends Thread
{
    final Vector records;
    final CallHistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     * @param list 记录列表
     */
    ActivityRecordUploadThread(CallHistoryActivity act, Vector list)
    {
        super();
        this.activity = act;
        this.records = list;
    }

    @Override
    public final void run()
    {
        // 注册需要上报的id列表
        if ((this.records == null) || (this.records.isEmpty()))
        {
            // Returns with no status request when there is nothing to report.
            return;
        }Vector ids = new Vector(0);
        // 填充id列表
        PostData2 post = null;
        String id = null;
        StatusItem item = null;
        // Records are scanned in list order, so the ids keep that order; duplicate ids are not
        // merged.
        for (Iterator iterator = this.records.iterator(); iterator.hasNext();)
        {
            // The cast expects every element to be PostData2; null elements are skipped.
            post = (PostData2)iterator.next();
            if (post != null)
            {
                // Example: records with ids "12", "0" and "" produce a single StatusItem for "12".
                id = post.getUserId();
                // 过滤无效id
                if (!TextUtils.isEmpty(id) && !id.equals("0"))
                {
                    // 填充状态项目
                    item = new StatusItem();
                    item.userId = id;
                    // Sends the known status with the id, so the manager can compare it with the
                    // new one.
                    item.status = post.getUserStatus();
                    // 将状态项目加入待查询列表
                    ids.add(item);
                }
            }
        }
        // 上报用户ID列表
        StatusManager.fetchStatuses(this.activity.appContext, ids, activity.statusListener);
    }
}
