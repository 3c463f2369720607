/*
 * Handles the reply to an update check for GJLifeActivity. On success it parses UpdateInfo, stores
 * server settings in the life-business preferences, posts the anonymous-post prompt, and picks
 * which update dialog to show. On failure it either runs UnfrozenAccountTask for error code 100 or
 * toasts a network error. The silent flag marks an automatic check: it skips the progress dialog
 * and the up-to-date alert, and prompts again only after the upgrade interval.
 * mApplicationUpdateChecking is cleared on every path except the finishing-activity and code-100
 * returns.
 */
package com.oblalor.android.control;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GJLifeUpdateCheckCallback extends RequestHandler
{
	final GJLifeActivity activity;
	final boolean silent;

	GJLifeUpdateCheckCallback(GJLifeActivity activity, boolean silent)
	{
		this.activity = activity;
		this.silent = silent;
	}

	public final void onComplete(ServiceRequest request)
	{
		// A finishing activity gets no dialogs, and this return also leaves
		// mApplicationUpdateChecking as it was.
		if (this.activity.isFinishing())
			return;

		if (!this.silent)
			this.activity.dismissProgressDialog();

		// resultCode 0 marks a successful request; any other value takes the error branch.
		if (request.resultCode == 0)
		{
			String responseText = StreamUtils
					.readString((InputStream) request.responseStream);
			UpdateInfo updateInfo = UpdateInfo
					.parse(responseText);
			// Any failure in this block is swallowed, so a body that is not a JSON object still
			// reaches the UpdateInfo handling below.
			try
			{
				JSONObject jsonObject = new JSONObject(responseText);
				// serverTime is in seconds and is scaled by 1000. Without it, the device time in
				// seconds is used, so resetStartTime always gets milliseconds; serverTime 5
				// becomes 5000.
				ClientApplication.resetStartTime(1000L * jsonObject.optLong(
						"serverTime", System.currentTimeMillis() / 1000L));

				SharedPreferences prefs = this.activity.getSharedPreferences(
						"life-business", 0);

				prefs.edit().putString("random_code_url",
						jsonObject.optString("capichaUrl", "")).commit();

				prefs.edit().putString("expressQueryUrl",
						jsonObject.optString("expressQueryUrl", "")).commit();
			} catch (Exception e1) {
			}

			if (updateInfo != null)
			{
				// Posted to the UI thread because it may show a dialog.
				this.activity.runOnUiThread(new GJLifeAnonymousPostRunnable(this,
						updateInfo));

				if (updateInfo.getClientLogCount() != null)
				{
					try {
						// A non-numeric count throws and is ignored, and zero or negative values
						// leave the reporter's limit unchanged.
						int maxRecords = Integer.valueOf(updateInfo.getClientLogCount());
						if (maxRecords > 0) {
							ClientApplication.getErrorReporter().setMaxRecordNumber(maxRecords);
						}
					} catch (Exception e) {
					}
				}

				// Update dialogs are considered only when saveUpdateInfo returns true.
				if (AppDataUtil.saveUpdateInfo(this.activity.getApplicationContext(), updateInfo))
				{
					// Status 1 shows the update dialog. Status 2 shows a non-cancelable dialog
					// whose buttons open the download or finish the activity. Any other status
					// shows the up-to-date alert, but only on a manual check.
					if (updateInfo.getStatus() == 1) {
						if (!this.silent) {
							this.activity.showApplicationUpdateDialog();
						} else {
							// automatic checks prompt again only after the upgrade interval
							long checkTime = AppDataUtil.getUpdateInfo(
									this.activity.getApplicationContext()).getCheckTime();
							long now = System.currentTimeMillis();
							// The interval is compared in the same units as currentTimeMillis. The
							// time is saved only when the prompt is shown; saveUpdateInfo keeps it
							// only for a new version, so it is saved here as the last prompt.
							if (now - checkTime > updateInfo.getUpgradeInterval()) {
								// With an interval of 86400000, a last prompt at 1000 and now at
								// 90000000, the difference 89999000 exceeds the interval, so
								// 90000000 is stored and the dialog shows.
								updateInfo.setCheckTime(now);
								AppDataUtil.saveUpdateTime(this.activity.getApplicationContext(),
										updateInfo);
								this.activity.showApplicationUpdateDialog();
							}
						}
					} else if (updateInfo.getStatus() == 2) {
						this.activity
								.showConfirmDialog(
										null,
										"当前版本已停止服务，点击\"确定\"按钮下载安装新版本",
										new ForcedUpdateConfirmListener(this),
										new ForcedUpdateDeclineListener(this))
								.setCancelable(false);
					} else if (!this.silent) {
						this.activity.showAlertDialog("未发现新版本，当前安装的已是最新版本");
					}
				}
			}
		}
		else
		{
			String errorText = StreamUtils.readString((InputStream) request.responseStream);
			// failed stays true when the error body is empty or is not a JSON array whose first
			// object has an int Code. A parsed code other than 100 clears failed, so no toast is
			// shown.
			boolean failed = true;
			if (!TextUtils.isEmpty(errorText))
			{
				try {
					// error code 100 is handled by its own task
					if (new JSONArray(errorText).getJSONObject(0).getInt("Code") == 100) {
						this.activity.runOnUiThread(new UnfrozenAccountTask(this));
						// This return skips the trace and leaves mApplicationUpdateChecking set.
						return;
					}
					failed = false;
				} catch (JSONException ignored) {
				}
			}

			if (failed)
			{
				this.activity.toast("网络连接失败");
			}
		}

		ClientApplication.getErrorReporter().recordUserTrace(279);
		// Reached after both success and non-100 errors, whether the check is silent or manual.
		this.activity.mApplicationUpdateChecking = false;
	}
}
