/*
 * Handles the response of removing a post from favorites: a JSON status of 0 shows a success
 * toast, removes the post from FavoriteStore and refreshes the favorite label; any other outcome
 * shows a failure toast.
 */
package com.oblalor.android.jobs.control;

import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class JobsPostContentUncollectCallback extends RequestHandler
{
	final PostData2 collection;
	final JobsPostContentActivity activity;
	
	JobsPostContentUncollectCallback(JobsPostContentActivity activity, PostData2 collection)
	{
		this.activity = activity;
		this.collection = collection;
	}

	@Override
	public final void onComplete(ServiceRequest request)
	{
		boolean success = false;
		
		// A failed request or a missing stream leaves success false, so it still reaches the
		// failure toast, as does any parse error.
		if (request.resultCode == 0 && (request.responseStream instanceof InputStream))
		{
			try
			{
				String json = StreamUtils.readString((InputStream)request.responseStream);
				JSONObject result = new JSONObject(json);
				success = (result.getInt("status") == 0);
			}
			catch (Exception e)
			{
			}
		}

		if (success)
		{
			activity.toast("取消收藏成功");
			FavoriteStore.remove(collection);
			activity.refreshFavoriteLabel();
		}
		else
		{
			activity.toast("取消收藏失败，请稍后重试");
		}
	}
}
