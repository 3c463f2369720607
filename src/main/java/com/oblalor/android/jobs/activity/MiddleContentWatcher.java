package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// 公司点评 输入框字数统计
final class MiddleContentWatcher implements TextWatcher {
    // 记录变化前文本
    private CharSequence previousText;

    private int selectionStart;

    private int selectionEnd;

    final SubmitCompanyCommentActivity activity;

    MiddleContentWatcher(SubmitCompanyCommentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    /**
     * Keeps the text reference seen before each edit; afterTextChanged compares its length against
     * the 1000 limit.
     */
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        this.previousText = text;
    }

    /**
     * Mirrors the text into middleContent and shows "count/1000". It hides middleError once the
     * count reaches 10 and never shows it again.
     */
    public final void afterTextChanged(Editable editable) {
        int count = editable.length();
        this.activity.middleContent = editable.toString();
        this.activity.middleCharCount.setText(count + "/1000");
        if (count >= 10) {
            this.activity.middleError.setVisibility(View.GONE);
        }

        this.selectionStart = this.activity.middleEditText.getSelectionStart();
        this.selectionEnd = this.activity.middleEditText.getSelectionEnd();
        // Over the limit, it deletes from one before the selection start to the selection end. It
        // then rewrites the field and puts the cursor where the deleted text began.
        if (this.previousText.length() > 1000) {
            int cur = this.selectionStart - 1;
            editable.delete(this.selectionStart - 1, this.selectionEnd);
            this.activity.middleEditText.setText(editable);
            this.activity.middleEditText.setSelection(cur);
        }
    }
}
