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
	 * Chooses which reason list switchReasonTab shows; any value other than 2 or 3 falls back to
	 * the overall list.
	 */
	int commentType = 1; // 1,综合评论，2环境问题，3骗子
	Vector overallReasons = new Vector();
	Vector environmentReasons = new Vector();
	Vector violationReasons = new Vector();
	String content;

	String selectedIds;

	// 按评论类型切换理由列表
	static void switchReasonTab(JobsActivitySubmitCompanyComment comment, int type) {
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
		// Recomputes the grid height after the list changes; the 2 is passed to GridViewUtil
		// unchanged.
		GridViewUtil.setGridViewHeight(comment.gridView, 2);
	}

	// 收集选中的理由并提交评论
	static void submitComment(JobsActivitySubmitCompanyComment comment) {
		// The string is rebuilt on every submit from the items currently shown, for example "0,2".
		comment.selectedIds = null;
		for (int i = 0; i < comment.adapter.getCount(); i++) {
			CommentDraft item = (CommentDraft) comment.adapter.getItem(i);
			if (item.selected) {
				if (comment.selectedIds != null && !comment.selectedIds.equals("")) {
					comment.selectedIds = comment.selectedIds + "," + item.id;
				} else {
					comment.selectedIds = "" + item.id;
				}
			}
		}
		if (comment.selectedIds != null && !comment.selectedIds.equals("")) {
			// The comment needs at least 10 characters, and null content also fails this check.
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
		Map reasons1 = new HashMap();
		reasons1.put(0, "真实可信");
		reasons1.put(1, "福利补助多");
		reasons1.put(2, "办公环境好");
		reasons1.put(3, "交通便利");
		reasons1.put(4, "其他");

		// 环境问题
		Map reasons2 = new HashMap();
		reasons2.put(0, "薪水一般");
		reasons2.put(1, "氛围一般");
		reasons2.put(2, "环境一般");
		reasons2.put(3, "其他");

		// 骗子
		Map reasons3 = new HashMap();
		// Violation reasons start at 10, so their ids never clash with the 0-based ids of the
		// other lists.
		reasons3.put(10, "骗子");
		reasons3.put(11, "黑职介");
		reasons3.put(12, "违规收费");
		reasons3.put(13, "地址不符");
		reasons3.put(14, "职位不符");
		reasons3.put(15, "其他");

		Iterator iterator1 = reasons1.keySet().iterator();
		while (iterator1.hasNext()) {
			int class1 = (Integer) iterator1.next();
			// The second argument is 1 for every list, whatever the tab.
			CommentDraft dd = new CommentDraft(this, 1, class1, (String) reasons1.get(class1),
					false);
			if (class1 == 0) {
				dd.selected = true;
			}
			overallReasons.add(dd);
		}
		Iterator iterator2 = reasons2.keySet().iterator();
		while (iterator2.hasNext()) {
			int class2 = (Integer) iterator2.next();
			CommentDraft dd = new CommentDraft(this, 1, class2, (String) reasons2.get(class2),
					false);
			if (class2 == 0) {
				dd.selected = true;
			}
			environmentReasons.add(dd);
		}

		Iterator iterator3 = reasons3.keySet().iterator();
		while (iterator3.hasNext()) {
			int class3 = (Integer) iterator3.next();
			CommentDraft dd = new CommentDraft(this, 1, class3, (String) reasons3.get(class3),
					false);
			// Each list preselects its first id, 0 or 10, so a submit is never empty unless the
			// user unchecks it.
			if (class3 == 10) {
				dd.selected = true;
			}
			violationReasons.add(dd);
		}
		adapter.setContents(overallReasons);
		adapter.notifyDataSetChanged();
		GridViewUtil.setGridViewHeight(gridView, 2);
	}

}
