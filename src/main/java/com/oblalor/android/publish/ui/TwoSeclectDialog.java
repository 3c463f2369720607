/*
 * A full-width dialog with a title, two option rows and a cancel button. setData fills the three
 * texts. The option rows are exposed as public layouts so the caller can attach their click
 * handling, while this class wires only the cancel button, which dismisses the dialog.
 */
package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;

public class TwoSeclectDialog extends Dialog {

	public TwoSeclectDialog(Context context) {
		this(context, StyleIds.fourthId);
	}

	public TwoSeclectDialog(Context context, int theme) {
		super(context, theme);
		inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(LayoutIds.twoSelectDialog, null);
		setContentView(convertView);
		initView();
	}

	/**
	 * Found in initView, but no listeners are set on them here.
	 */
	public LinearLayout mFirst, mSecond;

	private TextView mTextViewFirst;

	private TextView mTextViewSecond;

	private TextView mTextViewTitle;

	private LayoutInflater inflater;

	private View convertView;

	private String mTitle;

	private String mFirstTitle;

	private String mSecondTitle;

	private void prepareData() {
		mTextViewTitle.setText(mTitle);
		mTextViewFirst.setText(mFirstTitle);
		mTextViewSecond.setText(mSecondTitle);
	}

	private void initView() {

		mTextViewTitle = (TextView) convertView.findViewById(ViewIds.dialogTitle);
		mTextViewFirst = (TextView) convertView.findViewById(ViewIds.firstText);
		mTextViewSecond = (TextView) convertView.findViewById(ViewIds.secondText);
		TextView mCancel = (TextView) convertView.findViewById(ViewIds.cancelButton);

		// 取消
		mCancel.setOnClickListener(new CancelClickListener(this));
		mFirst = (LinearLayout) convertView.findViewById(ViewIds.firstLayout);
		mSecond = (LinearLayout) convertView.findViewById(ViewIds.secondLayout);

	}

	/**
	 * Updates the texts at once, so it works whether it runs before or after show.
	 */
	public void setData(String title, String first, String second) {
		this.mTitle = title;
		this.mFirstTitle = first;
		this.mSecondTitle = second;
		prepareData();
	}

	@Override
	public void show() {
		// Setting the width before super.show makes the dialog fill the screen width.
		getWindow().getAttributes().width = LayoutParams.FILL_PARENT;
		super.show();
	}

	// 取消
	static class CancelClickListener implements android.view.View.OnClickListener
	{
	    final TwoSeclectDialog dialog;

	    CancelClickListener(TwoSeclectDialog twoseclectdialog)
	    {
	        dialog = twoseclectdialog;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        dialog.dismiss();
	    }
	}
}
