/*
 * A publish-form field that shows a dropdown built from an ordered key/value map, stores the
 * selected entry's label in the inherited tag field, and checks that a choice exists. initData
 * turns the map into ReleasableEntry rows for ReadableSpinnerAdapter, and its selection listener
 * reads the entry back from the row's view tag, then reruns checkData. checkData sets canBePost,
 * which gates whether loadUserPostData adds anything. ininRecoveryData reselects the row whose
 * shown text matches the restored value.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.ui.CustomSpinner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

public class PubNormalSpinnerView extends PubBaseView implements IPubView
{
	private CustomSpinner mCustomSpinner;
	private TextView mErrorView;
	private Context mContext;
	private Activity mActivity;
	private ReadableSpinnerAdapter wrapperAdapter;
	View convertView;

	public PubNormalSpinnerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		// The layout is inflated without a parent, so its layout params are set here. initView
		// must run after this line because it looks up children inside convertView.
		convertView = inflater.inflate(LayoutIds.pub_normal_spinner_view, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		addView(convertView);
	}

	@Override
	public void initView()
	{
		mErrorView = (TextView) convertView.findViewById(ViewIds.error_tip_text);

		TextView lableTextView = (TextView) convertView.findViewById(ViewIds.lable_text);
		lableTextView.setText(lable);

		mCustomSpinner = (CustomSpinner) convertView.findViewById(ViewIds.custom_spinner);

	}

	@SuppressWarnings("rawtypes")
	public void initData(LinkedHashMap<String, String> ds, Activity activity)
	{
		// The map's insertion order becomes the row order. If ds is null, no adapter or listener
		// is installed.
		mPerValues = ds;
		mActivity = activity;
		if (mPerValues != null)
		{
			Vector mContent = new Vector();
			Set setIsis = mPerValues.keySet();
			String key;
			for (Iterator iStyle = setIsis.iterator(); iStyle.hasNext();)
			{
				key = (String) iStyle.next();
				mContent.add(new ReleasableEntry(key, (String) mPerValues.get(key)));
			}
			wrapperAdapter = new ReadableSpinnerAdapter(mContext, mContent);
			mCustomSpinner.setAdapter(wrapperAdapter);

			mCustomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// This relies on ReadableSpinnerAdapter.getView having put the entry in the
					// row's tag. If the tag is null, the previous tag value is kept.
					ReleasableEntry releasableEntry = (ReleasableEntry) view.getTag();

					if (releasableEntry != null)
					{
						tag = releasableEntry.getLabel();
					}

					// Validation runs on every selection, so canBePost always follows the current
					// choice.
					checkData(isContainerChild(convertView));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{

				}
			});
			mCustomSpinner.setPrompt(lable);
			mCustomSpinner.setSelection(0);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public HashMap loadUserPostData(HashMap ht)
	{
		// canBePost comes from the last checkData call, so this adds nothing unless validation has
		// run and passed.
		if (canBePost)
		{
			LinkedHashMap perValues = new LinkedHashMap();
			// For example, with key "city" and tag "A", ht gets "city" mapped to a one-entry map
			// {"city": "A"}.
			perValues.put(key, tag);
			ht.put(key, perValues);
		}
		return ht;
	}

	@Override
	public boolean checkData(boolean isInContainer)
	{
		// A null or empty tag fails the check.
		canBePost = !TextUtils.isEmpty(tag);
		if (canBePost)
		{
			// Either way the field's own tip is hidden. Only the container is told to clear its
			// error.
			if (isInContainer)// 外层容器负责显示错误提示时，子项隐藏默认的错误提示控件
			{
				mErrorView.setVisibility(View.GONE);
				isHideContainerError(convertView);
			}
			else
			{
				mErrorView.setVisibility(View.GONE);
			}
		}
		else
		{
			if (isInContainer)
			{
				mErrorView.setVisibility(View.GONE);
				isShowContainerError(convertView, tip);
			}
			else
			{
				mErrorView.setVisibility(View.VISIBLE);
				mErrorView.setText(tip);
			}
		}
		return canBePost;
	}

	/**
	 * 恢复原值：选中显示文字与保存值相同的项
	 */
	@Override
	public void ininRecoveryData(HashMap path)
	{
		super.ininRecoveryData(path);
		Adapter adapter = mCustomSpinner.getAdapter();
		if (adapter != null)
		{
			// One row view is recycled across the loop, so each getView call rebinds the same
			// TextView. The match is on the displayed entry key, not on the stored label.
			View convertView = null;
			int count = adapter.getCount();
			for (int i = 0; i < count; i++)
			{
				convertView = adapter.getView(i, convertView, null);
				if ((convertView instanceof TextView))
				{
					TextView textView = (TextView) convertView;
					if (textView.getText().equals(value))
					{
						mCustomSpinner.setSelection(i);
						break;
					}
				}
			}
		}
	}

	public class ReadableSpinnerAdapter extends ContentListAdapter
	{
		@SuppressWarnings("unchecked")
		public ReadableSpinnerAdapter(Context context, Vector vector)
		{
			super(context, vector);
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = mInflater.inflate(LayoutIds.spinner_item_text, parent, false);
			}
			// Rows that are not a TextView are returned without text or tag.
			if (convertView instanceof TextView)
			{
				TextView topView = (TextView) convertView;
				if (topView != null && mContent.get(position) instanceof ReleasableEntry)
				{
					ReleasableEntry rbEntry = (ReleasableEntry) mContent.get(position);
					if (rbEntry != null)
					{
						topView.setText(rbEntry.getKey());
						// The entry is kept as the view tag so the selection listener can recover
						// it from the selected view.
						convertView.setTag(rbEntry);
						topView.setDuplicateParentStateEnabled(true);
					}
				}
			}
			return convertView;
		}
	}
}
