/*
 * Builds a form row where the user types a phone number and, when it differs from the number
 * already known for the logged-in account, requests a verification code and types it into a second
 * field. The constructor inflates the layout and calls initView, which wires the clear buttons,
 * text watchers and verify button, and parses checkString into a length limit, an input type and a
 * validation pattern. Pressing the button starts a 300-second lockout and sends a "GetCode"
 * request. Its callback posts results to mHandler, which shows toasts and may end the lockout
 * early. The publish screen calls checkData before loadUserPostData, which posts both the number
 * and the typed code.
 */
package com.oblalor.android.publish.ui;

import com.oblalor.android.lib.debug.Validator;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.data.model2.UserPrivilege;
import com.oblalor.android.ColorIds;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.publish.control.ErrorFeature;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

/*
 * "手机号验证视图"
 */
public class Pub1PhoneVertifyInputView extends PubBaseView implements
		IPubView {
	EditText inputEditText;
	EditText inputCodeEditText;
	Button mVertifyBtn;
	Context mContext;
	String phoneNum;
	/**
	 * Number recovered as already verified; afterTextChanged treats a typed number equal to it as
	 * verified and hides the code row.
	 */
	String vertifiedPhoneNumber;
	/**
	 * Static, so one value is shared by every instance. It picks the analytics event sent on each
	 * code request, and when true it stops ininRecoveryData from filling in the account's stored
	 * phone.
	 */
	public static boolean isFromModified = false;
	ImageView mIbClear;
	ImageView mVertifyIcon;

	private View convertView;
	ImageButton mVetifyCodeClear;

	/**
	 * 解析检查字符串时用到的分隔符
	 */
	private String mSplitStr = "#@#@#";

	/**
	 * 显示获取状态。
	 */
	private final int MSG_OBTAIN_STATUS = 1;
	/**动态绑定的验证手机号视图{@link #mPhoneVertifyLayout}.*/
	LinearLayout mPhoneVertifyLayout;
	/**后台发布页面传过来的要检查的内容*/
	private CharSequence mCurrentCheckString = null;

	public Pub1PhoneVertifyInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		convertView = inflater.inflate(LayoutIds.pub_phone_vertify_input_view, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		addView(convertView);
		// ErrorFeature needs mErrorView and inputEditText, which initView assigns, so it must be
		// built after initView.
		mErrorFeature = new ErrorFeature(mContext, mErrorView, inputEditText);
	}

	/** 显示或隐藏本项的错误提示 */
	private ErrorFeature mErrorFeature;

	final void performErrorFeature(boolean valid) {
		mErrorFeature.perform(valid, tip);
	}

	/** 重置输入框的字体颜色。 */
	final void resetEditTextColor() {
		inputEditText.setTextColor(mContext.getResources().getColor(
				ColorIds.input_text_color));
		inputEditText.setHintTextColor(mContext.getResources().getColor(
				ColorIds.input_hint_color));
	}

	@Override
	public void initView() {

		mErrorView = convertView.findViewById(IdIds.error_view);

		TextView title = (TextView) convertView.findViewById(IdIds.title);
		TextView extraTitle = (TextView) convertView.findViewById(IdIds.extra_title);

		if (extraTitle != null) {
			// A label holding mDivision is split in two, the first part going to title and the
			// second to extraTitle; a label without it leaves both views untouched.
			if (lable.contains(mDivision)) {
				String[] splits = lable.split(mDivision);
				title.setText(splits[0]);
				extraTitle.setText(splits[1]);
			}
		} else {
			if (TextUtils.isEmpty(lable)) {
				title.setVisibility(View.GONE);
			} else {
				title.setText(lable);
				title.setVisibility(View.VISIBLE);
			}
		}
		mPhoneVertifyLayout = (LinearLayout) convertView
				.findViewById(IdIds.phone_vertify_layout);
		inputEditText = (EditText) convertView.findViewById(IdIds.input_edit_text);
		inputCodeEditText = (EditText) convertView.findViewById(IdIds.input_code_edit_text);
		mVertifyIcon = (ImageView) convertView.findViewById(IdIds.vertify_icon);
		// The code row stays hidden unless a user is logged in and the number field already has
		// text; the watcher below and ininRecoveryData update it later.
		if(LoginHelper.isLoggedIn(mContext) && !TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
			mPhoneVertifyLayout.setVisibility(View.VISIBLE);
		}else{
			mPhoneVertifyLayout.setVisibility(View.GONE);
		}
		mVertifyBtn = (Button) convertView.findViewById(IdIds.vertify_button);
		mVertifyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// phoneNum is read here, before getPhoneVertifyCode sends it in the request.
				phoneNum = inputEditText.getText().toString().trim();
				getPhoneVertifyCode();
				if (isFromModified) {
					DisplayUtil.trackEvent(mContext, "Job_phone_create");
				} else {
					DisplayUtil.trackEvent(mContext, "Job_phone_change");
				}
			}
		});

		FreeScrollLayout scrollLayout = (FreeScrollLayout) convertView
				.findViewById(IdIds.free_scroll_layout);

		if (scrollLayout != null)
			scrollLayout.setEditText(inputEditText);

		mIbClear = (ImageView) convertView.findViewById(IdIds.input_clear);
		mVetifyCodeClear = (ImageButton) convertView
				.findViewById(IdIds.vertify_code_clear);

		inputEditText.setHint(hint);

		inputEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				showTipToast(view);
					resetEditTextColor();
					break;
				default:
					break;
				}
				// Returning false leaves the touch to the EditText, so focus and cursor placement
				// still happen after the tip and colour reset.
				return false;
			}
		});

		mIbClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				inputEditText.getText().clear();
			}
		});

		mVetifyCodeClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				inputCodeEditText.getText().clear();
			}
		});
		inputCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is shown only while the code field has text; the isShown check
				// skips redundant visibility changes.
				if (mVetifyCodeClear != null) {
					if (!TextUtils.isEmpty(s)) {
						if (!mVetifyCodeClear.isShown()) {
							mVetifyCodeClear.setVisibility(View.VISIBLE);
						}
					} else {
						if (mVetifyCodeClear.isShown()) {
							mVetifyCodeClear.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule as the code field: the clear button is visible only while the number
				// field is non-empty.
				if (mIbClear != null) {
					if (!TextUtils.isEmpty(s)) {
						if (!mIbClear.isShown()) {
							mIbClear.setVisibility(View.VISIBLE);
						}
					} else {
						if (mIbClear.isShown()) {
							mIbClear.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable text) {
				// Only an 11-character number matching PHONE_EXP with a logged-in user reaches the
				// verified check; anything else hides both the icon and the code row. For example,
				// "13812345678" with a stored phone of "13900000000" and no recovered verified
				// number shows the code row and a tip, while typing the stored number shows the
				// icon.
				if (text.length() == 11 && inputMatchPhoneNum()
						&& LoginHelper.isLoggedIn(mContext)) {
					String phoneNumber = AppDataUtil.getHasPhone(mContext);
					if (phoneNumber == null
							|| !(phoneNumber.equals(inputEditText
									.getText().toString().trim()))) {
						if (!(text.toString().trim()
								.equals(vertifiedPhoneNumber))) {
							mVertifyIcon.setVisibility(View.GONE);
							mPhoneVertifyLayout.setVisibility(View.VISIBLE);
							showTipToast(inputEditText,
									"手机号未被验证，验证后会有更多优质企业与您联系");
						} else {
							mVertifyIcon.setVisibility(View.VISIBLE);
							mPhoneVertifyLayout.setVisibility(View.GONE);
						}
					} else {
						mVertifyIcon.setVisibility(View.VISIBLE);
						mPhoneVertifyLayout.setVisibility(View.GONE);
					}

				} else {
					mVertifyIcon.setVisibility(View.GONE);
					mPhoneVertifyLayout.setVisibility(View.GONE);
				}
			}
		});

		// checkString holds the maximum length, the input type and the pattern joined by
		// mSplitStr. For example, "11#@#@#3#@#@#p" gives a limit of 11, input type 3 and the
		// pattern "p". A failure at any part keeps the parts parsed before it.
		String[] splits = checkString.split(mSplitStr);
		int maxLength = -100;
		int keyBoardType = -1;
		try {
			maxLength = Integer.valueOf(splits[0]);
			keyBoardType = Integer.valueOf(splits[1]);
			mCurrentCheckString = splits[2];
		} catch (Exception e) {
			// 解析失败时保持默认值：不限制长度，不修改键盘类型
		}

		// -100 marks a length that was never parsed, so no length filter is set in that case.
		if (maxLength != -100) {
			InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
			inputEditText.setFilters(filters);
		}

		// Input types -1 and 1 leave the field's existing input type alone. The default -1 also
		// keeps it when splits[1] fails after splits[0] parsed.
		if (keyBoardType != -1 && keyBoardType != 1) {
			inputEditText.setInputType(keyBoardType);
		}

	}

	/**
	 * 根据返回码更新ui。
	 * 
	 * @param status
	 *            服务器返回的状态码
	 * @param jsonString
	 *            返回的提示信息
	 */
	final void obtainAuthCodeReturnResult(int status, String jsonString) {
		// A non-zero status ends the lockout so the user can ask again, while status 0 keeps the
		// countdown running; the server text is shown either way.
		if (status != 0) {
			stopCountDownTimer();
		}
		Toast.makeText(mContext, jsonString, Toast.LENGTH_SHORT).show();
	}

	final boolean inputMatchPhoneNum() {
		return inputEditText.getText().toString().trim()
				.matches(PHONE_EXP);
	}

	/**
	 * Accepts 11 digits starting with 1 whose next two digits fit the listed groups. For example,
	 * "13812345678" matches as "1", then "38", then eight digits.
	 */
	private final String PHONE_EXP = "(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)";

	/**
	 * Messages come from the HTTP callback, and handling them here keeps toasts and timer changes
	 * on this Handler's thread. MSG_OBTAIN_FAULT carries the result code in obj; MSG_OBTAIN_STATUS
	 * carries the status in arg1 and the server text in obj.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_OBTAIN_FAULT:
				stopCountDownTimer();
				Integer value = (Integer) msg.obj;
				showErrorToast(value);
				break;

			case MSG_OBTAIN_STATUS:
				Integer status = msg.arg1;
				String jsonString = (String) msg.obj;
				obtainAuthCodeReturnResult(status, jsonString);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Moves the cursor to the end when the field has text and the cursor is elsewhere; checkData
	 * calls this after rewriting the field with setText.
	 */
	private void resetEditText() {
		if (null != inputEditText
				&& !TextUtils.isEmpty(inputEditText.getText())
				&& (inputEditText.getSelectionStart() != inputEditText
						.getText().length())) {
			inputEditText.setSelection(inputEditText.getText().length());
		}
	}

	private void initPersonName() {
		// Runs only while the publish template is active. The broker record comes from
		// AppDataUtil, or else from the serialized file broker_post_info in the broker_info
		// directory; if neither yields a UserPrivilege, the field is left alone.
		if (PubBaseTemplateActivity.sActive) {
			UserPrivilege houseBroker = (UserPrivilege) AppDataUtil
					.get("house_agent_authority", false);
			if (houseBroker == null) {
				File file = GJApplication.getInstance().getDir("broker_info",
						Context.MODE_APPEND);
				String pathName = file.getAbsolutePath()
						+ File.separator
						+ "broker_post_info";
				Object object = DisplayUtil.readObject(new File(pathName)
						.getAbsolutePath());
				if (object != null && object instanceof UserPrivilege) {
					houseBroker = (UserPrivilege) object;
				}
			}
			if (houseBroker != null) {
				if (TextUtils.equals(key, "person")) {
					// The person field is made non-focusable so the filled-in real name can't be
					// edited by typing.
					inputEditText.setFocusable(false);
					inputEditText.setText(houseBroker.realName);
				} else if (TextUtils.equals(key, "phone")) {
					inputEditText.setText(houseBroker.phone);
				}
			}
		}
	}

	@Override
	public boolean checkData() {
		Pub1PhoneVertifyInputView view = this;
		if (view.inputEditText != null) {

			String tempTag = view.inputEditText.getText().toString();
			// Except for "pin_che_tu_jing", tabs, carriage returns, newlines and spaces are
			// removed, so "138 1234 5678" becomes "13812345678".
			if (!(TextUtils.equals(key, "pin_che_tu_jing"))) {
				if (!TextUtils.isEmpty(tempTag)) {
					tempTag = Pattern.compile("\t|\r|\n| ").matcher(tempTag)
							.replaceAll("");
					tempTag.replace(" ", "");
				} else {
					tempTag = "";
				}
			}

			// Empty input leaves tag null, and loadUserPostData posts tag exactly as set here.
			view.tag = TextUtils.isEmpty(tempTag) ? null : tempTag;

			// Writes the cleaned text back so the field shows what will be posted.
			view.inputEditText.setText(tempTag);
			// An optional empty field passes without a check; every other case goes through
			// checkInputString.
			if (view.isRequired || !TextUtils.isEmpty(tempTag)) {

				view.canBePost = view.checkInputString(tempTag);
				// 检查生产日期是否合法
				if (view.canBePost && view.isCompareTime
						&& TextUtils.equals(key, "niandai")) {
					// For "niandai" with isCompareTime, the tag must parse to a number not above
					// year, and -1, the fallback passed in, also fails. For example, with year
					// 100, "150" fails and "99" passes.
					int keyInt = BitmapUtil.parseInt(tag, -1);
					if (keyInt == -1 || keyInt > year) {
						view.canBePost = false;
					} else {
						view.canBePost = true;
					}
				}
			} else {
				view.canBePost = true;
			}

			view.performErrorFeature(view.canBePost);
			resetEditText();
		}
		// Returns the field, so when inputEditText is null the previous result is returned
		// unchanged.
		return canBePost;

	}

	/**
	 * Empty text fails only for required rows. Non-empty text must satisfy Validator.matchesAll
	 * against mCurrentCheckString when a pattern was parsed, and passes when none was.
	 */
	public boolean checkInputString(CharSequence text) {
		boolean ret = true;
		if (!TextUtils.isEmpty(text)) {
			if (!TextUtils.isEmpty(mCurrentCheckString)) {
				ret = Validator.matchesAll(mCurrentCheckString, text);
			}
		} else {
			if (isRequired) {
				ret = false;
			}
		}

		return ret;
	}

	@Override
	public HashMap loadUserPostData(HashMap floorViewPostData) {
		// Posts nothing unless the last checkData passed, because tag and canBePost come from
		// checkData, so it must run first. The entry under key is a nested map holding the value
		// and the typed code under "authCode".
		if (canBePost) {
			specialConvertValue(1);
			LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
			data.put(key, tag);
			data.put("authCode", inputCodeEditText.getText().toString()
					.trim());
			floorViewPostData.put(key, data);
		}
		return floorViewPostData;
	}

	@Override
	public HashMap loadUserSavePostData(HashMap floorViewPostData) {
		// Saves the raw text without validation or conversion, so a draft can hold incomplete
		// input.
		final String value = inputEditText.getText() + "";

		// mSavekeyValue is reused across calls, so each save overwrites this key's entry.
		mSavekeyValue.put(key, value);
		floorViewPostData.put(key, mSavekeyValue);
		return floorViewPostData;
	}

	@Override
	public void ininRecoveryData(HashMap lastRecoverData) {
		// With the publish template active, a person or phone row whose recovered data has fewer
		// than 3 entries is filled from broker info instead of from the recovered values.
		if (PubBaseTemplateActivity.sActive
				&& (TextUtils.equals(key, "person") || TextUtils.equals(key,
						"phone"))
				&& lastRecoverData.size() < 3) {
			initPersonName();
		} else {
			super.ininRecoveryData(lastRecoverData);
			String desc = "(该信息由用户发自手机)";
			String desc1 = "（该信息由用户发自手机）";
			if (TextUtils.equals(key, "description")
					&& (value.endsWith(desc) || value.endsWith(desc1))) {
				// Strips the appended source note from descriptions. The half-width and full-width
				// bracket forms have the same length, so one length serves both.
				value = value.substring(0, value.length() - desc.length());
			}
			// setText fires the watcher before vertifiedPhoneNumber is set below, so the branches
			// that follow decide the final icon and code-row state.
			inputEditText.setText(value);
			// The branches are tried in order: recovered as verified; logged in with a stored
			// phone other than "0" and not modifying, which replaces the text with the stored
			// phone; logged out; empty field; otherwise the code row is shown.
			if (lastRecoverData.get("auth_phone") != null
					&& ((String) (lastRecoverData.get("auth_phone")))
							.equals("1")) {
				vertifiedPhoneNumber = (String) (lastRecoverData.get("phone"));
				mVertifyIcon.setVisibility(View.VISIBLE);
				mPhoneVertifyLayout.setVisibility(View.GONE);
			} else if (LoginHelper.isLoggedIn(mContext)
					&& !AppDataUtil.getHasPhone(mContext).equals("0")
					&& !isFromModified) {
				inputEditText.setText(AppDataUtil.getHasPhone(mContext));
				mVertifyIcon.setVisibility(View.VISIBLE);
				mPhoneVertifyLayout.setVisibility(View.GONE);
			} else if (!LoginHelper.isLoggedIn(mContext)) {
				mPhoneVertifyLayout.setVisibility(View.GONE);
			} else if (LoginHelper.isLoggedIn(mContext)
					&& TextUtils.isEmpty(inputEditText.getText()
							.toString().trim())) {
				mPhoneVertifyLayout.setVisibility(View.GONE);
			} else {
				mVertifyIcon.setVisibility(View.GONE);
				mPhoneVertifyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void specialConvertValue(int flag) {
		// Only price in category 6, subcategory 1 is converted. Flag 2 divides value by 10000 and
		// keeps one decimal, so "15000" becomes "1.5" and "12345" becomes "1.2". Flag 1 multiplies
		// tag, so "1.5" becomes "15000.0". Unparsable text is left unchanged.
		if (TextUtils.equals(key, "price") && mCategoryId == 6
				&& mSubCategoryId == 1) {
			if (flag == 2) {
				try {
					double data = Double.valueOf(value) / 10000;
					DecimalFormat df = new DecimalFormat("#.#");
					value = df.format(data);
				} catch (Exception e) {

				}
			} else if (flag == 1) {
				try {
					tag = String.valueOf(Double.valueOf(tag) * 10000);
				} catch (Exception e) {

				}
			}
		}
	}

	/** 分类id. */
	private int mCategoryId;

	/** 二级分类id. */
	private int mSubCategoryId;

	/**
	 * 设置分类id.
	 * 
	 * @param categoryId
	 *            分类id
	 * @param subCategoryId
	 *            二级分类id
	 */
	public void setCategoryId(int categoryId, int subCategoryId) {
		mCategoryId = categoryId;
		mSubCategoryId = subCategoryId;
	}

	/**
	 * 显示错误通知.
	 * 
	 * @param errorCode
	 *            请求返回码
	 */
	final void showErrorToast(Integer errorCode) {
		// Codes 1, 2, 3 and 5 show a message; any other code shows nothing.
		switch (errorCode) {
		case 1:
			Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(mContext, "服务器错误", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(mContext, "不需要更新", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private static final int MSG_OBTAIN_FAULT = 4;

	/**
	 * 获取验证码。
	 */
	final void getPhoneVertifyCode() {
		// The countdown starts before the login check, so the button locks even when no request is
		// sent because the login id is null or empty.
		startCountDownTimer();
		Context mContext = Pub1PhoneVertifyInputView.this.mContext;
		String session = LoginHelper.getLoginId();
		if (session != null && session.length() != 0) {
			CompletionListener httpCallback = new CompletionListener() {
				public void onHttpComplete(ServiceRequest task) {
					int statusCode = task.resultCode;
					switch (statusCode) {
					case 0:
						if (task.responseStream != null
								&& task.responseStream instanceof InputStream) {
							try {
								String resultString = StreamUtils
										.readString((InputStream) task.responseStream);
								JSONObject jsonObject = new JSONObject(
										resultString);
								// status must parse as an integer. A parse or JSON failure is only
								// printed, so no message is posted and the countdown runs to its
								// end.
								String status = jsonObject.getString("status");
								// 获取失败内容
								String errorText = jsonObject.optString("errDetail");
								// errDetail is preferred; errMessage is used when errDetail is
								// missing or empty.
								if (TextUtils.isEmpty(errorText))
									errorText = jsonObject.getString("errMessage");

								mHandler.obtainMessage(MSG_OBTAIN_STATUS,
										Integer.valueOf(status).intValue(), 0,
										errorText).sendToTarget();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						break;

					// Every non-zero result code goes to showErrorToast through MSG_OBTAIN_FAULT.
					default:
						mHandler.obtainMessage(MSG_OBTAIN_FAULT,
								Integer.valueOf(statusCode)).sendToTarget();
						break;
					}

				}
			};
			RequestSender.getInstance();
			RequestSender.sendRequestFiveStrings(mContext, httpCallback, "GetCode", "2",
					phoneNum, session, null);
		}
	}

	private MCountDownTimer countDownTimer;

	private void startCountDownTimer() {
		if (countDownTimer == null) {
			// Runs 300 seconds in 1-second ticks. The timer is created once and reused, and
			// start() restarts it from the full 300 seconds.
			countDownTimer = new MCountDownTimer(300 * 1000, 1000);
		}
		countDownTimer.start();
	}

	/**
	 * 停止定时器.
	 */
	final void stopCountDownTimer() {
		if (countDownTimer != null) {
			// CountDownTimer.cancel does not call onFinish, so it is called here to re-enable the
			// button and number field at once.
			countDownTimer.cancel();
			countDownTimer.onFinish();
		}
	}

	class MCountDownTimer extends CountDownTimer {
		public MCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Locks the button and number field and shows the remaining whole seconds, so 299500 ms
		 * shows "299秒后重试".
		 */
		public void onTick(long millisUntilFinished) {
			mVertifyBtn.setEnabled(false);
			mVertifyBtn.setSelected(true);
			mVertifyBtn
					.setText(millisUntilFinished / 1000 + "秒后重试");
			mIbClear.setEnabled(false);
			inputEditText.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// Restores the button text and re-enables the controls, either at the end of the 300
			// seconds or when stopCountDownTimer calls it.
			mVertifyBtn.setEnabled(true);
			mVertifyBtn.setSelected(false);
			mVertifyBtn.setText(StringRes.get_vertify_code);
			inputEditText.setEnabled(true);
			mIbClear.setEnabled(true);
		}
	}

}
