/*
 * Wraps an ImResponse and, when its data is a JSON array, turns each element into a ChatData in
 * items.
 */
package com.oblalor.android.webim.model;

import java.util.Vector;

import org.json.JSONArray;

public final class ImResult {
    public Vector items;
    public ImResponse response;

    /**
     * items stays null unless data is a non-empty array, and it skips elements that
     * ChatData.fromJson rejects. The response's data is cleared to null once read, so only items
     * holds the chats afterwards. A null response leaves both fields null.
     */
    public ImResult(ImResponse imResponse) {
        if (imResponse != null) {
            if (imResponse.dataType == DataType.JSON_ARRAY) {
                JSONArray chats = (JSONArray) imResponse.data;
                if (chats != null && chats.length() > 0) {
                    this.items = new Vector();
                    int length = chats.length();
                    for (int i = 0; i < length; i++) {
                        ChatData chat = ChatData.fromJson(chats.optJSONObject(i));
                        if (chat != null) {
                            this.items.add(chat);
                        }
                    }
                }
            }
            imResponse.data = null;
            this.response = imResponse;
        }
    }

    @Override
    public final String toString() {
        String text = "imResult = " + this.response.toString();
        if (this.items != null) {
            return text + "size = " + this.items.size();
        }
        return text + "talkdetails == null";
    }
}
