/*
 * Wraps the params object of a status reply, keeping its data in whichever shape it has, along
 * with its error fields.
 */
package com.oblalor.android.data.status;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusResponse {
    public String errorMsg = "";
    public int errorNo = 0;
    public Object data;
    public StatusDataType dataType;
    public String errorDetail = "";

    /**
     * Returns null when the reply is null or has no params object, since getJSONObject throws and
     * the exception is caught here. Data is probed as an object first, then as an array. Anything
     * else, including a missing data key, is read with optString and typed STRING.
     */
    public static StatusResponse parseResponse(JSONObject reponse) {
        try {
            if (reponse == null) {
                return null;
            }

            JSONObject paramsJson = reponse.getJSONObject("params");
            if (paramsJson != null) {
                StatusResponse statusResponse = new StatusResponse();
                // 具体解析过程
                if (paramsJson.optJSONObject("data") != null) {
                    statusResponse.data = paramsJson.optJSONObject("data");
                    statusResponse.dataType = StatusDataType.JSON;
                } else if (paramsJson.optJSONArray("data") != null) {
                    statusResponse.data = paramsJson.optJSONArray("data");
                    statusResponse.dataType = StatusDataType.JSON_ARRAY;
                } else {
                    statusResponse.data = paramsJson.optString("data");
                    statusResponse.dataType = StatusDataType.STRING;
                }
                statusResponse.errorMsg = paramsJson.optString("errormsg");
                statusResponse.errorNo = paramsJson.optInt("errorno");
                // errormsg and error_msg are separate keys, read into errorMsg and errorDetail.
                statusResponse.errorDetail = paramsJson.optString("error_msg");

                return statusResponse;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String toString() {
        return "errorno = " + errorNo + " errorMsg = " + errorMsg
        +"type = " + dataType.name()
        + "error_msg = " + errorDetail;
    }
}
