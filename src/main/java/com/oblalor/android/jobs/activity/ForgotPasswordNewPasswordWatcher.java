/*
 * Toggles ForgotPasswordActivity.newPasswordClearView as the watched field changes; only
 * onTextChanged has a body.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 新密码框改变时, 显示或隐藏清空按钮.
 */
final class ForgotPasswordNewPasswordWatcher implements TextWatcher
{
	ForgotPasswordNewPasswordWatcher(ForgotPasswordActivity owner)
	{
		activity = owner;
	}

	final ForgotPasswordActivity activity;

	// 文本框字符改变监听器.
	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/**
	 * s holds the full text after the edit, so start, before and count are not needed; for
	 * example, replacing "abc" with nothing gives length 0 and GONE.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// This runs on every change, including setText from code, so clearing the field also hides
		// the button.
		if (s.length() > 0)
		{
			activity.newPasswordClearView.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.newPasswordClearView.setVisibility(View.GONE);
		}
	}
}
