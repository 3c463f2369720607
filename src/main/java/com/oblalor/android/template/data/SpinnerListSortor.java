package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableEntry;

import java.util.Comparator;

/**
 * 按数值排序，orderStyle 为 ORDER_DOWM 时倒序
 */
public class SpinnerListSortor implements Comparator<ReleasableEntry> {
    public static final int ORDER_UP = 1;
    public static final int ORDER_DOWM = -1;
    private int orderStyle = -1;

    public SpinnerListSortor(int orderStyle) {
        this.orderStyle = orderStyle;
    }

    @Override
    public int compare(ReleasableEntry releasableEntry1, ReleasableEntry releasableEntry2) {
        // Returns 0 for entries with equal counts; the ascending
        // result is only negated when orderStyle is ORDER_DOWM, any other value sorts ascending.
        int sortorOrderFactor = releasableEntry1.getCount() > releasableEntry2.getCount() ? 1
                : (releasableEntry1.getCount() < releasableEntry2.getCount() ? -1 : 0);
        if (orderStyle == ORDER_DOWM) {
            return -sortorOrderFactor;
        }
        return sortorOrderFactor;
    }
}
