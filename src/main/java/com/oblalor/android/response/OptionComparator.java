/*
 * Orders CategoryNode options in ascending order of the integers that BitmapUtil.parseInt derives
 * from their value strings, with 0 as its second argument.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.Comparator;

final class OptionComparator implements Comparator
{
    final FilterOptionsResponse response;

    OptionComparator(FilterOptionsResponse filteroptionsresponse)
    {
        response = filteroptionsresponse;
    }

    @Override
    public int compare(Object o, Object o1)
    {
        CategoryNode l = (CategoryNode) o;
        CategoryNode r = (CategoryNode) o1;
        int lv = BitmapUtil.parseInt(l.value, 0);
        int rv = BitmapUtil.parseInt(r.value, 0);

        // The result is negative when the left value is smaller. For example, -1 against 2 gives
        // -3, which puts the catch-all first.
        return lv - rv;
    }
}
