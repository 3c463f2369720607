/*
 * Fetches and models a user's privileges. requestPrivilege builds a POST from the current city and
 * login id and queues it with a BrokerInfoCallback wrapping the activity and listener. The
 * constructor parses the reply JSON, filling names, nested statistics, agent and port info and the
 * validBiz map only when isFangvipUser is true. Each nested object receives this as its owner.
 */
package com.oblalor.android.data.model2;

import android.os.SystemClock;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * 用户权限查询接口返回结果
 */
public final class UserPrivilege implements Serializable {

	private static final long serialVersionUID = 349171442178441430L;

	public static void requestPrivilege(GJActivity activity, BrokerInfoListener listener) {
		if (activity != null) {
			// A null activity skips the progress dialog but still sends the request.
			activity.showProgressDialog("正在加载...");
		}
		CityInfo info = AppDataUtil.getCityInfo(GJApplication.getInstance());
		// Packs the province and display order into one number; provinceId 12 with displayOrder 3
		// gives 1203.
		int cityScriptIndex = info.provinceId * 100 + info.displayOrder;
		GJApplication.getInstance();
		String userId = LoginHelper.getLoginId();
		RequestSender.getInstance();

		BrokerInfoCallback callback = new BrokerInfoCallback(activity, listener);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityScriptIndex", String.valueOf(cityScriptIndex));
		params.put("ucUserId", userId);
		// The category, fee type, pg and pi values are fixed for every call.
		params.put("categoryId", String.valueOf(7));
		params.put("feeType", "1");
		params.put("pg", "2");
		params.put("pi", "1");
		// The cast requires createRequest to return an HttpPost for these arguments.
		HttpPost post = (HttpPost) ApiRequests.createRequest(GJApplication.getInstance(), params, "json2", "GetUserPrivilegeByUserId", true);
		post.setHeader("Accept-Encoding", "gzip");
		ServiceRequest request = new ServiceRequest(0, post);
		request.setListener(callback);
		RequestQueue.getInstance().enqueue(request);
	}

	public UserPrivilege(final String jsonString) {
		// Any failure is swallowed. A failure before isFangvipUser is read leaves every field at
		// its default, while a later one keeps what was already parsed.
		try {
			JSONObject root = new JSONObject(jsonString);
			isFangvipUser = root.optBoolean("isFangvipUser");
			if (isFangvipUser) {
				realName = root.optString("realName");
				phone = root.optString("phone");
				JSONObject info = root.optJSONObject("premierPrivilege");
				if (info != null) {
					premierPrivilege = new PostStatistics(this, info);
				}

				info = root.optJSONObject("baseInfo");
				if (info != null) {
					baseInfo = new AgentInfo(this, info);
				}

				info = root.optJSONObject("validBiz");
				if (info != null) {
					// Created only when "validBiz" is present; otherwise validBiz stays null.
					validBiz = new HashMap();
					putValidBiz(info, "1");
					putValidBiz(info, "2");
					putValidBiz(info, "5");
				}

				info = root.optJSONObject("bizInfo");
				if (info != null) {
					JSONObject one = info.optJSONObject("1");
					if (one != null) {
						oneBizInfo = new PremierPortInfo(this, one);
					}
					JSONObject two = info.optJSONObject("2");
					if (two != null) {
						twoBizInfo = new PremierPortInfo(this, two);
					}
					JSONObject five = info.optJSONObject("5");
					if (five != null) {
						fiveBizInfo = new PremierPortInfo(this, five);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * optString returns "" for a missing key, so all three keys are stored; {"1":"a"} becomes
	 * 1→"a", 2→"", 5→"".
	 */
	private String putValidBiz(JSONObject root, String key) {
		String value = null;
		value = root.optString(key);
		if (value != null) {
			validBiz.put(key, value);
		}
		return value;
	}

	HashMap validBiz;

	private PremierPortInfo fiveBizInfo;

	public PremierPortInfo oneBizInfo;

	public PremierPortInfo twoBizInfo;

	/**
	 * Captured at construction from the monotonic since-boot clock, so it marks when this reply
	 * was parsed.
	 */
	public long startTime = SystemClock.elapsedRealtime();

	public boolean isFangvipUser;

	/**
	 * 授权使用人
	 * 
	 */
	public String realName;

	/**
	 * 授权人手机号
	 * 
	 */
	public String phone;

	public PostStatistics premierPrivilege;
	public AgentInfo baseInfo;
}
