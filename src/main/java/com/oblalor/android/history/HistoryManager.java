/*
 * Keeps a per-virtual-id history of HistoryRecord entries as one JSON array string in a private
 * preferences file. Each public method is synchronized on the single instance and goes through
 * load, which parses the stored array, and save, which writes it back with commit. addRecord
 * performs load, edit and save as one step.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.GJApplication;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The categories browsed from a home page, newest first, at most ten per virtual id, kept in the
 * preferences "category_history" under the virtual id.
 */
public final class HistoryManager {

    /**
     * Per-virtual-id limit; addRecord trims from the oldest end.
     */
    private static final int MAX_RECORDS = 10;
    private static HistoryManager instance;

    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("category_history", Context.MODE_PRIVATE);
    }

    /** The records of one virtual id ("null" when the page has none), newest first. */
    public synchronized Vector getRecords(String virtualId) {
        // Uses the application instance as context, unlike the other public methods, which take
        // one.
        return load(GJApplication.getInstance(), String.valueOf(virtualId));
    }

    /** Puts the record first in its virtual id's history, dropping an older copy of the entry. */
    public synchronized void addRecord(Context context, HistoryRecord record) {
        String key = String.valueOf(record.getVirtualId());
        Vector records = load(context, key);
        // Walks backwards so a removal does not shift entries still to be checked; every older
        // copy is removed, not only the first.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (record.sameEntry((HistoryRecord) records.get(i))) {
                records.remove(i);
            }
        }
        records.add(0, record);
        // Example: ten stored records plus a new unmatched one make eleven, and the oldest at
        // index 10 is dropped; a matched record is removed first, so the count stays ten.
        while (records.size() > MAX_RECORDS) {
            records.remove(records.size() - 1);
        }
        save(context, key, records);
    }

    public synchronized void clear(Context context, String virtualId) {
        // commit writes synchronously, so a following getRecords sees an empty history.
        prefs(context).edit().remove(String.valueOf(virtualId)).commit();
    }

    private static Vector load(Context context, String key) {
        Vector records = new Vector();
        // With no stored string, the result is an empty vector.
        String text = prefs(context).getString(key, null);
        if (text != null) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    records.add(HistoryRecord.fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                // A parse error, even on a later element, discards the entries read so far, so a
                // damaged array reads as an empty history and the next addRecord overwrites it.
                records.clear();
            }
        }
        return records;
    }

    private static void save(Context context, String key, Vector records) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < records.size(); i++) {
                array.put(((HistoryRecord) records.get(i)).toJson());
            }
        } catch (JSONException e) {
            // If any record cannot be turned into JSON, nothing is written and the stored history
            // stays as it was.
            return;
        }
        prefs(context).edit().putString(key, array.toString()).commit();
    }
}
