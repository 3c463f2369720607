/*
 * Multi-choice form item. initData builds one CheckBox per entry of the given option map, or with
 * no map adopts the buttons found inside this view, and keeps them in mCheckBoxes with their
 * submit value as tag. Every check change reruns checkData, which joins the checked tags into tag;
 * loadUserPostData posts that string and ininRecoveryData ticks the buttons named in a saved one.
 * initData must run before recovery, since recovery only touches buttons already in the list.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 多选的发布表单项：每个选项一个勾选框，选中的值用逗号连起来提交。没有下发选项时，用布局里写在
 * 本项之内的按钮（如一组单选钮）。
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PubCheckboxView extends PubBaseView implements IPubView {

	private View convertView;
	private TextView mErrorTextView;
	private LinearLayout mCheckboxContainer;
	private Activity mActivity;
	// Every option button in display order; each tag is that option's submit value.
	private final ArrayList<CompoundButton> mCheckBoxes = new ArrayList<CompoundButton>();

	public PubCheckboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		convertView = inflater.inflate(LayoutIds.pub_checkbox_view, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		addView(convertView);
	}

	@Override
	public void initView() {
		mErrorTextView = (TextView) convertView.findViewById(ViewIds.error_tip_text);
		mErrorView = mErrorTextView;
		((TextView) convertView.findViewById(ViewIds.lable_text)).setText(lable);
		mCheckboxContainer = (LinearLayout) convertView.findViewById(ViewIds.pub_checkbox_container);
	}

	/**
	 * 选项：显示文字到提交值，按模板的顺序
	 */
	public void initData(LinkedHashMap options, Activity activity) {
		mActivity = activity;
		mPerValues = options;
		// Clearing first lets initData be called again without doubling the options.
		mCheckBoxes.clear();
		mCheckboxContainer.removeAllViews();
		if (options == null) {
			// Walks this view's whole tree, so buttons declared as XML children of the item are
			// taken; the freshly emptied container adds none.
			addLayoutOptions(this);
			return;
		}
		for (Iterator it = options.keySet().iterator(); it.hasNext();) {
			String text = String.valueOf(it.next());
			CheckBox checkBox = new CheckBox(getContext());
			checkBox.setText(text);
			// Example: options {"A": "1", "B": "2"} show A and B and submit 1 or 2.
			checkBox.setTag(String.valueOf(options.get(text)));
			addOption(checkBox);
			mCheckboxContainer.addView(checkBox);
		}
	}

	/**
	 * 布局里写在本项之内的选项（如 变速箱 的一组单选钮）：按钮的文字即提交值
	 */
	private void addLayoutOptions(View view) {
		if (view instanceof CompoundButton) {
			// With no option map the button text doubles as its submit value.
			view.setTag(String.valueOf(((CompoundButton) view).getText()));
			addOption((CompoundButton) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				addLayoutOptions(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private void addOption(CompoundButton button) {
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle revalidates, so tag and the error line always match the current
				// ticks.
				checkData(isContainerChild(convertView));
			}
		});
		mCheckBoxes.add(button);
	}

	private String getCheckedValues() {
		StringBuilder values = new StringBuilder();
		for (CompoundButton checkBox : mCheckBoxes) {
			if (checkBox.isChecked()) {
				// Example: ticks on options tagged 1 and 3 give "1,3"; no ticks give an empty
				// string.
				if (values.length() > 0) {
					values.append(",");
				}
				values.append(checkBox.getTag());
			}
		}
		return values.toString();
	}

	@Override
	public boolean checkData(boolean isInContainer) {
		tag = getCheckedValues();
		// A required item needs at least one tick; an optional one always passes.
		canBePost = !isRequired || !TextUtils.isEmpty(tag);
		if (canBePost) {
			mErrorTextView.setVisibility(View.GONE);
			if (isInContainer) {
				isHideContainerError(convertView);
			}
		} else if (isInContainer) {
			mErrorTextView.setVisibility(View.GONE);
			isShowContainerError(convertView, tip);
		} else {
			mErrorTextView.setVisibility(View.VISIBLE);
			mErrorTextView.setText(tip);
		}
		return canBePost;
	}

	@Override
	public HashMap loadUserPostData(HashMap data) {
		if (canBePost && !TextUtils.isEmpty(tag)) {
			LinkedHashMap postValue = new LinkedHashMap();
			postValue.put(key, tag);
			data.put(key, postValue);
		}
		return data;
	}

	/**
	 * 原值为逗号分隔的提交值，勾上对应的选项
	 */
	@Override
	public void ininRecoveryData(HashMap data) {
		super.ininRecoveryData(data);
		if (TextUtils.isEmpty(value)) {
			return;
		}
		// Every button is set, so options not in the saved list are unticked, and each setChecked
		// fires the listener and rechecks. Values match whole: "1,3" ticks 1 and 3, not 13.
		List<String> saved = Arrays.asList(value.split(","));
		for (CompoundButton checkBox : mCheckBoxes) {
			checkBox.setChecked(saved.contains(String.valueOf(checkBox.getTag())));
		}
	}
}
