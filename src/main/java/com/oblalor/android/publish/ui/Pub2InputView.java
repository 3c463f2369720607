/*
 * Form item with two text boxes bound to two keys taken from key split on "||". Both boxes share
 * one focus listener, so leaving either runs checkData on both values, and the item passes only
 * when each value passes the regex part of checkString. loadUserPostData then posts the pair, and
 * ininRecoveryData restores each box from its own key.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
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
 * 两个输入框的发布表单项（如 从…至…）。key 为 “第一项||第二项”，两项用同一个 checkString 校验，
 * 各自放在自己的 key 下提交。
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Pub2InputView extends PubBaseView implements IPubView {

	private View convertView;
	private TextView mErrorTextView;
	EditText firstEditText;
	EditText secondEditText;
	// From key, e.g. "price_min||price_max" gives [price_min, price_max]; a key without "||" gives
	// one entry.
	private String[] keys;
	private String mCurrentCheckString;
	private String firstValue;
	private String secondValue;

	public Pub2InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		convertView = inflater.inflate(LayoutIds.pub_2_input_view, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		addView(convertView);
	}

	@Override
	public void initView() {
		keys = key.split(mDivision);
		mErrorTextView = (TextView) convertView.findViewById(ViewIds.error_tip_text);
		mErrorView = mErrorTextView;
		((TextView) convertView.findViewById(ViewIds.lable_text)).setText(lable);
		firstEditText = (EditText) convertView.findViewById(ViewIds.pub_input_text);
		secondEditText = (EditText) convertView.findViewById(ViewIds.pub_input_text_second);
		String[] hints = hint.split(mDivision);
		firstEditText.setHint(hints[0]);
		// A single hint is reused for the second box.
		secondEditText.setHint(hints.length > 1 ? hints[1] : hints[0]);
		View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkData(isContainerChild(convertView));
				} else {
					showTipToast(v);
				}
			}
		};
		firstEditText.setOnFocusChangeListener(focusListener);
		secondEditText.setOnFocusChangeListener(focusListener);
		// Only the third segment, the regex, is used here; the length and input type segments are
		// not applied to either box.
		if (!TextUtils.isEmpty(checkString)) {
			String[] values = checkString.split(mSplitStr);
			if (values.length > 2) {
				mCurrentCheckString = values[2];
			}
		}
	}

	final boolean checkInputString(String text) {
		if (TextUtils.isEmpty(text)) {
			return !isRequired;
		}
		// Same rules as the single input: an empty value passes unless required, and with no regex
		// any text passes.
		return TextUtils.isEmpty(mCurrentCheckString) || Validator.matchesAll(mCurrentCheckString, text);
	}

	@Override
	public boolean checkData(boolean isInContainer) {
		firstValue = firstEditText.getText().toString().trim();
		secondValue = secondEditText.getText().toString().trim();
		// Either value failing fails the item, so one shared tip covers both boxes.
		canBePost = checkInputString(firstValue) && checkInputString(secondValue);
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
		// Nothing is posted when the item is invalid or both boxes are empty; one empty box still
		// posts its empty string.
		if (canBePost && (!TextUtils.isEmpty(firstValue) || !TextUtils.isEmpty(secondValue))) {
			// One map holds both values and is put under both keys, e.g. {price_min: "100",
			// price_max: "200"} under price_min and again under price_max; with one key only
			// keys[0] is used.
			LinkedHashMap postValue = new LinkedHashMap();
			postValue.put(keys[0], firstValue);
			if (keys.length > 1) {
				postValue.put(keys[1], secondValue);
				data.put(keys[1], postValue);
			}
			data.put(keys[0], postValue);
		}
		return data;
	}

	@Override
	public void ininRecoveryData(HashMap data) {
		// value is reset before each lookup so a key missing from data clears the box instead of
		// copying the other box's value.
		value = "";
		ininRecoveryDataByV(data, keys[0]);
		firstEditText.setText(value);
		if (keys.length > 1) {
			value = "";
			ininRecoveryDataByV(data, keys[1]);
			secondEditText.setText(value);
		}
	}
}
