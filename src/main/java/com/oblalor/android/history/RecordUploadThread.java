/*
 * Background thread that turns call history posts into status queries. Each non-null post whose
 * user id is neither empty nor "0" becomes a StatusItem with that id and the post's user status.
 * The list then goes to StatusManager.fetchStatuses with the fragment's statusListener.
 */
package com.oblalor.android.history;

import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.StatusItem;
import com.oblalor.android.data.status.StatusManager;

import java.util.Iterator;
import java.util.Vector;

final class RecordUploadThread extends Thread
{
	final Vector records;
	final CallHistoryFragment fragment;

    RecordUploadThread(CallHistoryFragment fragment, Vector records)
    {
        super();
        this.fragment = fragment;
        this.records = records;
    }

	@Override
	public final void run()
	{
        // A null or empty input ends the thread without any request.
        if(records == null || records.isEmpty())
        {
            return;
        } else
        {
            Vector statusItems = new Vector();
            Iterator iterator = records.iterator();
            // Posts with user ids "0", "" and "42" yield a single item, for 42.
            do
            {
                if(!iterator.hasNext())
                    break;
                PostData2 post = (PostData2)iterator.next();
                if(post != null)
                {
                    String userId = post.getUserId();
                    if(!TextUtils.isEmpty(userId) && !userId.equals("0"))
                    {
                        int status = post.getUserStatus();
                        StatusItem item = new StatusItem();
                        item.userId = userId;
                        item.status = status;
                        statusItems.add(item);
                    }
                }
            } while(true);
            // The query is sent even if no post qualified, in which case the list is empty.
            StatusManager.fetchStatuses(ClientApplication.getInstance(), statusItems, fragment.statusListener);
        }
	}
}
