package com.oblalor.android.history;

import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.StatusItem;
import com.oblalor.android.data.status.StatusManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * Builds status queries only for posts with a user id that is non-empty and not "0", and sends the
 * results to the fragment's status listener.
 */
final class RecordUploadThread extends Thread
{
	final Vector records;
	final CallHistoryFragment fragment;

    RecordUploadThread(CallHistoryFragment callfragment, Vector vector)
    {
        super();
        fragment = callfragment;
        records = vector;
    }

	@Override
	public final void run()
	{
        // Returns without querying when there are no records.
        if(records == null || records.isEmpty())
        {
            return;
        } else
        {
            Vector vector = new Vector();
            Iterator iterator = records.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                PostData2 postdata2 = (PostData2)iterator.next();
                if(postdata2 != null)
                {
                    String s = postdata2.getUserId();
                    if(!TextUtils.isEmpty(s) && !s.equals("0"))
                    {
                        int i = postdata2.getUserStatus();
                        StatusItem statusitem = new StatusItem();
                        statusitem.userId = s;
                        statusitem.status = i;
                        vector.add(statusitem);
                    }
                }
            } while(true);
            // The query is sent even if no post qualified, in which case the vector is empty.
            StatusManager.fetchStatuses(ClientApplication.getInstance(), vector, fragment.statusListener);
        }
	}
}
