/*
 * Empties ForgotPasswordActivity.newPasswordEdit when clicked and leaves the confirmation and
 * message-code fields as they are.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * 新密码清空点击
 */
final class ForgotPasswordClearNewPasswordListener implements View.OnClickListener
{
	ForgotPasswordClearNewPasswordListener(ForgotPasswordActivity owner)
	{
		activity = owner;
	}

	/**
	 * Assigned in the constructor, before any click can arrive.
	 */
	final ForgotPasswordActivity activity;

	// 点击事件.
	@Override
	public void onClick(View v)
	{
		// Empty text reaches the field's text watchers with a length of zero.
		activity.newPasswordEdit.setText("");
	}
}
