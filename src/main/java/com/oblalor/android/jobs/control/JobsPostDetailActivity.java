/*
 * Job post detail screen with a job-info tab and a company-info tab over a ViewPager. The post
 * comes either from a PostData2 stored in AppDataUtil under the "extra_post" key or, failing that,
 * from a fetch by the "puid" extra. Resume delivery runs deliverResume, then a login check, then
 * loadResumes. showResumeChooser builds a chooser from an ActionResult, and its confirm button
 * passes the selected resume to deliverToResume. Creating a new resume goes through
 * PostPublishController, and onActivityResult sends the new resume under request code 5. The
 * static helpers take the activity as a parameter so the package's listener classes can reach its
 * fields.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.jobs.detail.JobDetailFragment;
import com.oblalor.android.jobs.detail.PostDetailFragment;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.ui.SingleChoiceDialog;

import java.util.Vector;

public class JobsPostDetailActivity extends BaseDetailActivity {
	private RelativeLayout jobInfoTab;
	private RelativeLayout companyInfoTab;
	private TextView jobInfoTabText;
	private TextView companyInfoTabText;
	LinearLayout contentLayout;
	LinearLayout loadingLayout;
	LinearLayout failedLayout;
	/**
	 * 0 means the job-info tab and any other value the company-info tab; it is written only by
	 * selectTab.
	 */
	public int currentTab = 0;
	ViewPager detailPager;
	JobDetailFragment jobDetailFragment;
	PostDetailFragment detailData;
	private LinearLayout applyButton;
	/**
	 * Set to 1 by markDelivering before an existing resume is sent, and reset to 0 when a newly
	 * created resume is sent from onActivityResult.
	 */
	int deliverFlag;
	/**
	 * Read by SendResumeClickListener; setSelectedResume never replaces it with null.
	 */
	ResumeItem selectedResume;
	/**
	 * Created by createResume; onActivityResult offers every result to it before its own handling.
	 */
	PostPublishController publishController;
	/**
	 * Shared by both delivery paths, so an existing resume and a newly created one report through
	 * the same handler.
	 */
	RequestHandler deliveryCallback = new DeliverResultListener(JobsPostDetailActivity.this);

	static void switchTab(JobsPostDetailActivity activity, int tab) {
		activity.selectTab(tab);
	}

	/**
	 * Does nothing when the list is null or empty. If newResume is 1, the cancel button becomes
	 * the create-resume action; otherwise that button is hidden and the confirm button is restyled
	 * as a single full button.
	 */
	static void showResumeChooser(JobsPostDetailActivity activity, ActionResult resumeList) {
		Vector resumes = resumeList.resumes;
		if (resumes != null && resumes.size() != 0) {
			SingleChoiceDialog dialog = new SingleChoiceDialog(activity);
			dialog.bind(activity, "请选择您的简历", "投递", "创建新简历", resumes);
			if (resumeList.newResume == 1) {
				dialog.cancelButton.setOnClickListener(new CreateResumeClickListener(activity, dialog));
			} else {
				dialog.cancelButton.setVisibility(View.GONE);
				dialog.confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(DrawableIds.dialog_single_button_bg));
				dialog.confirmButton.setTextColor(activity.getResources().getColor(ColorIds.dialog_button_text));
			}
			dialog.confirmButton.setOnClickListener(new SendResumeClickListener(activity, dialog));
			dialog.show();
		}
	}

	/**
	 * The ResumeItem's postType is sent as the resume key and its cityCode as the resume type. The
	 * wanted category is 4 for a post in category 2 and 12 for any other category, for example 3.
	 */
	static void deliverToResume(JobsPostDetailActivity activity, ResumeItem resume) {
		String resumeId = resume.id;
		String resumeKey = resume.postType;
		int resumeType = resume.cityCode;
		String postId = activity.postData.getId();
		int cityIndex = activity.postData.getCityIndex();
		int wantedCategory = activity.postData.getCategoryId() == 2 ? 4 : 12;
		CommentService.getInstance().sendResume(activity.mContext, resumeId, resumeKey, resumeType, postId, cityIndex, wantedCategory, activity.deliveryCallback);
	}

	// Opens the resume editor; its result comes back with request code 5.
	static void createResume(JobsPostDetailActivity activity, int type) {
		// Popup style 11 for categoryId 2 and 8 for every other category.
		int popupStyle = activity.categoryId == 2 ? 11 : 8;
		activity.publishController = new PostPublishController(activity, -5, -1, type);
		activity.publishController.setJobContentId(popupStyle);
		activity.publishController.setResultRequestCode(5);
		activity.publishController.startPublish();
	}

	/**
	 * The flag argument is not read; deliverFlag always becomes 1, and 1 is returned.
	 */
	static int markDelivering(JobsPostDetailActivity activity, int flag) {
		activity.deliverFlag = 1;
		return 1;
	}

	/**
	 * Detail loaded: show the content and favorite button, and hide both the loading and failed
	 * layouts.
	 */
	static void showContent(JobsPostDetailActivity activity) {
		activity.favoriteButton.setVisibility(View.VISIBLE);
		activity.contentLayout.setVisibility(View.VISIBLE);
		activity.detailPager.setVisibility(View.VISIBLE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.failedLayout.setVisibility(View.GONE);
	}

	/**
	 * Load failed: only the failed layout stays visible.
	 */
	static void showLoadFailed(JobsPostDetailActivity activity) {
		activity.favoriteButton.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.GONE);
		activity.detailPager.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.failedLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		GJApplication.getErrorReporter().recordUserTrace(602);

		Intent intent = getIntent();
		// bizType falls back to 1 when "extra_from" is absent.
		bizType = intent.getIntExtra("extra_from", 1);
		String dataKey = intent.getStringExtra("extra_post");
		if (dataKey != null) {
			postData = ((PostData2) AppDataUtil.get(dataKey, false));
		}
		if (postData != null) {
			loadCategoryFromIntent(intent);
			bindPhoneService();
			loadCompanyInfo();
			// Browse history is trimmed for every source except bizType 15 and 9.
			if ((bizType != 15) && (bizType != 9)) {
				postData.trimHistory(mContext, "browsehistory");
			}
			initViews();
			// Must follow initViews, because selectTab dereferences the tab views that initViews
			// binds.
			selectTab(0);
			openCalledComment();
		} else {
			postKey = intent.getStringExtra("puid");
			// An empty or missing puid with no stored post closes the screen.
			if (!TextUtils.isEmpty(postKey)) {
				initViews();
				loadPost();
			} else {
				finish();
			}
		}
	}

	/**
	 * Inflates the layout and wires the tab, favorite, apply and pager listeners. loadingLayout is
	 * bound to error_layout and failedLayout to placeholder_layout, and those fields are what
	 * showContent, showLoadFailed and loadPost toggle.
	 */
	private void initViews() {
		setContentView(LayoutIds.jobs_post_detail);
		TextView myResumeTitleView = (TextView) findViewById(ViewIds.title_text);
		myResumeTitleView.setText("职位详情");
		contentLayout = ((LinearLayout) findViewById(ViewIds.content_layout));
		this.favoriteButton = ((TextView) findViewById(ViewIds.right_button));
		updateFavoriteButton();
		this.favoriteButton.setOnClickListener(new FavoriteClickListener(this));

		this.jobInfoTab = ((RelativeLayout) findViewById(ViewIds.job_info_tab));
		jobInfoTabText = ((TextView) findViewById(ViewIds.job_info_tab_text));
		this.jobInfoTabText.setText("职位信息");
		this.jobInfoTab.setOnClickListener(new JobInfoTabClickListener(this));

		this.companyInfoTab = ((RelativeLayout) findViewById(ViewIds.company_info_tab));
		companyInfoTabText = ((TextView) findViewById(ViewIds.company_info_tab_text));
		this.companyInfoTabText.setText("公司信息");
		this.companyInfoTab.setOnClickListener(new CompanyInfoTabClickListener(this));

		this.detailPager = ((ViewPager) findViewById(ViewIds.detail_pager));
		PostDetailPagerAdapter detailAdapter = new PostDetailPagerAdapter(this, getSupportFragmentManager());
		detailPager.setAdapter(detailAdapter);

		this.detailPager.setOnPageChangeListener(new PostDetailPageChangeListener(this));
		loadingLayout = ((LinearLayout) findViewById(ViewIds.error_layout));
		failedLayout = ((LinearLayout) findViewById(ViewIds.placeholder_layout));

		applyButton = ((LinearLayout) findViewById(ViewIds.apply_layout));
		applyButton.setOnClickListener(new PostDetailClickListener(this));
	}

	/**
	 * Updates only currentTab, the tab highlight and trace 445 or 446 tagged with categoryId; it
	 * does not move detailPager.
	 */
	void selectTab(int tab) {
		currentTab = tab;
		if (tab == 0) {
			ClientApplication.getErrorReporter().recordUserTraceWithInfo(445, categoryId + "");
			jobInfoTab.setSelected(true);
			companyInfoTab.setSelected(false);
		} else {
			ClientApplication.getErrorReporter().recordUserTraceWithInfo(446, categoryId + "");
			jobInfoTab.setSelected(false);
			companyInfoTab.setSelected(true);
		}
	}

	public final void openCalledComment() {
		// Without a post there is nothing to request; otherwise the puid and the post's "d_sign"
		// field are sent.
		if (postData == null) return;
		RequestSender.getInstance().sendRequestByPair(new PostDetailLoadCallback(this), postData.getPuid(), postData.getField("d_sign"));
	}

	/**
	 * Hides the content and shows loadingLayout while the post is fetched by postKey.
	 */
	public final void loadPost() {
		favoriteButton.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		detailPager.setVisibility(View.GONE);
		failedLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// PostDetailDataCallback receives the fetched post for postKey.
		RequestHandler callback = new PostDetailDataCallback(this);
		RequestSender.getInstance().sendRequestWithId(getApplicationContext(), callback, postKey);
	}

	/**
	 * Logs trace 569 with the subcategory name. A logged-in user goes straight to loadResumes;
	 * anyone else gets a confirm dialog whose two buttons are relabelled after it is shown.
	 */
	public final void deliverResume() {
		ClientApplication.getErrorReporter().recordUserTraceWithInfo(569, this.smallCategoryName);
		if (LoginHelper.isLoggedIn(mContext)) {
			loadResumes();
		} else {
			showConfirmDialog(getResources().getString(StringIds.deliver_login_tip), "快速投递简历", new PostDetailDialogListener(this), new PostDetailConfirmListener(this));
			setDialogLeftButtonText("选择已有简历");
			setDialogRightButtonText("快速写简历");
		}
	}

	/**
	 * When not logged in, it opens login with request code 4. The code 4 branch of
	 * onActivityResult calls this again on RESULT_OK, so resume loading resumes after a successful
	 * login.
	 */
	protected final void loadResumes() {
		if (LoginHelper.isLoggedIn(mContext)) {
			showProgressDialog("正在加载简历...");
			RequestSender.getInstance().sendUserJobList(mContext, new ResumeCheckCallback(JobsPostDetailActivity.this));
		} else {
			startActivityForResult(new Intent(this, GJLifeLoginActivity.class), 4);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result the publish controller consumes returns at once and never reaches
		// super.onActivityResult.
		if ((publishController != null) && (publishController.onActivityResult(requestCode, resultCode))) {
			return;
		}
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// A missing extra yields -1, which is still passed to scrollToImage.
					int index = data.getIntExtra("extra_last_shown_image_index", -1);
					if ((jobDetailFragment != null) && (jobDetailFragment.presenter != null))
						jobDetailFragment.presenter.scrollToImage(index);
				}
			}
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				loadResumes();
			}
		} else if ((requestCode == 5) &&
				(resultCode == RESULT_OK))
			if (data != null) {
				String newResumeId = data.getStringExtra("post_id");
				if (newResumeId != null) {
					deliverFlag = 0;
					if (cityInfo == null) {
						cityInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
					}
					// Resume city is provinceId * 100 + displayOrder; for example, provinceId 12
					// and displayOrder 3 give 1203. The new resume is sent with key "0".
					int resumeCity = cityInfo.provinceId * 100 + cityInfo.displayOrder;
					String postId = postData.getId();
					int postCity = postData.getCityIndex();
					int wantedCategory = categoryId == 2 ? 4 : 12;
					CommentService.getInstance().sendResume(mContext, newResumeId, "0", resumeCity, postId, postCity, wantedCategory, deliveryCallback);
				} else {
					// A RESULT_OK from the editor that carries no post_id counts as a failed
					// delivery.
					toast("投递失败");
				}
			} else {
				// Reached when the code 5 result is RESULT_OK but carries no Intent.
				toast("投递失败");
			}
		// Runs for every result the publish controller did not consume, including codes handled
		// above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null resume is ignored, so the previous selection stays in place.
	 */
	public final void setSelectedResume(ResumeItem resume) {
		if (resume == null) {
			return;
		}
		selectedResume = resume;
	}

}
