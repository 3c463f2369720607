/*
 * Loads pages of posts one at a time. onLoad requests page lastPage + 1 through the shared request
 * queue, and PostListCallback records the page and hasMore before calling setData. Because isReady
 * returns hasMore, DataLoader stops loading ahead once the last page arrives. clear resets to page
 * zero, so the next flush starts again from page 1.
 */
package com.oblalor.android.data.loader;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

public final class PostListLoader extends DataLoader {
	private CompletionListener callback = new PostListCallback(this);
	public int pageSize = 10;
	protected int currentPage = 0;
	public int lastPage;
	protected boolean hasMore = true;
	public int category;
	public int subCategory;
	public int listType;
	
	@Override
	protected final void onLoad() {
		// currentPage is stored before the request is sent so the callback knows which page came
		// back; after a transport failure lastPage is unchanged, so the next load asks for the
		// same page again.
		currentPage = lastPage + 1;
		RequestSender.getInstance();
		Map map = new HashMap();
		GJApplication.getInstance();
		map.put("ucUserId", LoginHelper.getLoginId());
		map.put("categoryId", String.valueOf(7));
		// Category filters are sent only when positive, so 0 means no filter.
		if (category > 0) {
			map.put("majorCategoryScriptIndex", String.valueOf(category));
		}
		map.put("feeType", "1");
		map.put("pg", "2");
		map.put("pi", "1");
		map.put("listType", String.valueOf(listType));
		if (subCategory > 0) {
			map.put("biotopeId", String.valueOf(subCategory));
		}
		map.put("page", String.valueOf(currentPage));
		map.put("pageSize", String.valueOf(pageSize));
		HttpPost post = (HttpPost) ApiRequests.createRequest(GJApplication.getInstance(), map, "json2", "GetPostList", true);
		post.setHeader("Accept-Encoding", "gzip");
		ServiceRequest request = new ServiceRequest(0, post);
		request.setListener(callback);
		RequestQueue.getInstance().enqueue(request);
	}

	@Override
	public final String getKey() {
		// This class does not override toString, so the key carries the object's identity string
		// and differs for each loader instance.
		return "house_agent_" + toString();
	}
	
	@Override
	public final boolean isReady(){
		return hasMore;
	}
	
	@Override
	public final void clear(){
		super.clear();
		hasMore = true;
		lastPage = 0;
	}
}
