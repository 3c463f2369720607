/*
 * Converts a density-independent value to pixels using the application's display density, rounding
 * to nearest; e.g. 10 dip at density 1.5 gives (int)15.5 = 15.
 */
package com.oblalor.android.lib.debug;

import com.oblalor.android.GJApplication;

final public class DensityUtil
{
    public static int dipToPx(float dipValue)
    {
        final float scale = GJApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
