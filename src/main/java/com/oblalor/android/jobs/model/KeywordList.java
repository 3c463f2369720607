/*
 * Copies every array element, converted to text, into keywords in order.
 */
package com.oblalor.android.jobs.model;

import java.util.Vector;

import org.json.JSONArray;

/**
 * The "keyword" entries of the jobs home data, when the server sends them as a plain list.
 */
public final class KeywordList {
    public final Vector<String> keywords = new Vector<String>();

    public KeywordList(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            // Nothing is skipped, so keywords has exactly one entry per array element.
            keywords.add(array.optString(i));
        }
    }
}
