package com.oblalor.android.webim.model;

import java.util.Vector;

import org.json.JSONArray;

public final class ImResult {
    public Vector items;
    public ImResponse response;

    /**
     * Only JSON_ARRAY data becomes ChatData items, and unparseable entries are skipped. items
     * stays null for other types or an empty array. data is cleared afterwards, so only the parsed
     * items are kept.
     */
    public ImResult(ImResponse imResponse) {
        if (imResponse != null) {
            if (imResponse.dataType == DataType.JSON_ARRAY) {
                JSONArray jSONArray = (JSONArray) imResponse.data;
                if (jSONArray != null && jSONArray.length() > 0) {
                    this.items = new Vector();
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        ChatData fromJson = ChatData.fromJson(jSONArray.optJSONObject(i));
                        if (fromJson != null) {
                            this.items.add(fromJson);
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
        // Expects response to be non-null.
        String str = "imResult = " + this.response.toString();
        if (this.items != null) {
            return str + "size = " + this.items.size();
        }
        return str + "talkdetails == null";
    }
}
