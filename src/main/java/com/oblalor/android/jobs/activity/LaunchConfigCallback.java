/*
 * Handles the special config reply at launch and reads a cooperation flag from it. Unless the
 * launch screen is already finishing, it then opens the feature screen and finishes the launch
 * screen, even when the request or parsing fails.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class LaunchConfigCallback extends RequestHandler
{
	LaunchConfigCallback(LaunchConfigRunnable owner, Class<? extends ApiResult> resultClass)
	{
		super(resultClass);
		callback = owner;
	}

	final LaunchConfigRunnable callback;

	@Override
	public void onApiResult(ApiResult result)
	{
		if (callback.activity.isFinishing() == false)
		{
			boolean show360 = false;
			if (result.isSuccess())
			{
				String jsonText = result.getBodyString();
				try
				{
					JSONObject jsonObj = new JSONObject(jsonText);
					int status = jsonObj.optInt("status", -1);
					if (status == 0)
					{
						// The flag is read by a dotted path with a default of 0; only a value of
						// exactly 1 shows the extra button.
						int showValue = (Integer) ApiResult.getJsonValue(jsonObj, "data.cooperationFlag.360splash2013-09", 0);
						if (showValue == 1)
						{
							show360 = true;
						}
					}
				}
				catch (Exception e)
				{
					Logger.logException("LaunchActivity", e);
				}
			}

			// A city level of -1 tells the feature screen to jump on to the city list.
			boolean jumpToCityList = callback.activity.cityInfo.level == -1;
			// 开始和结束特征页.
			Intent intent = new Intent(callback.activity, FeatureActivity.class);
			intent.putExtra("extra_show_360_button", show360);
			intent.putExtra("extra_jump_to", jumpToCityList ? 1 : 0);
			callback.activity.startActivity(intent);
			callback.activity.finish();
		}
	}
}
