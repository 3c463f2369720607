/*
 * Base for API wrappers that put the stored access token into each request's parameters before
 * sending it with the given HTTP method and listener.
 */
package com.oblalor.android.sina;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.k;
import com.weibo.sdk.android.net.g;

public abstract class WeiboApiBase {
	private a_2 authInfo;
	private String accessToken;

	public WeiboApiBase(a_2 authInfo) {
		this.authInfo = authInfo;
		// A null authInfo leaves the token null, and requestWithToken then adds that null under
		// "access_token".
		if (this.authInfo != null) {
			this.accessToken = authInfo.b();
		}
	}

	protected final void requestWithToken(String url, k bundle,
			String httpMethod, g listener) {
		bundle.a("access_token", this.accessToken);
		com.weibo.sdk.android.net.a.a(url, bundle, httpMethod, listener);
	}
}
