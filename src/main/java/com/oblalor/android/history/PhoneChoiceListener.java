/*
 * Handles a choice in a phone-number dialog. The tapped index, which must be a valid index into
 * items, picks the number. Only mode 0 dials it, through CallHistoryActivity.callNumber; any other
 * mode does nothing.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

/**
 * 选择拨打电话号码事件监听器
 */
final class PhoneChoiceListener implements DialogInterface.OnClickListener
{
    final String[] items;
    final int mode;
    final CallHistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     * @param phones 号码数组
     * @param type 拨打类型
     */
    PhoneChoiceListener(CallHistoryActivity act, String[] phones, int type)
    {
        super();
        this.activity = act;
        this.items = phones;
        this.mode = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // 取出电话号码
        String number = this.items[which];
        // 拨打电话
        if (mode == 0)
        {
            CallHistoryActivity.callNumber(this.activity, number);
        }
    }
}
