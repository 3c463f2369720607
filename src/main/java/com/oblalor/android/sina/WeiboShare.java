/*
 * Shares a web page through the SDK's static api object. registerApp must run first, because
 * send() uses api without a null check. send() fills a WebpageObject from the public title,
 * description, thumbnail and url fields. It wraps this in a message and a request and passes them
 * on together with the stored activity.
 */
package com.oblalor.android.sina;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.a_2;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.e;
import com.sina.weibo.sdk.api.f;
import com.sina.weibo.sdk.api.i;

public final class WeiboShare {
	public static String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static com.sina.weibo.sdk.api.d api = null;
	public static Bundle extras = null;
	private Activity activity;
	public String description;
	public Bitmap thumbnail;
	public String title;
	public String url;

	public WeiboShare(Activity activity) {
		this.activity = activity;
	}

	public static void registerApp(Context context) {
		if (api == null) {
			api = a_2.a(context, APP_KEY);
		}
		api.a();
	}

	public final void send() {
		i message = new i();
		WebpageObject wb = new WebpageObject();
		wb.c = com.sina.weibo.sdk.c.b.a();
		wb.d = title;
		wb.e = description;
		if (thumbnail!= null) {
			wb.a(thumbnail);
		}
		wb.a_3 = this.url;
		message.a = wb;
		f request = new f();
		// When extras are set, the request's a_3 is copied from an e built from them; otherwise it
		// is the current time in milliseconds.
		if(extras != null){
			e beforeResponse=new e(extras);	
			request.a_3 = beforeResponse.a_3;
			
		}else{
			request.a_3 = String.valueOf(System.currentTimeMillis());	
			
		}
		request.b = message;
		api.a(this.activity, request);
	}

}
