/*
 * Plain serializable record of one chat session, with public fields that its reader fills in
 * directly and a fixed serialVersionUID for the serialized form.
 */
package com.oblalor.android.webim.model;

import java.io.Serializable;

/**
 * The session ("talk") of a conversation, as ChatData.fromJson reads it from "talk".
 */
public final class ChatSession implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String fromTalkId;
    public String toTalkId;
    public String fromUserId;
    public String toUserId;
    public String postId;
    public long updateTime;
    public int msgCount;
    public int msgNewCount;
    public int channel;
}
