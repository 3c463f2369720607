/*
 * Holds static strings for the package name, a web IM incoming-message action built from that
 * package name, and a signature hash.
 */
package com.oblalor.android;

/**
 * Contains few static fields with configuration.
 */
public final class AppConfig {

    public static String packageName = "com.oblalor.android";

    public static String webImFriendMsgAction = AppConfig.packageName
            + ".webim.action.ACTION_FRIEND_PRIVATE_MSG_INCOMING_FROM_WEB_IM";

    public static String signatureHash = "41AB1F71D72077E77AA764FAFD7D68094E5EED87";
}
