/*
 * A publish-form field whose value comes from a wheel picker dialog. Tapping the pick text opens a
 * WheelDialog set up with this field's key, label and three data sets, and the dialog calls back
 * onPickData with a dash-joined string. That string is split according to the field key, written
 * into the content and keyValue maps, and shown as formatted text; checkData then updates the
 * error display. ininRecoveryData rebuilds the same state from saved values, and loadUserPostData
 * copies keyValue into the post map only after checkData has set canBePost.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PubWheelView extends PubBaseView implements IPubView,
		WheelDialog.OnMyOnPickListener {

	private Context mContext;

	private View convertView;

	/**
	 * Maps each stored attribute name to the content map itself, not to its own value, so after
	 * putAll every key in the post map refers to the same map holding all of this field's
	 * attributes.
	 */
	private HashMap keyValue = new HashMap();

	/**
	 * Holds attribute name and value pairs in insertion order, and is shared by every entry in
	 * keyValue.
	 */
	LinkedHashMap content = new LinkedHashMap();

	private TextView mErrorView;

	private TextView onclickTextView;

	private Activity mActivity;

	public static final String ATTR_NAME_HUXING_SHI = "huxing_shi";

	public static final String ATTR_NAME_HUXING_TING = "huxing_ting";

	public static final String ATTR_NAME_HUXING_WEI = "huxing_wei";

	public static final String ATTR_NAME_LICENSE_YEAR = "license_year";

	public static final String ATTR_NAME_LICENSE_MATH = "license_math";

	public static final String ATTR_NAME_PINCHE_START_HOUR = "pin_che_start_hour";

	public static final String ATTR_NAME_PINCHE_START_MINUTE = "pin_che_start_minute";

	/**
	 * Set by initData; nothing else in this class reads it.
	 */
	public LinkedHashMap mPerValues;

	public PubWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Inflated with no parent, so the layout params are set explicitly before the view is
		// added.
		convertView = inflater.inflate(LayoutIds.pubWheelView, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		initView();
		addView(convertView);
	}

	public void initData(LinkedHashMap mWheelItemValue) {
		this.mPerValues = mWheelItemValue;
	}

	@Override
	public void initView() {
		// 错误信息
		mErrorView = (TextView) convertView.findViewById(ViewIds.errorText);
		// 事项名称
		TextView mTextView = (TextView) convertView.findViewById(ViewIds.labelText);
		mTextView.setText(lable);
		onclickTextView = (TextView) convertView.findViewById(ViewIds.pickText);
		// The carpool start time field starts at 08:00, already stored under the hour and minute
		// attributes, so it passes checkData without user input; other keys show the hint and
		// start empty.
		if (TextUtils.equals(key, "ping_che_hour_mins")) {
			onclickTextView.setText("08:00");
			loadUserComboData(ATTR_NAME_PINCHE_START_HOUR,
					ATTR_NAME_PINCHE_START_MINUTE, "",
					"08",
					"00", "");
		} else {
			onclickTextView.setHint(hint);
		}
		onclickTextView.setOnClickListener(new ViewOnClickListener(this));
	}

	final void showDataTimer() {
		// Uses mActivity, so setOwnActivity must be called before the first click.
		WheelDialog mWheelDialog = new WheelDialog(mActivity);
		mWheelDialog.setData(key, lable, firstdata, seconddata, thirddata);
		mWheelDialog.setOnPickListener(this);
		mWheelDialog.show();
	}

	/**
	 * 检测数据
	 */
	@Override
	public boolean checkData(boolean isChildContainer) {
		// A field counts as filled when the pick text is non-empty, which includes the 08:00
		// default.
		canBePost = !TextUtils.isEmpty(onclickTextView.getText());
		if (canBePost) {

			// Inside a child container the field's own error text stays hidden, and the container
			// shows the message through isShowContainerError or hides it through
			// isHideContainerError.
			if (isChildContainer) {

				mErrorView.setVisibility(View.GONE);
				isHideContainerError(convertView);
			} else {

				mErrorView.setVisibility(View.GONE);
			}
		} else {
			if (isChildContainer) {
				mErrorView.setVisibility(View.GONE);
				isShowContainerError(convertView, tip);
			} else {

				mErrorView.setVisibility(View.VISIBLE);
				mErrorView.setText(tip);
			}
		}

		return canBePost;
	}

	@Override
	public void onPickData(String key, String data) {

		// An empty pick changes nothing stored but still reruns checkData below.
		if (!TextUtils.isEmpty(data)) {

			if (TextUtils.equals(key, "birthdate")) {

				content.put(key, data);
				keyValue.put(key, content);
				onclickTextView.setText(data);
			} else if (TextUtils.equals(key,
					"shi_ting_wei")) {
				// Example: data "3-2-1" stores 3, 2 and 1 under the three layout attributes and
				// shows 3室2厅1卫; a split that does not give exactly three parts is ignored.
				String rst[] = data.split("-");
				if (rst.length == 3) {
					loadUserComboData(ATTR_NAME_HUXING_SHI,
							ATTR_NAME_HUXING_TING, ATTR_NAME_HUXING_WEI,
							rst[0], rst[1], rst[2]);
					onclickTextView.setText(rst[0]
							+ "室" + rst[1]
							+ "厅" + rst[2]
							+ "卫");
				}

			} else if (TextUtils.equals(key,
					"ping_che_hour_mins")) {
				// The minute part is picked in tens and gets a trailing zero: data "8-3" shows
				// "08:30" and stores hour "8", unpadded, and minute "30"; the hour must parse as
				// an integer or parseInt throws.
				String rst[] = data.split("-");
				String hourStr = String.format("%02d", Integer
						.parseInt(rst[0]));
				String str = hourStr + ":"
						+ rst[1] + "0";
				loadUserComboData(ATTR_NAME_PINCHE_START_HOUR,
						ATTR_NAME_PINCHE_START_MINUTE, "", rst[0], rst[1] + "0",
						"");
				onclickTextView.setText(str);

			} else if (TextUtils.equals(key,
					"license_year_math")) {
				// Expects at least two dash-separated parts; for example "2010-5" stores year 2010
				// and month 5 and shows 2010年5月.
				String rst[] = data.split("-");
				loadUserComboData(ATTR_NAME_LICENSE_YEAR,
						ATTR_NAME_LICENSE_MATH, "", rst[0], rst[1], "");
				onclickTextView.setText(rst[0]
						+ "年" + rst[1]
						+ "月");
			}
		}
		// Runs after every pick so the error display follows the new text.
		checkData(isContainerChild(convertView));
	}

	/**
	 * Writes up to three attribute values; an attribute whose name is empty, as when the two-part
	 * callers pass "", is skipped.
	 */
	private void loadUserComboData(String shiKey, String tingKey,
			String weiKey, String shi, String ting, String wei) {

		if (!TextUtils.isEmpty(shiKey)) {
			content.put(shiKey, shi);
			keyValue.put(shiKey, content);
		}
		if (!TextUtils.isEmpty(tingKey)) {
			content.put(tingKey, ting);
			keyValue.put(tingKey, content);
		}
		if (!TextUtils.isEmpty(weiKey)) {
			content.put(weiKey, wei);
			keyValue.put(weiKey, content);
		}
	}

	/**
	 * 获取用户提交数据
	 */
	@Override
	public HashMap loadUserPostData(HashMap values) {

		// Values are added whenever the field is filled, whether it is required or optional.
		if (canBePost) {

			// canBePost is set only by checkData, so this reflects the last check rather than the
			// current text.
			values.putAll(keyValue);
		}
		return values;
	}

	public void setOwnActivity(Activity mContext) {
		this.mActivity = mContext;
	}

	/**
	 * Restores the field from saved values: birthdate reads its own key, while the combined fields
	 * read their separate attribute entries and are restored only when every part is non-empty.
	 */
	@Override
	public void ininRecoveryData(HashMap loacalAds) {
		super.ininRecoveryData(loacalAds);
		String userValue = "";
		if (loacalAds.containsKey(key)) {
			userValue = (String) loacalAds.get(key);
		}
		// 出生日期
		if (TextUtils.equals(key, "birthdate")) {
			if (!TextUtils.isEmpty(userValue)) {

				content.put(key, userValue);
				keyValue.put(key, content);
				onclickTextView.setText(userValue);
			}
			// 房屋格局
		} else if (TextUtils.equals(key, "shi_ting_wei")) {

			// Layout parts are saved as JSON objects, and each is unwrapped to its v value before
			// it is checked and displayed.
			if (!TextUtils.isEmpty(getSpecialValue((String) loacalAds
					.get(ATTR_NAME_HUXING_SHI)))
					&& !TextUtils.isEmpty(getSpecialValue((String) loacalAds
							.get(ATTR_NAME_HUXING_TING)))
					&& !TextUtils.isEmpty(getSpecialValue((String) loacalAds
							.get(ATTR_NAME_HUXING_WEI)))) {
				String showStr = getSpecialValue((String) loacalAds
						.get(ATTR_NAME_HUXING_SHI))
						+ "室"
						+ getSpecialValue((String) loacalAds
								.get(ATTR_NAME_HUXING_TING))
						+ "厅"
						+ getSpecialValue((String) loacalAds
								.get(ATTR_NAME_HUXING_WEI))
						+ "卫";
				loadUserComboData(
						ATTR_NAME_HUXING_SHI,
						ATTR_NAME_HUXING_TING,
						ATTR_NAME_HUXING_WEI,
						getSpecialValue((String) loacalAds
								.get(ATTR_NAME_HUXING_SHI)),
						getSpecialValue((String) loacalAds
								.get(ATTR_NAME_HUXING_TING)),
						getSpecialValue((String) loacalAds
								.get(ATTR_NAME_HUXING_WEI)));

				onclickTextView.setText(showStr);
			}
			// 驾龄
		} else if (TextUtils.equals(key, "license_year_math")) {

			if (!TextUtils.isEmpty((CharSequence) loacalAds
					.get(ATTR_NAME_LICENSE_YEAR))
					&& !TextUtils.isEmpty((CharSequence) loacalAds
							.get(ATTR_NAME_LICENSE_MATH))) {
				loadUserComboData(ATTR_NAME_LICENSE_YEAR,
						ATTR_NAME_LICENSE_MATH, "", (String) loacalAds
								.get(ATTR_NAME_LICENSE_YEAR), (String) loacalAds
								.get(ATTR_NAME_LICENSE_MATH), "");

				onclickTextView.setText((String) loacalAds
						.get(ATTR_NAME_LICENSE_YEAR)
						+ "年"
						+ (String) loacalAds.get(ATTR_NAME_LICENSE_MATH)
						+ "月");
			}

		} else if (TextUtils.equals(key, "ping_che_hour_mins")) {

			if (!TextUtils.isEmpty((CharSequence) loacalAds
					.get(ATTR_NAME_PINCHE_START_HOUR))
					&& !TextUtils.isEmpty((CharSequence) loacalAds
							.get(ATTR_NAME_PINCHE_START_MINUTE))) {

				// Saved hours are zero-padded for display only; the raw saved hour and minute are
				// stored again unchanged.
				String shi = String.format("%02d", Integer
						.parseInt((String) loacalAds
								.get(ATTR_NAME_PINCHE_START_HOUR)));

				String str = shi + ":"
						+ (String) loacalAds.get(ATTR_NAME_PINCHE_START_MINUTE);

				loadUserComboData(ATTR_NAME_PINCHE_START_HOUR,
						ATTR_NAME_PINCHE_START_MINUTE, "",
						(String) loacalAds.get(ATTR_NAME_PINCHE_START_HOUR),
						(String) loacalAds.get(ATTR_NAME_PINCHE_START_MINUTE),
						"");
				onclickTextView.setText(str);
			}
		}
	}

	/**
	 * Returns the string under "v" of a JSON object, so {"v":"3"} gives "3"; empty input, a
	 * missing v, or text that is not valid JSON all give an empty string.
	 */
	private String getSpecialValue(String value) {
		String endStr = "";
		if (!TextUtils.isEmpty(value)) {
			try {
				JSONObject jsonObj = new JSONObject(value);
				if (jsonObj.has("v")) {
					endStr = jsonObj.optString("v");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return endStr;
	}

	/**
	 * Holds the field so that a tap on the pick text opens the wheel dialog.
	 */
	static class ViewOnClickListener implements android.view.View.OnClickListener
	{
	    final PubWheelView wheelView;

	    ViewOnClickListener(PubWheelView pubwheelview)
	    {
	        wheelView = pubwheelview;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        wheelView.showDataTimer();
	    }
	}
}
