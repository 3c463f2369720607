/*
 * Activity that registers itself with ShareRegistry and finishes at once from onCreate. When a is
 * called with a b, it maps resp.a to a message string, shows it in a long toast, broadcasts a
 * ShareActivity_Msg intent whose result extra is share_success or share_failed, and finishes
 * again.
 */
package com.oblalor.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.oblalor.android.StringRes;
import com.oblalor.android.share.ShareRegistry;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.f;

/**
 * Desc   : 微信回调接口
 */
public class WXEntryActivity extends Activity implements f {
	/**
	 * 生命周期开始
	 * 
	 * @param savedInstanceState Bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before any content is set, and none is set here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The activity is passed as every argument, including as the f implementation.
		ShareRegistry.getInstance(this).register(this, this);
		finish(); // 直接销毁中间类
	}

	/**
	 * 微信分享结果回调
	 */
	@Override
	public final void a(b resp) {
		int result = StringRes.shareErrorUnknown;

		// 0 maps to success, -2 to cancel and -4 to denied; any other value, such as -1, falls to
		// the unknown message.
		switch (resp.a) {
		case 0:
			result = StringRes.shareSuccess;
			break;
		case -2:
			result = StringRes.shareErrorCancel;
			break;
		case -4:
			result = StringRes.shareErrorDenied;
			break;
		default:
			result = StringRes.shareErrorUnknown;
			break;
		}

		// 提示分享结果
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

		// 发送广播通知微信分享结果
		Intent tent = new Intent();
		tent.setAction("ShareActivity_Msg");
		// Only 0 counts as success, so -2 and -4 are both broadcast as share_failed.
		if (resp.a == 0) {
			tent.putExtra("result", "share_success");
		} else {
			tent.putExtra("result", "share_failed");
		}
		sendBroadcast(tent);
		
		finish(); 
	}
}
