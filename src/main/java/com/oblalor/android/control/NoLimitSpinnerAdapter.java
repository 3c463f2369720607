package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.TextAdapter;

/**
 * Spinner adapter that shows the caller's text in place of the "不限" entry, and also for null
 * items.
 */
public final class NoLimitSpinnerAdapter extends TextAdapter
{
	private String noLimitText;

	public NoLimitSpinnerAdapter(String paramString,
			Context paramContext, String[] paramArrayOfString)
	{
		super(paramContext, paramArrayOfString, -1);
		this.noLimitText = paramString;
		setTextViewResource(LayoutIds.spinner_item);
		setTextViewId(ViewIds.spinner_item_text);
	}

	/**
	 * A null item takes the same path as "不限", so it also shows noLimitText rather than reaching
	 * the base adapter.
	 */
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup)
	{
		String str = (String) getItem(paramInt);
		if ((str != null) && (!str.equals("不限")))
		{
			return super.getView(paramInt, paramView, paramViewGroup);
		}

		// the "no limit" entry shows the caller-supplied text instead
		if (paramView == null)
			paramView = this.mInflater.inflate(getTextViewResource(),
					paramViewGroup, false);

		// The row may be the TextView itself or a layout holding one; with no id (-1) and no
		// TextView, the view is returned unchanged.
		TextView localTextView = null;
		if (paramView instanceof TextView)
		{
			localTextView = (TextView) paramView;
		}
		else if (getTextViewId() != -1)
		{
			localTextView = (TextView) paramView.findViewById(getTextViewId());
		}
		if (localTextView != null)
		{
			localTextView.setText(this.noLimitText);
		}

		return paramView;
	}
}
