/*
 * Static helpers that turn server replies into models: a stream is read as UTF-8 text and parsed
 * into an ImResult, and a session string is parsed into one ChatData from its data object.
 */
package com.oblalor.android.webim.model;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageCodec {
    /**
     * Returns null for empty or malformed text. If the text is JSON but ImResponse.fromJson
     * rejects it, the ImResult is still built, with a null response.
     */
    private static ImResult parseResult(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new ImResult(ImResponse.fromJson(new JSONObject(json)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Lines are joined without their line breaks. Read errors are printed and whatever was read so
     * far is returned; a null stream gives an empty string.
     */
    public static final String readStream(InputStream inputStream) {
        String text;
        if (inputStream != null) {
            StringBuffer stringBuffer = new StringBuffer();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine);
                }
                bufferedReader.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            text = stringBuffer.toString();
        } else {
            text = "";
        }
        return text;
    }

    public static final ImResult parseResultStream(InputStream inputStream) {
        return parseResult(readStream(inputStream));
    }

    /**
     * Returns null for empty or malformed text, or when the data object is absent.
     */
    public static final ChatData parseSession(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return ChatData.fromJson(new JSONObject(json).optJSONObject("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
