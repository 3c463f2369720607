/*
 * Click handler on the about screen that asks for confirmation before dialing a phone number,
 * passing itself to the dial listener.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class AboutCallClickListener implements View.OnClickListener
{
	AboutCallClickListener(AboutActivity owner)
	{
		activity = owner;
	}

	final AboutActivity activity;

	@Override
	public void onClick(View view)
	{
		activity.showConfirmDialog("是否拨打电话: 010-00000000", new DialPhoneClickListener(this));
	}
}
