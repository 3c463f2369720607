/*
 * Value type for an hour and minute pair that also serves as its own comparator. Equality and the
 * hash both use only the two fields, so equal slots collapse in hash-based sets.
 */
package com.oblalor.android.ui;

import java.util.Comparator;

public final class TimeSlot implements Comparator {
    /**
     * 时
     */
    public int hour;
    /**
     * 分钟
     */
    public int minute;

    @Override
    public int compare(Object o1, Object o2) {
        TimeSlot first = (TimeSlot) o1;
        TimeSlot second = (TimeSlot) o2;
        // Slots are ordered by hour, then minute. 8:50 against 9:10 gives -1, since 8 < 9. 9:30
        // against 9:10 gives 1, since the hours tie and 30 > 10.
        if (first.hour == second.hour && first.minute == second.minute) {
            return 0;
        } else if (first.hour <= second.hour &&
                (first.hour != second.hour || first.minute <= second.minute)) {
            return -1;
        } else {
            return 1;
        }
    }

    public TimeSlot(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + hour;
        result = prime * result + minute;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final TimeSlot other = (TimeSlot) obj;
        if (hour != other.hour || minute != other.minute) {
            return false;
        }
        return true;
    }
}
