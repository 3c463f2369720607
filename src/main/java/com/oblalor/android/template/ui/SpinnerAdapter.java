/*
 * Adapts a list of ReleasableEntry objects for a Spinner, showing each entry's key. The closed
 * spinner view is inflated fresh on every call from one layout, while drop-down rows come from a
 * second layout and reuse convertView when it is a TextView. An empty key is shown as 请选择 in the
 * drop-down but as blank text in the closed view.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.template.control.TemplateManager;

import java.util.ArrayList;

/**
 * 用以初始化下拉列表，并显示选择结果
 * 
 * 
 */
public class SpinnerAdapter extends BaseAdapter {

	private ArrayList mSpinnerDatas;
	private LayoutInflater mInflater;
	private int mSpinnerLayoutID;
	private int mItemLayoutID;
	private Context mContext;
	/**
	 * 1 applies the large color list and 15sp text, 0 applies the normal color list, and any other
	 * value keeps the layout's styling.
	 */
	private int mflag;

	/**
	 * Creates a new adapter from a list of ReleasableEntry objects.
	 * 
	 * @param context
	 *            The current context.
	 * @param data
	 *            The objects to represent in the spinner.
	 */
	public SpinnerAdapter(Context context, int layoutId, int dropDownID, ArrayList data,
			LayoutInflater inflater, int flag) {
		if (context == null) {
			throw new IllegalArgumentException("Context must not be null");
		}
		mContext = context;
		if (inflater != null) {
			mInflater = inflater;
		} else {
			// A null inflater falls back to TemplateManager's shared one.
			mInflater = TemplateManager.getLayoutInflater();
		}
		this.mSpinnerLayoutID = layoutId;
		this.mItemLayoutID = dropDownID;
		this.mSpinnerDatas = data;
		this.mflag = flag;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return ((mSpinnerDatas == null) || (mSpinnerDatas.size() <= 0)) ? 0
				: mSpinnerDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry's key, not the entry itself.
		return ((ReleasableEntry) mSpinnerDatas.get(position)).getKey();

	}

	@Override
	public long getItemId(int position) {
		// The id is the entry's count value, not its position.
		return ((ReleasableEntry) mSpinnerDatas.get(position)).getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) mInflater.inflate(mSpinnerLayoutID, null);
		// Both an empty key and a key equal to 请选择 show as blank, so the closed spinner shows no
		// placeholder text.
		view.setText(getFixShowText(((ReleasableEntry) mSpinnerDatas
				.get(position)).getKey()).equals("请选择") ? "" : getFixShowText(((ReleasableEntry) mSpinnerDatas
				.get(position)).getKey()));
		// Lets the text take the parent's pressed and focused state, so the color state lists
		// below follow the spinner.
		view.setDuplicateParentStateEnabled(true);
		if (mflag == 1) {
			view.setTextColor(mContext.getResources().getColorStateList(
					ColorIds.spinner_text_large));
			// setTextSize with a bare number uses scaled pixels, so this is 15sp.
			view.setTextSize(15);
		}else if(mflag == 0){
			view.setTextColor(mContext.getResources().getColorStateList(
					ColorIds.spinner_text_normal));
		}
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		TextView view;

		// Any other convertView type is replaced by a new row, inflated against the parent without
		// attaching.
		if (convertView == null || !(convertView instanceof TextView)) {
			view = (TextView) mInflater.inflate(mItemLayoutID, parent, false);

		} else {
			view = (TextView) convertView;
		}

		view.setText(getFixShowText(((ReleasableEntry) mSpinnerDatas
				.get(position)).getKey()));
		return view;
	}

	/**
	 * 确保转化后的内容“可显示”，空的话显示“请选择”
	 * 
	 * @param text
	 * @return
	 */
	private CharSequence getFixShowText(CharSequence text) {
		// 过滤一下，过滤为空的情况，
		if (TextUtils.isEmpty(text)) {
			text = "请选择";
		}
		return text;
	}

}
