package com.oblalor.android.sina;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.k;
import com.weibo.sdk.android.net.g;

public final class WeiboUserApi extends WeiboApiBase {
	public WeiboUserApi(a_2 authInfo) {
		super(authInfo);
	}
	
	/**
	 * @param uid
	 *            指定用户的 UID 
	 * @param listener
	 *            the request listener for the request
	 */
	public final void getUserInfo(long uid, g listener) {
		// Sends the uid with the stored access token as a GET request.
		k bundle = new k();
		bundle.a("uid", uid);
		requestWithToken("https://api.weibo.com/2/users/show.json", bundle,
				"GET",listener);
	}
}
