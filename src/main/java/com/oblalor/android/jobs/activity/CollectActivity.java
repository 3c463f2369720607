/*
 * Shows the logged-in user's favorites as a paged list, with an edit mode for deleting entries.
 * onCreate finds the views, builds the adapter and calls initListView(false). That attaches the
 * load-more listener and, while firstLoadDone is false, runs checkLoginAndLoad, which either opens
 * the login screen under requestCode or calls requestCollectList to enqueue a favorites request
 * for pageIndex. Paging state is kept in pageIndex, hasMore and requestSeq, and updateList reads
 * hasMore to decide whether the list keeps its loading footer. The edit button toggles the
 * adapter's editable flag, and deleteItemAt sends the chosen favorite id through deleteCollects.
 */
package com.oblalor.android.jobs.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.StatusListener;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.ui.CollectPostAdapter;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.LoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

/**
 * 收藏列表页
 */
public class CollectActivity extends GJLifeActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Request code for the login screen, which onActivityResult checks; item detail screens are
	 * started with 2, so their results are not taken for a login.
	 */
	public int requestCode = 1;

	protected CollectPostAdapter collectAdapter;
	private Dialog progressDialog;
	private TextView centerTitle;
	private Context appContext;

	private StatusListener statusListener = new CollectStatusListener(this);

	public Handler handler = new CollectHandler(this);

	TextView editButton;
	/**
	 * Set in onDestroy before the superclass runs, so it already reads true during teardown.
	 */
	boolean isDestroyed;
	GJCustomListView listView;
	TextView emptyView;
	/**
	 * 1-based page sent with the favorites request; reloadFromStart and a successful login set it
	 * back to 1.
	 */
	int pageIndex = 1;
	/**
	 * Whether another page can be fetched; it starts false, so initListView removes the footer and
	 * loadMore does not request.
	 */
	boolean hasMore = false;
	boolean firstLoadDone = false;
	/**
	 * Counts requests; each new value is copied into the request's userData, so every request made
	 * by this activity carries a different number.
	 */
	int requestSeq = 0;

	//--------------------------------------------------------------------
    /*获取收藏列表*/
	//--------------------------------------------------------------------
	final synchronized void requestCollectList() {
		Context applicationContext = this.getApplicationContext();
		String userId = LoginHelper.getLoginId();
		CollectLoadCallback loadCallback = new CollectLoadCallback(this);
		this.requestSeq = (1 + this.requestSeq);
		// Only the first page shows the large spinner; later pages show progress through the
		// footer state that loadMore sets.
		if (pageIndex == 1) {
			this.findViewById(R.id.item_progress_large).setVisibility(
					View.VISIBLE);
		}
		RequestSender.getInstance();
		HttpPost post = ApiRequests.getUserFavorites(applicationContext,
				userId, this.pageIndex);
		ServiceRequest request = new ServiceRequest(0, post);
		request.userData = this.requestSeq;
		request.setListener(loadCallback);
		RequestQueue.getInstance().enqueue(request);
	}
	//--------------------------------------------------------------------
	/*未登录时跳转到登录页面，否则获取收藏列表*/
	//--------------------------------------------------------------------
	public final void checkLoginAndLoad() {
		this.getApplicationContext();
		String loginId = LoginHelper.getLoginId();
		if (TextUtils.isEmpty(loginId)) {
			int code = this.requestCode;
			this.startActivityForResult(new Intent(this,
					GJLifeLoginActivity.class), code);
		} else {
			this.requestCollectList();
		}
	}

	//--------------------------------------------------------------------
    /**
     * 从start重新刷新列表数据
     */
    //--------------------------------------------------------------------
	public final void reloadFromStart() {
		// Paging is reset before the load so the request asks for page 1 again.
		this.pageIndex = 1;
		this.checkLoginAndLoad();
	}

	//--------------------------------------------------------------------
	/**
	 * 加载下一页，没有更多数据时停止加载
	 */
	//--------------------------------------------------------------------
	final void loadMore() {
		// loadMore sets footer state 1 right before a request and updateList sets it back to 0, so
		// 1 marks a page in flight; a second scroll event while it is 1 sends nothing.
		if (this.hasMore && this.listView.getFooterState() != 1) {
			this.listView.setFooterState(1);
			this.requestCollectList();
		} else if (!this.hasMore) {
			// With no further pages the footer is dropped, so the list stops offering to load
			// more.
			this.listView.removeFooter();
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Page 1 is reloaded only for the login request when a non-null Intent holds a non-empty
		// key extra and the result is RESULT_OK; a cancelled login leaves the list unchanged.
		if ((reqCode == this.requestCode) && (data != null)) {
			if (!TextUtils.isEmpty(data.getStringExtra("key"))) {
				if (resultCode == RESULT_OK && reqCode == this.requestCode) {
					this.pageIndex = 1;
					this.requestCollectList();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// An empty list cannot enter edit mode, so it shows a toast and stays non-editable, while
		// leaving edit mode needs no check; the button label and empty view are refreshed either
		// way.
		if (v.getId() == R.id.right_text_btn)
		{
	
				// The analytics event is sent only once the application reports itself
				// initialized.
				if (GJApplication.initialized)
				{
					MobclickAgent.onEvent(this, "JobCollect_bn_edit");
				}
				if (this.collectAdapter.isEditable())
				{
					this.collectAdapter.setEditable(false);
				}
				else if (this.collectAdapter.isEmpty())
				{
					this.toast(this.getString(R.string.collect_no_data_2_edit));
				}
				else
				{
					this.collectAdapter.setEditable(true);
				}
				this.updateEditButton();
				this.updateEmptyView();
		
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// After an unexpected stop the method returns before any view or field is set up.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		GJApplication.getErrorReporter().recordUserTrace(514);
		this.appContext = this.getApplicationContext();
		this.setContentView(R.layout.job_activity_collect);
		this.centerTitle = (TextView) this.findViewById(R.id.center_text);
		this.centerTitle.setText(this.getString(R.string.collect));
		this.editButton = (TextView) this.findViewById(R.id.right_text_btn);
		this.editButton.setText("\u7f16\u8f91");
		this.editButton.setOnClickListener(this);
		this.listView = (GJCustomListView) this.findViewById(R.id.listView);
		// The footer stays hidden until initListView or updateList decides from hasMore whether
		// pages remain.
		this.listView.setFooterVisibility(View.GONE);
		this.listView.setOnItemClickListener(this);
		this.emptyView = (TextView) this
				.findViewById(R.id.item_collect_no_data);
		this.emptyView.setVisibility(View.GONE);
		// initAdapter must run first because initListView hands collectAdapter to the list;
		// swapping the two would attach null.
		this.initAdapter();
		this.initListView(false);
	}

	//--------------------------------------------------------------------
	/**
	 * 处理分页加载
	 */
	//--------------------------------------------------------------------

	protected final void updateList(Vector pageData, boolean firstPage)
	{

		if (!firstPage)
		{
			if (!this.hasMore)
			{
				this.listView.removeFooter();
			}
			else
			{
				this.listView.setFooterState(0);
			}
			this.collectAdapter.addItems(pageData);
			return;
		}

		if (pageData == null) {
			this.listView.removeFooter();
			this.collectAdapter.removeAll();
			return;
		}

		if (this.hasMore)
		{
			// Removing before adding leaves a single footer, and the adapter is attached again
			// after the footer is added.
			this.listView.removeFooter();
			this.listView.addFooter();
			this.listView.setAdapter(this.collectAdapter);
			this.listView.setFooterState(0);
			this.collectAdapter.setItems(pageData);
			return;
		}

		this.listView.removeFooter();
		this.collectAdapter.setItems(pageData);

	}
	//--------------------------------------------------------------------
	/**
	 * listView的子view收藏删除   异步请求删除接口
	 * @param collects
     */
	//--------------------------------------------------------------------
	protected void deleteCollects(HashMap collects) {

		StringBuilder ids = new StringBuilder();
		// Keys are cast to String here, so the map must be keyed by strings.
		for (String key : (Set<String>) collects.keySet()) {
			ids.append(key).append(",");
		}
		if (ids.length() > 0) {
			ids.deleteCharAt(ids.length() - 1);
		}
		RequestSender.getInstance();
		Context context = this.appContext;
		CollectDeleteListener deleteListener = new CollectDeleteListener(this,
				collects);
		this.getApplicationContext();
		String loginId = LoginHelper.getLoginId();
		RequestSender.sendRequestWithStrings(context, deleteListener, 2, loginId, null, ids
				.toString());
	}

	@Override
	public void onDestroy() {
		this.isDestroyed = true;
		super.onDestroy();
	}

	protected void initAdapter() {
		this.collectAdapter = new CollectPostAdapter(this);
	}

	/**
	 * With pullLoadMore true only the footer is removed and the list redrawn; the false path, used
	 * by onCreate, also sets the footer, the load listener and the adapter.
	 */
	private void initListView(boolean pullLoadMore) {
		if (pullLoadMore) {
			this.listView.removeFooter();
			this.listView.refreshDrawableState();
		} else {
			if (this.hasMore) {
				this.listView.removeFooter();
				this.listView.addFooter();
				this.listView.setFooterState(0);
			} else {
				this.listView.removeFooter();
			}
			this.listView.setLoadingListener(this.loadMoreListener);
			this.listView.setAdapter(this.collectAdapter);
			this.listView.refreshDrawableState();
			// The first load starts only while firstLoadDone is false.
			if (!this.firstLoadDone) {
				this.checkLoginAndLoad();
			}
		}
	}

	//--------------------------------------------------------------------
	/**
	 * 监听加载更多
	 */
	//--------------------------------------------------------------------
	private LoadingListener loadMoreListener = new CollectLoadMoreListener(this);

	/**
	 * Deletes the files directly inside the private directory collect or collect_network, which
	 * getDir creates if absent. It returns true once the loop ends, whatever each delete returned,
	 * and false only on an exception, such as listFiles returning null.
	 */
	final boolean clearCollectCache(boolean isCollect)
	{
		File dir = this.getDir((isCollect ? "collect" : "collect_network"), Context.MODE_PRIVATE);
		boolean result = false;
		try
		{
			File[] curFiles = dir.listFiles();
			int length = curFiles.length;
			for (int i = 0; i < length; i++)
			{
				File file = curFiles[i];
				if ((file != null) && file.exists())
				{
					file.delete();
				}
			}
			result = true;
		}
		catch (Exception e)
		{
			result = false;
		}
		return result;
	}

	public final void updateEditButton()
	{
		if (this.collectAdapter.isEditable())
		{
			this.editButton.setText(R.string.collect_complete);
		}
		else
		{
			this.editButton.setText("\u7f16\u8f91");
		}
	}

	public final void updateEmptyView()
	{
		// An empty list shows the empty text, hides the edit button and forces edit mode off, then
		// refreshes the button label to match.
		if (this.collectAdapter.isEmpty())
		{
			this.emptyView.setVisibility(View.VISIBLE);
			this.editButton.setVisibility(View.GONE);
			this.collectAdapter.setEditable(false);
			this.updateEditButton();
		}
		else
		{
			this.emptyView.setVisibility(View.GONE);
		}
	}

	@Override
    protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		// Id 4 builds a ProgressDialog and keeps it in progressDialog; other ids go to the
		// superclass.
		switch (id)
		{
			case 4:
			{
				this.progressDialog = new ProgressDialog(this);
				((ProgressDialog) this.progressDialog).setMessage("\u5185\u5bb9\u83b7\u53d6\u4e2d......");
				dialog = this.progressDialog;
				break;
			}
			default:
			{
				dialog = super.onCreateDialog(id);
				break;
			}
		}
		return dialog;
	}

	@Override
	public void toast(String text) {
		// Uses the application context stored in onCreate.
		AppDataUtil.showToast(this.appContext, text);

	}
	/**
	 * Position last passed to deleteItemAt.
	 */
	private int pendingIndex;

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// A click does nothing for a null row, a row whose favorite status is 1, or an empty
		// adapter list. Categories 2 and 3 open the jobs detail screen and others open the generic
		// one; the post is stored under a fresh AppDataUtil key, and only that key goes in the
		// Intent.
		PostData2 item = (PostData2) this.collectAdapter.getItem(position);
		if (item == null) {
			return;
		}
		if (item.getFavoriteStatus() == 1) {
			return;
		}
		Vector items = this.collectAdapter.getItems();
		if ((items == null) || (items.isEmpty())) {
			return;
		}
		Intent intent;
		if ((item.getCategoryId() == 2) || (item.getCategoryId() == 3)) {
			intent = new Intent(this, JobsPostContentActivity.class);
		} else {
			intent = new Intent(this, PostContentActivity.class);
		}
		String key = AppDataUtil.nextKey();
		AppDataUtil.put(key, item);
		intent.putExtra("extra_post", key);
		intent.putExtra("extra_from", 9);
		this.startActivityForResult(intent, 2);
		ClientApplication.getErrorReporter().recordUserTrace(355);
	}

	/**
	 * Wraps one row in a single-entry map keyed by its favorite id, the form deleteCollects joins;
	 * a position with no item sends nothing.
	 */
	public final void deleteItemAt(int position) {
		this.pendingIndex = position;
		PostData2 item = (PostData2) this.collectAdapter
				.getItem(this.pendingIndex);
		if (item != null) {
			HashMap collects = new HashMap();
			collects.put(item.getFavoriteId(), item);
			this.deleteCollects(collects);
		}
	}

}
