/*
 * Holds one reason option on the company review screen: a name, a count and a selected flag that
 * MiddleReasonClickListener flips when its row is tapped.
 */
package com.oblalor.android.jobs.activity;

// 公司点评 原因数据结构
public final class CompanyComment {
    // 原因类型 固定为1
    public int type = 1;

    public int count;

    public String name;

    public boolean selected;

    final SubmitCompanyCommentActivity activity;

    public CompanyComment(SubmitCompanyCommentActivity activity, int type, int count, String name, boolean selected) {
        super();
        this.activity = activity;
        this.count = count;
        this.name = name;
        this.selected = false;
    }
}
