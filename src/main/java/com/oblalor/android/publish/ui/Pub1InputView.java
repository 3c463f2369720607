/*
 * Single-line text item of the publish form. The constructor inflates the layout and calls
 * initView, which sets the label, hint and a focus listener and applies checkString. Leaving the
 * field runs checkData, which trims the text into textValue and tag, validates it and shows the
 * error either in the item or in its group container. loadUserPostData later posts tag only if
 * that last check passed.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.Validator;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 单行输入的发布表单项。checkString 为 “最大长度#@#@#输入类型#@#@#正则”。
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Pub1InputView extends PubBaseView implements IPubView {

	private View convertView;
	private TextView mErrorTextView;
	EditText inputEditText;
	/** 输入要满足的正则，取自 checkString */
	private String mCurrentCheckString;

	public Pub1InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		convertView = inflater.inflate(LayoutIds.pub_1_input_view, null);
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
		inputEditText = (EditText) convertView.findViewById(ViewIds.pub_input_text);
		inputEditText.setHint(hint);
		inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Validation runs on focus loss, not on each keystroke, so canBePost reflects
					// the text as of the last checkData call.
					checkData(isContainerChild(convertView));
				} else {
					showTipToast(v);
				}
			}
		});
		initInputType(inputEditText, checkString);
	}

	/**
	 * 按 checkString 设置最大长度和输入类型，并取出正则
	 */
	final void initInputType(EditText editText, String check) {
		if (TextUtils.isEmpty(check)) {
			return;
		}
		// For "20#@#@#2#@#@#[0-9]+" this gives a 20-character limit, type 2 and the regex; with
		// only "20#@#@#2", reading values[2] throws, the catch keeps the length and type already
		// parsed and the regex stays null.
		String[] values = check.split(mSplitStr);
		// -100 marks that no length was parsed, so no length filter is set.
		int maxLength = -100;
		int inputType = 0;
		try {
			maxLength = Integer.valueOf(values[0]);
			inputType = Integer.valueOf(values[1]);
			mCurrentCheckString = values[2];
		} catch (Exception e) {
		}
		if (maxLength != -100) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		// 0, -1 and 1 leave the input type set by the layout.
		if (inputType != 0 && inputType != -1 && inputType != 1) {
			editText.setInputType(inputType);
		}
	}

	final boolean checkInputString(String text) {
		if (TextUtils.isEmpty(text)) {
			// An empty field passes unless the item is required.
			return !isRequired;
		}
		if (TextUtils.isEmpty(mCurrentCheckString)) {
			return true;
		}
		return Validator.matchesAll(mCurrentCheckString, text);
	}

	@Override
	public boolean checkData(boolean isInContainer) {
		textValue = inputEditText.getText().toString().trim();
		// tag is what loadUserPostData posts, so it holds the trimmed text of the last check.
		tag = textValue;
		canBePost = checkInputString(textValue);
		showError(isInContainer);
		return canBePost;
	}

	final void showError(boolean isInContainer) {
		// Inside a group the item's own error line stays hidden and the group's shared line shows
		// the tip instead.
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
	}

	@Override
	public HashMap loadUserPostData(HashMap data) {
		// Posts {key: tag} under key, e.g. key "title" gives data["title"] = {"title": text}; an
		// invalid or empty field adds nothing, so checkData must run first.
		if (canBePost && !TextUtils.isEmpty(tag)) {
			LinkedHashMap postValue = new LinkedHashMap();
			postValue.put(key, tag);
			data.put(key, postValue);
		}
		return data;
	}

	@Override
	public void ininRecoveryData(HashMap data) {
		super.ininRecoveryData(data);
		// super fills value from data; when nothing is found value keeps its earlier content (the
		// XML value attribute or an earlier recovery), and an empty value leaves the text as it
		// is.
		if (!TextUtils.isEmpty(value)) {
			inputEditText.setText(value);
		}
	}
}
