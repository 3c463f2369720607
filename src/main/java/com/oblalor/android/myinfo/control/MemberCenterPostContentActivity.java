/*
 * Shows one of the user's posts and offers actions on it: edit, delete, refresh or check-in,
 * privacy toggle and SMS delete. onCreate reads the "extra_from" extra and picks one of four
 * setups. SMS mode renders a stored PostData2 into the scroll view. Agent mode, service-shop mode
 * and the default mode each request the post by puid and set which action buttons work. The shared
 * fields (post, puid, postId, cityId, categoryId, from) are filled in onCreate, and reloadData,
 * loadPostList, editPost and refreshPost later read them to build RequestSender calls, whose
 * callbacks all receive this activity.
 */
package com.oblalor.android.myinfo.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.data.model2.ShareHelper;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.template.control.TopConditionActivity;
import com.oblalor.android.ui.PostContentScrollView;

import java.util.Vector;

public class MemberCenterPostContentActivity extends GJLifeActivity {

	/**
	 * Service-shop permission flags read from the extras, defaulting to -1; onCreate enables a
	 * button only when its flag is exactly 1.
	 */
	private int canDelete;
	private int canEdit;
	private int canCard;

	/**
	 * Read by onCreateDialog for dialog 5: values 1 and 3 give a retry/cancel dialog with
	 * retryMessage, and any other value gives a single-button dialog with defaultMessage.
	 */
	protected int retryMode;
	private PostContentScrollView scrollView;
	/**
	 * Set only in SMS mode; bindScrollView renders only when it is non-null, and sendDeleteSms
	 * appends its id to the SMS text.
	 */
	public PostData2 smsPost;
	private int cityId;
	/**
	 * Default mode only; openTopCondition passes it as "city_id".
	 */
	int cityIdForTop;
	private int majorCategoryId;
	/**
	 * reloadData and editPost post messages here, and onCreate sends message 4387 through it.
	 */
	protected Handler handler = new PostContentHandler(this);
	private Dialog alertDialog;
	private LinearLayout loadingLayout;
	int viewTimes = -1;
	Context appContext;

	/**
	 * The post that the actions work on. In the default mode it is taken from AppDataUtil, in
	 * service-shop mode it is built from the extras, and SMS and agent mode leave it null.
	 * confirmDelete replaces it.
	 */
	FilterItem post;
	int categoryId;
	String defaultMessage;
	String retryMessage;
	/**
	 * 1 shows "已公开" and 2 shows "已保密"; any other value leaves the privacy text as the layout has
	 * it.
	 */
	int resumeStatus = -1;
	TextView resumeStatusText;
	private String puid;
	LinearLayout refreshBar;
	LinearLayout deleteLayout;
	LinearLayout actionLayout;
	TextView deleteLabel;
	ImageView deleteIcon;
	LinearLayout editLayout;
	TextView editLabel;
	ImageView editIcon;

	LinearLayout cardLayout;
	TextView cardButtonText;
	ImageView cardIcon;
	ImageView cardBackground;
	TextView cardLabel;
	LinearLayout contentBar;
	private String postId;
	LinearLayout smsDeleteLayout;
	LinearLayout agentBar;
	LinearLayout smsBar;
	/**
	 * Entry mode from "extra_from"; null or an unknown value takes the default branch of onCreate.
	 */
	String from;
	private int cityCommonId;
	private String userIdPost;
	/**
	 * Default mode only; with value 2 the non-resume card setup is skipped, so the card button
	 * falls through to the disabling code at the end of onCreate.
	 */
	private int mType = 0;
	/**
	 * Chooses which AppDataUtil key ("key2" or "key1") holds the post and which user id reloadData
	 * sends.
	 */
	boolean fromResume = false;
	/**
	 * Service-shop only; loadPostList sends it in place of majorCategoryId.
	 */
	private int majorCategoryScriptIndex;

	private Toast toast;
	/**
	 * Makes sure message 4387 is sent at most once, on the first pass that finds a visible post.
	 */
	private boolean firstShow = true;

	/**
	 * One listener shared by both request paths of refreshPost.
	 */
	private CompletionListener completionListener = new PostServiceCallback(
			this);

	private View.OnClickListener clickListener = new LocationClickListener(this);

	ProgressDialog progressDialog;

	/**
	 * Any exception is caught, so the activity still starts, carrying only the extras set before
	 * the failure (none if post is null).
	 */
	void openTopCondition(FilterItem post) {
		Intent intent = new Intent(this, TopConditionActivity.class);
		try {
			int postCategoryId = post.getCategoryId();
			int postMajorCategoryId = post.getLevel();
			// Levels 10–12 of category 6 are sent as category 14. Example: category 6, level 11
			// gives categoryId 14 but majorCategoryScriptIndex 11, because the index test below
			// looks at the original category 6.
			if (postCategoryId == 6 && (postMajorCategoryId == 10 || postMajorCategoryId == 11
					|| postMajorCategoryId == 12)) {
				intent.putExtra("categoryId", 14);
			} else {
				intent.putExtra("categoryId", postCategoryId);
			}
			int scriptIndex = postCategoryId == 14 ? 0 : postMajorCategoryId;
			intent.putExtra("post_id", String.valueOf(post.getSortOrder()));
			intent.putExtra("user_id", String.valueOf(post.getParentId()));
			intent.putExtra("city_id", String.valueOf(cityIdForTop));
			intent.putExtra("majorCategoryScriptIndex", scriptIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	boolean isSimReady() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// True only when the telephony service exists and the SIM reports SIM_STATE_READY.
		return telephonyManager != null
				&& telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	void sendDeleteSms() {
		// Needs smsPost to be non-null; with a null or empty number no SMS is sent and only the
		// "unavailable" toast appears.
		String number = AppDataUtil.getMessage(ClientApplication.getInstance());
		String content = AppDataUtil.getDeleteSmsPrefix(ClientApplication.getInstance())
				+ smsPost.getId();
		if (number != null && number.length() > 0) {
			SmsManager.getDefault().sendTextMessage(number, null, content, null, null);
			showToast(getString(StringIds.smsDeleteSent));
		} else {
			showToast(getString(StringIds.smsDeleteUnavailable));
		}
	}

	/**
	 * 复用同一个Toast显示提示
	 * 
	 * @param msg
	 */
	public final void showToast(String msg) {
		// While finishing nothing is shown; otherwise the new text replaces the current message
		// instead of queuing a second toast.
		if (isFinishing() == false) {
			if (toast == null) {
				toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Cancels the shared toast so its message does not stay on screen after leaving.
		if (!isFinishing() && toast != null) {
			toast.cancel();
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(LayoutIds.memberCenterPostContent);
		loadingLayout = (LinearLayout) findViewById(ViewIds.loading);
		appContext = this.getApplicationContext();
		final Intent bundle = getIntent();
		// No intent means there are no extras to work from, so the screen closes at once.
		if (bundle == null) {
			finish();
			return;
		}
		TextView titleText = (TextView) findViewById(ViewIds.title);
		titleText.setText("信息详情");
		toast = null;
		refreshBar = (LinearLayout) findViewById(ViewIds.refresh);
		cardLabel = (TextView) findViewById(ViewIds.refreshText);
		this.cardIcon = (ImageView) findViewById(ViewIds.refreshIcon);
		cardLayout = (LinearLayout) findViewById(ViewIds.card);
		cardButtonText = (TextView) findViewById(ViewIds.cardText);
		this.cardBackground = (ImageView) findViewById(ViewIds.cardIcon);
		editLayout = (LinearLayout) findViewById(ViewIds.edit);
		editLabel = (TextView) findViewById(ViewIds.editText);
		editIcon = (ImageView) findViewById(ViewIds.editIcon);
		actionLayout = (LinearLayout) findViewById(ViewIds.privacy);
		resumeStatusText = (TextView) findViewById(ViewIds.privacyStatus);
		deleteLayout = (LinearLayout) findViewById(ViewIds.delete);
		deleteLabel = (TextView) findViewById(ViewIds.deleteText);
		deleteIcon = (ImageView) findViewById(ViewIds.deleteIcon);
		smsDeleteLayout = (LinearLayout) findViewById(ViewIds.smsDelete);

		agentBar = (LinearLayout) findViewById(ViewIds.agentBar);
		contentBar = (LinearLayout) findViewById(ViewIds.contentBar);
		smsBar = (LinearLayout) findViewById(ViewIds.smsBar);
		// Default listeners; in the default mode the card listener may be replaced later by
		// PostEditClickListener or PostRepostClickListener.
		cardLayout.setOnClickListener(new RefreshClickListener(this));
		editLayout.setOnClickListener(new EditClickListener(this));
		deleteLayout.setOnClickListener(new DeleteClickListener(this));
		refreshBar.setOnClickListener(new PostTopClickListener(this));
		actionLayout.setOnClickListener(new PostPrivacyClickListener(this));

		from = bundle.getStringExtra("extra_from");
		if (from != null && from.equals("extra_from_sms")) {
			// The SMS post is fetched from AppDataUtil with the key held in "extra_post_sms".
			smsPost = (PostData2) AppDataUtil
					.get(bundle.getStringExtra("extra_post_sms"), true);
			// 数据为空时直接关闭
			if (smsPost == null) {
				finish();
				return;
			}
			// Renders the SMS post and hides the loading layout, then returns before any network
			// request is made.
			bindScrollView();
			hideContent();
			contentBar.setVisibility(View.GONE);
			smsBar.setVisibility(View.VISIBLE);
			((TextView) findViewById(ViewIds.smsDeleteText)).setText("短信删除");
			smsDeleteLayout.setOnClickListener(new PostSmsClickListener(this));
			return;
		} else if (from != null && from.equals("extra_from_agent")) {
			puid = bundle.getStringExtra("puid");
			this.retryMessage = getString(StringIds.postLoadFailed);
			this.defaultMessage = getString(StringIds.postLoadError);
			this.showContent();
			// Without a puid no request can be built, so the loading layout is hidden and setup
			// stops.
			if (TextUtils.isEmpty(puid)) {
				this.hideContent();
				agentBar.setVisibility(View.GONE);
				this.toast("帖子列表数据有误，无法下载正确的帖子详情数据，请返回重试！");
				return;
			} else {
				this.loadPostDetail(puid);
				agentBar.setVisibility(View.GONE);
				contentBar.setVisibility(View.GONE);
				smsBar.setVisibility(View.GONE);
			}

		} else if (from != null && from.equals("extra_from_service_shop")) {
			String userId = LoginHelper.getLoginId();
			// Logged-in user id as an int, 0 when it is missing or cannot be parsed.
			final int parentId = BitmapUtil.parseInt(userId, 0);
			postId = bundle.getStringExtra("postId");
			cityId = bundle.getIntExtra("cityId", 0);
			cityCommonId = bundle.getIntExtra("cityCommonId", 0);
			categoryId = bundle.getIntExtra("categoryId", 0);
			majorCategoryId = bundle.getIntExtra("majorCategoryId", -1);
			majorCategoryScriptIndex = bundle.getIntExtra("majorCategoryScriptIndex", -1);
			puid = bundle.getStringExtra("puid");
			canCard = bundle.getIntExtra("canCard", -1);
			canEdit = bundle.getIntExtra("canEdit", -1);
			canDelete = bundle.getIntExtra("canDelete", -1);
			int postIdValue = BitmapUtil.parseInt(postId, 0);
			int puidValue = BitmapUtil.parseInt(puid, 0);
			post = new FilterItem(cityId, categoryId, majorCategoryId, postIdValue,
					parentId, null, null, -1, null, true, puidValue);

			this.retryMessage = getString(StringIds.postLoadFailed);
			this.defaultMessage = getString(StringIds.postLoadError);
			this.showContent();
			// 0 and -1 are the defaults for missing extras, so incomplete extras hide loading and
			// skip the request.
			if (this.categoryId == 0 || this.majorCategoryId == -1) {
				this.hideContent();
				this.toast("帖子列表数据有误，无法下载正确的帖子详情数据，请返回重试！");
			} else {
				this.loadPostDetail(puid);
				agentBar.setVisibility(View.VISIBLE);
				contentBar.setVisibility(View.VISIBLE);
				smsBar.setVisibility(View.GONE);
				refreshBar.setVisibility(View.GONE);
				actionLayout.setVisibility(View.GONE);
				cardButtonText.setText("打卡");
				// A missing flag (-1) or 0 disables the button and greys its text and icon.
				if (canCard == 1) {
					cardLayout.setEnabled(true);
				} else {
					cardLayout.setEnabled(false);
					cardButtonText.setTextColor(getResources().getColor(ColorIds.textDisabled));
					cardBackground.setBackgroundDrawable(getResources().getDrawable(DrawableIds.cardDisabled));
				}
				if (canEdit == 1) {
					editLayout.setEnabled(true);
				} else {
					editLayout.setEnabled(false);
					editLabel.setTextColor(getResources().getColor(ColorIds.textDisabled));
					editIcon.setBackgroundDrawable(getResources().getDrawable(DrawableIds.editDisabled));
				}
				if (canDelete == 1) {
					deleteLayout.setEnabled(true);
				} else {
					deleteLabel.setTextColor(getResources().getColor(ColorIds.textDisabled));
					deleteIcon.setBackgroundDrawable(getResources().getDrawable(DrawableIds.deleteDisabled));
					deleteLayout.setEnabled(false);
				}

			}

		} else {
			mType = bundle.getIntExtra("mType", 0);
			postId = bundle.getStringExtra("postId");
			cityId = bundle.getIntExtra("cityId", 0);
			cityIdForTop = bundle.getIntExtra("cityIdForTop", 0);
			categoryId = bundle.getIntExtra("categoryId", 0);
			majorCategoryId = bundle.getIntExtra("majorCategoryId", -1);
			userIdPost = bundle.getStringExtra("userId_post");
			fromResume = bundle.getBooleanExtra("fromResume", false);
			resumeStatus = bundle.getIntExtra("resumeStatus", -1);
			viewTimes = bundle.getIntExtra("view_times", -1);
			puid = bundle.getStringExtra("puid");
			if (resumeStatus == 1) {
				resumeStatusText.setText("已公开");
			} else if (resumeStatus == 2) {
				resumeStatusText.setText("已保密");
			}
			// The key that matches fromResume must exist in AppDataUtil or the screen closes; post
			// can still come back null, hence the null checks below.
			if (!fromResume
					&& !AppDataUtil.containsKey(bundle.getStringExtra("key1"))) {
				finish();
				return;
			}
			if (fromResume
					&& !AppDataUtil.containsKey(bundle.getStringExtra("key2"))) {
				finish();
				return;
			}

			if (fromResume)
				post = (FilterItem) AppDataUtil.get(
						bundle.getStringExtra("key2"), true);
			else
				post = (FilterItem) AppDataUtil.get(
						bundle.getStringExtra("key1"), true);

			this.retryMessage = getString(StringIds.postLoadFailed);
			this.defaultMessage = getString(StringIds.postLoadError);
			this.showContent();
			if (this.categoryId == 0 || this.majorCategoryId == -1) {
				this.hideContent();
				Toast.makeText(this, "帖子列表数据有误，无法下载正确的帖子详情数据，请返回重试！",
						Toast.LENGTH_SHORT).show();
			} else {
				this.loadPostDetail(puid);

				if (!fromResume) {
					contentBar.setVisibility(View.VISIBLE);
					smsBar.setVisibility(View.GONE);

					if (post != null) {
						// Edit stays enabled only for counts 1 and 2; count 5 also disables
						// delete. Example: count 5 disables both, and refresh too if the category
						// is listed below.
						int count = post.getCount();
						if (count != 1 && count != 2) {
							editLayout.setEnabled(false);
							editLayout.setFocusable(false);
							editIcon.setBackgroundDrawable(getResources().getDrawable(DrawableIds.editDisabled));
							editLabel.setTextColor(GJApplication.getInstance()
									.getResources().getColorStateList(
											ColorIds.textDisabled));
						}
						if (count == 5) {
							deleteLayout.setEnabled(false);
							deleteLayout.setFocusable(false);
							deleteIcon.setBackgroundDrawable(getResources().getDrawable(DrawableIds.deleteDisabled));
							deleteLabel.setTextColor(GJApplication.getInstance()
									.getResources().getColorStateList(
											ColorIds.textDisabled));
						}
					}
					// 刷新功能
					if (post != null) {
						int cat = post.getCategoryId();
						post.getLevel();

						// 刷新
						if (cat == 10 || cat == 7 || cat == 14 || cat == 2 || cat == 3 || cat == 6 ||
								cat == 1 || cat == 9 || cat == 12) {
							refreshBar.setVisibility(View.VISIBLE);
							// 部分状态下刷新按钮不可点击
							int count = post.getCount();
							if (count == 5 || count == 6 || count == 8) {
								refreshBar.setEnabled(false);
								refreshBar.setFocusable(false);
								cardIcon.setBackgroundDrawable(getResources().getDrawable(DrawableIds.refreshDisabled));
								cardLabel.setTextColor(GJApplication.getInstance().getResources().getColorStateList(
												ColorIds.textDisabled));
							} else {
								refreshBar.setEnabled(true);
								refreshBar.setFocusable(true);
							}
						}
					} else {
						refreshBar.setVisibility(View.GONE);
					}

					// 公开保密功能
					if (null != post
							&& (post.getCategoryId() == 11 || post
									.getCategoryId() == 8)) {
						actionLayout.setVisibility(View.VISIBLE);
					}
					// A visible post enables the card button with PostEditClickListener; otherwise
					// it is disabled. Both paths return.
					if (mType != 2) {
						if (post != null && post.isVisible()) {
							if (firstShow)
							{
								firstShow = false;
								if (handler != null)
								{
									handler.sendEmptyMessage(4387);
								}
							}

							cardLayout.setEnabled(true);
							cardButtonText.setTextColor(GJApplication.getInstance()
									.getResources().getColorStateList(ColorIds.textEnabled));
							cardLayout.setOnClickListener(new PostEditClickListener(
									this));
							return;
						}
						cardLayout.setEnabled(false);
						cardLayout.setFocusable(false);
						cardBackground.setBackgroundDrawable(getResources().getDrawable(DrawableIds.cardDisabled));
						cardButtonText.setTextColor(GJApplication.getInstance()
								.getResources().getColorStateList(
										ColorIds.textDisabled));
						return;
					}
				} else {
					// In resume mode the privacy action is always shown, and a visible post gets
					// PostRepostClickListener on the card button.
					contentBar.setVisibility(View.VISIBLE);
					smsBar.setVisibility(View.GONE);
					actionLayout.setVisibility(View.VISIBLE);
					if (post != null && post.isVisible()) {
						if (firstShow)
						{
							firstShow = false;
							if (handler != null)
							{
								handler.sendEmptyMessage(4387);
							}
						}

						cardLayout.setEnabled(true);
						cardButtonText.setTextColor(GJApplication.getInstance()
								.getResources().getColorStateList(ColorIds.textEnabled));
						cardLayout
								.setOnClickListener(new PostRepostClickListener(
										this));
						return;
					}
				}
				// Reached in resume mode when post is null or not visible, and in the non-resume
				// path when mType is 2.
				cardLayout.setEnabled(false);
				cardLayout.setFocusable(false);
				cardBackground.setBackgroundDrawable(getResources().getDrawable(DrawableIds.cardDisabled));
				cardButtonText.setTextColor(GJApplication.getInstance()
						.getResources().getColorStateList(
								ColorIds.textDisabled));
			}

		}

	}

	private void showContent() {
		// Makes the loading layout visible; null-guarded like hideContent in case the layout lacks
		// the view.
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	final void hideContent() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 5 is built here and kept in alertDialog; every other id goes to the superclass.
		Dialog result = null;
		switch (id) {
		case 5:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			if (retryMode == 3
					|| retryMode == 1) {
				builder.setMessage(retryMessage);
			} else {
				builder.setMessage(defaultMessage);
			}
			if (retryMode == 3
					|| retryMode == 1) {
				builder.setPositiveButton("重试", new ReloadClickListener(this));
				builder.setNegativeButton("取消", new DoNothingClickListener(this));
			} else {
				builder.setNegativeButton("确定", new IgnoreClickListener(this));
			}
			this.alertDialog = builder.create();
			result = this.alertDialog;
			break;

		default:
			result = super.onCreateDialog(id);
			break;
		}
		return result;
	}

	public final void reloadData() {
		// Sends handler message 2 (arg1 0, arg2 2) before deciding which request to send.
		final Message message = new Message();
		message.what = 2;
		message.arg1 = 0;
		message.arg2 = 2;
		handler.sendMessage(message);
		String userId = LoginHelper.getLoginId();
		String sessionId = LoginHelper.getSessionId(appContext);
		int parentId = BitmapUtil.parseInt(userId, 0);

		// The user id and mode come from login state. Example: logged in as "123" with post owner
		// 123 gives (123, 0); with owner 456 it gives (456, 1); not logged in gives the owner id
		// with 1. This path needs post to be non-null.
		if (!fromResume) {
			if (from != null && from.equals("extra_from_service_shop")) {
				this.loadPostList(post, parentId, 0);

			} else {
				if (TextUtils.isEmpty(userId) || sessionId == null) {
					loadPostList(post, post.getParentId(), 1);
				} else {
					if (parentId != post.getParentId()) {
						loadPostList(post, post.getParentId(), 1);
					} else {
						loadPostList(post, parentId, 0);
					}
				}
			}

		} else {
			// In resume mode a missing login uses the userId_post extra with mode 1; otherwise the
			// logged-in id with mode 0.
			if (TextUtils.isEmpty(userId) || sessionId == null) {
				parentId = BitmapUtil.parseInt(userIdPost, 0);
				loadPostList(post, parentId, 1);
			} else {
				parentId = BitmapUtil.parseInt(userId, 0);
				loadPostList(post, parentId, 0);
			}
		}

	}

	private void loadPostList(FilterItem filter, int parentId, int method) {
		// Records trace 95 with a fresh uuid and sends the same uuid with the request; postId
		// parses to 0 when it is missing.
		RequestSender sender = RequestSender.getInstance();
		PostContentHttpListener listener = new PostContentHttpListener(this);
		String uuid = DeviceUtil.generateUuid();
		ClientApplication.getErrorReporter().recordUserTraceWithInfo(95, uuid);
		int postIdValue = BitmapUtil.parseInt(postId, 0);
		// Service-shop requests send majorCategoryScriptIndex where the other modes send
		// majorCategoryId.
		if (from != null && from.equals("extra_from_service_shop")) {
			RequestSender.requestDeletePost(appContext, listener, filter, cityId, categoryId,
					majorCategoryScriptIndex, postIdValue, uuid, parentId, method);
		} else {
			RequestSender.requestDeletePost(appContext, listener, filter, cityId, categoryId,
					majorCategoryId, postIdValue, uuid, parentId, method);
		}
	}

	public final void confirmDelete(FilterItem post) {
		// Stores the post on the activity before asking; the confirm listener receives only the
		// activity.
		this.post = post;
		showConfirmDialog("确认删除此信息？", new DeleteConfirmClickListener(this));
	}

	public final void editPost(FilterItem post) {
		RequestSender sender = RequestSender.getInstance();
		EditPostLoadCallback c = new EditPostLoadCallback(
				this, post);
		// With a post, the request uses the post's own fields, and a thrown exception sends
		// message 260 and closes the progress dialog.
		if (post != null) {
			try {
				this.showProgressDialog("请稍等...", true);
				RequestSender.sendPostRequest(this.getApplicationContext(), c,
						post.getTypeId(), post.getCategoryId(),
						post.getLevel(), String.valueOf(post.getSortOrder()),
						String.valueOf(post.getSequence()), DeviceUtil.generateUuid());
			} catch (Exception e) {
				handler.sendEmptyMessage(260);
				dismissProgressDialog();
			}
		} else {
			// Without a post, only service-shop mode can build the request from the activity
			// fields; other modes just send message 260 and show no dialog.
			if (from != null && from.equals("extra_from_service_shop")) {
				this.showProgressDialog("请稍等...", true);
				RequestSender.sendPostRequest(this.getApplicationContext(),
						c, cityId, categoryId, majorCategoryId,
						postId, puid, DeviceUtil.generateUuid());
			} else {
				handler.sendEmptyMessage(260);
			}

		}
	}

	private void loadPostDetail(String puid) {
		RequestSender sender = RequestSender.getInstance();
		PostDetailResponseListener c = new PostDetailResponseListener(
				this);
		// Records trace 171, then requests the post by puid, with PostDetailResponseListener
		// handling the reply.
		ClientApplication.getErrorReporter().recordUserTrace(171);
		RequestSender.sendRequestWithId(this.getApplicationContext(), c, puid);
	}

	public final void bindScrollView() {
		// Any exception here, including a missing scroll view, is recorded as trace 610 with its
		// stack trace instead of being thrown.
		int imageCount = 0;
		try {
			scrollView = (PostContentScrollView) findViewById(ViewIds.scrollView);

			scrollView.setSourceType(15);
			if (smsPost != null) {
				PostContentScrollView scrollView = this.scrollView;
				PostData2 post = this.smsPost;
				PostData2 item = this.smsPost;
				Vector items = item.getDisplayItems();
				Vector filteredItems = new Vector();
				for (Object obj : items) {
					ShareHelper nvp = (ShareHelper) obj;
					// check if acceptable
					if (nvp.type != 0
							&& nvp.type != 1
							&& nvp.type != 2
							&& nvp.type != 3
							&& nvp.type != 4
							&& nvp.type != 5
							&& nvp.type != 8
							&& nvp.type != 9
							&& nvp.type != 10
							&& nvp.type != 11
							&& nvp.type != 12
							&& nvp.type != 24
							&& nvp.type != 25)
						continue;
					final String name = nvp.text;
					if (name == null || name.equals("avg_price"))
						continue;
					filteredItems.add(nvp);
				}
				// A missing or unparseable "image_count" gives 0, so no image item is inserted.
				imageCount = BitmapUtil.parseInt(item
						.getField("image_count"), 0);
				if (imageCount > 0) {
					ShareHelper ns = new ShareHelper(5);
					// The image item goes at index 0, or at index 1 when the first unfiltered item
					// has type 1, unless GJApplication.ready is set and categoryId is 6, 7 or 1.
					// Example: ready false, first item type 1, so index 1.
					int index = 0;
					if (GJApplication.ready
							&& (categoryId == 6 || categoryId == 7 || categoryId == 1)) {
						index = 0;
					} else {
						if (((ShareHelper) items.get(0)).type == 1) {
							index = 1;
						}
					}
					filteredItems.add(index, ns);
				}
				scrollView.bindData(post, filteredItems);
				this.scrollView.renderItems();
			}
		} catch (Exception ex) {
			GJApplication.getErrorReporter()
					.recordUserTraceWithInfo(
							610,
							Log.getStackTraceString(ex));
		}
	}

	protected final void showRefreshTip() {
		// The stored counter limits the tip to three showings. Example: a stored 2 becomes 3 and
		// the tip shows; a later call reads 3 and does nothing.
		int refreshPromptCount = AppDataUtil.getRefreshPromptCount(appContext);
		if (refreshPromptCount < 3) {
			refreshPromptCount++;
			AppDataUtil.setRefreshPromptCount(appContext,
					refreshPromptCount);
			this.showToast("点击“刷新”按钮，将帖子更新至分类列表顶部");
		}
	}

	public final void refreshPost(FilterItem post) {
		// A null post does nothing and shows no dialog.
		if (post != null) {

			try {
				// Service-shop mode sends a "card" action with the login id, postId and
				// cityCommonId and records trace 800; other modes send the whole post. Both report
				// to completionListener.
				if (from != null && from.equals("extra_from_service_shop")) {
					this.showProgressDialog("打卡中...", true);
					String userId = LoginHelper.getLoginId();
					RequestSender sender = RequestSender.getInstance();
					sender.sendServiceStoreAction(appContext, completionListener, "card",
							userId, postId, cityCommonId, -1,
							-1);
					ClientApplication.getErrorReporter().recordUserTrace(800);
				} else {
					this.showProgressDialog("正在刷新...", true);
					RequestSender sender = RequestSender.getInstance();
					RequestSender.sendParamRequest(appContext,
							completionListener, post);
				}
			} catch (Exception e) {
				// A failed send closes the progress dialog so the screen does not stay blocked.
				e.printStackTrace();
				this.dismissProgressDialog();
			}
		}
	}

	public final void submitResumeStatus(int isPrivacy) {
		// The dialog is shown before sending; the request uses the puid held from onCreate.
		showProgressDialog("提交中...", true);
		RequestSender sender = RequestSender.getInstance();
		PostStatusCallback c = new PostStatusCallback(
				this, isPrivacy);
		RequestSender sender2 = sender;
		MemberCenterPostContentActivity context = this;
		String puid = this.puid;
		int status = isPrivacy;
		PostStatusCallback callback = c;
		try {
			sender2.sendSetResumeStatus(context, callback, puid, status);
		} catch (Exception e) {
			// On a send failure the privacy bar is made clickable again.
			e.printStackTrace();
			this.actionLayout.setClickable(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 102 is passed back to this activity's caller, and then
		// this screen closes; all other results are ignored.
		if (requestCode == 102
				&& resultCode == Activity.RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}
}
