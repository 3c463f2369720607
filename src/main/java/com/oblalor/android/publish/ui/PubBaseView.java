/*
 * Base of publish form items: it reads the item's settings from unprefixed XML attributes, holds
 * the state the subclasses fill (tag, value, canBePost) and gives do-nothing defaults for the
 * IPubView steps. Subclasses inflate their layout in their own constructor after this one has run,
 * so these fields are already set when their initView uses them. It also finds the group
 * container's shared error line and decides when that line is shown or cleared.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 发布表单项的基类。表单布局里每一项的属性（key、lable、tip 等）不带命名空间写在 XML 里，
 * 在构造时读出。一项可以放在一个分组容器里：容器是一个 LinearLayout，它的第一个子
 * LinearLayout 放表单项，容器里 id 为 error_text 的 TextView 显示分组的错误提示。
 */
@SuppressWarnings("rawtypes")
public class PubBaseView extends LinearLayout implements IPubView {

	/** 一个属性里写多个值时（如 key="price||price_unit"）的分隔符 */
	protected String mDivision = "\\|\\|";

	/** checkString 各段（长度、输入类型、正则）之间的分隔符 */
	protected String mSplitStr = "#@#@#";

	protected LayoutInflater inflater;

	public String key = "";
	public String lable = "";
	public String tag = "";
	public String value = "";
	public String hint = "";
	public String tip = "";
	public String checkString = "";
	public String onclickMethod = "";
	/**
	 * firstdata, seconddata and thirddata stay null when the attribute is missing, unlike the
	 * string fields above, which default to empty.
	 */
	public String firstdata;
	public String seconddata;
	public String thirddata;
	public String textValue = "";
	public int num;
	public int year;
	public boolean isRequired;
	public boolean isCompareTime;
	public boolean canBePost;

	public View mErrorView;
	public LinkedHashMap mPerValues;
	public HashMap mSavekeyValue = new HashMap();

	public PubBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflater = LayoutInflater.from(context);
		// The current year is the default for the year attribute.
		year = Calendar.getInstance().get(Calendar.YEAR);
		if (attrs != null) {
			key = attr(attrs, "key", key);
			lable = attr(attrs, "lable", lable);
			tag = attr(attrs, "tag", tag);
			value = attr(attrs, "value", value);
			hint = attr(attrs, "hint", hint);
			tip = attr(attrs, "tip", tip);
			checkString = attr(attrs, "checkString", checkString);
			onclickMethod = attr(attrs, "onclickMethod", onclickMethod);
			firstdata = attrs.getAttributeValue(null, "firstdata");
			seconddata = attrs.getAttributeValue(null, "seconddata");
			thirddata = attrs.getAttributeValue(null, "thirddata");
			// Boolean.parseBoolean gives false for anything but "true" in any letter case, so a
			// misspelt value means not required.
			isRequired = Boolean.parseBoolean(attr(attrs, "isRequired", "false"));
			isCompareTime = Boolean.parseBoolean(attr(attrs, "isCompareTime", "false"));
			try {
				num = Integer.parseInt(attr(attrs, "num", "0"));
			} catch (NumberFormatException e) {
				num = 0;
			}
			try {
				// A year that is not a number keeps the current year.
				year = Integer.parseInt(attr(attrs, "year", String.valueOf(year)));
			} catch (NumberFormatException e) {
			}
		}
	}

	private static String attr(AttributeSet attrs, String name, String defaultValue) {
		String v = attrs.getAttributeValue(null, name);
		return v == null ? defaultValue : v;
	}

	public String getKey() {
		return key;
	}

	@Override
	public void initView() {
	}

	/**
	 * Default check for items with nothing to validate; checkData(boolean) falls back to it.
	 */
	public boolean checkData() {
		return true;
	}

	@Override
	public boolean checkData(boolean isInContainer) {
		return checkData();
	}

	@Override
	public HashMap loadUserPostData(HashMap data) {
		return data;
	}

	@Override
	public HashMap loadUserSavePostData(HashMap data) {
		return data;
	}

	/**
	 * 按本项的 key 从原数据里取出原值
	 */
	@Override
	public void ininRecoveryData(HashMap data) {
		ininRecoveryDataByV(data, key);
	}

	public void ininRecoveryDataByV(HashMap data) {
		ininRecoveryDataByV(data, key);
	}

	/**
	 * 按给定的 key 从原数据里取出原值放进 value，原值是 {v,u} 这样的 JSON 时取其 v；没有时 value 不变
	 */
	public void ininRecoveryDataByV(HashMap data, String dataKey) {
		// A stored text such as {"v":"3","u":"m2"} gives "3"; a plain "3" is not a JSON object, so
		// the parse throws and value stays "3"; a JSON object without v keeps the whole text.
		if (data != null && dataKey != null && data.get(dataKey) != null) {
			value = String.valueOf(data.get(dataKey));
			try {
				value = new JSONObject(value).optString("v", value);
			} catch (JSONException e) {
			}
		}
	}

	@Override
	public void specialConvertValue(int flag) {
	}

	/**
	 * 本项所在分组容器的错误提示，不在分组里时为 null
	 */
	private TextView getContainerErrorView() {
		// The group layout is the grandparent: the item sits in the container's first child
		// LinearLayout, which sits in the container.
		ViewParent parent = getParent();
		if (parent instanceof View) {
			ViewParent container = ((View) parent).getParent();
			if (container instanceof LinearLayout) {
				// findViewById searches the container's whole subtree; the item's own error line
				// uses error_tip_text, so it is not picked up here.
				View errorView = ((View) container).findViewById(ViewIds.error_text);
				if (errorView instanceof TextView) {
					return (TextView) errorView;
				}
			}
		}
		return null;
	}

	/**
	 * 本项是否放在由外层容器显示错误提示的分组里
	 */
	public boolean isContainerChild(View view) {
		// The answer depends only on where this view sits; the argument is not read.
		return getContainerErrorView() != null;
	}

	/**
	 * 本项校验通过：隐藏容器里由本项显示的错误提示
	 */
	public void isHideContainerError(View view) {
		TextView errorView = getContainerErrorView();
		if (errorView != null) {
			CharSequence shown = errorView.getText();
			// Only this item's own tip is cleared, so when another item of the group has put its
			// message there, that message stays visible.
			if (TextUtils.isEmpty(shown) || TextUtils.equals(shown, tip)) {
				errorView.setText("");
				errorView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 本项校验不通过：在容器里显示错误提示
	 */
	public void isShowContainerError(View view, String message) {
		TextView errorView = getContainerErrorView();
		if (errorView != null) {
			// Overwrites any message already shown, so the tip of the last failing item is the one
			// seen.
			errorView.setText(message);
			errorView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 输入时提示本项的填写要求
	 */
	public void showTipToast(View view) {
		if (!TextUtils.isEmpty(tip)) {
			Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * editText is not read; only a non-empty message is shown.
	 */
	public void showTipToast(EditText editText, String message) {
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
