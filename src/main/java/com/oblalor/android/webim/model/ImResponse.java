/*
 * Parsed envelope of an IM server reply, taken from its params object: the data payload tagged
 * with a DataType, plus an error number, message and detail.
 */
package com.oblalor.android.webim.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImResponse {
    public Object data;
    public DataType dataType;
    public String errorDetail = "";
    public int errorNo = 0;
    public String errorMsg = "";

    /**
     * Returns null for a null argument, or when params is missing or not an object, because
     * getJSONObject then throws and the catch returns null. data is taken as an object if
     * possible, else as an array, else as a string; {"params":{"data":[1]}} gives JSON_ARRAY, and
     * a missing data gives STRING with an empty string.
     */
    public static ImResponse fromJson(JSONObject json) {
        ImResponse imResponse;
        try {
            if (json == null) {
                imResponse = null;
            } else {
                JSONObject params = json.getJSONObject("params");
                if (params != null) {
                    imResponse = new ImResponse();
                    if (params.optJSONObject("data") != null) {
                        imResponse.data = params.optJSONObject("data");
                        imResponse.dataType = DataType.JSON;
                    } else if (params.optJSONArray("data") != null) {
                        imResponse.data = params.optJSONArray("data");
                        imResponse.dataType = DataType.JSON_ARRAY;
                    } else {
                        imResponse.data = params.optString("data");
                        imResponse.dataType = DataType.STRING;
                    }
                    imResponse.errorMsg = params.optString("errormsg");
                    imResponse.errorNo = params.optInt("errorno");
                    imResponse.errorDetail = params.optString("error_msg");
                } else {
                    imResponse = null;
                }
            }
            return imResponse;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String toString() {
        return "errorno = " + this.errorNo + " errorMsg = " + this.errorMsg + "type = " + this.dataType.name() + "error_msg = " + this.errorDetail;
    }
}
