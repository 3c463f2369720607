/*
 * Runs on the UI thread after a failed captcha load: shows a long toast and hides
 * captchaImageLayout, with getActivity() read again at run time.
 */
package com.oblalor.android.fragment;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.data.AppPrefs;

final class ShowCaptchaErrorRunnable implements Runnable {

	final CaptchaImageCallback owner;

	ShowCaptchaErrorRunnable(CaptchaImageCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AppPrefs.showToast(owner.owner.getActivity(), "验证码加载失败", Toast.LENGTH_LONG);
		owner.owner.captchaImageLayout.setVisibility(View.GONE);
	}
}
