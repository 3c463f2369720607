/*
 * Defines the broadcast action strings pages use to signal login changes, socket opening, web IM
 * messages and the home-page promotion count. Each one is built by prefixing
 * AppConfig.packageName, so the actions stay scoped to the app's package.
 */
package com.oblalor.android.data.config;

import com.oblalor.android.AppConfig;

public interface BroadcastActions {
	// 用于通知页面用户登入状态发生了变化
	String userChangeAction = AppConfig.packageName + ".action.ACTION_USER_CHANGE";
	// 用于通知页面socket打开
	String openSocketAction = AppConfig.packageName + ".action.ACTION_OPEN_SOCKET";
	// 收到其他用户消息时的广播消息
	String webImPostNotRecvMsgAction = AppConfig.packageName + ".webim.action.ACTION_WEB_IM_POST_NOT_RECV_MSG";
	/**
	 * Unlike the other web IM actions, this string has no ".action" segment, so senders and
	 * receivers must use this constant rather than rebuild the text.
	 */
	String webImRecvMsgAction = AppConfig.packageName + ".webim.ACTION_WEB_IM_RECV_MSG";		
	String webImMsgToPostNotificationAction = AppConfig.packageName + ".webim.action.ACTION_WEB_IM_MSG_TO_POST_NOTIFICATION";
	String webImMsgToFriendNotificationAction = AppConfig.packageName + ".webim.action.ACTION_WEB_IM_MSG_TO_FRIEND_NOTIFICATION";
	//首页推广传递数字
	String popularizeCountAction = AppConfig.packageName+".POPULARIZE_COUNT";
}
