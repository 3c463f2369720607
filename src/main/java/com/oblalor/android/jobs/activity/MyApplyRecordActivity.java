/*
 * Shows call records and delivery records on two ViewPager pages, with two header tabs and one
 * shared edit/done button. onCreate sets the button's first visibility from
 * CallRecordFragment.loadCallRecords. It then clamps the requested page to 0 or 1 and moves the
 * pager there before calling showPage. Because of that order, updateEditButton reads the requested
 * page. The two fragment fields are not assigned in this class, and MyApplyRecordPageListener
 * receives page changes. The public viewPager and editButton let other classes reach the pager and
 * the button.
 */
package com.oblalor.android.jobs.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.detail.CallRecordFragment;
import com.oblalor.android.jobs.detail.DeliverRecordFragment;

import java.util.Vector;

/**
 * 我的申请记录
 */
public class MyApplyRecordActivity extends GJLifeActivity implements
		View.OnClickListener {
	public ViewPager viewPager;
	public TextView editButton;

	private TextView titleText;
	private RelativeLayout callHistoryLayout;
	private RelativeLayout deliverRecordLayout;
	private int currentPage = 0;

	CallRecordFragment callHistoryFragment;
	DeliverRecordFragment deliverFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mApplicationStopedUnexpectedly) {
			return;
		}

		setContentView(R.layout.activity_my_apply_record);

		titleText = (TextView) findViewById(R.id.center_text);
		titleText.setText("我的申请记录");
		editButton = (TextView) findViewById(R.id.right_text_btn);
		editButton.setText("编辑");
		editButton.setOnClickListener(this);

		// Decides the first visibility from the call records alone, whatever page the intent asks
		// for.
		Vector records = CallRecordFragment
				.loadCallRecords();
		if (records != null && records.size() > 0) {
			editButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.GONE);
		}

		callHistoryLayout = (RelativeLayout) findViewById(R.id.call_history_layout);
		callHistoryLayout.setOnClickListener(this);

		deliverRecordLayout = (RelativeLayout) findViewById(R.id.deliverLayout);
		deliverRecordLayout.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new MyApplyRecordPagerAdapter(this,
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new MyApplyRecordPageListener(this));
		currentPage = this.getIntent().getIntExtra(
				"extra_current_page", 0);
		// An out-of-range page such as -1 or 2 falls back to 0.
		if (currentPage < 0 || currentPage > 1) {
			currentPage = 0;
		}
		// The pager moves before showPage, so the updateEditButton call inside showPage reads the
		// requested page.
		viewPager.setCurrentItem(currentPage);
		showPage(currentPage);
	}

	/**
	 * Any page value other than 1 selects the call-record header.
	 */
	final void showPage(int page) {
		updateEditButton();
		switch (page) {
		case 1:
			callHistoryLayout.setSelected(false);
			deliverRecordLayout.setSelected(true);
			currentPage = 1;
			break;

		default:
			callHistoryLayout.setSelected(true);
			deliverRecordLayout.setSelected(false);
			currentPage = 0;
			break;
		}
	}

	public final void updateEditButton() {
		if (viewPager.getCurrentItem() == 0) { // call
			if (callHistoryFragment != null
					&& callHistoryFragment.getAdapter() != null) {
				if (callHistoryFragment.getAdapter().getCount() > 0) {
					if (callHistoryFragment.getAdapter().isEditable()) {
						editButton.setText("完成");
					} else {
						editButton.setText("编辑");
					}
					editButton.setVisibility(View.VISIBLE);
				} else {
					editButton.setVisibility(View.GONE);
				}
			}
		} else if (viewPager.getCurrentItem() == 1) { // deliver
			if (deliverFragment != null
					&& deliverFragment.adapter != null) {
				// On the delivery page the button is hidden when applyCount is 0, even if the
				// adapter still holds items. It is shown only when both applyCount and the adapter
				// count are positive.
				if (deliverFragment.applyCount > 0) {
					if (deliverFragment.adapter.getCount() > 0) {
						if (deliverFragment.adapter.isEditable()) {
							editButton.setText("完成");
						} else {
							editButton.setText("编辑");
						}
						editButton.setVisibility(View.VISIBLE);
					} else {
						editButton.setVisibility(View.GONE);
					}
				} else {
					editButton.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == editButton) {
			if (viewPager.getCurrentItem() == 0) {
				// Leaving edit mode also clears the checked items and hides the delete layout.
				// Entering edit mode shows that layout.
				if (callHistoryFragment.getAdapter().isEditable()) {
					callHistoryFragment.getAdapter().setEditable(false);
					editButton.setText("编辑");
					callHistoryFragment.getAdapter().clearChecked();
					callHistoryFragment.hideDeleteLayout();
				} else {
					callHistoryFragment.getAdapter().setEditable(true);
					editButton.setText("完成");
					callHistoryFragment.showDeleteLayout();
				}
			} else if (viewPager.getCurrentItem() == 1) {
				// The delivery page mirrors the call page, using clearSelection and the bottom
				// delete bar.
				if (deliverFragment.adapter.isEditable()) {
					deliverFragment.adapter.setEditable(false);
					editButton
							.setText("编辑");
					deliverFragment.adapter.clearSelection();
					deliverFragment.hideBottomDeleteBar();
				} else {
					deliverFragment.adapter.setEditable(true);
					editButton.setText("完成");
					deliverFragment.showBottomDeleteBar();
				}
			}
		} else if (v == callHistoryLayout) {
			// Header taps only move the pager.
			viewPager.setCurrentItem(0);
		} else if (v == deliverRecordLayout) {
			viewPager.setCurrentItem(1);
		}
	}
}
