/*
 * Models operator messages and manages their store, a JSON array kept in the file "OperateMsg"
 * under the private "common" directory. The constructor turns one stored object into display
 * fields, showing a time for today's messages and a month-day for others. The static helpers each
 * load the whole array with loadAll, change it and write it back with saveAll. removeById is the
 * exception: it returns a filtered array without saving, so the caller must pass the result to
 * saveAll to persist it. countUnread treats a missing "unread" key as unread, matching the
 * constructor's default.
 */
package com.oblalor.android.data.model;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OperateMessage {

    public int id;

    public int type;

    public String title;

    public String content;

    /**
     * Also true when the stored object has no "unread" key.
     */
    public boolean unread = true; // 是否未读默认是未读

    public String timeText; // 用于视图显示

    /**
     * Keeps the source object's text so the message can be written back unchanged.
     */
    public String rawJson; // 来源的原始json

    /**
     * Any exception stops filling fields, leaving later ones at their defaults. A missing
     * receiveTime gives 0, the epoch, which is shown as a month-day.
     */
    public OperateMessage(JSONObject json) {
        try {
            this.rawJson = json.toString();

            this.id = json.optInt("id");
            this.type = json.optInt("type");
            this.title = json.optString("title");
            this.content = json.optString("content");
            long time = json.optLong("receiveTime");
            this.unread = json.optBoolean("unread", true);

            Calendar nowDate = Calendar.getInstance();
            // Cloning keeps now's time zone and calendar settings, so both dates are compared in
            // the same zone.
            Calendar item = (Calendar) nowDate.clone();
            item.setTimeInMillis(time);

            boolean dateDisplay = true;
            // Same day only when year, month and day all match. A message from earlier today shows
            // "HH:mm", while one on the same day and month of an earlier year fails the year check
            // and shows "MM-dd".
            if ((item.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR))
                    && (item.get(Calendar.MONTH) == nowDate.get(Calendar.MONTH))
                    && (item.get(Calendar.DAY_OF_MONTH) == nowDate
                    .get(Calendar.DAY_OF_MONTH))) {
                dateDisplay = false;
            }

            if (dateDisplay) {
                this.timeText = new SimpleDateFormat("MM-dd").format(new Date(
                        time));
            } else {
                this.timeText = new SimpleDateFormat("HH:mm").format(new Date(
                        time));
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Never returns null: a missing file or unparsable text gives an empty array.
     */
    public static JSONArray loadAll() {
        JSONArray result = null;
        try {
            File file = new File(GJApplication.getInstance().getDir("common",
                    Context.MODE_PRIVATE), "OperateMsg");
            result = new JSONArray(StreamUtils.readString(new FileInputStream(file)));
        } catch (Exception e) {
            result = new JSONArray();
        }
        return result;
    }

    /**
     * Stops at the first object with that id and saves only when a match is found, so a later
     * duplicate id stays unread.
     */
    public static void markRead(int operationMessageId) {
        JSONArray list = null;
        try {
            list = loadAll();
            for (int i = 0; i < list.length(); i++) {
                final JSONObject op = list.optJSONObject(i);
                int id = op.optInt("id");
                if (id == operationMessageId) {
                    op.put("unread", false);
                    saveAll(list);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drops every object with that id, not only the first. If an exception is thrown after
     * loading, the unfiltered list is returned.
     */
    public static JSONArray removeById(int operationMessageId) {
        JSONArray result = null;
        try {
            ArrayList<JSONObject> objects = new ArrayList<JSONObject>();
            result = loadAll();
            for (int i = 0; i < result.length(); i++) {
                final JSONObject op = result.optJSONObject(i);
                int id = op.optInt("id");
                if (id != operationMessageId) {
                    objects.add(op);
                }
            }
            result = new JSONArray(objects);
        } catch (Exception e1) {
            // do nothing
        }
        return result;
    }

    /**
     * Writes once after marking every object, rather than once per object.
     */
    public static void markAllRead() {
        try {
            JSONArray list = loadAll();
            for (int i = 0; i < list.length(); i++) {
                JSONObject op = list.optJSONObject(i);
                op.put("unread", false);
            }
            saveAll(list);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Stores the array's JSON text as UTF-8 at the same path loadAll reads; write errors are
     * swallowed.
     */
    public static void saveAll(final JSONArray operateMessage) {
        try {
            File file = new File(GJApplication.getInstance().getDir("common",
                    Context.MODE_PRIVATE), "OperateMsg");
            String paramsString = operateMessage.toString();
            String path = file.getAbsolutePath();
            StreamUtils
                    .writeToFile(new ByteArrayInputStream(
                        paramsString.getBytes("UTF-8")), path);
        } catch (Exception e) {
            // do nothing
        }

    }

    /**
     * Counts objects whose "unread" is true or missing; the loaded list is only read, never saved.
     */
    public static int countUnread() {
        int count = 0;
        try {
            JSONArray list = loadAll();
            for (int i = 0; i < list.length(); i++) {
                JSONObject op = list.optJSONObject(i);
                if (op.optBoolean("unread", true)) {
                    count++;
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return count;
    }

}
