/*
 * Lists every review of one company. onCreate reads the company id and cate_id and derives
 * categoryId. It then shows the loading views with the list hidden and enqueues a
 * CommentListRequest carrying company_id, whose reply goes to CommentListCallback; showCommentList
 * swaps the loading views for the list. onActivityResult leads to loadComments, which asks
 * CommentService whether the user may comment on the company.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.response.CommentListResponse;
import com.oblalor.android.jobs.ui.CommentListAdapter;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.template.control.TemplateActivity;

public class CompanyCommentListActivity extends GJLifeActivity {
	private TextView centerTitle;
	private TextView rightButton;
	TextView emptyText;
	View loadingContainer;
	View loadingProgress;
	TextView loadingText;
	GJCustomListView commentList;
	CommentListAdapter commentAdapter;
	/**
	 * Defaults to 0 when the extra is absent.
	 */
	int companyId;
	int categoryId;
	/**
	 * onCreate overwrites the initial 2, and a missing cate_id gives 0.
	 */
	int cateId=2;

	// 隐藏加载提示，显示评论列表
	final void showCommentList() {
		this.loadingContainer.setVisibility(View.GONE);
		this.loadingProgress.setVisibility(View.GONE);
		this.loadingText.setVisibility(View.GONE);
		this.commentList.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_jobs_comment);
		companyId = getIntent().getIntExtra("extra_company_id", 0);
		cateId=getIntent().getIntExtra("cate_id", 0);
		// cate_id 2 maps to 11 and 3 maps to 8; any other value passes through, so 5 stays 5 and a
		// missing extra stays 0.
		if(cateId==2)
		{
			categoryId=11;
		}
		else if(cateId==3)
		{
			categoryId=8;
		}
		else
		{
			categoryId=cateId;
		}
		this.centerTitle = ((TextView) findViewById(R.id.center_text));
		this.centerTitle.setText("全部评价");

		this.rightButton = ((TextView) findViewById(R.id.right_text_btn));
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText("点评");
		this.rightButton.setOnClickListener(new CommentLoginClickListener(this));

		this.emptyText = ((TextView) findViewById(R.id.no_data_text));
		this.loadingContainer = findViewById(R.id.loading_container);
		this.loadingProgress = this.loadingContainer
				.findViewById(R.id.loading_progressbar);
		this.loadingText = ((TextView) this.loadingContainer
				.findViewById(R.id.loading_txt));
		this.commentList = ((GJCustomListView) findViewById(R.id.all_comment));
		this.commentAdapter = new CommentListAdapter(this);
		this.commentList.setAdapter(this.commentAdapter);
		// The loading text and spinner show, and both the list and the empty text stay hidden
		// until showCommentList runs.
		this.loadingContainer.setVisibility(View.VISIBLE);
		this.loadingProgress.setVisibility(View.VISIBLE);
		this.loadingText.setVisibility(View.VISIBLE);
		this.loadingText.setText("正在加载...");
		this.commentList.setVisibility(View.GONE);
		this.emptyText.setVisibility(View.GONE);
		CommentListRequest request = new CommentListRequest(this);
		// Sent as text, so id 123 becomes "123".
		request.addFormField("company_id", "" + companyId);
		request.listener = new CommentListCallback(this,
				CommentListResponse.class);
		RequestQueue.getInstance().enqueue(request);
	}

	/**
	 * The parameter shadows the field; callers in this class pass this.companyId.
	 */
	final void loadComments(int companyId) {
		CommentService.getInstance().judgeCompanyCommentAuthority(this, companyId,
				new CommentAuthCallback(this));
	}

	/**
	 * Both branches start TemplateActivity with request code 2, so when the caller is this
	 * activity a RESULT_OK reply reloads through onActivityResult.
	 */
	public static void openCommentList(Activity activity,int cateId) {
		Intent intent = new Intent(activity, TemplateActivity.class);
		// cateId 2 sends categoryid 11 and every other value sends 8, the same pairing as the
		// mapping in onCreate.
		if (cateId == 2) {
			intent.putExtra("categoryid", 11);
			activity.startActivityForResult(intent, 2);
		} else {
			intent.putExtra("categoryid", 8);
			activity.startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Request code 1 reloads whatever the result code and shows a progress dialog first; code
		// 2 reloads only on RESULT_OK.
		if (requestCode == 1) {
			showProgressDialog("正在获取评论授权信息", true);
			loadComments(this.companyId);
		} else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			loadComments(this.companyId);
		}
		
	}
}
