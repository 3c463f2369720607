package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.LayoutIds2;
import com.oblalor.android.ViewIds;
import com.oblalor.android.publish.category.PublishCategory;

/**
 * Two-level picker for job categories. A class with subClasses opens its list, and a leaf class is
 * passed to the listener.
 */
public class ResumePositionDialog extends Dialog {

	PublishCategory config;

	ListView mListView;

	ResumePositionDialog$ResumePositionAdapter dAdapter;

	String mKey;

	ResumePositionDialog$OnResumePositionPickListener mListener;

	private int mCategoryId = 0;

	public ResumePositionDialog(Context context) {
		this(context, LayoutIds2.fourthId);
	}

	public void setOnPickListener(ResumePositionDialog$OnResumePositionPickListener listener) {
		mListener = listener;
	}

	private Context mContext;

	private LayoutInflater inflater;

	private View convertView;

	TextView mCancelBtn;

	ImageView mBackBtn;

	public ResumePositionDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(LayoutIds.resumePositionDialog, null);
		setContentView(convertView);
		initView();
	}

	/**
	 * When no category is loaded, there is no adapter and show() does nothing.
	 */
	private void prepareData() {
		config = AppDataUtil.loadPostCategory(mCategoryId);
		if (config != null) {
			dAdapter = new ResumePositionDialog$ResumePositionAdapter(this, mContext, config.classes);
			mListView.setAdapter(dAdapter);
			mListView.setOnItemClickListener(dAdapter);
		}
	}

	private void initView() {
		mCancelBtn = (TextView) convertView.findViewById(ViewIds.cancelButton);
		convertView.findViewById(ViewIds.titleBarAction).setVisibility(View.GONE);
		mCancelBtn.setText("取消");
		mCancelBtn.setVisibility(View.VISIBLE);
		mBackBtn = (ImageView) convertView.findViewById(ViewIds.backButton);
		if (!ClientApplication.initialized) {
			mBackBtn.setImageResource(DrawableIds.backIcon);
		}
		TextView title = (TextView) convertView.findViewById(ViewIds.titleText);
		title.setText("职位类别");
		mCancelBtn.setOnClickListener(new ResumePositionDialog$1(this));

		mBackBtn.setOnClickListener(new ResumePositionDialog$2(this));
		mListView = (ListView) convertView.findViewById(ViewIds.listView);
	}

	/**
	 * Skipped without config, so a dialog whose setData found no category never appears.
	 */
	@Override
	public void show() {
		if (config != null) {
			// The width is set before super.show() so the window fills the screen width.
			getWindow().getAttributes().width = LayoutParams.FILL_PARENT;
			super.show();
		}
	}

	/**
	 * Must be called before show(), since it loads the category list and the adapter.
	 */
	public void setData(int categoryId, String key) {
		this.mCategoryId = categoryId;
		this.mKey = key;
		prepareData();
	}
}
