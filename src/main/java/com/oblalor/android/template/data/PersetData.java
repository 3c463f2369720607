package com.oblalor.android.template.data;

public final class PersetData extends AbsValueData {

    /**
     * Defaults to 0 until setCategoryid is called.
     */
    private int mCategoryid = 0;

    /**
     * @return the categoryid
     */
    public final int getCategoryid() {
        return mCategoryid;
    }

    /**
     * @param categoryid
     *            the categoryid to set
     */
    public final void setCategoryid(int categoryid) {
        mCategoryid = categoryid;
    }

}
