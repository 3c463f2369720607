/*
 * Spinner adapter that shows items through TextAdapter. The "不限" entry, and a null one, display
 * the text given to the constructor instead.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.TextAdapter;

public final class NoLimitSpinnerAdapter extends TextAdapter
{
	private String noLimitText;

	public NoLimitSpinnerAdapter(String noLimitText,
			Context context, String[] items)
	{
		super(context, items, -1);
		this.noLimitText = noLimitText;
		setTextViewResource(LayoutIds.spinner_item);
		setTextViewId(ViewIds.spinner_item_text);
	}

	public final View getView(int position, View convertView,
			ViewGroup parent)
	{
		String str = (String) getItem(position);
		// Only a non-null item other than "不限" uses the default view.
		if ((str != null) && (!str.equals("不限")))
		{
			return super.getView(position, convertView, parent);
		}

		// the "no limit" entry shows the caller-supplied text instead
		if (convertView == null)
			convertView = this.mInflater.inflate(getTextViewResource(),
					parent, false);

		// The row is either a TextView itself or holds one at getTextViewId. With id -1 and no
		// TextView, the row is returned without text being set.
		TextView textView = null;
		if (convertView instanceof TextView)
		{
			textView = (TextView) convertView;
		}
		else if (getTextViewId() != -1)
		{
			textView = (TextView) convertView.findViewById(getTextViewId());
		}
		if (textView != null)
		{
			textView.setText(this.noLimitText);
		}

		return convertView;
	}
}
