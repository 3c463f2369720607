/*
 * Serializable chat participant parsed from server JSON, of which toJson writes back only the id.
 * fromJson returns null when the id is missing or empty, and fields absent from the JSON fall back
 * to empty strings and zeros.
 */
package com.oblalor.android.webim.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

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

    /**
     * Resets every field to its default before setting id and name; the longer constructors chain
     * through this one and add their extra fields.
     */
    private ChatUser(String id, String name) {
        this.id = "";
        this.name = "";
        this.picUrl = "";
        this.status = 0;
        this.registered = 0;
        this.id = id;
        this.name = name;
    }

    private ChatUser(String id, String name, String picUrl) {
        this(id, name);
        this.picUrl = picUrl;
    }

    private ChatUser(String id, String name, String picUrl, int status, int registered) {
        this(id, name, picUrl);
        this.status = status;
        this.registered = registered;
    }

    public static ChatUser fromJson(JSONObject json) {
        ChatUser chatUser;
        if (json != null) {
            String id = json.optString("id");
            String name = json.optString("name");
            String picUrl = json.optString("picUrl");
            int status = json.optInt("status");
            // registered is read from the isRegisterUser key.
            int registered = json.optInt("isRegisterUser");
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            chatUser = new ChatUser(id, name, picUrl, status, registered);
        } else {
            chatUser = null;
        }
        return chatUser;
    }

    /**
     * Writes an object holding only the id, such as {"id":"12"}.
     */
    public final String toJson() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append(new StringBuffer().append("\"id\":\"").append(this.id).append("\"").toString());
        stringBuffer.append("}");
        return stringBuffer.toString();
    }
}
