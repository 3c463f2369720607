/*
 * Takes the owner's CommentPost from AppDataUtil, fills the header, the contact buttons and the
 * parcel-lookup controls, and shows a four-tab comment list in one GJCustomListView. Each tab owns
 * a vector, an adapter, a last page and a page count. requestCommentList swaps the tab's adapter
 * in and sends its first page, using detail itself as the request; the reply goes to
 * CommentListHttpListener. Calls pass through toCall, or a chooser, into startCall, which tags the
 * tracker of the GJPhoneService bound in onCreate; that tracker gets its handler on every
 * onResume. openCalledComment hands detail on to CalledCommentActivity.
 */
package com.oblalor.android.comment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.ui.TextItemAdapter;

import java.util.Arrays;
import java.util.Vector;

/**
 * An owner's comments in four tabs (all, good, medium, bad), with calling and texting the owner
 * and, for a parcel company, a parcel lookup. Started with the owner's CommentPost under the "key"
 * extra.
 */
public class CommentDetailActivity extends GJLifeActivity {

	/** The owner whose comments are shown; also the request sent for each page. */
	CommentPost detail;

	GJCustomListView listView;
	TextView emptyView;

	/** Selected tab, 1 to 4 (commentGrade 0 to 3). */
	int currentTab = 0;

	/** Last page loaded per tab, zero-based; -1 before the first page. */
	int pageOne = -1;
	int pageTwo = -1;
	int pageThree = -1;
	int pageFour = -1;

	/** Page count per tab, from the last reply's total. */
	int totalOne;
	int totalTwo;
	int totalThree;
	int totalFour;

	Vector itemsOne = new Vector();
	Vector itemsTwo = new Vector();
	Vector itemsThree = new Vector();
	Vector itemsFour = new Vector();

	CommentListAdapter adapterOne;
	CommentListAdapter adapterTwo;
	CommentListAdapter adapterThree;
	CommentListAdapter adapterFour;

	CommentListHttpListener loadCallback = new CommentListHttpListener(this);

	Handler handler = new RefreshHandler(this);

	/** Call tracking of GJPhoneService while bound. */
	PhoneServiceBinder callTracker;

	private ServiceConnection serviceConnection = new CommentServiceConnection(this);

	private View[] tabs;

	/** Dials the chosen number (synthetic accessor of the decompiled code). */
	static void callNumber(CommentDetailActivity activity, String phone) {
		activity.startCall(phone);
	}

	/** Opens the SMS editor for the chosen number with the given text. */
	static void sendMessage(CommentDetailActivity activity, String phone, String text) {
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
			intent.putExtra("sms_body", text);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			activity.toast("抱歉，您的设备不支持发送短信");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After an unexpected application stop the screen is left unbuilt and no service or
		// request is started.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		// The owner arrives as a key into AppDataUtil; without a key or a stored object the
		// activity finishes before any view or binding exists.
		String key = getIntent().getStringExtra("key");
		if (key != null) {
			detail = (CommentPost) AppDataUtil.get(key, true);
		}
		if (detail == null) {
			finish();
			return;
		}
		setContentView(LayoutIds.commentDetailActivity);
		((TextView) findViewById(ViewIds.titleText)).setText("评价详情");

		// The company name is preferred and the user name is the fallback; null becomes empty
		// text.
		String name = !TextUtils.isEmpty(detail.companyName) ? detail.companyName : detail.userName;
		((TextView) findViewById(ViewIds.ownerName)).setText(name == null ? "" : name);
		((TextView) findViewById(ViewIds.ownerDesc)).setText(detail.userDesc == null ? "" : detail.userDesc);
		((TextView) findViewById(ViewIds.praiseRate)).setText(
				TextUtils.isEmpty(detail.praiseRate) ? "" : "好评率：" + detail.praiseRate);
		loadImage(detail.logo, new DetailImageLoadCallback(this, (ImageView) findViewById(ViewIds.ownerLogo)));
		loadImage(detail.userHeadUrl, new ThumbnailLoadCallback(this, (ImageView) findViewById(ViewIds.ownerHead)));

		View contact = findViewById(ViewIds.contactButton);
		View report = findViewById(ViewIds.reportButton);
		// A phone of "0" counts as no phone, the same as in splitPhones, and it hides both the
		// contact and report buttons.
		boolean hasPhone = !TextUtils.isEmpty(detail.phone) && !"0".equals(detail.phone);
		contact.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
		report.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
		contact.setOnClickListener(new ContactClickListener(this));
		report.setOnClickListener(new ReportClickListener(this));

		View expressLayout = findViewById(ViewIds.expressLayout);
		// The parcel lookup is shown only when ownerTitle is non-null; its listener receives the
		// number input and the life-business preferences.
		if (detail.ownerTitle != null) {
			expressLayout.setVisibility(View.VISIBLE);
			findViewById(ViewIds.expressQueryButton).setOnClickListener(new ExpressQueryClickListener(this,
					(EditText) findViewById(ViewIds.expressNumberInput), getSharedPreferences("life-business", 0)));
		} else {
			expressLayout.setVisibility(View.GONE);
		}

		tabs = new View[] {findViewById(ViewIds.tabAll), findViewById(ViewIds.tabGood),
				findViewById(ViewIds.tabMedium), findViewById(ViewIds.tabBad)};
		((TextView) findViewById(ViewIds.tabAllText)).setText("全部(" + detail.total + ")");
		((TextView) findViewById(ViewIds.tabGoodText)).setText("好评(" + detail.good + ")");
		((TextView) findViewById(ViewIds.tabMediumText)).setText("中评(" + detail.secondary + ")");
		((TextView) findViewById(ViewIds.tabBadText)).setText("差评(" + detail.bad + ")");
		tabs[0].setOnClickListener(new TabOneClickListener(this));
		tabs[1].setOnClickListener(new TabTwoClickListener(this));
		tabs[2].setOnClickListener(new TabThreeClickListener(this));
		tabs[3].setOnClickListener(new CommentDetailStatClickListener(this));

		emptyView = (TextView) findViewById(ViewIds.emptyView);
		listView = (GJCustomListView) findViewById(ViewIds.commentList);
		listView.initFooter();
		listView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
		listView.setLoadingListener(new CommentDetailLoadMoreListener(this));
		// Adapter n shows grade n - 1, which matches detail.commentGrade = tab - 1 below; vectors
		// and adapters stay paired for the activity's life.
		adapterOne = new CommentListAdapter(this, itemsOne, 0);
		adapterTwo = new CommentListAdapter(this, itemsTwo, 1);
		adapterThree = new CommentListAdapter(this, itemsThree, 2);
		adapterFour = new CommentListAdapter(this, itemsFour, 3);

		// The service is bound before the first request; onDestroy unbinds only while callTracker
		// is non-null.
		bindService(new Intent(this, GJPhoneService.class), serviceConnection, BIND_AUTO_CREATE);
		// Tab 1, all grades, is shown first.
		requestCommentList(1);
	}

	private void loadImage(String url, com.oblalor.android.data.ImageLoadCallback callback) {
		if (!TextUtils.isEmpty(url)) {
			ImageTask task = new ImageTask();
			task.imageUrl = url;
			task.subDir = "postImage";
			task.callback = callback;
			ImageManager.getInstance().request(task);
		}
	}

	/** Shows tab 1 to 4; its first page is requested the first time it is shown. */
	final void requestCommentList(int tab) {
		currentTab = tab;
		// Tab numbers start at 1 and the array at 0, so tab 3 selects tabs[2].
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tab - 1);
		}
		CommentListAdapter adapter;
		Vector items;
		int page;
		int total;
		// Any value outside 2 to 4 falls back to tab 1, but currentTab keeps the value that was
		// passed.
		switch (tab) {
		case 2:
			adapter = adapterTwo;
			items = itemsTwo;
			page = pageTwo;
			total = totalTwo;
			break;
		case 3:
			adapter = adapterThree;
			items = itemsThree;
			page = pageThree;
			total = totalThree;
			break;
		case 4:
			adapter = adapterFour;
			items = itemsFour;
			page = pageFour;
			total = totalFour;
			break;
		default:
			adapter = adapterOne;
			items = itemsOne;
			page = pageOne;
			total = totalOne;
			break;
		}
		// The footer is added back before binding, because a fully loaded tab may have removed it
		// earlier.
		listView.addFooter();
		listView.setAdapter(adapter);
		// page < 0 means the tab has never been requested, so its first page is sent without
		// waiting for the reply here.
		if (page < 0) {
			emptyView.setVisibility(View.GONE);
			listView.setFooterState(1);
			// Because detail is also the request, pageIndex and commentGrade are overwritten each
			// time; tab 4 sends grade 3.
			detail.pageIndex = 0;
			detail.commentGrade = tab - 1;
			RequestSender.sendCommentRequestGet(loadCallback, detail);
		} else {
			listView.setFooterState(0);
			// Example: with the third page loaded (page 2) and total 3, 3 >= 3 holds, so the
			// footer is removed and no further loading is offered.
			if (page + 1 >= total) {
				listView.removeFooter();
			}
			// The empty text is decided only for a tab that has been loaded; for a new tab it
			// stays hidden until the reply arrives.
			emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	/** Calls the owner: a chooser for several numbers, a confirmation for one. */
	final void toCall(String phone) {
		// Example: "12 34,56" becomes ["1234", "56"] and opens the chooser, while a single number
		// asks for confirmation first.
		String[] phones = splitPhones(phone);
		if (phones.length > 1) {
			showPhoneList(phones, 0, "选择要拨打的电话");
		} else if (phones.length == 1) {
			showConfirmDialog("拨打电话", phones[0], new ConfirmActionClickListener(this, phones[0]), null);
		} else {
			toast("没有留电话号码");
		}
	}

	/** Texts the owner about the post: a chooser for several numbers. */
	final void toReport(String phone) {
		String[] phones = splitPhones(phone);
		if (phones.length > 1) {
			showPhoneList(phones, 1, "选择要发短信的电话");
		} else if (phones.length == 1) {
			// With one number the SMS editor opens directly, without confirmation; the body is two
			// string resources placed around 帖子.
			sendMessage(this, phones[0], getString(StringIds.postActionPrefix) + "帖子"
					+ getString(StringIds.postActionSuffix));
		} else {
			toast("没有留电话号码");
		}
	}

	private static String[] splitPhones(String phone) {
		// Null, empty and "0" all yield no numbers, which the callers report as no phone left.
		if (TextUtils.isEmpty(phone) || "0".equals(phone)) {
			return new String[0];
		}
		// split drops trailing empty pieces, and only spaces are removed from each number.
		String[] phones = phone.split(",");
		for (int i = 0; i < phones.length; i++) {
			phones[i] = phones[i].replaceAll(" ", "");
		}
		return phones;
	}

	private void showPhoneList(String[] phones, int actionType, String title) {
		Dialog dialog = getCustomListDialog(this);
		((TextView) dialog.findViewById(ViewIds.titleText)).setText(title);
		ListView list = (ListView) dialog.findViewById(ViewIds.dialogList);
		list.setAdapter(new TextItemAdapter(this, Arrays.asList(phones)));
		// actionType 0 comes from toCall and 1 from toReport; the listener receives the same
		// phones array and the dialog.
		list.setOnItemClickListener(new ActionDialogItemClick(this, phones, actionType, dialog));
		dialog.show();
	}

	/** Dials the number; the call tracker then reports a long enough call through the handler. */
	final void startCall(String phone) {
		try {
			// The tracker is tagged and marked before dialing; with no bound tracker the call
			// still goes out, untracked.
			if (callTracker != null) {
				callTracker.setTag(phone);
				callTracker.markUpdated();
			}
			// ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
			// permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
		} catch (ActivityNotFoundException e) {
			toast("抱歉，您的设备不支持拨打电话");
		} catch (Exception e) {
			// 忽略其他异常
		}
	}

	/** After a call, offers to rate it. */
	final void openCalledComment() {
		Intent intent = new Intent(this, CalledCommentActivity.class);
		// detail is passed on under a fresh AppDataUtil key, the same way this activity received
		// it; commentType 2 matches the type used by CalledRecordFragment.
		String key = AppDataUtil.nextKey();
		AppDataUtil.put(key, detail);
		intent.putExtra("key", key);
		intent.putExtra("commentType", 2);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is attached on every resume because the service binding completes
		// asynchronously, possibly after onCreate.
		if (callTracker != null) {
			callTracker.setHandler(handler);
		}
	}

	@Override
	protected void onDestroy() {
		// The service is unbound only while callTracker is set, and callTracker is then cleared.
		if (callTracker != null) {
			unbindService(serviceConnection);
			callTracker = null;
		}
		super.onDestroy();
	}
}
