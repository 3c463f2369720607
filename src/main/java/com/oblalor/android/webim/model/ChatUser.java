package com.oblalor.android.webim.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A chat participant. Only the id is sent back to the server.
 */
public final class ChatUser implements Serializable {
    private static final long serialVersionUID = 5021139764341364582L;
    public String id;
    public String name;
    public String picUrl;
    public int registered;
    public int status;

    public ChatUser() {
        this.id = "";
        this.name = "";
        this.picUrl = "";
        this.status = 0;
        this.registered = 0;
    }

    private ChatUser(String str, String str2) {
        this.id = "";
        this.name = "";
        this.picUrl = "";
        this.status = 0;
        this.registered = 0;
        this.id = str;
        this.name = str2;
    }

    private ChatUser(String str, String str2, String str3) {
        this(str, str2);
        this.picUrl = str3;
    }

    private ChatUser(String str, String str2, String str3, int i, int i2) {
        this(str, str2, str3);
        this.status = i;
        this.registered = i2;
    }

    /**
     * Returns null for null input or an empty id, so every parsed user has a non-empty id.
     * ChatData relies on this when it calls fromUser.id.equals. Missing text fields become "", and
     * "isRegisterUser" maps to registered.
     */
    public static ChatUser fromJson(JSONObject jSONObject) {
        ChatUser chatUser;
        if (jSONObject != null) {
            String optString = jSONObject.optString("id");
            String optString2 = jSONObject.optString("name");
            String optString3 = jSONObject.optString("picUrl");
            int optInt = jSONObject.optInt("status");
            int optInt2 = jSONObject.optInt("isRegisterUser");
            if (TextUtils.isEmpty(optString)) {
                return null;
            }
            chatUser = new ChatUser(optString, optString2, optString3, optInt, optInt2);
        } else {
            chatUser = null;
        }
        return chatUser;
    }

    /**
     * Writes only the id, as a quoted string without escaping.
     */
    public final String toJson() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append(new StringBuffer().append("\"id\":\"").append(this.id).append("\"").toString());
        stringBuffer.append("}");
        return stringBuffer.toString();
    }
}
