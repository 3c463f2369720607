/*
 * Collects a phone number and an SMS verification code. The layout is inflated in a field
 * initializer. The code button gets a click listener and both inputs get focus listeners, all
 * sharing this view's phone and code fields. A code request hides the button, shows progress and
 * sends "GetCode". Its callback leads to obtainAuthCodeReturnResult or obtainAuthCodeReturnFault,
 * which restore the button when the request fails. setOwnActivity must run before a response
 * arrives, because every callback path uses mActivity.
 */
package com.oblalor.android.publish.ui;

import com.oblalor.android.lib.debug.BitmapUtil;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class PubPhoneCreditView extends PubBaseView implements IPubView {


	public PubPhoneCreditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// convertView's initializer runs right after super(...) returns, so it is already inflated
		// here; it relies on the inherited inflater being set by then.
		convertView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.initView();
		this.addView(convertView);
	}

	/**
	 * Package-private so the listener classes can read and write these views.
	 */
	EditText mPhoneNum;
	LinearLayout mProgressLayout;
	TextView mGetYanNum;
	private EditText mPhoneYanNum;
	private View convertView = inflater.inflate(LayoutIds.pub_phone_credit, null); // 填充布局
	PubBaseTemplateActivity mActivity;
	public String phone;
	public String code;

	@Override
	public void initView() {
		mPhoneNum = (EditText) convertView.findViewById(IdIds.phone_num);
		mProgressLayout = (LinearLayout) convertView
				.findViewById(IdIds.progress_layout);
		mGetYanNum = (TextView) convertView.findViewById(IdIds.get_code_btn);
		mPhoneYanNum = (EditText) convertView.findViewById(IdIds.phone_code);
		mGetYanNum.setOnClickListener(new MyOnclickListener(this));
		mPhoneNum.setOnFocusChangeListener(new inputOnfocusChangeListener(this));
		mPhoneYanNum.setOnFocusChangeListener(new inputOnfocusChangeListener(this));

	}

/**
 * 请求手机验证码
 * */
	public void sendPhoneObtainAuthenCode(Context context) {
		mGetYanNum.setVisibility(View.GONE);
		mProgressLayout.setVisibility(View.VISIBLE);
		String vt = LoginHelper.getLoginId();
		// Without a login id the method returns before any request is built, leaving the
		// visibility just set.
		if (vt == null || vt.length() == 0) {
			return;
		}
		CompletionListener getAuthenCodeCallBack = new CompletionListener() {
			public void onHttpComplete(final ServiceRequest task) {
				// Responses arriving after the activity starts finishing are dropped, so views of
				// a closing screen are never touched.
				if (mActivity.isFinishing()) {
					return;
				}
				// A nonzero resultCode goes to the fault handler on the UI thread. Zero means a
				// body is expected.
				if (task.resultCode == 0) {
					if (task.responseStream != null
							&& task.responseStream instanceof InputStream) {
						// Malformed or partial JSON lands in the catch, which hides the progress
						// and shows the button again so the user can retry.
						try {
							String bodyString = StreamUtils
									.readString((InputStream) task.responseStream);
							JSONObject json = new JSONObject(bodyString);
							String status = json.getString("status");
							String errDetail = json.optString("errDetail");
							// errDetail wins when present. Otherwise errMessage is required, and
							// its absence throws into the catch below.
							String errMessage = TextUtils.isEmpty(errDetail) ? json
									.getString("errMessage")
									: errDetail;
							// Status text is converted with -1 passed as the default, and only 0
							// counts as success later.
							obtainAuthCodeReturnResult(
									BitmapUtil.parseInt(status, -1),
									errMessage);
						} catch (Exception e) {
							e.printStackTrace();
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									mGetYanNum.setVisibility(View.VISIBLE);
									mProgressLayout.setVisibility(View.GONE);
								}
							});
						}
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							obtainAuthCodeReturnFault(task.resultCode);
						}
					});
				}
			}
		};
		// The returned instance is unused; the send call itself is static.
		RequestSender.getInstance();
		RequestSender.sendRequestFiveStrings(context, getAuthenCodeCallBack,
				"GetCode", "1",
				phone, vt, null);
	}

	/**
	 * Posts to the UI thread because it is called from the HTTP callback. Both branches toast the
	 * server's message, and only success keeps the button hidden.
	 */
	public void obtainAuthCodeReturnResult(final int status, final String errMessage) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (status == 0) {
					mGetYanNum.setVisibility(View.GONE);
					// 获取短信成功显示
					mProgressLayout.setVisibility(View.GONE);
					mActivity.toast(errMessage);

				} else {
					//获取短信失败,可再次点击重试
					mGetYanNum.setVisibility(View.VISIBLE);
					mProgressLayout.setVisibility(View.GONE);
					mActivity.toast(errMessage);
				}
			}
		});
	}


	/**
	 * Already on the UI thread. The button is restored first. Only codes 1, 2, 3 and 5 produce a
	 * toast; any other code just resets the views.
	 */
	final void obtainAuthCodeReturnFault(Integer errcode) {
			mGetYanNum.setVisibility(View.VISIBLE);
			mProgressLayout.setVisibility(View.GONE);
		switch (errcode) {
			case 1:
				mActivity.toast("网络连接错误");
				break;
			case 2:
				mActivity.toast("服务器错误");
				break;
			case 3:
				mActivity.toast("连接超时");
				break;
			case 5:
				mActivity.toast("不需要更新");
				break;
		}
	}

	@Override
	public HashMap loadUserPostData(HashMap map) {
		return null;
	}

	@Override
	public HashMap loadUserSavePostData(HashMap map) {
		return null;
	}

	/*
	验证是否符合规则
	 */

	@Override
	public boolean checkData(){
		// Short-circuits, so when the phone fails, the code field is neither read nor has its tip
		// updated.
		if(!checkData(mPhoneNum)||!checkData(mPhoneYanNum)){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Dispatches on the view id. The phone tip sits in the grandparent RelativeLayout and the code
	 * tip in the direct parent. For example, "13812345678" passes (1, then 38, then eight digits),
	 * while "12812345678" fails because 12 is not an allowed prefix.
	 */
	final  boolean checkData(EditText mView){


		if(mView.getId()==IdIds.phone_num){
			phone = mView.getText().toString().trim();
			if(!phone.matches("(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)")){
				View me = ((RelativeLayout) mView.getParent().getParent())
						.findViewById(IdIds.error_tip);
				me.setVisibility(VISIBLE);
				return false;
			}else{
				View me = ((RelativeLayout) mView.getParent().getParent())
						.findViewById(IdIds.error_tip);
				me.setVisibility(GONE);
				return true;
			}
		}else if(mView.getId()==IdIds.phone_code){
			code = mView.getText().toString().trim();
			if(TextUtils.isEmpty(code)){
				View me =((RelativeLayout) mView.getParent())
						.findViewById(IdIds.error_tip);
				me.setVisibility(VISIBLE);
				return false;
			}
			else{
				View me =((RelativeLayout) mView.getParent())
						.findViewById(IdIds.error_tip);
				me.setVisibility(GONE);
			}
		}else{
			// Views other than the two inputs always pass.
			return true;
		}
		return true;

	}


	/**
	 * Must be called before any code request returns, since the callbacks dereference mActivity.
	 */
	public void setOwnActivity(PubBaseTemplateActivity activity) {
			this.mActivity = activity;
	}


}
