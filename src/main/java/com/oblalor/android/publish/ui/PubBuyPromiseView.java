/*
 * Shows a labelled text field with three checkable rows (returned, vaccine completed,
 * insecticided) and posts them as one comma-separated value under key. Each row click flips the
 * row's check image and records 1 or 0 in keyVals under the row's view tag; the returned row also
 * enables or disables the text field. checkData cleans and validates the text and sets canBePost,
 * which loadUserPostData requires before it builds the value. loadUserSavePostData saves whatever
 * value was last built, so it should follow loadUserPostData. ininRecoveryData reads the same
 * format back, restoring the text, the check images and keyVals.
 */
package com.oblalor.android.publish.ui;

import com.oblalor.android.lib.debug.Validator;
import com.oblalor.android.lib.debug.BitmapUtil;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PubBuyPromiseView extends PubBaseView implements IPubView {

	private static final String RETURNED = "returned";
	private static final String VACCINE = "vaccineCompleted"; // 驱疫达标
	private static final String INSECTICE = "insecticided";

	/*
	 * 以下是过关承诺控件
	 * */
	private LinearLayout mReturnedLV;
	private LinearLayout mVaccineCompletedLV;
	private LinearLayout mInsecticidedLV;
	EditText inputEditText;
	// "#@#@#" 分隔符
	private String mSplitStr = "#@#@#";

	// 自定义的界面提示信息 正则表达式的校验字符
	private CharSequence mCurrentCheckString = null;

	/**
	 * Row state keyed by RETURNED, VACCINE or INSECTICE: 1 means checked and 0 unchecked, and an
	 * absent key is treated like 0.
	 */
	HashMap keyVals = new HashMap();
	/**
	 * Last value built by loadUserPostData; it stays "" until a valid post.
	 */
	String mPromiseValue = "";
	private View convertView;

	public PubBuyPromiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		convertView = inflater.inflate(LayoutIds.pub_buy_promise, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		this.addView(convertView);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		mErrorView = convertView.findViewById(IdIds.error_tip);
		
		mReturnedLV = ((LinearLayout) convertView.findViewById(IdIds.returned_layout));
		mVaccineCompletedLV = ((LinearLayout) convertView
				.findViewById(IdIds.vaccine_completed_layout));
		mInsecticidedLV = ((LinearLayout) convertView
				.findViewById(IdIds.insecticided_layout));
		
		mVaccineCompletedLV.setOnClickListener(new MyOnclickListener());
		mReturnedLV.setOnClickListener(new MyOnclickListener());
		mInsecticidedLV.setOnClickListener(new MyOnclickListener());
		TextView lb = (TextView) convertView.findViewById(IdIds.label);
		lb.setText(lable);
		inputEditText = (EditText) convertView.findViewById(IdIds.input_edit);
		inputEditText.setHint(hint);
		inputEditText
				.setOnFocusChangeListener(new inputOnfocusChangeListener(this));
		// checkString joins a length, an input type and a regex with mSplitStr, so
		// "20#@#@#2#@#@#^[0-9]+$" caps input at 20 characters, sets input type 2 (a number field)
		// and stores the regex. Parsing stops at the first missing or non-numeric part: values
		// already parsed are kept and the rest keep their defaults.
		String[] split = checkString.split(mSplitStr);

		int inputType = 0;
		// -100 marks that no length was given, in which case no filter is installed.
		int minLen = -100;
		try {
			minLen = Integer.valueOf(split[0]);
			inputType = Integer.valueOf(split[1]);
			mCurrentCheckString = split[2];
		} catch (Exception e) {
		}

		if (minLen != -100) {
			// The first number caps the input length through LengthFilter.
			InputFilter[] f = { new InputFilter.LengthFilter(minLen) };
			inputEditText.setFilters(f);
		}

		// A type of -1, 0 (including an unparsed one) or 1 keeps the layout's own input type; any
		// other value replaces it.
		if (inputType != -1 && inputType != 1 && inputType != 0) {
			// 输入框的类型
			inputEditText.setInputType(inputType);
		}
	}

	@Override
	public boolean checkData() {
		if (inputEditText != null) {
			String v = inputEditText.getText().toString();
			if (!TextUtils.isEmpty(v)) {
				// Removes every tab, carriage return, line feed and space, so " 3 0\n" becomes
				// "30", and the cleaned text is written back to the field.
				Pattern pattern = Pattern.compile("\t|\r|\n| ");
				Matcher matcher = pattern.matcher(v);
				v = matcher.replaceAll(""); // 将空格去掉
				v.replace(" ", "");
			}
			// tag holds the cleaned text, or null when nothing is left, and it is what
			// loadUserPostData posts for the returned row.
			tag = TextUtils.isEmpty(v) ? null : v;
			inputEditText.setText(v);
			canBePost = checkInputString(v);
		}

		if (canBePost) {
			mErrorView.setVisibility(View.GONE);
		} else {
			mErrorView.setVisibility(View.VISIBLE);
		}

		return canBePost;
	}

	/**
	 * 正则表达式的校验
	 * 
	 * @param v
	 * @return true/false
	 */
	public boolean checkInputString(CharSequence v) {
		boolean ok;
		if (!TextUtils.isEmpty(v)) {
			if (!TextUtils.isEmpty(mCurrentCheckString)) {
				// Non-empty text must match the configured pattern through Validator.matchesAll;
				// with no pattern, any text passes.
				ok = Validator.matchesAll(mCurrentCheckString, v);
			} else {
				ok = true;
			}
		} else {
			// Empty text passes only when the field is optional and the returned row is not
			// checked (absent or 0), so a checked returned row needs text even on an optional
			// field.
			if(!isRequired&&(!keyVals.containsKey(RETURNED)||(keyVals.containsKey(RETURNED)&&((Integer)keyVals.get(RETURNED)==0)))){
				ok=true;
			}else{
				ok = false;
			}
		}
		return ok;
	}

	@Override
	public HashMap loadUserPostData(HashMap hashMap) {
		if (canBePost) {
			// Rebuilt each time as returned,vaccine,insecticided: the first part is the typed text
			// when returned is 1 and "0" otherwise, and the other two are "1" or "0". Returned
			// checked with text "30" and only vaccine checked gives "30,1,0".
			mPromiseValue = "";
			if (keyVals.containsKey(RETURNED)) {
				if (((Integer) keyVals.get(RETURNED)) == 1) {
					mPromiseValue = (mPromiseValue + tag);
				} else {
					mPromiseValue = (mPromiseValue + "0");
				}
			}else{
				mPromiseValue = (mPromiseValue + "0");
			}
			
			if (keyVals.containsKey(VACCINE)) {
				if (((Integer) keyVals.get(VACCINE)) == 1) {
					mPromiseValue = (mPromiseValue + ",1");
				} else {
					mPromiseValue = (mPromiseValue + ",0");
				}
			}else{
				mPromiseValue = (mPromiseValue + ",0");
			}
			if (keyVals.containsKey(INSECTICE)) {
				if (((Integer) keyVals.get(INSECTICE)) == 1) {
					mPromiseValue = (mPromiseValue + ",1");
				} else {
					mPromiseValue = (mPromiseValue + ",0");
				}
			}else{
				mPromiseValue = (mPromiseValue + ",0");
			}			
			
			LinkedHashMap<String, String> hashMap2 = new LinkedHashMap<String, String>();
			// The posted entry is a one-entry map keyed by key, which is itself stored under key.
			hashMap2.put(key, mPromiseValue);

			hashMap.put(key, hashMap2);
		}
		return hashMap;
	}

	@Override
	public HashMap loadUserSavePostData(HashMap hashMap) {
		// Uses mPromiseValue as last built, so without an earlier valid loadUserPostData it saves
		// "" or an older value.
		mSavekeyValue.put(key, mPromiseValue);
		hashMap.put(key, mSavekeyValue);
		return hashMap;
	}

	@Override
	public void ininRecoveryData(HashMap hashMap) {
		super.ininRecoveryDataByV(hashMap);
		if (!TextUtils.isEmpty(value)) {
			// Only a value with exactly three comma parts is restored. "30,1,0" restores text 30
			// with the returned and vaccine rows checked, and keyVals gets RETURNED=1, VACCINE=1,
			// INSECTICE=0.
			String[] split = value.split(",");
			if (split != null && split.length == 3) {
				// A first part that parses to 0 leaves RETURNED absent, which checkInputString and
				// loadUserPostData read as unchecked.
				if (BitmapUtil.parseInt(split[0],0) != 0) {
					inputEditText.setText(split[0]);
					keyVals.put(RETURNED, 1);
					mReturnedLV.findViewById(IdIds.check_image).setSelected(true);
					inputEditText.setEnabled(true);
				}
				if (BitmapUtil.parseInt(split[1],0) == 1) {
					mVaccineCompletedLV.findViewById(IdIds.check_image)
							.setSelected(true);
				}
				if (BitmapUtil.parseInt(split[2],0) == 1) {
					mInsecticidedLV.findViewById(IdIds.check_image)
							.setSelected(true);
				}
				keyVals.put(VACCINE, BitmapUtil.parseInt(split[1],0));
				keyVals.put(INSECTICE, BitmapUtil.parseInt(split[2],0));
			}
		}
	}

	/**
	 * 输入框的焦点监听器
	 * 
	 */
	static class inputOnfocusChangeListener implements OnFocusChangeListener {

		final PubBuyPromiseView owner;

		inputOnfocusChangeListener(PubBuyPromiseView owner) {
			this.owner = owner;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Leaving the field validates it, so the error tip updates as the user moves on;
			// entering the field shows the tip toast.
			if (!hasFocus) {
				owner.checkData();
			} else {
				owner.showTipToast(v);
			}

		}

	}

	class MyOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			ImageView iv_isCheck = (ImageView) v.findViewById(IdIds.check_image);

			// The row's view tag is compared with RETURNED to pick the extra handling and is also
			// used as the keyVals key, so it should equal one of the three constants.
			String tag = (String) v.getTag();
			if (TextUtils.equals(tag, RETURNED)) {
				// The check state is read before it flips: a selected returned row is being
				// unchecked, so its field is disabled. Otherwise the field is enabled and focused,
				// and the soft keyboard is toggled.
				if (iv_isCheck.isSelected()) {
					inputEditText.setEnabled(false);
				} else {
					inputEditText.setEnabled(true);
					inputEditText.requestFocus();
					((InputMethodManager) inputEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

			// Records the new state, so a selected row becomes 0 and an unselected one 1, and then
			// the image is flipped to match.
			keyVals.put(tag, iv_isCheck.isSelected() ? 0 : 1);
			iv_isCheck.setSelected(!iv_isCheck.isSelected());
		}

	}

}
