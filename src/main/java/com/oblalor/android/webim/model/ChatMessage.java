/*
 * Serializable chat message identified by its numeric id: equals and hashCode use only id,
 * fromJson rejects messages without one, and toJson writes the content or card plus updateTime.
 */
package com.oblalor.android.webim.model;

import android.content.Context;

import com.oblalor.android.webim.ImLoginIdProvider;

import java.io.Serializable;

import org.json.JSONObject;

public final class ChatMessage implements Serializable {
    private static final long serialVersionUID = 2105269720790260838L;
    public CardMessage card;
    public String content;
    public boolean deleted;
    public String fromUserId;
    public long id;
    public String localId;
    public boolean pending;
    public boolean read;
    public String remark;
    public int sysMsgType;
    public long updateTime;

    /**
     * Defaults are set here and again in the private constructor, so a bare message has id 0 and
     * empty sender and content, and is neither read nor pending.
     */
    public ChatMessage() {
        this.id = 0;
        this.fromUserId = "";
        this.content = "";
        this.updateTime = 0;
        this.read = false;
        this.pending = false;
    }

    private ChatMessage(long id, String fromUserId, String content, long updateTime) {
        this.id = 0;
        this.fromUserId = "";
        this.content = "";
        this.updateTime = 0;
        this.read = false;
        this.pending = false;
        this.id = id;
        this.fromUserId = fromUserId;
        this.content = content;
        this.updateTime = updateTime;
    }

    public static ChatMessage fromJson(JSONObject json) {
        ChatMessage chatMessage;
        if (json != null) {
            long id = json.optLong("id");
            String fromUserId = json.optString("fromUserId");
            String content = json.optString("content");
            long updateTime = json.optLong("updateTime");
            // An id of 0, which includes a missing id, means no message, and the method returns
            // null.
            if (id != 0) {
                chatMessage = new ChatMessage(id, fromUserId, content, updateTime);
            } else {
                chatMessage = null;
            }
            if (chatMessage != null) {
                chatMessage.sysMsgType = json.optInt("sysMsgType");
                return chatMessage;
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean same = false;
        if (obj != null && (obj instanceof ChatMessage)) {
            if (this.id == ((ChatMessage) obj).id) {
                same = true;
            }
        }
        return same;
    }

    /**
     * Folds the high 32 bits of id into the low ones, matching equals; id 5 hashes to 5.
     */
    @Override
    public final int hashCode() {
        return (int) (this.id ^ (this.id >>> 32));
    }

    /**
     * Only one of content and card is written, content when it is non-empty. Backslashes are
     * escaped before quotes and newlines so the backslashes those escapes add are not doubled; the
     * text a"b is written as a\"b.
     */
    public final String toJson() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        if (this.content != null && this.content.length() > 0) {
            String content = this.content;
            stringBuffer.append(new StringBuffer().append("\"content\":\"").append(content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString());
        } else if (this.card != null) {
            stringBuffer.append(this.card.toJson());
        }
        // An updateTime of -1 leaves the field out.
        if (this.updateTime != -1) {
            stringBuffer.append(",");
            stringBuffer.append(new StringBuffer().append("\"updateTime\":").append(this.updateTime).toString());
        }
        stringBuffer.append("}");
        return stringBuffer.toString();
    }

    /**
     * False when either id is null; otherwise compares the sender with the logged-in user id.
     */
    public final boolean isSelf(Context context) {
        String userId = ImLoginIdProvider.getUserId(context);
        if (userId == null || this.fromUserId == null) {
            return false;
        }
        return userId.equals(this.fromUserId);
    }
}
