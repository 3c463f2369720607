/*
 * Screen for writing a company review. The user picks a review type, ticks reasons in a grid and
 * writes text before submitting. onCreate fills three Vectors of CommentDraft from id-to-label
 * maps and preselects one reason in each list. It then shows the overall list in one shared
 * TitleListAdapter. The static helpers take the activity and work on its fields. switchReasonTab
 * swaps which Vector the adapter shows. submitComment joins the ticked ids of the shown list and,
 * if the text is long enough, sends them through CommentService with the company id and
 * commentType.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.ui.TitleListAdapter;
import com.oblalor.android.lib.debug.GridViewUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 提交评论
 */
public class JobsActivitySubmitCompanyComment extends GJLifeActivity {
	private TextView titleView;

	private LinearLayout contentLayout;
	LinearLayout tabOverall;
	LinearLayout tabEnvironment;
	LinearLayout tabViolation;
	private LinearLayout tabOther;
	int companyId;
	GridView gridView;
	TitleListAdapter adapter;

	// 用来操作textview下指示
	View leftCheckbox;
	View rightCheckbox;

	// 评论理由编辑部分
	EditText contentEdit;
	TextView countHint;

	private LinearLayout submitButton;

	/**
	 * This is passed unchanged to createCompanyComment as the review type.
	 */
	int commentType = 1; // 1,综合评论，2环境问题，3骗子
	Vector overallReasons = new Vector();
	Vector environmentReasons = new Vector();
	Vector violationReasons = new Vector();
	String content;

	/**
	 * A comma-joined list of ticked reason ids, rebuilt on each submit.
	 */
	String selectedIds;

	// 按评论类型切换理由列表
	static void switchReasonTab(JobsActivitySubmitCompanyComment comment, int type) {
		// Any type other than 2 or 3 falls back to the overall list.
		switch (type) {
			case 2:
				comment.adapter.setContents(comment.environmentReasons);
				break;
			case 3:
				comment.adapter.setContents(comment.violationReasons);
				break;
			default:
				comment.adapter.setContents(comment.overallReasons);
				break;
		}
		comment.adapter.notifyDataSetChanged();
		GridViewUtil.setGridViewHeight(comment.gridView, 2);
	}

	// 收集选中的理由并提交评论
	static void submitComment(JobsActivitySubmitCompanyComment comment) {
		// The value is reset first, so ids from an earlier attempt never carry over.
		comment.selectedIds = null;
		// Only items in the adapter count, which means only the list that is shown now. Ticks left
		// in the other tabs are ignored.
		for (int i = 0; i < comment.adapter.getCount(); i++) {
			CommentDraft item = (CommentDraft) comment.adapter.getItem(i);
			if (item.selected) {
				if (comment.selectedIds != null && !comment.selectedIds.equals("")) {
					// For example, ticked ids 0 and 3 give "0,3". The first hit starts the string
					// and later hits add ",id".
					comment.selectedIds = comment.selectedIds + "," + item.id;
				} else {
					comment.selectedIds = "" + item.id;
				}
			}
		}
		if (comment.selectedIds != null && !comment.selectedIds.equals("")) {
			// A null content, or one shorter than 10 characters, is rejected with a toast and
			// nothing is sent.
			if (comment.content != null && comment.content.length() >= 10) {
				comment.showProgressDialog("提交中……");
				CommentService service = CommentService.getInstance();
				CommentSubmitCallback callback = new CommentSubmitCallback(comment);
				service.createCompanyComment(comment, comment.companyId, comment.commentType,
						comment.selectedIds, comment.content, callback);
			} else {
				comment.toast("亲，评语至少需要输入10个字哦~");
			}
		} else {
			comment.toast("亲，忘记勾选评价原因啦~");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		// 统计点
		GJApplication.getErrorReporter().recordUserTrace(607);

		setContentView(LayoutIds.activity_submit_company_comment);
		Intent intent = getIntent();
		companyId = intent.getIntExtra("extra_company_id", 0);

		titleView = (TextView) findViewById(ViewIds.title_text);
		titleView.setText("我要评价");

		contentLayout = (LinearLayout) findViewById(ViewIds.loading_layout);

		adapter = new TitleListAdapter(this);
		leftCheckbox = findViewById(ViewIds.left_indicator);
		rightCheckbox = findViewById(ViewIds.right_indicator);

		tabOverall = (LinearLayout) findViewById(ViewIds.tab_overall);
		tabEnvironment = (LinearLayout) findViewById(ViewIds.tab_environment);
		tabViolation = (LinearLayout) findViewById(ViewIds.tab_violation);
		tabOther = (LinearLayout) findViewById(ViewIds.tab_other);
		tabOverall.setSelected(true);
		tabOverall.setOnClickListener(new SubmitCommentRatingOneListener(this));
		tabEnvironment.setOnClickListener(new SubmitCommentRatingTwoListener(this));
		tabViolation.setOnClickListener(new SubmitCommentRatingThreeListener(this));
		gridView = (GridView) findViewById(ViewIds.reason_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SubmitCommentItemClickListener(this));

		contentEdit = (EditText) findViewById(ViewIds.comment_edit);
		countHint = (TextView) findViewById(ViewIds.count_hint);
		contentEdit.addTextChangedListener(new SubmitCommentTextWatcher(this));

		submitButton = (LinearLayout) findViewById(ViewIds.submit_btn);
		submitButton.setOnClickListener(new SubmitCommentClickListener(this));

		// 综合评价
		Map overallNames = new HashMap();
		overallNames.put(0, "真实可信");
		overallNames.put(1, "福利补助多");
		overallNames.put(2, "办公环境好");
		overallNames.put(3, "交通便利");
		overallNames.put(4, "其他");

		// 环境问题
		Map environmentNames = new HashMap();
		environmentNames.put(0, "薪水一般");
		environmentNames.put(1, "氛围一般");
		environmentNames.put(2, "环境一般");
		environmentNames.put(3, "其他");

		// 骗子
		Map violationNames = new HashMap();
		violationNames.put(10, "骗子");
		violationNames.put(11, "黑职介");
		violationNames.put(12, "违规收费");
		violationNames.put(13, "地址不符");
		violationNames.put(14, "职位不符");
		violationNames.put(15, "其他");

		Iterator overallIds = overallNames.keySet().iterator();
		while (overallIds.hasNext()) {
			int reasonId = (Integer) overallIds.next();
			// Drafts in all three lists are built with 1 as the second argument, whatever their
			// tab.
			CommentDraft dd = new CommentDraft(this, 1, reasonId, (String) overallNames.get(reasonId),
					false);
			// Each list starts with one reason already ticked: id 0 here and in the environment
			// list, and id 10 in the violation list.
			if (reasonId == 0) {
				dd.selected = true;
			}
			overallReasons.add(dd);
		}
		Iterator environmentIds = environmentNames.keySet().iterator();
		while (environmentIds.hasNext()) {
			int reasonId = (Integer) environmentIds.next();
			CommentDraft dd = new CommentDraft(this, 1, reasonId, (String) environmentNames.get(reasonId),
					false);
			if (reasonId == 0) {
				dd.selected = true;
			}
			environmentReasons.add(dd);
		}

		Iterator violationIds = violationNames.keySet().iterator();
		while (violationIds.hasNext()) {
			int reasonId = (Integer) violationIds.next();
			CommentDraft dd = new CommentDraft(this, 1, reasonId, (String) violationNames.get(reasonId),
					false);
			if (reasonId == 10) {
				dd.selected = true;
			}
			violationReasons.add(dd);
		}
		adapter.setContents(overallReasons);
		adapter.notifyDataSetChanged();
		GridViewUtil.setGridViewHeight(gridView, 2);
	}

}
