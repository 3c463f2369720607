/*
 * Records how often and when the user called about a post, keeping one serialized file per post id
 * in the app's private "call_history" directory. saveRecord finds an existing file, loads it,
 * bumps the count and time, and writes it back; otherwise it writes a fresh record. loadRecord and
 * deleteRecord address the same file by the same id. compareTo orders records newest call first,
 * which suits sorting a list for display.
 */
package com.oblalor.android.history;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 拨打电话记录
 */
public final class CallRecord implements Serializable, Comparable {
    /**
     * Number of calls made about this post; it starts at 1 and saveRecord adds one per repeat
     * call.
     */
    public int count = 0;

    /**
     * Time of the latest call, in milliseconds since the epoch.
     */
    public long callTime = 0;

    public PostData2 info;

    private static final long serialVersionUID = -677363957330627644L;

    /**
     * count always starts at 1; the first argument is not read.
     */
    private CallRecord(int count, long callTime, PostData2 postData) {
        this.count = 1;
        this.callTime = callTime;
        this.info = postData;
    }

    public CallRecord() {}

    /**
     * 返回类的整数比较
     * 
     * @param another 内含拨打时间的对象
     * @return >0 为另外一次时间晚于此次，<0提前，=0时间一致
     */
    @Override
    public final int compareTo(Object another) {
        // Sorting puts newer calls first: callTime 2000 against 1000 gives -1, so the 2000 record
        // comes before. A null argument compares as equal.
        CallRecord other = (CallRecord) another;
        int result = 0;
        if (other != null) {
            if (this.callTime > other.callTime) {
                result = -1;
            } else if (this.callTime < other.callTime) {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        // Integer division drops the milliseconds; 1234567 becomes 1234000.
        long seconds = this.callTime / 1000 * 1000;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        String text = "number = " + this.count + "callTime = " + format.format(calendar.getTime())
                + "id = " + this.info.getId();

        return text;
    }

    /**
     * 根据信息ID 加载 一个拨打记录
     */
    public static CallRecord loadRecord(String id) {
        // The file name is the post id itself, matching the path saveRecord writes to.
        String dir = GJApplication.getInstance().getDir("call_history", 0).getAbsolutePath();

        CallRecord record = (CallRecord) DisplayUtil.readObject(new File(dir + File.separator + id)
                .getAbsolutePath());

        return record;
    }

    /**
     * 保存到文件，存储拨打记录
     * 
     * @param context 上下文
     * @param info 若信息 为空则直接退出
     */
    public static void saveRecord(Context context, PostData2 info) {
        if (info == null) {
            return;
        }
        String id = info.getId();
        // list() returns null when the directory can't be read, and then names.length throws a
        // NullPointerException.
        String[] names = context.getDir("call_history", 0).list();

        boolean exists = false;
        int length = names.length;
        int i = 0;
        while (i < length) {
            // The match uses endsWith rather than equality, so a file whose name only ends with
            // the id also counts as existing.
            if (names[i].endsWith(id)) {
                exists = true;
                break;
            }
            i++;
        }

        CallRecord callRecord;
        if (exists) {
            callRecord = CallRecord.loadRecord(id);
            // If the file exists but can't be read back, a new record replaces it with a count of
            // 1.
            if (callRecord != null) {
                callRecord.callTime = System.currentTimeMillis();
                callRecord.count++;
            } else {
                callRecord = new CallRecord(1, System.currentTimeMillis(), info);
            }
        } else {
            callRecord = new CallRecord(1, System.currentTimeMillis(), info);
        }
        String path = context.getDir("call_history", 0).getAbsolutePath();

        DisplayUtil.writeObject(callRecord, new File(path + File.separator + info.getId())
                .getAbsolutePath());
    }

    /**
     * A missing file is a no-op; errors are only logged.
     */
    public static void deleteRecord(Context context, String id) {
        String path = context.getDir("call_history", 0).getAbsolutePath();
        try {
            File file = new File(path + File.separator + id);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Logger.info("delOneHistory", e.toString());
        }
    }
}
