/*
 * A RelativeLayout that never intercepts touches itself but tells its parent, based on a linked
 * EditText, whether the parent may intercept them.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class FreeScrollLayout extends RelativeLayout {
    private EditText mEditText;

    public void setEditText(EditText editText) {
        this.mEditText = editText;
    }

    public FreeScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FreeScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeScrollLayout(Context context) {
        this(context, null, 0);
    }

    private void init(Context context) {

    }

    /**
     * On ACTION_DOWN, with no EditText the method returns without touching the parent. With
     * non-empty text the parent is blocked from intercepting. With empty text it falls through and
     * the parent is allowed to intercept. UP and CANCEL allow the parent again, and other actions
     * such as MOVE return at once. The result is always false.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (mEditText != null) {
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            } else {
                return false;
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            break;
        default:
            return false;
        }

        this.getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }

}
