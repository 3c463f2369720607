package com.oblalor.android.webim.model;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.webim.ImLoginIdProvider;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One conversation: both users, an optional post, the session ("talk") and its messages. Two
 * instances are equal when their session ids match.
 */
public final class ChatData implements Serializable, Comparable {
    private static final long serialVersionUID = 4785068431110167522L;
    public ChatUser fromUser;
    public ChatMessage lastMessage;
    public Vector messages;
    public int newCount;
    public ChatPostInfo post;
    public ChatSession talk;
    public String title = "";
    public ChatUser toUser;

    /**
     * Orders conversations whose peer id is "0" first, then by newest lastMessage. For example, a
     * chat updated at 100 compared with one updated at 200 returns 1 and sorts after it. If either
     * side has no lastMessage, the result is 0.
     */
    @Override
    public final int compareTo(Object obj) {
        int i = 1;
        ChatData chatData = (ChatData) obj;
        GJApplication instance = GJApplication.getInstance();
        if (chatData == null || chatData.lastMessage == null || this.lastMessage == null) {
            return 0;
        }
        if ("0".equals(chatData.getPeerId(instance))) {
            return 1;
        }
        if ("0".equals(getPeerId(instance))) {
            return -1;
        }
        if (chatData.lastMessage.updateTime <= this.lastMessage.updateTime) {
            i = chatData.lastMessage.updateTime == this.lastMessage.updateTime ? 0 : -1;
        }
        return i;
    }

    /**
     * Returns null when the string is not a valid JSON object.
     */
    public static ChatData fromJsonString(String str) {
        ChatData chatData = null;
        try {
            return fromJson(new JSONObject(str));
        } catch (JSONException e) {
            e.printStackTrace();
            return chatData;
        }
    }

    /**
     * Returns null for null input. Each section that is absent or invalid leaves its field null.
     */
    public static ChatData fromJson(JSONObject jSONObject) {
        ChatData chatData = null;
        if (jSONObject != null) {
            JSONObject optJSONObject;
            JSONArray optJSONArray;
            chatData = new ChatData();
            optJSONObject = jSONObject.optJSONObject("fromUser");
            if (optJSONObject != null) {
                chatData.fromUser = ChatUser.fromJson(optJSONObject);
            }
            optJSONObject = jSONObject.optJSONObject("toUser");
            if (optJSONObject != null) {
                chatData.toUser = ChatUser.fromJson(optJSONObject);
            }
            optJSONObject = jSONObject.optJSONObject("post");
            if (optJSONObject != null) {
                ChatPostInfo chatPostInfo;
                if (optJSONObject != null) {
                    String optString = optJSONObject.optString("id");
                    // A post with id "0_0_1000_0" or an empty id yields no post. A title that is
                    // the literal text "null" becomes "".
                    if (optString == null || !optString.equals("0_0_1000_0")) {
                        String optString2 = optJSONObject.optString("title");
                        if (optString2 != null && optString2.equals("null")) {
                            optString2 = "";
                        }
                        String optString3 = optJSONObject.optString("url");
                        String optString4 = optJSONObject.optString("userId");
                        long optLong = optJSONObject.optLong("updateTime");
                        if (!TextUtils.isEmpty(optString)) {
                            chatPostInfo = new ChatPostInfo(optString, optString2, optString3, optString4, optLong);
                        } else {
                            chatPostInfo = null;
                        }
                    } else {
                        chatPostInfo = null;
                    }
                } else {
                    chatPostInfo = null;
                }
                chatData.post = chatPostInfo;
            }
            JSONObject optJSONObject2 = jSONObject.optJSONObject("talk");
            if (optJSONObject2 != null) {
                ChatSession chatSession = null;
                if (optJSONObject2 != null) {
                    chatSession = new ChatSession();
                    chatSession.id = optJSONObject2.optString("id");
                    chatSession.fromTalkId = optJSONObject2.optString("fromTalkId");
                    chatSession.toTalkId = optJSONObject2.optString("toTalkId");
                    chatSession.fromUserId = optJSONObject2.optString("fromUserId");
                    chatSession.toUserId = optJSONObject2.optString("toUserId");
                    chatSession.postId = optJSONObject2.optString("postId");
                    chatSession.updateTime = optJSONObject2.optLong("updateTime");
                    chatSession.msgCount = optJSONObject2.optInt("msgCount");
                    chatSession.msgNewCount = optJSONObject2.optInt("msgNewCount");
                    chatSession.channel = optJSONObject2.optInt("channel");
                }
                chatData.talk = chatSession;
                if (chatData.talk != null) {
                    chatData.newCount = chatData.talk.msgNewCount;
                    // The post must be parsed before this step. A talk without an id gets
                    // "postUserId-postId", for example "12-345", which isFromMe splits on "-".
                    if (TextUtils.isEmpty(chatData.talk.id) && chatData.post != null) {
                        chatData.talk.id = chatData.post.userId + "-" + chatData.post.id;
                    }
                }
            }
            optJSONArray = jSONObject.optJSONArray("msgs");
            if (optJSONArray != null) {
                int length = optJSONArray.length();
                if (length > 0) {
                    // Entries that are not objects, or that fromJson rejects, are dropped. An
                    // empty "msgs" array leaves messages null.
                    Vector vector = new Vector(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject3 = optJSONArray.optJSONObject(i);
                        if (optJSONObject3 != null) {
                            ChatMessage fromJson = ChatMessage.fromJson(optJSONObject3);
                            if (fromJson != null) {
                                vector.add(fromJson);
                            }
                        }
                    }
                    vector.trimToSize();
                    chatData.messages = vector;
                }
            }
            // lastMessage is the first entry of "msgs", or else the separate "msg" object. It may
            // still be null.
            if (chatData.messages == null || chatData.messages.size() <= 0) {
                chatData.lastMessage = ChatMessage.fromJson(jSONObject.optJSONObject("msg"));
            } else {
                chatData.lastMessage = (ChatMessage) chatData.messages.elementAt(0);
            }
            // The title is resolved against the login that is current at parse time.
            chatData.title = chatData.getPeerName(GJApplication.getInstance());
        }
        return chatData;
    }

    /**
     * True if the logged-in user owns the post. Otherwise, true if the part of talk.id before the
     * first "-" is the user id; for example, user "12" owns talk "12-345".
     */
    public final boolean isFromMe(Context context) {
        boolean equals;
        String userId = ImLoginIdProvider.getUserId(context);
        if (this.post != null) {
            equals = userId.equals(this.post.userId);
        } else {
            equals = false;
        }
        if (equals || this.talk == null) {
            return equals;
        }
        return userId.equals(this.talk.id.split("-")[0]);
    }

    public final String getPeerName(Context context) {
        ChatUser chatUser = null;
        String userId = ImLoginIdProvider.getUserId(context);
        // The peer is toUser when fromUser is the logged-in user, otherwise fromUser. Returns ""
        // when there is no fromUser.
        if (this.toUser != null && this.fromUser != null && this.fromUser.id.equals(userId)) {
            chatUser = this.toUser;
        } else if (this.fromUser != null) {
            chatUser = this.fromUser;
        }
        if (chatUser != null) {
            return chatUser.name;
        }
        return "";
    }

    public final ChatUser getPeerUser(Context context) {
        String userId = ImLoginIdProvider.getUserId(context);
        // Returns null when fromUser is null.
        return (this.fromUser == null || !this.fromUser.id.equals(userId)) ? this.fromUser : this.toUser;
    }

    /**
     * Requires talk to be non-null. Gives "0-0" for peer "0", otherwise "peerId-postId" (for
     * example "12-345"), or "" when the post id or the peer id is missing.
     */
    public final String getSessionId(Context context) {
        // sessions on channel 1000 are identified by the talk id itself
        if (this.talk.channel == 1000) {
            return this.talk.id;
        }
        String peerId = getPeerId(context);
        if ("0".equals(peerId)) {
            return "0-0";
        }
        if (this.post == null || TextUtils.isEmpty(this.post.id) || TextUtils.isEmpty(peerId)) {
            return "";
        }
        return peerId + "-" + this.post.id;
    }

    /**
     * Returns null without a fromUser. Expects toUser to be set when fromUser is the logged-in
     * user.
     */
    public final String getPeerId(Context context) {
        String userId = ImLoginIdProvider.getUserId(context);
        if (this.fromUser != null && this.fromUser.id.equals(userId)) {
            return this.toUser.id;
        }
        if (this.fromUser != null) {
            return this.fromUser.id;
        }
        return null;
    }

    /**
     * Returns null when there is no talk. Otherwise returns 0 to 2 ids, with empty ones skipped.
     */
    public final String[] getTalkIds() {
        String[] strArr = null;
        int i = 0;
        try {
            if (this.talk != null) {
                Vector vector = new Vector(0);
                if (!TextUtils.isEmpty(this.talk.fromTalkId)) {
                    vector.add(this.talk.fromTalkId);
                }
                if (!TextUtils.isEmpty(this.talk.toTalkId)) {
                    vector.add(this.talk.toTalkId);
                }
                vector.trimToSize();
                int size = vector.size();
                strArr = new String[size];
                while (i < size) {
                    strArr[i] = (String) vector.elementAt(i);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strArr;
    }

    /**
     * Requires fromUser. The post is written with its id only. Talk ids are written only when both
     * are non-empty and they differ. The channel is written as a string, and "msgs" is always
     * present.
     */
    public final String toJson() {
        int size;
        int i = 0;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append("\"fromUser\":" + this.fromUser.toJson());
        if (this.toUser != null) {
            stringBuffer.append(",");
            stringBuffer.append("\"toUser\":" + this.toUser.toJson());
        }
        if (this.post != null) {
            stringBuffer.append(",");
            stringBuffer.append("\"post\":" + new StringBuffer().append("{").append("\"id\":\"" + this.post.id + "\"").append("}").toString());
        }
        if (this.talk != null) {
            stringBuffer.append(",");
            StringBuffer talkBuffer = new StringBuffer();
            talkBuffer.append("{");
            if (!TextUtils.isEmpty(this.talk.fromTalkId) && !TextUtils.isEmpty(this.talk.toTalkId) && !this.talk.fromTalkId.equals(this.talk.toTalkId)) {
                talkBuffer.append("\"fromTalkId\":\"" + this.talk.fromTalkId + "\"");
                talkBuffer.append(",");
                talkBuffer.append("\"toTalkId\":\"" + this.talk.toTalkId + "\"");
                talkBuffer.append(",");
            }
            talkBuffer.append("\"channel\":\"" + this.talk.channel + "\"");
            talkBuffer.append("}");
            stringBuffer.append("\"talk\":" + talkBuffer.toString());
        }
        stringBuffer.append(",");
        stringBuffer.append("\"msgs\":[");
        if (!(this.messages == null || this.messages.isEmpty())) {
            size = this.messages.size();
            // Writes every message except the last with a trailing comma, then the last one alone.
            while (i < size - 1) {
                stringBuffer.append(((ChatMessage) this.messages.get(i)).toJson());
                stringBuffer.append(",");
                i++;
            }
            stringBuffer.append(((ChatMessage) this.messages.get(this.messages.size() - 1)).toJson());
        }
        stringBuffer.append("]");
        stringBuffer.append("}");
        return stringBuffer.toString();
    }

    /**
     * Compares session ids only, so two different objects with the same peer and post are equal. One
     * without a talk equals only itself.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ChatData)) {
            return false;
        }
        ChatData chatData = (ChatData) obj;
        GJApplication instance = GJApplication.getInstance();
        if (this.talk == null || chatData.talk == null) {
            return this == chatData;
        }
        String otherSessionId = chatData.getSessionId(instance);
        return getSessionId(instance).equals(otherSessionId);
    }
}
