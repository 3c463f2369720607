/*
 * Replaces the Spinner's built-in popup with a full-width Dialog built on first performClick from
 * custom_spinner_dialog. The dialog shows the prompt as title, or hides the title panel when there
 * is none, and has a cancel button. Its list is backed by SpinnerDialogAdapter, which also handles
 * item clicks. The dialog is cached between clicks, and setAdapter discards it so the next click
 * rebuilds it for the new adapter.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.oblalor.android.R;

public class CustomSpinner extends Spinner {
    Dialog dialog;
    SpinnerAdapter spinnerAdapter;
    /**
     * Applied on every performClick, not only when the dialog is built.
     */
    private boolean showCancelButton = true;
    private CharSequence prompt;
    private ListView listView;
    private TextView cancelButton;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Passes the XML prompt back through setPrompt so the local prompt field is filled for the
        // dialog title.
        setPrompt(getPrompt());
    }

    @Override
    public void setAdapter(SpinnerAdapter spinnerAdapter) {
        super.setAdapter(spinnerAdapter);
        this.spinnerAdapter = spinnerAdapter;
        // An open dialog is dismissed before being dropped, since it still lists the old adapter.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }

    @Override
    public void setPrompt(CharSequence charSequence) {
        super.setPrompt(charSequence);
        this.prompt = charSequence;
    }

    @Override
    public boolean performClick() {
        // Without an adapter nothing is shown and false is returned.
        if (this.spinnerAdapter != null) {
            if (this.dialog == null) {
                Dialog dialog = new Dialog(getContext());
                Window window = dialog.getWindow();
                // The no-title feature must be requested before setContentView.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.custom_spinner_dialog);
                // The dialog spans the screen width.
                window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                this.cancelButton = (TextView) dialog.findViewById(R.id.btn_cancel);
                this.cancelButton.setText("取消");
                this.cancelButton.setOnClickListener(new SpinnerDismissListener(this));
                if (this.prompt != null) {
                    ((TextView) dialog.findViewById(R.id.title)).setText(this.prompt);
                } else {
                    dialog.findViewById(R.id.title_panel).setVisibility(View.GONE);
                }
                this.listView = (ListView) dialog.findViewById(R.id.select_details);
                SpinnerDialogAdapter dialogAdapter = new SpinnerDialogAdapter(this);
                this.listView.setAdapter(dialogAdapter);
                this.listView.setOnItemClickListener(dialogAdapter);
                this.dialog = dialog;
            }
            this.cancelButton.setVisibility(this.showCancelButton ? View.VISIBLE : View.GONE);
            this.dialog.show();
            return true;
        }
        return false;
    }
}
