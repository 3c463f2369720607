/*
 * Model of one chat conversation, built from server JSON and written back as JSON: the two users,
 * the post it concerns, the talk session record and its messages. fromJson fills each part from
 * its own section, then derives newCount, a fallback talk id, lastMessage and title from those
 * parts. Several methods find the peer side by comparing fromUser's id with the logged-in user id
 * from ImLoginIdProvider, and getSessionId builds the identity that equals uses. compareTo orders
 * chats for lists, and toJson emits a reduced form of ids, channel and messages rather than every
 * parsed field.
 */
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

public final class ChatData implements Serializable, Comparable {
    private static final long serialVersionUID = 4785068431110167522L;
    public ChatUser fromUser;
    public ChatMessage lastMessage;
    public Vector messages;
    /**
     * Unread count, copied from talk.msgNewCount when the talk section is parsed.
     */
    public int newCount;
    public ChatPostInfo post;
    public ChatSession talk;
    /**
     * Set by fromJson to the peer's display name; empty when no peer user is known.
     */
    public String title = "";
    public ChatUser toUser;

    /**
     * Sorts chats with a peer id of "0" first, then the rest by lastMessage.updateTime, newest
     * first. For example, with this at 100 and the other at 200 the result is 1, so this sorts
     * after the other. A null argument or a missing lastMessage on either side gives 0.
     */
    @Override
    public final int compareTo(Object obj) {
        int result = 1;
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
            result = chatData.lastMessage.updateTime == this.lastMessage.updateTime ? 0 : -1;
        }
        return result;
    }

    public static ChatData fromJsonString(String jsonText) {
        ChatData chatData = null;
        try {
            return fromJson(new JSONObject(jsonText));
        } catch (JSONException e) {
            e.printStackTrace();
            return chatData;
        }
    }

    /**
     * Builds a chat from a server object and leaves any absent section null; returns null only for
     * a null argument. Sections are read in this order so the talk fallback id can use the already
     * parsed post, and lastMessage and title can use the parsed messages and users.
     */
    public static ChatData fromJson(JSONObject json) {
        ChatData chatData = null;
        if (json != null) {
            JSONObject sectionJson;
            JSONArray messageArray;
            chatData = new ChatData();
            sectionJson = json.optJSONObject("fromUser");
            if (sectionJson != null) {
                chatData.fromUser = ChatUser.fromJson(sectionJson);
            }
            sectionJson = json.optJSONObject("toUser");
            if (sectionJson != null) {
                chatData.toUser = ChatUser.fromJson(sectionJson);
            }
            sectionJson = json.optJSONObject("post");
            if (sectionJson != null) {
                ChatPostInfo chatPostInfo;
                if (sectionJson != null) {
                    String postId = sectionJson.optString("id");
                    // A post with this exact id is dropped, as is one with an empty id, so post
                    // stays null.
                    if (postId == null || !postId.equals("0_0_1000_0")) {
                        String title = sectionJson.optString("title");
                        // A literal "null" title string becomes empty.
                        if (title != null && title.equals("null")) {
                            title = "";
                        }
                        String url = sectionJson.optString("url");
                        String userId = sectionJson.optString("userId");
                        long updateTime = sectionJson.optLong("updateTime");
                        if (!TextUtils.isEmpty(postId)) {
                            chatPostInfo = new ChatPostInfo(postId, title, url, userId, updateTime);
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
            JSONObject talkJson = json.optJSONObject("talk");
            if (talkJson != null) {
                ChatSession chatSession = null;
                if (talkJson != null) {
                    chatSession = new ChatSession();
                    chatSession.id = talkJson.optString("id");
                    chatSession.fromTalkId = talkJson.optString("fromTalkId");
                    chatSession.toTalkId = talkJson.optString("toTalkId");
                    chatSession.fromUserId = talkJson.optString("fromUserId");
                    chatSession.toUserId = talkJson.optString("toUserId");
                    chatSession.postId = talkJson.optString("postId");
                    chatSession.updateTime = talkJson.optLong("updateTime");
                    chatSession.msgCount = talkJson.optInt("msgCount");
                    chatSession.msgNewCount = talkJson.optInt("msgNewCount");
                    chatSession.channel = talkJson.optInt("channel");
                }
                chatData.talk = chatSession;
                if (chatData.talk != null) {
                    chatData.newCount = chatData.talk.msgNewCount;
                    // When the talk has no id but a post exists, the id becomes the post's userId,
                    // a dash and the post id; for example userId 12 and post 34 give "12-34", the
                    // form isFromMe splits.
                    if (TextUtils.isEmpty(chatData.talk.id) && chatData.post != null) {
                        chatData.talk.id = chatData.post.userId + "-" + chatData.post.id;
                    }
                }
            }
            messageArray = json.optJSONArray("msgs");
            if (messageArray != null) {
                int length = messageArray.length();
                // Messages rejected by ChatMessage.fromJson are skipped, so messages may be
                // shorter than msgs; it stays null when msgs is absent or empty.
                if (length > 0) {
                    Vector messages = new Vector(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject messageJson = messageArray.optJSONObject(i);
                        if (messageJson != null) {
                            ChatMessage message = ChatMessage.fromJson(messageJson);
                            if (message != null) {
                                messages.add(message);
                            }
                        }
                    }
                    messages.trimToSize();
                    chatData.messages = messages;
                }
            }
            // With parsed messages, the first one becomes lastMessage; otherwise it is parsed from
            // the separate msg object and is null if that is absent or has id 0.
            if (chatData.messages == null || chatData.messages.size() <= 0) {
                chatData.lastMessage = ChatMessage.fromJson(json.optJSONObject("msg"));
            } else {
                chatData.lastMessage = (ChatMessage) chatData.messages.elementAt(0);
            }
            chatData.title = chatData.getPeerName(GJApplication.getInstance());
        }
        return chatData;
    }

    /**
     * True when the logged-in user owns the post; failing that, when the text of talk.id before
     * its first dash equals the user id, so "12-34" matches user 12. Without a post or a talk it
     * is false.
     */
    public final boolean isFromMe(Context context) {
        boolean ownsPost;
        String userId = ImLoginIdProvider.getUserId(context);
        if (this.post != null) {
            ownsPost = userId.equals(this.post.userId);
        } else {
            ownsPost = false;
        }
        if (ownsPost || this.talk == null) {
            return ownsPost;
        }
        return userId.equals(this.talk.id.split("-")[0]);
    }

    /**
     * Picks toUser when both users are set and the logged-in user is fromUser, otherwise fromUser;
     * returns that user's name, or an empty string when there is no fromUser.
     */
    public final String getPeerName(Context context) {
        ChatUser chatUser = null;
        String userId = ImLoginIdProvider.getUserId(context);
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

    /**
     * Returns toUser when fromUser is the logged-in user, otherwise fromUser, which may be null.
     */
    public final ChatUser getPeerUser(Context context) {
        String userId = ImLoginIdProvider.getUserId(context);
        return (this.fromUser == null || !this.fromUser.id.equals(userId)) ? this.fromUser : this.toUser;
    }

    /**
     * Requires talk to be set. A peer of "0" maps to "0-0"; otherwise the id is the peer id, a
     * dash and the post id, so peer 56 and post 34 give "56-34". It is empty when the post, its id
     * or the peer id is missing.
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
     * Returns the other side's user id: toUser's when the logged-in user is fromUser, else
     * fromUser's, or null without a fromUser.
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
     * Collects the non-empty fromTalkId and toTalkId in that order, so the array has zero to two
     * entries; returns null when there is no talk.
     */
    public final String[] getTalkIds() {
        String[] talkIds = null;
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
                talkIds = new String[size];
                while (i < size) {
                    talkIds[i] = (String) vector.elementAt(i);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return talkIds;
    }

    /**
     * Writes fromUser and any toUser as id-only objects and the post as its id only. The talk is
     * written as its channel, quoted as a string, plus both talk ids only when both are non-empty
     * and differ. With three messages, the loop writes the first two, each followed by a comma,
     * and the last is appended after them, so no trailing comma appears.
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
        // Checked first because getSessionId reads talk.channel.
        if (this.talk == null || chatData.talk == null) {
            return this == chatData;
        }
        String otherSessionId = chatData.getSessionId(instance);
        return getSessionId(instance).equals(otherSessionId);
    }
}
