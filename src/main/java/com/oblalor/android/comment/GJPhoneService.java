/*
 * Bound service that watches the call log and times outgoing calls. onCreate registers a call-log
 * observer, and onBind lazily creates one PhoneServiceBinder that is reused for later binds.
 * onDestroy unregisters both. The inner PhoneStateReceiver times a call from the outgoing-call
 * broadcast to the next idle state. When the whole seconds reach CommentPost.maxPageSize, it sends
 * them to the binder's handler.
 */
package com.oblalor.android.comment;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.oblalor.android.lib.debug.Logger;

/**
 * 电话监听服务
 *
 */
public class GJPhoneService extends Service {

	@Override
	public void onDestroy() {
		super.onDestroy();
		// binder exists only after a first bind, hence the null check.
		if (binder != null){
			binder.unregister();
		}
		if(contentResolver != null && callLogObserver != null){
            // Any exception from unregistering is logged and ignored, so onDestroy still
            // completes.
            try {
                contentResolver.unregisterContentObserver(callLogObserver);
            } catch (Exception e) {
                Logger.debug("ganji", e.getMessage());
            }
        }
	}
	
	PhoneServiceBinder binder;
	PhoneStateReceiver phoneStateReceiver;
	TelephonyManager telephonyManager;
    ContentResolver contentResolver;
    private CallLogObserver callLogObserver;
	boolean isOutgoingCall = false;
	
	// 以下是打电话需要用的参数
	boolean callFinished = false;
	long pendingTime = 0;
	long callStartTime = 0;
	long callEndTime = 0;
	
	@Override
	public void onCreate(){
		super.onCreate();
        contentResolver = getContentResolver();
        callLogObserver = new CallLogObserver(this, null);
		// The true flag also delivers changes to URIs below the call-log URI.
		if (contentResolver != null){
		    contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		if (binder == null) {
			binder = new PhoneServiceBinder(this);
		}

		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

    public class PhoneStateReceiver extends BroadcastReceiver {
		// 重载onReceive方法
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before the first bind are ignored, since the binder carries
			// the handler that receives the result.
			if (binder == null){
			    return;
			}
			binder.setListening(true);
			// 如果是拨打电话
			if (intent.getAction().equals(
					Intent.ACTION_NEW_OUTGOING_CALL)) {
				isOutgoingCall = true;
				// 记录开始拨号的时间，用来比较，以统计通话的时间长度
				callStartTime = System.currentTimeMillis();
			} else {
				// Ringing and off-hook states change nothing; only the first idle state after an
				// outgoing call is measured.
				switch (telephonyManager.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					// 响铃
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// 摘机
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					// 连通或者未接生的电话挂掉时，记录电话的状况
					if (isOutgoingCall) {
						isOutgoingCall = false;
						// 结束通话的时间
						callEndTime = System.currentTimeMillis();
						if (binder != null && binder.handler != null){
							// 通话时长（秒）达到阈值时通知绑定方
							if ((callEndTime - callStartTime) / 1000 >= CommentPost.maxPageSize){
								Message msg = binder.handler.obtainMessage(33554431,
										(int)((callEndTime - callStartTime) / 1000),
										0);
								msg.sendToTarget();
							}
						}
						// callFinished is set even when the call was too short for a message.
						callFinished = true;
					}
					break;
				}
			}
		}
	}
}
