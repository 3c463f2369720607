/*
 * Hosts three post lists in a ViewPager and routes actions on a single post: detail, edit, delete,
 * refresh, resume visibility and the top page. The list fragments call the public methods, which
 * record the chosen post in currentPost and then either start an activity or send a RequestSender
 * request whose listener reports back. The post-action dialog sends handler message 6 for its
 * detail item and message 10, with the list in arg1, for its delete item. The static currentTab is
 * shared with these listeners and tells which fragment an action belongs to.
 */
package com.oblalor.android.myinfo.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.publish.PostItem;
import com.oblalor.android.template.control.TopConditionActivity;

/**
 * 我的发布：已发布、审核中、已删除三个列表，以及对列表里一条帖子的操作（看详情、修改、删除、置顶、公开或保密）。
 */
public class MemberCenterActivity extends GJLifeActivity {

	/** 当前显示的列表：0 已发布，1 已删除，2 审核中 */
	public static int currentTab = 0;

	/** 出错对话框确认后：0 重新加载当前列表，1 重新打开当前帖子 */
	int dialogAction;
	int errorType;
	int errorCode;
	int resultCode;
	/**
	 * Last value given to setLoadState; 0 means loading has finished.
	 */
	int loadState;
	int requestSeq;
	boolean destroyed;
	boolean fromResume;

	String networkMessage;
	String defaultMessage;
	String errorMessage;
	String confirmMessage;

	/** 列表里选中的帖子 */
	FilterItem currentPost;
	/**
	 * cityIdForTop, puid and resumeStatus are copied from the row in openPostDetail and sent as
	 * extras by requestPostDetail, so they need to be set before that runs.
	 */
	int cityIdForTop;
	String puid;
	int resumeStatus;
	PostData2 editPost;

	/**
	 * Created once in onCreate. refreshCurrentTab maps tab 0 to publishedFragment, tab 1 to
	 * deletedFragment and tab 2 to reviewingFragment, although the pages are ordered published,
	 * reviewing, deleted.
	 */
	MemberListFragment publishedFragment;
	MemberCenterListFragment deletedFragment;
	MemberCenterFragment reviewingFragment;

	ViewPager viewPager;
	MemberCenterHandler handler;
	CompletionListener callback;

	private View loadStateView;

	/**
	 * 记下当前列表
	 */
	static void setCurrentTab(MemberCenterActivity activity, int tab) {
		// Writes the static field, so the value is shared by every instance and outlives this
		// activity.
		currentTab = tab;
	}

	/**
	 * 标题栏的加载提示：0 加载结束，其他值加载中
	 */
	static void setLoadState(MemberCenterActivity activity, int state) {
		// A null activity is ignored, so the call does nothing.
		if (activity == null) {
			return;
		}
		activity.loadState = state;
		if (activity.loadStateView != null) {
			// Any non-zero state, for example 1, shows the view; 0 hides it with GONE.
			activity.loadStateView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.member_center_activity);
		destroyed = false;
		handler = new MemberCenterHandler(this);
		callback = new MemberCenterLoadListener(this);
		networkMessage = getString(StringIds.network_error);
		defaultMessage = getString(StringIds.request_failed);
		// The error text starts as the generic failure text and the confirm text starts as the
		// network text.
		errorMessage = defaultMessage;
		confirmMessage = networkMessage;

		loadStateView = findViewById(ViewIds.member_load_state);

		publishedFragment = new MemberListFragment();
		publishedFragment.setHostActivity(this);
		reviewingFragment = new MemberCenterFragment();
		reviewingFragment.setActivity(this);
		deletedFragment = new MemberCenterListFragment();
		deletedFragment.setActivity(this);

		viewPager = (ViewPager) findViewById(ViewIds.view_pager);
		viewPager.setAdapter(new MemberCenterPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new MemberCenterPageChangeListener(this));

		findViewById(ViewIds.member_tab_published).setOnClickListener(new MemberCenterTabListener(this));
		findViewById(ViewIds.member_tab_reviewing).setOnClickListener(new FirstTabClickListener(this));
		findViewById(ViewIds.member_tab_deleted).setOnClickListener(new SecondTabClickListener(this));

		// 页面顺序：0 已发布，1 审核中，2 已删除
		int page = getIntent().getIntExtra("extra_default_page", 0);
		// Maps the page index to the tab code: page 1 (reviewing) gives tab 2, page 2 (deleted)
		// gives tab 1, and any other value gives tab 0, while the pager is still set to the page
		// from the intent.
		currentTab = page == 1 ? 2 : (page == 2 ? 1 : 0);
		viewPager.setCurrentItem(page);
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so the flag is already true while the teardown runs.
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialog id 1 is built here; other ids go to the platform's default.
		if (id == 1) {
			// 对选中帖子的操作
			return new AlertDialog.Builder(this)
					.setTitle(getString(StringIds.dialogTitle))
					.setItems(new String[] { "查看详情", "刷新", "删除" }, new PostActionClickListener(this))
					.setNegativeButton("取消", new RemoveDialogClickListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * 帖子操作对话框：0 查看详情，1 刷新，2 删除
	 */
	static final class PostActionClickListener implements android.content.DialogInterface.OnClickListener {
		final MemberCenterActivity activity;

		PostActionClickListener(MemberCenterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// Removes dialog 1 rather than only dismissing it, so onCreateDialog builds it fresh
			// the next time.
			activity.removeDialog(1);
			if (which == 0) {
				activity.handler.sendEmptyMessage(6);
			} else if (which == 1) {
				activity.showConfirmDialog("确定刷新此信息？", new MemberCenterDeleteConfirmListener(activity));
			} else {
				// Delete item: message 10 carries the list at click time in arg1, the same message
				// that DeletePromptClickListener sends.
				android.os.Message message = activity.handler.obtainMessage(10);
				message.arg1 = currentTab;
				activity.handler.sendMessage(message);
			}
		}
	}

	/**
	 * 删除当前帖子；type 是它所在的列表，删除成功后从该列表里去掉
	 */
	public void deleteCurrentPost(int type) {
		// Without a selected post no message or request is sent.
		if (currentPost == null) {
			return;
		}
		// The handler gets message 2 with arg1 0 and arg2 2 before the request goes out.
		android.os.Message message = handler.obtainMessage(2);
		message.arg1 = 0;
		message.arg2 = 2;
		handler.sendMessage(message);
		// dialogAction 0 means an error dialog shown afterwards reloads the current list instead
		// of reopening the post.
		dialogAction = 0;
		RequestSender.requestDeletePost(this, new DeletePostResponseListener(this, type), currentPost,
				currentPost.getTypeId(), currentPost.getCategoryId(), currentPost.getLevel(),
				currentPost.getSortOrder(), DeviceUtil.generateUuid(), currentPost.getParentId(), 0);
	}

	/**
	 * 打开帖子详情
	 */
	public void requestPostDetail(FilterItem post) {
		if (post == null) {
			return;
		}
		// With dialogAction 1, an error dialog shown afterwards reopens this post.
		currentPost = post;
		dialogAction = 1;
		Intent intent = new Intent(this, MemberCenterPostContentActivity.class);
		intent.putExtra("key1", AppDataUtil.putWithNewKey(post));
		intent.putExtra("postId", String.valueOf(post.getSortOrder()));
		intent.putExtra("cityId", post.getTypeId());
		intent.putExtra("cityIdForTop", cityIdForTop);
		intent.putExtra("categoryId", post.getCategoryId());
		intent.putExtra("majorCategoryId", post.getLevel());
		intent.putExtra("userId_post", String.valueOf(post.getParentId()));
		intent.putExtra("resumeStatus", resumeStatus);
		intent.putExtra("view_times", post.getSelection());
		intent.putExtra("puid", puid);
		// Request code 1 marks the result that comes back from the detail activity.
		startActivityForResult(intent, 1);
	}

	/**
	 * 修改：取帖子详情后打开发帖表单
	 */
	public void requestPostDetail(PostItem item) {
		if (item == null) {
			return;
		}
		// The progress dialog is shown first; ReplyPostLoadCallback gets the response for the
		// item's puid.
		showProgressDialog("内容获取中......", true);
		RequestSender.sendRequestWithId(getApplicationContext(), new ReplyPostLoadCallback(this, item), item.puid);
	}

	/**
	 * 查看详情
	 */
	public void openPostDetail(PostItem item) {
		if (item == null) {
			return;
		}
		// These fields are read from the PostItem before it becomes a FilterItem, because
		// requestPostDetail takes them from the activity, not from its argument.
		cityIdForTop = item.getCityId();
		puid = item.puid;
		resumeStatus = item.status;
		requestPostDetail(toFilterItem(item));
	}

	/**
	 * 简历公开或保密：发送切换后的状态
	 */
	public void toggleResumeStatus(PostItem item) {
		if (item == null) {
			return;
		}
		// Status 1 becomes 2 and anything else becomes 1, so both 2 and 0 send 1.
		int status = item.status == 1 ? 2 : 1;
		showProgressDialog("请稍等...", true);
		RequestSender.getInstance().sendSetResumeStatus(getApplicationContext(),
				new MemberListLoadCallback(this, item), item.puid, status);
	}

	/**
	 * 删除列表里的一条帖子，mode 是列表
	 */
	public void deletePost(PostItem item, int mode) {
		if (item == null) {
			return;
		}
		// Stored now so the confirm listener can delete it once the user agrees.
		currentPost = toFilterItem(item);
		showConfirmDialog("确认删除此信息？", new DialogIndexClickListener(this, mode));
	}

	/**
	 * 置顶
	 */
	public void openTopCondition(PostItem item) {
		Intent intent = new Intent(this, TopConditionActivity.class);
		int categoryId = item.getCategoryId();
		int majorCategoryId = item.getMajorCategoryId();
		// Category 6 with major category 10, 11 or 12 is sent as category 14: for example 6/11
		// sends 14 and 6/9 sends 6.
		if (categoryId == 6 && (majorCategoryId == 10 || majorCategoryId == 11 || majorCategoryId == 12)) {
			intent.putExtra("categoryId", 14);
		} else {
			intent.putExtra("categoryId", categoryId);
		}
		intent.putExtra("post_id", String.valueOf(item.getPostId()));
		intent.putExtra("user_id", String.valueOf(item.getUserId()));
		intent.putExtra("city_id", String.valueOf(item.getCityId()));
		// Index 0 is sent only when the item's own category is 14; a 6/11 post rewritten to 14
		// above still sends 11, because this reads categoryId, not the extra.
		intent.putExtra("majorCategoryScriptIndex", categoryId == 14 ? 0 : majorCategoryId);
		startActivity(intent);
	}

	/**
	 * 展开一条帖子后，让它在当前列表里露出来
	 */
	public void refreshCurrentTab(int position) {
		// The published list scrolls around the position, the other two adjust their selection,
		// and an unknown tab does nothing.
		switch (currentTab) {
		case 0:
			publishedFragment.scrollAroundPosition(position);
			break;
		case 1:
			deletedFragment.adjustSelection(position);
			break;
		case 2:
			reviewingFragment.adjustSelection(position);
			break;
		default:
			break;
		}
	}

	/**
	 * 提示“刷新”按钮的作用，最多提示三次
	 */
	public void showRefreshTip() {
		// A stored counter caps the toast at three: counts 0, 1 and 2 show it and raise the count,
		// and 3 or more stay silent.
		int refreshPromptCount = AppDataUtil.getRefreshPromptCount(this);
		if (refreshPromptCount < 3) {
			AppDataUtil.setRefreshPromptCount(this, refreshPromptCount + 1);
			toast("点击“刷新”按钮，将帖子更新至分类列表顶部");
		}
	}

	/**
	 * Converts a list row into the FilterItem used by the detail and delete paths, carrying the
	 * view count as its selection, which requestPostDetail later sends back as view_times.
	 */
	private static FilterItem toFilterItem(PostItem item) {
		FilterItem post = new FilterItem(item.getCityCompositeId(), item.getCategoryId(), item.getMajorCategoryId(),
				item.getPostId(), item.getUserId(), item.postTime, item.title, item.getPostState(), item.deletedReason,
				item.refresh, item.getPuidValue());
		post.setSelection(item.getViewTimes());
		return post;
	}
}
