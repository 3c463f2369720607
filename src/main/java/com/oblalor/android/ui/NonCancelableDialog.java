package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * 不能被取消的Dialog。外部点击不会关闭Dialog，按返回键时调用dismiss()关闭。
 */
public final class NonCancelableDialog extends Dialog {

    private int layoutResId;

    /**
     * 构造函数。
     * 
     * @param context context
     * @param theme 主题
     */
    public NonCancelableDialog(Context context, int theme) {
        super(context, theme);
        // Outside touches and the framework's cancel path are disabled, so only an explicit
        // dismiss() closes the dialog.
        setCancelable(false);
    }

    /**
     * 设置Content View，并记录布局id
     * 
     * @param id Content view id
     */
    @Override
    public final void setContentView(int id) {
        // The layout id is recorded only by this overload; setContentView(View) leaves it
        // unchanged.
        layoutResId = id;
        super.setContentView(id);
    }

    /**
     * 设置布局View
     * 
     * @param v View
     */
    @Override
    public final void setContentView(View v) {
        super.setContentView(v);
    }

    /**
     * 按返回键时关闭Dialog
     * 
     * @param keyCode 键值
     * @param event 按键事件
     * @return 父类的处理结果
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog itself, because setCancelable(false) stops the default cancel,
        // then still passes the key on to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

}
