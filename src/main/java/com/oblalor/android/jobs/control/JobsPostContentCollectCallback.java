/*
 * Handles the response of adding a post to favorites. A JSON status of 0 stores the post with the
 * returned data in FavoriteStore, refreshes the favorite label and shows a success toast; any
 * other outcome of a completed request shows a failure toast.
 */
package com.oblalor.android.jobs.control;

import com.oblalor.android.StringIds;
import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class JobsPostContentCollectCallback extends RequestHandler
{
	final PostData2 collection;
	final JobsPostContentActivity activity;
	
	JobsPostContentCollectCallback(JobsPostContentActivity activity, PostData2 collection)
	{
		this.activity = activity;
		this.collection = collection;
	}

	@Override
	public final void onComplete(ServiceRequest request)
	{
		boolean success = false;
		
		// A failed request, or one without an InputStream, shows no toast at all.
		if (request.resultCode == 0 && (request.responseStream instanceof InputStream))
		{
			try
			{
				String json = StreamUtils.readString((InputStream)request.responseStream);
				JSONObject result = new JSONObject(json);
				success = (result.getInt("status") == 0);
				
				if (success)
				{
					String data = result.getString("data");
					FavoriteStore.put(collection, data);
				}
			}
			catch (Exception e)
			{
				// A parse error or a missing status or data field counts as failure, and
				// FavoriteStore is not updated because put is reached only after data is read.
				success = false;
			}
			
			if (success)
			{
				activity.refreshFavoriteLabel();
				activity.toast(activity.getString(StringIds.collectSuccess));
			}
			else
			{
				activity.toast("收藏失败，请稍后重试");
			}
		}
	}
}
