/*
 * Shows operate messages and system messages on two ViewPager pages, with two header tabs and one
 * shared edit/done button. onCreate clamps the requested page to 0 or 1, then sets the button's
 * first visibility. For page 0 it does this by loading all operate messages; for page 1 it queries
 * this user's rows in MsgTable. The two fragment fields are not assigned in this class;
 * updateEditButton and onClick read them and change nothing on a page whose fragment or adapter is
 * still null. Page changes are handed to MessageNotifyPageListener.
 */
package com.oblalor.android.jobs.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.model.OperateMessage;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.detail.OperateMessageFragment;
import com.oblalor.android.jobs.detail.SystemMessageFragment;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.webim.store.MsgTable;

import java.util.Vector;

import org.json.JSONArray;

/**
 * 消息通知
 */
public class MessageNotifyActivity extends GJLifeActivity implements
		View.OnClickListener {
	private TextView editButton;
	private RelativeLayout operateMessageLayout;
	private RelativeLayout systemMessageLayout;
	private ViewPager viewPager;

	/**
	 * Holds either 0 or 1. It is rewritten by showPage.
	 */
	private int currentPage = 0;
	/**
	 * Loaded once in onCreate, only to decide whether the edit button starts out visible on page
	 * 0.
	 */
	JSONArray operateMessages;

	OperateMessageFragment operateMessageFragment;
	SystemMessageFragment systemMessageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops setup when the base class has already finished the activity.
		if (isFinishing()) {
			return;
		}
		currentPage = getIntent().getIntExtra(
				"extra_current_page", 0);
		// Any requested page outside 0 to 1 falls back to the operate page; for example, 5 becomes
		// 0.
		if (currentPage < 0 || currentPage > 1) {
			currentPage = 0;
		}

		setContentView(R.layout.activity_message_notify);

		((TextView) findViewById(R.id.center_text)).setText("消息通知");

		editButton = (TextView) findViewById(R.id.right_text_btn);
		editButton.setText("编辑");
		operateMessages = OperateMessage
				.loadAll();
		if (currentPage == 0) {
			if (operateMessages != null && operateMessages.length() > 0) {
				editButton.setVisibility(View.VISIBLE);
			} else {
				editButton.setVisibility(View.GONE);
			}
		} else {
			final String userId = LoginHelper.getLoginId();
			StringBuilder whereBuilder = new StringBuilder();
			// The clause selects rows where userId is the logged-in id and fromUserId is '0',
			// excluding sysMsgType 5 and 6. The rows come back in descending updateTime order.
			whereBuilder.append("userId='").append(userId).append("'")
					.append(" AND ").append("fromUserId='0'")
					.append(" AND sysMsgType").append("<>")
					.append(5)
					.append(" AND sysMsgType").append("<>")
					.append(6);
			Vector result = MsgTable.query(whereBuilder,
					"updateTime DESC");
			if (result != null && result.size() > 0) {
				editButton.setVisibility(View.VISIBLE);
			} else {
				editButton.setVisibility(View.GONE);
			}
		}
		editButton.setOnClickListener(this);

		operateMessageLayout = (RelativeLayout) findViewById(R.id.operate_message_layout);
		operateMessageLayout.setOnClickListener(this);

		systemMessageLayout = (RelativeLayout) findViewById(R.id.system_message_layout);
		systemMessageLayout.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new MessageNotifyPagerAdapter(this,
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new MessageNotifyPageListener(this));

		// showPage updates the header selection and currentPage, while setCurrentItem moves the
		// pager itself.
		showPage(currentPage);
		viewPager.setCurrentItem(currentPage);
	}

	/**
	 * Any page value other than 1 selects the operate page.
	 */
	final void showPage(int page) {
		updateEditButton();
		switch (page) {
		case 1:
			operateMessageLayout.setSelected(false);
			systemMessageLayout.setSelected(true);
			currentPage = 1;
			break;

		default:
			operateMessageLayout.setSelected(true);
			systemMessageLayout.setSelected(false);
			currentPage = 0;
			break;
		}
	}

	/**
	 * The button reads "完成" while the current page's adapter is in edit mode and "编辑" otherwise.
	 * It is hidden when the adapter has no items and left untouched when the fragment or its
	 * adapter is still null.
	 */
	public final void updateEditButton() {
		if (viewPager.getCurrentItem() == 0) {
			if (operateMessageFragment != null
					&& operateMessageFragment.adapter != null) {
				if (operateMessageFragment.adapter.getCount() > 0) {
					if (operateMessageFragment.adapter.isEditable()) {
						editButton.setText("完成");
					} else {
						editButton.setText("编辑");
					}
					editButton.setVisibility(View.VISIBLE);
				} else {
					editButton.setVisibility(View.GONE);
				}
			}
		} else if (viewPager.getCurrentItem() == 1) {
			if (systemMessageFragment != null
					&& systemMessageFragment.messageAdapter != null) {
				if (systemMessageFragment.messageAdapter.getCount() > 0) {
					if (systemMessageFragment.messageAdapter.isEditable()) {
						editButton.setText("完成");
					} else {
						editButton.setText("编辑");
					}
					editButton.setVisibility(View.VISIBLE);
				} else {
					editButton.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The edit button toggles edit mode on the current page. Only the operate page checks its
		// fragment and adapter for null before toggling.
		if (v == editButton) {
			if (viewPager.getCurrentItem() == 0) {
				if (operateMessageFragment != null
						&& operateMessageFragment.adapter != null) {
					if (operateMessageFragment.adapter.isEditable()) {
						editButton.setText("编辑");
						operateMessageFragment.hideEditMode();
					} else {
						editButton.setText("完成");
						operateMessageFragment.showEditMode();
					}
				}
			} else if (viewPager.getCurrentItem() == 1) {
				if (systemMessageFragment.messageAdapter.isEditable()) {
					editButton.setText("编辑");
					systemMessageFragment.exitEditMode();
				} else {
					editButton.setText("完成");
					systemMessageFragment.enterEditMode();
				}
			}
		} else if (v == operateMessageLayout) {
			// Header taps only move the pager; they do not change the header selection directly.
			viewPager.setCurrentItem(0);
		} else if (v == systemMessageLayout) {
			viewPager.setCurrentItem(1);
		}
	}
}
