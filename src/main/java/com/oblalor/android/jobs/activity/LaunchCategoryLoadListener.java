/*
 * Merges updated category entries from a server response into the cached category list, matching
 * them by cid. The merged list is then written to a private cache file and to app preferences.
 */
package com.oblalor.android.jobs.activity;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import android.content.Context;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ResponseHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class LaunchCategoryLoadListener extends ResponseHandler
{
	LaunchCategoryLoadListener(LaunchActivity host, Vector sourcecategories)
	{
		activity = host;
		categories = sourcecategories;
	}

	final Vector categories;
	final LaunchActivity activity;

	// 获取分类数据响应.
	@Override
	public void onResult(boolean success, ServiceRequest request)
	{
		if (success)
		{
			String resultString = StreamUtils.readString((InputStream) request.responseStream);
			Vector newMopItems = JsonResponseParser.parseItemList(resultString);
			// A failed, empty or unparsable response leaves both the list and the cache untouched.
			if (newMopItems != null && newMopItems.size() > 0)
			{
				for (int i = 0; i < newMopItems.size(); i++)
				{
					FilterNode updateItem = (FilterNode) newMopItems.get(i);
					for (int j = 0; j < categories.size(); j++)
					{
						FilterNode item = (FilterNode) categories.get(j);
						if (updateItem != null && item != null)
						{
							// Each update replaces only the first entry with the same cid, at the
							// same index. Updates with no match are dropped, so the list never
							// grows.
							if (updateItem.getCid() == item.getCid())
							{
								categories.remove(j);
								categories.insertElementAt(updateItem, j);
								break;
							}
						}
					}
				}
				// getDir creates the directory if it is missing. The passed Vector is changed in
				// place, so the caller's list reflects the merge.
				File cacheFile = activity.getDir("acategories", Context.MODE_PRIVATE);
				String filePath = cacheFile.getAbsolutePath() + File.separator + "acategories_data";
				DisplayUtil.writeObject(categories, filePath);
				AppPrefs.put("last_category_versions", categories);
			}
		}
	}
}
