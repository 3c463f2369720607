package com.oblalor.android.template.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

/**
 * 
 * 配置信息列表的adapter
 * 
 */
public class PeizhiAdapter extends ContentListAdapter {

	public PeizhiAdapter(Context context, Vector data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is passed in, and text, selection and tags are set on
		// every call, so a recycled convertView shows the entry at its new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(LayoutIds.peizhi_item,
					null);
		}
		TextView contenView = (TextView) convertView.findViewById(ViewIds.content_text);
		ReleasableEntry style = (ReleasableEntry) mContent.elementAt(position);
		
		if (null != style) {
			contenView.setText(style.getKey());
			// The "床" entry, or any released entry, starts selected.
			contenView.setSelected(TextUtils.equals(style.getKey(), "床") || style.isReleased());// 默认设置床为点选状态
			convertView.setTag(ViewIds.tag_entry, style);
			convertView.setTag(style.getKey());
		}

		return convertView;
	}
	
	@Override
	public ReleasableEntry getItem(int position) {
		return (ReleasableEntry)mContent.get(position);
	}
}
