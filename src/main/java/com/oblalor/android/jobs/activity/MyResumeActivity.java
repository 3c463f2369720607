/*
 * Shows the user's own resume and downloaded resumes on two ViewPager pages selected through two
 * header tabs. onCreate opens page 0 when extra_default_page is 0 and page 1 for any other value.
 * It then broadcasts with isCancelNotification set and marks this user's sysMsgType 5 rows in
 * MsgTable as read. The fragment fields and the public resumeEditHandler are not assigned in this
 * class. onActivityResult gives resumeEditHandler the first chance at a result and otherwise
 * reloads resumeFragment on success.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.detail.MyResumeFragment;
import com.oblalor.android.jobs.detail.ResumeListFragment;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.webim.store.MsgTable;

/**
 * 我的简历
 */
public class MyResumeActivity extends GJLifeActivity implements View.OnClickListener {
	private TextView titleText;
	private RelativeLayout resumeLayout;
	private RelativeLayout downloadResumeLayout;
	private ViewPager viewPager;

	public PostPublishController resumeEditHandler;

	MyResumeFragment resumeFragment;
	ResumeListFragment downloadFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		setContentView(R.layout.activity_my_resume);
		titleText = (TextView) findViewById(R.id.center_text);
		titleText.setText("我的简历");

		resumeLayout = (RelativeLayout) findViewById(R.id.resume_layout);
		resumeLayout.setOnClickListener(this);

		downloadResumeLayout = (RelativeLayout) findViewById(R.id.download_my_resume_layout);
		downloadResumeLayout.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new ResumePagerAdapter(this,
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ResumePageChangeListener(this));

		// Any nonzero extra_default_page, such as 3, opens the second page.
		if (getIntent().getIntExtra(
				"extra_default_page", 0) == 0) {
			showPage(0);
			viewPager.setCurrentItem(0);
		} else {
			showPage(1);
			viewPager.setCurrentItem(1);
		}
		// The broadcast carries isCancelNotification=true and uses the action that
		// BroadcastActions defines.
		Intent intent = new Intent(BroadcastActions.webImMsgToPostNotificationAction);
		intent.putExtra("isCancelNotification", true);
		this.sendBroadcast(intent);
		Context context = this.mContext;
		// Marks read the rows where userId is the logged-in id, fromUserId is '0' and sysMsgType
		// is 5.
		MsgTable.markRead("userId='"
				+ LoginHelper.getLoginId()
				+ "' AND "
				+ "fromUserId='0' AND "
				+ "sysMsgType="
				+ 5);
	}

	/**
	 * Each time page 1 is shown, including from a header tap, a download tracking event is
	 * recorded.
	 */
	final void showPage(int page) {
		switch (page) {
		case 1:
			DisplayUtil.trackEvent("UserCenter_bn_download");
			resumeLayout.setSelected(false);
			downloadResumeLayout.setSelected(true);
			break;

		default:
			resumeLayout.setSelected(true);
			downloadResumeLayout.setSelected(false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == resumeLayout) {
			showPage(0);
			viewPager.setCurrentItem(0);
		} else if (v == downloadResumeLayout) {
			showPage(1);
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When resumeEditHandler reports that it handled the result, the method returns at once
		// and the superclass is not called.
		if (resumeEditHandler != null
				&& resumeEditHandler.onActivityResult(requestCode, resultCode)) {
			return;
		}

		// Any other successful result reloads the resumes, which relies on resumeFragment having
		// been attached.
		if (resultCode == RESULT_OK) {
			resumeFragment.loadResumes(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
