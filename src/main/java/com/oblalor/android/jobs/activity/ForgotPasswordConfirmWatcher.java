/*
 * Shows or hides ForgotPasswordActivity.newPasswordConfirmClearView according to the current text
 * of the watched field; only onTextChanged does any work.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文本框监听器
 */
final class ForgotPasswordConfirmWatcher implements TextWatcher
{

	ForgotPasswordConfirmWatcher(ForgotPasswordActivity owner)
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
	 * s is the field's whole text after the change, not the inserted part, so deleting one of
	 * three characters still leaves the button visible.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Drives the confirm field's clear button. It is visible for any text and gone once the
		// field becomes empty, including after setText.
		if (s.length() > 0)
		{
			activity.newPasswordConfirmClearView.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.newPasswordConfirmClearView.setVisibility(View.GONE);
		}
	}
}
