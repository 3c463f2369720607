/*
 * Adapts a list of OptionItem entries to a spinner, using item text as the label and value as the
 * id. The closed view shows blank when the text is empty or "请选择". The dropdown shows "请选择" for
 * empty text. mflag picks the closed view's color style.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.data.model.OptionItem;

import java.util.ArrayList;

/***
 * 选择适配器
 * 
 */
public class SpinnerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList mSpinnerDatas;
	private int mItemLayoutID, mSpinnerLayoutID;
	private Context mContext;
	private int mflag;// 显示样式标识：1 与 0 使用不同的文字颜色

	@Override
	public int getCount() {

		// A null list and an empty list both report 0 items.
		if (mSpinnerDatas != null && mSpinnerDatas.size() > 0) {
			return mSpinnerDatas.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {

		return ((OptionItem) mSpinnerDatas.get(position)).getText();
	}

	@Override
	public long getItemId(int position) {

		return ((OptionItem) mSpinnerDatas.get(position)).getValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on every call and ignores convertView, unlike getDropDownView.
		TextView v = (TextView) mInflater.inflate(mSpinnerLayoutID, null);

		// Empty text first becomes "请选择", which then maps to "", so both empty text and a literal
		// "请选择" render blank.
		v.setText(getFixShowText(
				((OptionItem) mSpinnerDatas.get(position)).getText())
				.equals("请选择") ? "" : getFixShowText(
				((OptionItem) mSpinnerDatas.get(position)).getText()));
		v.setDuplicateParentStateEnabled(true);
		// Flag 1 uses active colors at size 15 and flag 0 normal colors. Any other value keeps the
		// layout's defaults.
		if (mflag == 1) {
			v.setTextColor(mContext.getResources().getColorStateList(
					ColorIds.spinner_text_active));
			v.setTextSize(15);
		} else if (mflag == 0) {
			v.setTextColor(mContext.getResources().getColorStateList(
					ColorIds.spinner_text_normal));
		}

		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView v;
		// Reuses a recycled TextView; otherwise it inflates one attached to the parent's layout
		// params.
		if (convertView != null && convertView instanceof TextView) {
			v = (TextView) convertView;
		} else {
			v = (TextView) mInflater.inflate(mItemLayoutID, parent, false);
		}

		v.setText(getFixShowText(((OptionItem) mSpinnerDatas.get(position))
				.getText()));
		return v;
	}

	private CharSequence getFixShowText(CharSequence str) {
		return TextUtils.isEmpty(str) ? "请选择" : str;
	}
}
