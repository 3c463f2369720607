/*
 * Plain serializable holder for the post a conversation is about. Its public fields are set either
 * directly or through the all-field constructor, and the fixed serialVersionUID keeps the
 * serialized form's version stable.
 */
package com.oblalor.android.webim.model;

import java.io.Serializable;

/**
 * The post a conversation is about, as ChatData.fromJson reads it from "post".
 */
public final class ChatPostInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public String url;
    public String userId;
    public long updateTime;

    public ChatPostInfo() {
    }

    public ChatPostInfo(String id, String title, String url, String userId, long updateTime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.userId = userId;
        this.updateTime = updateTime;
    }
}
