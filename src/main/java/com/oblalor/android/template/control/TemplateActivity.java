/*
 * Runs a posting form whose fields come from a server template, chosen by the category,
 * sub-category and source type in the launching intent. onCreate picks a loading path by category:
 * resume position config, company check, store category list or plain template. These lead on to
 * doGetPostTemplates, which reads a cached template file or the network and stores the parsed
 * result in AppDataUtil as a PersetData under a key. mHandler passes that key on to
 * TemplateMessageHandler to build the form. Publishing validates the fields, scrolls to the first
 * error and posts on a worker thread, and onPostOver picks the next screen; search and city state
 * is shared through static SearchConstants fields.
 */
package com.oblalor.android.template.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.data.model2.ArrayResponse;
import com.oblalor.android.data.model2.FieldOptionGroup;
import com.oblalor.android.data.model2.FieldOption;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.model2.FilterResponse;
import com.oblalor.android.data.model2.SearchConstants;
import com.oblalor.android.data.model2.SecondCategory;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.template.data.IUIComponentType;
import com.oblalor.android.template.data.PersetData;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.data.RequestData;
import com.oblalor.android.template.data.UIItemData;
import com.oblalor.android.template.data.XmlTemplateLoader;
import com.oblalor.android.template.ui.IUIItem;
import com.oblalor.android.template.ui.UIComponent;
import com.oblalor.android.template.ui.UIItem;
import com.oblalor.android.template.util.UploadImageHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.template.data.GJStoreCategoryList;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.control.HouseAgentPostListActivity;

/**
 * Handles its own publish buttons and title tabs through View.OnClickListener. onResume registers
 * it with TemplateManager as the page-load listener and user agent, so onPageLoaded arrives here.
 * PostTask passes it to TemplateManager.publish, which reports the post result through onPostOver.
 */
public class TemplateActivity extends GJLifeActivity implements
		View.OnClickListener,IUserAgent,OnPageLoadListener,OnPostListener {

	/**
	 * Error codes passed to showConfirmErrorDialog or showAlertErrorDialog.
	 * ErrorRetryClickListener compares the code to choose which load to repeat, so each retry code
	 * must differ from the others; 1011 to 1013 are instead ids handled by getCustomerDialog.
	 */
	private static final int DIALOG_PUBLISH_BUTTON_POST_NONET = 10011;

	static final int DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET = 10012;

	private static final int DIALOG_PUBLISH_GET_COMPANY_ERROR_NONET = 10004;

	private static final int DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE = 10003;

	static final int DIALOG_PUBLISH_GET_RESUMENUM_ERR = 1013;

	private static final int DIALOG_PUBLISH_GET_RESUMENUM_JIANLI = 10001;

	private static final int DIALOG_PUBLISH_GET_RESUMENUM_NONET = 10010;

	private static final int DIALOG_PUBLISH_GET_RESUMENUM_NORESPONSE = 10009;

	static final int DIALOG_PUBLISH_GET_RESUME_ERROR_NONET = 10008;

	static final int DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE = 10007;

	static final int DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET = 10006;

	static final int DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE = 10005;

	static final int DIALOG_PUBLISH_GET_TEMPLATE_JIANLI = 10002;

	/**
	 * Carries the template cache key in msg.obj; handling it stores the key in the key field and
	 * starts the init chain again.
	 */
	public static final int MSG_SHOW_HIDE_VIEW = 9;

	/**
	 * Managed dialog id for the posting progress dialog. It shares the value 2 with
	 * MSG_REQUEST_TEMPLATE, which is harmless because dialog ids and message codes are separate
	 * namespaces.
	 */
	protected static final int DLG_ID_POSTING = 2;

	/**
	 * Message codes for mHandler. MSG_POST_CANCEL is the posting dialog's cancel message and
	 * giveupPost sends MSG_DISABLE_BUTTON; neither has a case in mHandler, so both end in its
	 * default branch.
	 */
	static final int MSG_START_INITDATA = 1;

	static final int MSG_REQUEST_TEMPLATE = 2;

	static final int MSG_POST_SUCCESS = 3;

	static final int MSG_POST_FAILED = 4;
	
	static final int MSG_POST_RETRY = 5;

	static final int MSG_POST_CANCEL = 6;

	static final int MSG_POST_START = 7;
	
	static final int MSG_DISABLE_BUTTON = 8;

	static final int MSG_START_GET_TEMPLATE_OVER = 10;

	static final int MSG_SET_VALUES = 11;

	static final int MSG_LOAD_REUMMENUM_DATA_COMPLETED = 13;
	
	/**
	 * Passed as fromsubtype; when a member-center edit succeeds, onPostOver uses this value itself
	 * as the activity result code.
	 */
	public static final int EXTRA_FROM_TYPE_MENBERCENTER_CHANGE = 6;
	
	/**
	 * Intent extra holding an AppDataUtil key; when that key exists, onCreate loads the PostData2
	 * stored under it and the page switches to edit mode.
	 */
	public static final String EXTRA_EDITPOST_KEY = "extra_editpost_key";
	
	static final int MSG_UPDATE_INFO = 12;
	
	/**
	 * Event ids used as map keys by registerUIItemEventHandler and fireUIItemEvent.
	 */
	public static final int UIITEM_EVENT_DISTRICT_CHANGED = 1;

	public static final int UIITEM_EVENT_STREET_CHANGED = 2;
	
	
	public static final String EXTRA_POST_KEY = "extra_post_key";
	
	public static final String EXTRA_PICKED_CITYID = "extra_picked_cityid";

	public static final String EXTRA_PICKED_CITYNAME = "extra_picked_cityname";

	/**
	 * Boolean extra set to true on the member-center intent that is started after a successful
	 * post.
	 */
	public static final String EXTRA_SEND_TO_MEMBER_KEY = "extra_send_to_member_key";
	
	private static final int DIALOG_PUBLISH_GIVEUP = 1011;

	static final int DIALOG_PUBLISH_GIVEUP_POSTING = 1012;

	private static final String WEB_URL = "http://static.example/src/html/mobile/wap2.0/post_readme.html";

	/**
	 * Read in onCreate with a default of 0; category 0 falls through to the plain template path.
	 */
	public static final String EXTRA_CATEGORYID = "categoryid";
	
	public static final String EXTRA_SUBCATEGORYID = "subcategoryid";

	public static final String EXTRA_FROM_TYPE = "fromType";

	/**
	 * A RequestData created in initData. onResume, onPostOver and the retry listeners refresh the
	 * login fields of its init PostData, so each of them casts it back to RequestData.
	 */
	protected ReleasableItem mRequestData;

	/**
	 * Shared manager from TemplateManager.getInstance. It is wired with listeners on the first
	 * onResume and released and set to null in onDestroy, so every caller checks it for null.
	 */
	protected TemplateManager mTemplateManager; 

	/**
	 * Source-screen values compared against fromType. onPostOver uses them to pick result codes
	 * and the screen that opens after posting, and back handling skips the give-up dialog for
	 * EXTRA_FROM_TYPE_JOBCONTENT.
	 */
	public static final int EXTRA_FROM_TYPE_MENBERCENTER = 1;
	
	public static final int EXTRA_FROM_TYPE_PUBTAB = 2;
	
	public static final int EXTRA_FROM_TYPE_POSTLIST = 3;
	
	public static final int EXTRA_FROM_TYPE_JOBCONTENT = 4;
	
	/* 由经济公司首页发布按钮跳转时的 fromType*/
	public static final int EXTRA_FROM_TYPE_JINGJIPUB = 5;
	
	/* 开店界面发布 */
	public static final int EXTRA_FROM_OPEN_SHOP = 7;
	
	/* 求职首页进入发布 **/
	public static final int EXTRA_FROM_JOBS_HOME = 8;
	
	public static final String EXTRA_FROM_SUBTYPE = "fromsubtype";
	
	/* 是否代理发帖 */
	public static final String EXTRA_AGENT_PUBLISH = "extra_agent_publish";
	
	public static final String EXTRA_FROM_UIITEM_PUB = "extra_from_uiitem_pub";

	/* 是否可以置顶发布 **/
	public static final String EXTRA_SEND_TO_TC_ISENABLE = "is_enable_top";
	
	boolean isNew = false;
	
	/**
	 * Static, so it keeps the value set by the last onCreate until the next one. When true it
	 * hides the two-button layout, selects template_type 1 and turns on the gallery photo check.
	 */
	public static boolean isAgentPublish = false;

	/**
	 * 0 for the free or single publish button, 1 for the non-top button, and -1 before any click;
	 * onPostOver reads it to choose the success page.
	 */
	int publish_type = -1;
	
	/**
	 * 0 for the normal template and 1 for agent publishing or company creation. It is part of the
	 * template cache file name and of the request key, so the two types of one category are cached
	 * separately.
	 */
	int template_type = 0;
	
	boolean mIsDestory = false;

	/** 
	 * 发帖结果返回的信息
	 */
	public String message;
	/**
	 * Set by onPostOver; detail is the text shown when the top description panel is tapped.
	 */
	public String detail;

	/**
	 * Set in onCreate and cleared in onDestroy; getInstance returns it, or null when no page is
	 * alive.
	 */
	private static TemplateActivity instance;

	public List imageUrlsFromEditingPost = new ArrayList();
	
	/**
	 * Maps an event id, boxed as an Integer, to an ArrayList of UIItemEventListener kept in
	 * registration order.
	 */
	private Map mUIItemEventHandlers = new HashMap();
	
	/**
	 * Raised by one before each fresh request in getTemplateFromNet. Background refreshes send the
	 * current value without raising it.
	 */
	int mRequestCode = 0;

	/* 是否为后台更新 **/
	private boolean isUpdate;
	
	private int mRequestCodeUpdate = 0;
	
	/* 滚动定位用的计数器 **/
	private static int mOrder = 0;

	/*是否可以置顶发帖*/
	public static boolean isEnableTopPublish = true;

	/*是否显示头部tab 默认不显示*/
	boolean isShowTab;
	
	/**
	 * Result of the last agent gallery check in onClearFocus: true when the gallery agent's
	 * isAddComplete returned true.
	 */
	public static boolean isAddComplete = false;

	/**
	 * Set to true before each post in onPostAll; onPostOver sets the result and opens follow-up
	 * screens only while it is true.
	 */
	static boolean mNotify = true;

	/**
	 * Container-relative x of the tab indicator after the last animation, or -1 before the first
	 * one.
	 */
	private int mIndicatorLastX = -1;

	/**
	 * Current major category. The -5 tab page rewrites it to 11 or 8, and a tab click rewrites it
	 * to the cid of the tapped node.
	 */
	public int categoryid = 0;

	public int subcategoryid = 0;

	int fromType = 0;

	private int fromSubType = 0;

	/**
	 * Set only when fromType is EXTRA_FROM_TYPE_JOBCONTENT. On the -5 tab page, a value equal to
	 * EXTRA_FROM_JOBS_HOME preselects the first tab.
	 */
	private int jobContentId = -1;
	
	/**
	 * City id from the stored CityInfo. It is sent with the top-post average request and passed to
	 * TopConditionActivity.
	 */
	private String cityId;

	public CityInfo mCityInfor = null;

	/**
	 * Display order of the current city. cityScriptIndex below combines province and order as
	 * provinceId * 100 + displayOrder, so province 3 with order 7 gives 307 there and 7 here.
	 */
	public int mCityScriptIndex = 0;

	public int cityScriptIndex = 0;

	/**
	 * Found in onCreate. subcatalog stays null for categories 11, 8, 14 and 2, which use only
	 * catalog's name in traces and analytics.
	 */
	private FilterNode catalog;

	private FilterNode subcatalog;
	
	/**
	 * AppDataUtil key of the PersetData for the loaded template, set from MSG_SHOW_HIDE_VIEW or by
	 * getTemplateFromIO.
	 */
	public String key = null;

	/**
	 * Set during onPublish's scan once an error hint has been found; it ends both the inner and
	 * the outer loop.
	 */
	private boolean mFlag = false;

	// 旧帖数据，编辑发帖时需要用到
	PostData2 mEditingPost;

	/**
	 * Resume position config for categories 11, 8 and 2, held here and in AppDataUtil under
	 * resumePositionConfig plus the category id.
	 */
	ArrayResponse gJResumePositionConfigFirst;
	
	private View mTitleTabIndicator;
	
	private View mTitleButtonContainer;
	
	ViewGroup mTemplateView;

	private LinearLayout mLoadingContainer;
	
	private ScrollView mScrollView;

	private LinearLayout mPublishpanel;

	private View mErrorView;

	Button free_Publish;

	Button one_Publish;

	Button nofree_Publish;

	// 标题
	TextView titleTextView;
	TextView right_text;

	LinearLayout topDes;

	TextView btn1;

	TextView btn2;

	public String[] tags;

	final boolean deleteRightNow = false;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * Several network callbacks and onPostOver send messages here rather than touching views
	 * themselves.
	 */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Init, the template request and an editing post's values (its id, from-type, fields
			// and images) go through TemplateMessageHandler: 1 chains to 2, which queues 11 on edit.
			case MSG_START_INITDATA:
			case MSG_REQUEST_TEMPLATE:
			case MSG_SET_VALUES:
				new TemplateMessageHandler(TemplateActivity.this).handleMessage(msg);
				break;
			// Arrives with a freshly parsed template key from a network load.
			case MSG_SHOW_HIDE_VIEW:
				key = (String) msg.obj;
				closeProgressBar();
				mHandler.sendEmptyMessage(MSG_START_INITDATA);
				break;
			// MSG_POST_SUCCESS is sent both by onPostOver and by onPostAll's company-creation
			// callback.
			case MSG_POST_SUCCESS:
				removeDialog(DLG_ID_POSTING);
				new TemplateMessageHandler(TemplateActivity.this).handleMessage(msg);
				break;
			case MSG_POST_FAILED:
				toast("发布失败,请重试");
				removeDialog(DLG_ID_POSTING);
				break;
			case MSG_POST_START:
				showDialog(DLG_ID_POSTING);
				break;
			// Sent when the template is already available as a PersetData, from getTemplateFromIO
			// or from a tab seen before.
			case MSG_START_GET_TEMPLATE_OVER:
				closeProgressBar();
				mHandler.sendEmptyMessage(MSG_START_INITDATA);
				break;
			// A background template refresh, queued by getTemplateFromIO after a cache hit when
			// the network is up.
			case MSG_UPDATE_INFO:
				updateInfos();
				break;
			case MSG_POST_RETRY:
			case MSG_LOAD_REUMMENUM_DATA_COMPLETED:
				new TemplateMessageHandler(TemplateActivity.this).handleMessage(msg);
				break;
			default:
				break;
			}
		}
	};

	DialogInterface.OnClickListener mRetryPostListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mTemplateManager != null) {
				toPost(mTemplateManager.isUserLogined());
			}
		}
	};

	/**
	 * Reads the intent, sets up the title, the buttons and the static search state, then starts
	 * one loading path by category. The paths are: -5 for the two-tab job page, 2 for the company
	 * check, 5 and 4 for the store category list, 11 and 8 for resume positions, and anything else
	 * for the plain template.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the inherited mApplicationStopedUnexpectedly flag is set, no view or state is set
		// up; the method returns right after super.onCreate.
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		instance = this;
		setContentView(LayoutIds.activity_template);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		categoryid = intent.getIntExtra(EXTRA_CATEGORYID,0);
		subcategoryid = intent.getIntExtra(EXTRA_SUBCATEGORYID,0);
		fromType = intent.getIntExtra(EXTRA_FROM_TYPE,0);
		fromSubType = intent.getIntExtra(EXTRA_FROM_SUBTYPE,0);
		
		// Both flags are static; top publishing defaults to true when its extra is missing.
		isAgentPublish = intent.getBooleanExtra(EXTRA_AGENT_PUBLISH, false);
		isEnableTopPublish = intent.getBooleanExtra(EXTRA_SEND_TO_TC_ISENABLE,true);
		
		String editingPostKey = intent.getStringExtra(EXTRA_EDITPOST_KEY);
		// Edit mode applies only when the key is present in AppDataUtil; a stale key leaves
		// mEditingPost null and the page works as a new post.
		if (editingPostKey != null && AppDataUtil.containsKey(editingPostKey)) {
			mEditingPost = (PostData2) AppDataUtil.get(editingPostKey, true);
		} else {
			mEditingPost = null;
		}

		titleTextView = (TextView) findViewById(ViewIds.title_text);
		titleTextView.setText("填写信息");
		// GJApplication.ready gates the title button and the catalog lookup; when it is false,
		// catalog and subcatalog stay null.
		if (GJApplication.ready) {
			right_text = (TextView) findViewById(ViewIds.title_right_text);
			// 隐藏发布须知按钮
			right_text.setVisibility(View.GONE);
			if (categoryid == 7 && !isAgentPublish) {
				right_text.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						DisplayUtil.dipToPx(80.0F), DisplayUtil.dipToPx(35.0F));
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, DisplayUtil.dipToPx(6.0F), DisplayUtil
						.dipToPx(8.0F), 0);
				right_text.setLayoutParams(params);
				right_text.setText("发布须知");
				right_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			}
		}
		mPublishpanel = (LinearLayout)findViewById(ViewIds.publish_panel);
		mErrorView  = findViewById(ViewIds.error_view);
		mScrollView  = (ScrollView)findViewById(ViewIds.scroll_view);
		mTemplateView  = (ViewGroup)findViewById(ViewIds.template_view);
		mLoadingContainer  = (LinearLayout)findViewById(ViewIds.loading_container);
		free_Publish = (Button) findViewById(ViewIds.free_publish);
		one_Publish = (Button) findViewById(ViewIds.one_publish);
		nofree_Publish = (Button) findViewById(ViewIds.nofree_publish);
		mTitleButtonContainer = findViewById(ViewIds.title_button_container);
		mTitleTabIndicator = findViewById(ViewIds.title_tab_indicator);
		
		btn1 = (TextView)findViewById(ViewIds.title_tab_btn1);
		btn2 = (TextView)findViewById(ViewIds.title_tab_btn2);
		
		free_Publish.setOnClickListener(this);
		one_Publish.setOnClickListener(this);
		nofree_Publish.setOnClickListener(this);
		
		// 可以置顶发布的类目显示两个发布按钮
		if ((categoryid == 10 || categoryid == 7 || categoryid == 2 || categoryid == 3 ||categoryid==6 || categoryid==14 || categoryid == 1 || categoryid == 9 || categoryid == 12)&& isEnableTopPublish) {
			free_Publish.setVisibility(View.VISIBLE);
			nofree_Publish.setVisibility(View.VISIBLE);
			one_Publish.setVisibility(View.GONE);
		}

		// 如果是代理发帖
		if (isAgentPublish) {
			template_type = 1;
			free_Publish.setVisibility(View.GONE);
			nofree_Publish.setVisibility(View.GONE);
			one_Publish.setVisibility(View.VISIBLE);
			one_Publish.setText("发布");
		}

		if(mEditingPost != null){
			one_Publish.setText("确认修改");
		}
			
		if(GJApplication.ready){
			// These four major categories are traced by the major name only; the others also look
			// up the sub-category among catalog's sub items.
			if ( categoryid == 11 || categoryid == 8||categoryid==14||categoryid==2) {
				catalog = AppDataUtil.findCategoryById(categoryid);
				if (catalog != null){
					ClientApplication.getErrorReporter().recordUserTraceWithInfo(505, catalog.getDisplayName());	
				}
			}else{
				catalog = AppDataUtil.findCategoryById(categoryid);
				if (catalog != null){
					subcatalog = AppDataUtil.findCategoryById(catalog.getSubItems(), subcategoryid);
				}
				if (catalog != null && subcatalog != null) {
					ClientApplication.getErrorReporter().recordUserTraceWithInfo(505,catalog.getDisplayName() + "," + subcatalog.getDisplayName());
				}
			}
		}
		// 设置搜索分类和地区
		SearchConstants.areaMsi = categoryid;
		// SearchConstants fields are reused as post state. areaMsi holds the category, sortType
		// and pageIndex hold the sub-category or 0, pageSize holds the composite city index and
		// categoryMsi the city order. Category 1 with sub-category 6 keeps 6 in both fields, while
		// category 1 with sub-category 3 resets both to 0.
		if (categoryid == 14 || (categoryid == 6 && subcategoryid == 1) || (categoryid == 1&&subcategoryid!=6&&subcategoryid!=8) || categoryid == 11||categoryid == 8) {
			SearchConstants.sortType = 0;
			SearchConstants.pageIndex = 0;
		} else {
			SearchConstants.sortType = subcategoryid;
			SearchConstants.pageIndex = subcategoryid;
		}
		// With no stored city, both indexes stay 0, cityId stays null and 0 is written into
		// SearchConstants.
		mCityInfor = AppDataUtil.getCityInfo(mContext);
		if (mCityInfor != null) {
			cityScriptIndex = mCityInfor.provinceId * 100 + mCityInfor.displayOrder;
			mCityScriptIndex = mCityInfor.displayOrder;
			cityId = mCityInfor.cityId;
		}
		SearchConstants.pageSize = cityScriptIndex;
		SearchConstants.categoryMsi = mCityScriptIndex;
		// 求职从免费入口进来，显示求职的发布界面顶部
		if (categoryid == -5) {
			// Category -5 replaces the default title with two tabs. Tab 1 gets the node for
			// category 11 and tab 2 the node for category 8, each stored as the button tag for
			// onClick to read.
			findViewById(ViewIds.title_bar_default).setVisibility(View.GONE);
			mTitleButtonContainer.setVisibility(View.VISIBLE);
			mTitleTabIndicator.setVisibility(View.INVISIBLE);
			//重新计算宽度
			mTitleButtonContainer.getLayoutParams().width =   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
			
			FilterNode jobsampleNode = AppDataUtil.findCategoryById(11);
			FilterNode housesampleNode = AppDataUtil.findCategoryById(8);
			if (jobsampleNode != null) {
				btn1.setText(jobsampleNode.getDisplayName());
				btn1.setOnClickListener(this);
				btn1.setTag(jobsampleNode);
			}

			if (housesampleNode != null) {
				btn2.setText(housesampleNode.getDisplayName());
				btn2.setOnClickListener(this);
				btn2.setTag(housesampleNode);
			}
			// jobContentId is read only for EXTRA_FROM_TYPE_JOBCONTENT. Otherwise it stays -1 and
			// the second tab, category 8, is selected.
			if (fromType == EXTRA_FROM_TYPE_JOBCONTENT) {
				jobContentId = getIntent().getIntExtra(
						"jobContentId", -1);
			}

			// The tab setup is posted to the container so that it runs after layout.
			// playTabIndicatorAnimation reads on-screen positions and widths, which are still zero
			// before the views are measured.
			if (jobContentId == EXTRA_FROM_JOBS_HOME) {
				mTitleButtonContainer.post(new Runnable(){
					@Override
					public void run() {
						btn1.setTextColor(Color.WHITE);
						btn2.setTextColor(0xFFC8E5B5);
						categoryid = 11;
						SearchConstants.areaMsi = categoryid;
						DebugSwitches.resumeTemplateMode = true;
						doGetPostResumePosition();
						playTabIndicatorAnimation(btn1);
					}
				});
			} else {
				mTitleButtonContainer.post(new Runnable(){
					@Override
					public void run() {
						btn2.setTextColor(Color.WHITE);
						btn1.setTextColor(0xFFC8E5B5);
						categoryid = 8;
						SearchConstants.areaMsi = categoryid;
						DebugSwitches.resumeTemplateMode = true;
						doGetPostResumePosition();
						playTabIndicatorAnimation(btn2);
					}
				});
			}
		} else if (categoryid == 2) {
			// Company recruiting. A local hasCompany record lets AppDataUtil.hasCompany choose
			// between loading resume positions and building a company. With no record the server
			// is asked, and CompanyCheckHandler picks the path.
			DebugSwitches.resumeTemplateMode = false;
			
			// 从本地判断是否存在已经创建的公司
			SharedPreferences listPreferences = mContext.getSharedPreferences(
					"userinfo", Context.MODE_PRIVATE);
			boolean hasCompany = listPreferences.contains("hasCompany");
			if (hasCompany) {
				showProgressBar();
				if (AppDataUtil.hasCompany(mContext)) {
					doGetPostResumePosition();
				} else {
					initBuildCompany();
				}
			} else {
				// 本地没有记录就向服务器查询
				doIfCreateCompany(false);
			}
		} else if (categoryid == 5 || categoryid == 4) {
			// Categories 5 and 4 fetch the store category list first; StoreCategoryListHandler
			// caches it and then loads the templates.
			DebugSwitches.resumeTemplateMode = false;
			doGetPostStoreCategory();
		} else if(categoryid == 11 || categoryid == 8){
			SearchConstants.areaMsi = categoryid;
			DebugSwitches.resumeTemplateMode = true;
			doGetPostResumePosition();
		}else {
			// 从服务器获得模板数据
			DebugSwitches.resumeTemplateMode = false;
			doGetPostTemplates();
		}
		ClientApplication.getErrorReporter().recordUserTrace(578);
	}
	
	/**
	 * Requests the minor category list for the current category's index and sub-category with the
	 * login id; later steps close the loading view shown here.
	 */
	private void doGetPostStoreCategory() {
		showProgressBar();
		FilterNode category = AppDataUtil.findCategoryById(categoryid);
		CompletionListener listener = new StoreCategoryListHandler(this);
		RequestSender.getInstance().sendMinorCategoryList(mContext, listener,
				LoginHelper.getLoginId(), category
						.getCategoryIndex(), subcategoryid);
	}

	/**
	 * 进入创建公司
	 */
	final void initBuildCompany() {
		// Switches the page to company creation: template_type 1 selects a different template and
		// cache file. onPostAll then sends the form to sendCreateCompany, and after success resets
		// template_type to 0 and loads the normal posting form.
		template_type = 1;
		nofree_Publish.setVisibility(View.GONE);
		free_Publish.setText("下一步");
		titleTextView.setText("创建公司");
		doGetPostTemplates();
	}

	/**
	 * 向后台查询是否有创建公司的权限
	 */
	final void doIfCreateCompany(final boolean nohasCompany) {
		// nohasCompany true runs the check in the background with no loading view, as
		// doGetPostResumePosition does for category 2; CompanyCheckHandler then only updates the
		// stored company and phone flags. False shows the loading view and lets the answer choose
		// the next step.
		if(!nohasCompany){
			showProgressBar();
		}
		CompletionListener listener = new CompanyCheckHandler(this, nohasCompany);
		
		RequestSender.getInstance().sendWantedPostAuthority(mContext,
				listener, LoginHelper.getLoginId());
	}

	/**
	 * 检查是否有填写该类型的简历
	 */
	final void doGetResumeNum() {
		// ResumeCountHandler either posts MSG_LOAD_REUMMENUM_DATA_COMPLETED with the parsed result
		// or shows an error dialog.
		CompletionListener listener = new ResumeCountHandler(this);
		RequestSender.getInstance().sendUserJobList(mContext, listener);
	}

	/**
	 * 获取简历职位配置，本地有缓存文件时优先读取
	 */
	final void doGetPostResumePosition() {
		// Category 2 skips the loading view because its callers in onCreate and
		// CompanyCheckHandler have already shown it.
		if(categoryid !=2){
			showProgressBar();
		}
		// The cache file is post_resume_data plus the category id, for example post_resume_data11,
		// inside the private post_acategories directory.
		File resumePositionFilePahth = new File(mContext.getDir("post_acategories", 
				Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "post_resume_data" + categoryid);
		if (resumePositionFilePahth.exists()) {
			getResumeFromIO(resumePositionFilePahth);
		} else {
			isUpdate = false;
			getResumeFromNet(isUpdate, "");
		}
		// After starting the load, category 2 also refreshes the company flags in the background.
		if(categoryid==2){
			doIfCreateCompany(true);
		}
	}

	/**
	 * 切换tab时获取简历职位配置
	 */
	final void doGetPostResumePositionTab() {
		// Tab switch: a config already held in AppDataUtil goes straight to the tab template load;
		// otherwise ResumePositionHandler fetches one with an empty position id.
		showProgressBar();
		if(AppDataUtil.containsKey("resumePositionConfig" + categoryid)){
			gJResumePositionConfigFirst = (ArrayResponse) AppDataUtil.get("resumePositionConfig" + categoryid, false);
			
			if (gJResumePositionConfigFirst != null && gJResumePositionConfigFirst.getItems().size() > 0) {
				doGetPostTemplatesTab();
			}
		}else{
			CompletionListener listener = new ResumePositionHandler(this);
			RequestSender.getInstance();
			RequestSender.sendRequestWithPair(mContext,listener, cityScriptIndex, "", categoryid);
		}
		
	}

	/**
	 * 显示带确认和取消按钮的错误对话框
	 */
	final void showConfirmErrorDialog(final int code, String message) {
		// The retry button re-runs the load that matches code, through ErrorRetryClickListener;
		// the other button's listener does nothing, so the page stays as it is.
		String neutralButtonText = getResources().getString(
				StringIds.dialog_title);
		showConfirmDialog(neutralButtonText, message,
				new ErrorRetryClickListener(this, code),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * 显示只有一个按钮的错误对话框，确认后退出页面
	 */
	final void showAlertErrorDialog(int code, String message) {
		// The only button finishes the activity.
		String neutralButtonText = getResources().getString(
				StringIds.dialog_title);
		showAlertDialog(neutralButtonText, message,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}

	/**
	 * 获取发帖模板，本地有缓存文件时优先读取
	 */
	final void doGetPostTemplates() {
		// Callers for categories 11, 8, 2, 4 and 5 have already shown the loading view. The cache
		// file name joins areaMsi, sortType and template_type: category 7, sub-category 3 and type
		// 0 give 7_3_0_post_filter_data. An existing file is parsed locally; otherwise the
		// template is fetched.
		if(categoryid != 11 && categoryid != 8 && categoryid != 2&& categoryid != 4&& categoryid != 5){
			showProgressBar();
		}
		
		File templateFilePath = new File(mContext.getDir("post_acategories", 
				Context.MODE_PRIVATE).getAbsolutePath()+ File.separator
						+ SearchConstants.areaMsi + "_" + SearchConstants.sortType+"_"+ template_type+"_post_filter_data");
		if(templateFilePath.exists()){
			getTemplateFromIO(templateFilePath);
		}else{
			getTemplateFromNet();
		}
	}

	/**
	 * 切换tab时获取模板
	 */
	final void doGetPostTemplatesTab() {
		// A PersetData under two_tab_persetdata plus the category, written by getKey while
		// isShowTab is true, means the tab was loaded before, so the init chain starts at once.
		// Otherwise the template is requested for the current category, and errors show the alert
		// that finishes the page.
		if(AppDataUtil.containsKey("two_tab_persetdata" + categoryid)){
			mHandler.sendEmptyMessage(MSG_START_GET_TEMPLATE_OVER);
		}else{
			CompletionListener listener = new RequestHandler() {
				@Override
				public void onComplete(ServiceRequest request) {
					if (request.responseStream instanceof InputStream) {
						String key = parseInfoAndStoreWithKey(request);
						if (key != null && !key.equals("")) {
							Message msg = mHandler.obtainMessage(MSG_SHOW_HIDE_VIEW);
							msg.obj = key;
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
						} else {
							closeProgressBar();
							showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET, "获取服务器数据错误！请尝试重新进入本页面");
						}
					} else {
						closeProgressBar();
						showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE, "哎呀，网络不给力，请稍后重试");
					}
				}
			};
			RequestSender.getInstance();
			RequestSender.sendRequestWithIndex(mContext.getApplicationContext()
					, mRequestCode, listener,SearchConstants.pageSize ,categoryid, SearchConstants.pageIndex,"", template_type);
		}
	}

	/**
	 * Prefers the config already held in AppDataUtil; otherwise it parses the cache file and
	 * stores the result there, and a null parse falls back to a network load. With a non-empty
	 * config it loads templates at once and, when online, refreshes the config in the background,
	 * using the first item's value as the position id. An IOException or an empty config leads to
	 * a normal network load.
	 */
	private void getResumeFromIO(File resumePositionFilePahth) {
		if (AppDataUtil.containsKey("resumePositionConfig" + categoryid)) {
			gJResumePositionConfigFirst = (ArrayResponse) AppDataUtil.get(
					"resumePositionConfig" + categoryid, false);
		} else {
			try {
				InputStream ins = StreamUtils
						.openFile(mContext.getDir("post_acategories",Context.MODE_PRIVATE)
										.getAbsolutePath() + File.separator + "post_resume_data" + categoryid);
				gJResumePositionConfigFirst = JsonResponseParser.parseArrayStream(ins);
				if (gJResumePositionConfigFirst == null) {
					isUpdate = false;
					getResumeFromNet(isUpdate, "");
					return;
				}
				AppDataUtil.put("resumePositionConfig" + categoryid,
						gJResumePositionConfigFirst);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (gJResumePositionConfigFirst != null && gJResumePositionConfigFirst.getItems().size() > 0) {
			doGetPostTemplates();// 继续加载模板信息
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				isUpdate = true;
				String positionid = ((SecondCategory) gJResumePositionConfigFirst
						.getItems().get(0)).getValue();
				getResumeFromNet(isUpdate, positionid);
			}
		} else {
			isUpdate = false;
			getResumeFromNet(isUpdate, "");
		}
	}

	/**
	 * 从网络获取简历职位配置
	 * 
	 * @param isReadLocal 是否已从本地读取，仅做后台更新
	 * @param positionid
	 */
	private void getResumeFromNet(final boolean isReadLocal, String positionid) {
		// isReadLocal true marks a background refresh: failures stay silent and the page is not
		// reloaded, only the caches are replaced. The response is parsed first, then rewound and
		// written to the cache file, which happens only when the stream supports mark and reset.
		// The parsed config goes to AppDataUtil either way.
		RequestSender.getInstance();
		CompletionListener listener = new RequestHandler() {
			@Override
			public void onComplete(ServiceRequest request) {
				if (request.responseStream instanceof InputStream) {
					try {
						InputStream inputStream = (InputStream) request.responseStream;
						ArrayResponse config = JsonResponseParser.parseArrayStream(inputStream);
						if (config != null) {
							if (inputStream.markSupported()) {
								inputStream.reset();
								StreamUtils.writeToFile(inputStream, mContext.getDir("post_acategories",
										Context.MODE_PRIVATE).getAbsolutePath() + File.separator
										+ "post_resume_data" + categoryid);
							}
							AppDataUtil.put("resumePositionConfig" + categoryid, config);
							if (!isReadLocal) {
								gJResumePositionConfigFirst = config;
								doGetPostTemplates();
							}
						} else if (!isReadLocal) {
							closeProgressBar();
							showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE,
									"获取服务器数据错误！请尝试重新进入本页面");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (!isReadLocal) {
					closeProgressBar();
					showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUME_ERROR_NONET,
							"哎呀，网络不给力，请稍后重试");
				}
			}
		};
		RequestSender.sendRequestWithPair(mContext,listener, cityScriptIndex, positionid, categoryid);
	}


	/**
	 * 从网络获取模板，内存中有缓存的请求时直接使用
	 */
	private void getTemplateFromNet(){
		// The request key joins pageSize, areaMsi, pageIndex and template_type with '#', for
		// example 307#7#3#0. If AppDataUtil holds a ServiceRequest under that key, it is handed to
		// the listener instead of sending a new request. On success the parsed key reaches
		// mHandler as MSG_SHOW_HIDE_VIEW. An empty key offers a retry, and a missing stream shows
		// the alert that finishes the page.
		RequestSender.getInstance();
		CompletionListener listener = new RequestHandler() {
			@Override
			public void onComplete(ServiceRequest request) {
				if (request.responseStream instanceof InputStream) {
					try {
						String key = parseInfoAndStoreWithKey(request);
						if (key != null && !key.equals("")) {
							Message msg = mHandler.obtainMessage(MSG_SHOW_HIDE_VIEW);
							msg.obj = key;
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
						} else {
							closeProgressBar();
							showConfirmErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET, "获取服务器数据错误！请尝试重新进入本页面");
						}
					} catch (Exception e) {
						showConfirmErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET, "获取服务器数据错误！请尝试重新进入本页面");
						e.printStackTrace();
					}
				} else {
					closeProgressBar();
					showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE, "哎呀，网络不给力，请稍后重试");
				}
			}
		};
		String key = String.valueOf(SearchConstants.pageSize) + "#" + String.valueOf(SearchConstants.areaMsi)+"#"+String.valueOf(SearchConstants.pageIndex)+"#" +String.valueOf(template_type);
		if(AppDataUtil.get(key, false) != null){
			listener.onHttpComplete((ServiceRequest)AppDataUtil.get(key, false));
		}else{
			 mRequestCode += 1;
			RequestSender.sendRequestWithIndex(mContext.getApplicationContext(), mRequestCode, listener,SearchConstants.pageSize
					,SearchConstants.areaMsi, SearchConstants.pageIndex, "", template_type);
			
		}
	}
	
	/**
	 * 解析服务器的模板数据并写入本地文件
	 * 
	 * @param serviceRequest
	 * @return 模板数据的缓存key
	 */
	final String parseInfoAndStoreWithKey(ServiceRequest serviceRequest) {
		// Needs a stream that supports reset. It rewinds before parsing, so an already-read or
		// replayed stream can be read again, and rewinds again to write the raw body to the
		// template file named as in doGetPostTemplates. Without mark support, or on a failure
		// before parsing completes, getKey gets null and the key is empty. A failure while writing
		// the file still returns the parsed key.
		FilterResponse gJFilterConfig = null;
		if (serviceRequest.responseStream != null
				&& serviceRequest.responseStream instanceof InputStream) {
			try {
				InputStream inputStream = (InputStream) serviceRequest.responseStream;
				if (inputStream.markSupported()) {
					inputStream.reset();
					gJFilterConfig = JsonResponseParser
							.parseTextStream(inputStream);
					if (gJFilterConfig.getFilterGroups() != null) {
						inputStream.reset();
						StreamUtils.writeToFile(inputStream,mContext.getDir("post_acategories",
								Context.MODE_PRIVATE).getAbsolutePath()+ File.separator+SearchConstants.areaMsi + "_"+ SearchConstants.sortType+"_"+ template_type+"_post_filter_data");
					}
				} else {
					gJFilterConfig = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return getKey(gJFilterConfig);
	}

	/**
	 * Turns a parsed template into a PersetData. The group named peizhi keeps its option values as
	 * strings in mPerCharValues. Every other group maps option text to an Integer in mPerValues.
	 * Each entry is a one-key map from group name to a LinkedHashMap in option order, so a group s
	 * with options (A, 1) and (B, 2) adds {s={A=1, B=2}}. A null config or a null group list gives
	 * an empty key.
	 */
	final String getKey(FilterResponse gJFilterConfig) {
		String key = "";
		if (gJFilterConfig != null) {
			PersetData persetData = new PersetData();
			persetData.setCategoryid(gJFilterConfig.getCid());

			Vector mPerValues = new Vector();
			Vector mPerCharValues = new Vector();
			Vector modes = gJFilterConfig.getFilterGroups();
			if (modes == null) {
				key = "";
			} else {
				// 遍历分组
				for (int i = 0; i < modes.size(); i++) {
					FieldOptionGroup mode = (FieldOptionGroup) modes.elementAt(i);
					if (mode != null) {
						if (mode.getName().equals("peizhi")) {
							HashMap perValues = new HashMap();
							LinkedHashMap values = new LinkedHashMap();
							Vector modeitems = mode.getOptions();
							if (modeitems != null) {
								for (int j = 0; j < modeitems.size(); j++) {
									FieldOption modeitem = (FieldOption) modeitems.elementAt(j);
									values.put(modeitem.text, modeitem.value);
								}
							}
							perValues.put(mode.getName(), values);
							mPerCharValues.add(perValues);
						} else {
							// Integer.valueOf throws on a non-numeric option value, and the catch
							// then skips the whole group, so one bad option leaves its group out
							// of mPerValues.
							try {
								HashMap perValues = new HashMap();
								LinkedHashMap values = new LinkedHashMap();
								Vector modeitems = mode.getOptions();
								if (modeitems != null) {
									for (int j = 0; j < modeitems.size(); j++) {
										FieldOption modeitem = (FieldOption) modeitems.elementAt(j);
										values.put(modeitem.text, Integer.valueOf(modeitem.value));
									}
								}
								perValues.put(mode.getName(), values);
								mPerValues.add(perValues);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				persetData.mPerValues = mPerValues;
				persetData.mPerCharValues = mPerCharValues;
				// In tab mode the key is fixed per category so that doGetPostTemplatesTab can find
				// it later; otherwise AppDataUtil.nextKey gives a new key for each parse.
				if(isShowTab){
					key = "two_tab_persetdata"+gJFilterConfig.getCid();
					AppDataUtil.put(key, persetData);
				}else{
					key = AppDataUtil.nextKey();
					AppDataUtil.put(key, persetData);
				}
		
			}
		}
		return key;
	}
	

	/**
	 * 从本地文件读取模板
	 */
	private void getTemplateFromIO(File file){
		// A readable cache file that yields a usable key starts the init chain at once and, when
		// online, queues MSG_UPDATE_INFO to refresh the file in the background. An empty key falls
		// back to getTemplateFromNet. Only a missing file is caught here.
		InputStream inputStream;
		try {
			inputStream = new FileInputStream(file);
			FilterResponse gJFilterConfig = JsonResponseParser.parseTextStream(inputStream);
			key = getKey(gJFilterConfig);
			if(key != null && !key.equals("")){
				mHandler.sendEmptyMessage(MSG_START_GET_TEMPLATE_OVER);
				if(NetworkUtil.isNetworkAvailable(mContext)){
					Message message = new Message();
					message.what = MSG_UPDATE_INFO;
					mHandler.sendMessage(message);
				}
			}else{
				getTemplateFromNet();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 后台更新模板
	 */
	public void updateInfos(){
		// Rewrites the cached template file and stores a new PersetData from the response. The
		// returned key is not kept, so the form on screen stays as loaded and the new file serves
		// the next doGetPostTemplates.
		RequestSender.getInstance();
		CompletionListener listener = new RequestHandler() {
			@Override
			public void onComplete(ServiceRequest request) {
				if (request.responseStream instanceof InputStream) {
					parseInfoAndStoreWithKey(request);
				}
			}
		};
		RequestSender.sendRequestWithIndex(mContext.getApplicationContext()
				, mRequestCode, listener,SearchConstants.pageSize ,SearchConstants.areaMsi, SearchConstants.pageIndex, "", template_type);
	}
	
	/**
	 * The manager is wired only once per activity instance, but setActivity runs on every resume
	 * so the shared manager points at this page. The init data's login fields are refreshed each
	 * time, which also gives a new post_session_id.
	 */
	@Override
	protected void onResume() {
		if (mTemplateManager == null) {
			mTemplateManager = TemplateManager.getInstance(getApplicationContext());
			mTemplateManager.setUserDataSaver(new UserDataSaver());
			mTemplateManager.setPoster(new UserPoster());
			mTemplateManager.setPageLoadListener(this);
			mTemplateManager.setUserAgent(this);
		}
		TemplateManager.setActivity(this);
		super.onResume();
		if(mRequestData != null){
			loadUserLoginData(((RequestData) mRequestData).getInitData());
		}
	
	}
	
	/**
	 * While loading, or when opened from job content, back finishes at once; otherwise the give-up
	 * dialog asks first.
	 */
	@Override
	public void onBackPressed() {
		if(!mLoadingContainer.isShown() && (fromType != EXTRA_FROM_TYPE_JOBCONTENT)){
			getCustomerDialog(DIALOG_PUBLISH_GIVEUP);
		}else{
			finish();
		}
	}

	/**
	 * Publish buttons check the network first and offer a retry dialog when offline. free and one
	 * set publish_type 0 and nofree sets 1, which onPostOver reads later. Tab buttons switch
	 * categoryid to the tag node's cid and reload in tab mode; tapping the tab already shown only
	 * recolors it before returning.
	 */
	@Override
	public void onClick(View v) {
		// 如果是发布
		if (v.getId() == ViewIds.free_publish || v.getId() == ViewIds.one_publish) {
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				publish_type = 0;
				
				if(GJApplication.initialized){
					MobclickAgent.onEvent(this,"ResumeForm_bn_publish");
				}
				
	            // 代理发布点击按钮埋点
	            if(isAgentPublish){
	            	ClientApplication.getErrorReporter().recordUserTrace(772);
	                if(catalog!=null){
	                	DisplayUtil.trackEvent("bn_publish" ,"house_type" ,catalog.getDisplayName());
	                }else{
	                	DisplayUtil.trackEvent("bn_publish");
	                }
	            }
	            
				if(categoryid == 11) {
					ClientApplication.getErrorReporter().recordUserTrace(399);
				} else if(categoryid == 8) {
					ClientApplication.getErrorReporter().recordUserTrace(400);
				}
				//如果从发布tab进入
				HashMap hashMap = new HashMap();
				if(EXTRA_FROM_TYPE_PUBTAB == fromType){
					//判断帖子大分类
					if (categoryid == 11 || categoryid == 8||categoryid==14||categoryid == 2) {
						if (catalog != null){
							hashMap.put("大类名称",catalog.getDisplayName());
							hashMap.put("小类名称",catalog.getDisplayName());
						}
					} else {
						if (catalog != null && subcatalog != null){
							hashMap.put("大类名称",catalog.getDisplayName());
							hashMap.put("小类名称",subcatalog.getDisplayName());
						}
					}
					DisplayUtil.trackEvent(mContext,"bn_publish_submit",hashMap);
				}
					
				onPublish(v);
			} else {
				String message = getResources().getString(
						StringIds.network_unavailable);
				showConfirmErrorDialog(
						DIALOG_PUBLISH_BUTTON_POST_NONET, message);
			}
			return;
		}
		
		// 如果是不置顶发布
		if (v.getId() == ViewIds.nofree_publish) {
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				publish_type = 1;
				ClientApplication.getErrorReporter().recordUserTrace(722);
				onPublish(v);
			} else {
				String message = getResources().getString(
						StringIds.network_unavailable);
				showConfirmErrorDialog(
						DIALOG_PUBLISH_BUTTON_POST_NONET, message);
			}
			return;
		}
		// 第一个tab
		if (v.getId() == ViewIds.title_tab_btn1) {
			btn1.setTextColor(Color.WHITE);
			btn2.setTextColor(0xFFC8E5B5);
			categoryid = ((FilterNode) v.getTag()).getCid();
			if (categoryid == SearchConstants.areaMsi) {
				return;
			}
			// isShowTab makes getKey store the template under the fixed per-category key. sortType
			// 0 matches what onCreate sets for categories 11 and 8, so the file names agree.
			isShowTab = true;
			playTabIndicatorAnimation(v);
			
			SearchConstants.areaMsi = categoryid;
			SearchConstants.sortType = 0;
			DebugSwitches.resumeTemplateMode = true;
			doGetPostResumePositionTab();
			
		}
		// 第二个tab
		if (v.getId() == ViewIds.title_tab_btn2) {
			btn2.setTextColor(Color.WHITE);
			btn1.setTextColor(0xFFC8E5B5);
			categoryid = ((FilterNode) v.getTag()).getCid();
			if (categoryid == SearchConstants.areaMsi) {
				return;
			}
			isShowTab = true;
			playTabIndicatorAnimation(v);
			SearchConstants.areaMsi = categoryid;
			SearchConstants.sortType = 0;
			DebugSwitches.resumeTemplateMode = true;
			doGetPostResumePositionTab();
		}
	}

	/**
	 * Slides the indicator under v, in coordinates relative to the title button container. For a
	 * button at screen x 300 and width 120, an indicator of width 40 and a container at x 100, the
	 * target is 300 + 60 - 20 - 100 = 240. The animation starts from the last target, or from the
	 * target itself the first time, and fill-after keeps the indicator there.
	 */
	private void playTabIndicatorAnimation(View v) {
		
		mTitleTabIndicator.setVisibility(View.VISIBLE);

		//开始获取焦点的View坐标
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		
		//指示器居中对齐到按钮
		location[0] += v.getWidth()/2 - mTitleTabIndicator.getWidth()/2;
		
		//动画坐标相对于父容器，需要减掉父容器的left值
		int[] parentLocation = new int[2];
		
		mTitleButtonContainer.getLocationOnScreen(parentLocation);
		location[0] -= parentLocation[0];
		
		TranslateAnimation animation = new TranslateAnimation(mIndicatorLastX==-1 ? location[0] : mIndicatorLastX , location[0], 0, 0);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation.setDuration(200);
		mTitleTabIndicator.startAnimation(animation);
		mIndicatorLastX = location[0];
	}

	/**
	 * Negative category or sub-category ids report a failed load. Otherwise it builds the init
	 * PostData: city fields from SearchConstants, the category, the sub-category as both major
	 * fields (except for 8 and 11), login fields and the stored client values. A copy is kept in
	 * AppPrefs and the data is given to a new RequestData. Handing the XmlTemplateLoader to the
	 * manager is the last step.
	 */
	public void initData() {
		if (categoryid < 0 || subcategoryid < 0) {
			onPageLoaded(false);
			return;
		}
		mRequestData = new RequestData(mContext, categoryid, subcategoryid, mTemplateView, mErrorView);
		PostData gjPostData = new PostData();

		gjPostData.put("city", String.valueOf(SearchConstants.categoryMsi));
		gjPostData.put("city_composite_script_index", String.valueOf(SearchConstants.pageSize));
		gjPostData.put("category_id", String.valueOf(categoryid));
		if( categoryid != 8 && categoryid != 11){
			gjPostData.put("major_cateogry", String.valueOf(subcategoryid));
			gjPostData.put("major_category_script_index", String.valueOf(subcategoryid));
		}

		loadUserLoginData(gjPostData);
		String customerId = (String) AppDataUtil.get("customerId",
				false);
		String model = (String) AppDataUtil.get("model", false);
		String clientAgent = (String) AppDataUtil.get("clientAgent",
				false);
		String clientTest = (String) AppDataUtil.get("clientTest",
				false);
		String agency = (String) AppDataUtil.get("agency", false);

		String versionId = GJApplication.versionName;
		gjPostData.put("customerId", customerId);
		gjPostData.put("model", model);
		gjPostData.put("clientAgent", clientAgent);
		gjPostData.put("clientTest", clientTest);
		gjPostData.put("agency", agency);
		gjPostData.put("VersionId", versionId);
		//存储备份
		AppPrefs.put("initPostData", gjPostData);
		((RequestData) mRequestData).setInitData(gjPostData);
		
		XmlTemplateLoader loader = new XmlTemplateLoader(categoryid, subcategoryid);
		loader.setTemplateType(template_type);
		mTemplateManager.setLoader(loader);
	}

	/**
	 * 加载登录的信息
	 */
	public void loadUserLoginData(ReleasableItem item) {

		// item must be a PostData. A login id that is null or not numeric is sent as -1. user_id
		// is always 0 here, and each call makes a new random post_session_id.
		boolean isLogin = LoginHelper.isLoggedIn(mContext);
		String mloginId =LoginHelper.getLoginId();
		String mSessionId = (String) AppDataUtil.get("sessionId",false);
		String mUserId = AppDataUtil.getUserId(mContext);
		String mToken = LoginHelper.getToken(mContext);
		String mLoginName = LoginHelper.getLoginName(mContext);
		String mPostSessionId = UUID.randomUUID().toString();
		int mLoginId = -1;
		if (mloginId != null) {
			try {
				mLoginId = Integer.parseInt(mloginId);
			} catch (NumberFormatException e) {
				mLoginId = -1;
			}
		}
		((PostData) item).put("login_id", String.valueOf(mLoginId));
		((PostData) item).put("isLogin", String.valueOf(isLogin));
		((PostData) item).put("SessionId", mSessionId);
		((PostData) item).put("UserId", mUserId);
		((PostData) item).put("user_id", "0");
		((PostData) item).put("Token", mToken);
		((PostData) item).put("LoginName", mLoginName);
		((PostData) item).put("post_session_id", mPostSessionId);
	}

	/**
	 * 获取模板数据
	 * 
	 * @param item
	 */
	public void requestTemplate(ReleasableItem item) {
		// Builds the form only when the manager exists and the PersetData has integer groups for
		// this page's category; a PersetData for category 8 while the page is on 11 reports a
		// failed load. The local categoryid shadows the field.
		boolean tempalteManagerAvailable = mTemplateManager != null;
		PersetData persetData = (PersetData) ((RequestData) item).getPersetData();
		int categoryid = 0;
		Vector uiValues = null;
		if (persetData != null) {
			categoryid = persetData.getCategoryid();
			uiValues = persetData.mPerValues;
		}
		
		boolean tempalteAvailable = (persetData != null && persetData.mPerValues != null
				&& persetData.getCategoryid() == this.categoryid);
		
		if (!(tempalteManagerAvailable
				&& tempalteAvailable)) {
			onPageLoaded(false);
		} else {
			//获取到模板之后 直接加载模板
			mTemplateManager.createTemplate(item);
		}
	}

	/**
	 * Adds combined display fields to the editing post's field map, then copies values into the
	 * form. Each UIItem with a key gets fields.get of that key, which is null when the post lacks
	 * it, so items keyed on the combined names receive the values built here.
	 */
	final void fillWithPost(PostData2 post) {
		HashMap fields = post.getFields();
		// Runs when sort_name is missing or empty, because && binds before ||. minor_category_name
		// X and tag_name Y give XY; with neither present, sort_name is left as it was.
		if (fields.containsKey("sort_name")
				&& TextUtils.isEmpty((String) fields.get("sort_name"))
				|| !fields.containsKey("sort_name")) {

			String sortName = "";
			if (fields.containsKey("minor_category_name")) {
				sortName += (String) fields.get("minor_category_name");
			}
			if (fields.containsKey("tag_name")) {
				sortName += (String) fields.get("tag_name");
			}
			if (!TextUtils.isEmpty(sortName)) {
				fields.put("sort_name", sortName);
			}
		}

		// Year Y and month M give Y年M月 in license_year_math; an empty part skips the field.
		if (fields.containsKey("license_year")
				&& fields.containsKey("license_math")) {
			StringBuilder mLicenseSpanTimestamp = new StringBuilder();
			String startTimeYear = (String) fields.get("license_year");
			String startTimeMonth = (String) fields.get("license_math");
			if (!TextUtils.isEmpty(startTimeYear)
					&& !TextUtils.isEmpty(startTimeMonth)) {
				mLicenseSpanTimestamp.append(startTimeYear + "年"
						+ startTimeMonth + "月");
				fields.put("license_year_math", mLicenseSpanTimestamp.toString());
			}
		}

		// age_min 20 and age_max 30 give age_len 20-30岁.
		if (fields.containsKey("age_min") && fields.containsKey("age_max")) {
			StringBuilder mAgeSpanTimestamp = new StringBuilder();
			String ageMin = (String) fields.get("age_min");
			String ageMax = (String) fields.get("age_max");
			if (!TextUtils.isEmpty(ageMin) && !TextUtils.isEmpty(ageMax)) {
				mAgeSpanTimestamp.append(ageMin + "-" + ageMax + "岁");
				fields.put("age_len", mAgeSpanTimestamp.toString());
			}
		}

		// District D and street S give D-S, an empty street gives D-不限, and an empty district
		// gives a value that starts with the dash. The ids become default selections, with -1 as
		// the fallback passed to BitmapUtil.parseInt; onDestroy resets them.
		if (fields.containsKey("district_name")
				&& fields.containsKey("street_name")) {
			StringBuilder districtWithStreet = new StringBuilder();
			String districtName = (String) fields.get("district_name");
			String streetName = (String) fields.get("street_name");
			if (!TextUtils.isEmpty(districtName)) {
				districtWithStreet.append(districtName);
			}
			if (TextUtils.isEmpty(streetName)) {
				districtWithStreet.append("-不限");
			} else {
				districtWithStreet.append("-" + streetName);
			}
			fields.put("district_street", districtWithStreet.toString());
			// 设置默认的带入显示
			SearchConstants.defaultPageSize = BitmapUtil.parseInt(
					(String) fields.get("district_id"), -1);
			SearchConstants.defaultPageIndex = BitmapUtil.parseInt(
					(String) fields.get("street_id"), -1);
		}

		// huxing_shi, huxing_ting and huxing_wei hold JSON. Each adds its v and u joined, in that
		// order, and shi_ting_wei is set only when at least one adds text.
		StringBuilder shiting = new StringBuilder();
		if (fields.containsKey("huxing_shi")) {
			String shi = getSpecialValue((String) fields.get("huxing_shi"));
			if (!TextUtils.isEmpty(shi)) {
				shiting.append(shi);
			}
		}
		if (fields.containsKey("huxing_ting")) {
			String ting = getSpecialValue((String) fields.get("huxing_ting"));
			if (!TextUtils.isEmpty(ting)) {
				shiting.append(ting);
			}
		}
		if (fields.containsKey("huxing_wei")) {
			String wei = getSpecialValue((String) fields.get("huxing_wei"));
			if (!TextUtils.isEmpty(wei)) {
				shiting.append(wei);
			}
		}
		if (!TextUtils.isEmpty(shiting.toString())) {
			fields.put("shi_ting_wei", shiting.toString());
		}

		// a|b puts a in jobcategory and b in categoryname. Text with no pipe goes whole into
		// jobcategory. A value that splits into more than two parts sets neither.
		if (fields.containsKey("TargetPositions")) {
			String targetstr = ((String) fields.get("TargetPositions")).toString();
			if (!TextUtils.isEmpty(targetstr) && targetstr.contains("|")) {
				String [] kv= targetstr.split("\\|");
				if(kv != null && kv.length == 2){
					fields.put("jobcategory", kv[0]);
					fields.put("categoryname", kv[1]);
				}
			}else{
				fields.put("jobcategory", targetstr);
			}
		}
		
		// Store categories 5 and 4 copy minor_category into minor_category_id.
		if((categoryid == 5 || categoryid == 4) && fields.containsKey("minor_category")){
			fields.put("minor_category_id", fields.get("minor_category"));
		} 

		UIComponent uiComponent;
		if (mTemplateManager.getCurrentTemplate() != null) {
			Vector uiComponents = mTemplateManager.getCurrentTemplate().getUIComponents();
			int len = uiComponents.size();
			for (int i = 0; i < len; i++) {
				uiComponent = (UIComponent) uiComponents.get(i);
				int subLen = uiComponent.getUIItems().size();
				for (int j = 0; j < subLen; j++) {
					if (uiComponent.getUIItems().get(j) instanceof UIItem) {
						UIItem uiItem = (UIItem) uiComponent.getUIItems()
								.get(j);
						Object uiItemData = uiItem.getData();
						if(uiItemData instanceof UIItemData){
							UIItemData uidata = (UIItemData) uiItemData;
							if (uidata.mKey != null) {
								String key2 = (String) uidata.mKey;
								// car_district 的值取自 district_name
								if(key2.equals("car_district")){
									key2 = "district_name";
								}
								uiItem.setValue((String) fields.get(key2));
							}
						}

					}
				}
			}
		}

	}

	/**
	 * {"v":"3","u":"X"} gives 3X. A string that is not JSON, or that lacks v or u, gives an empty
	 * string.
	 */
	private String getSpecialValue(String json) {
		String value = "";
		try {
			JSONObject valueAndUnit = new JSONObject(json);
			if (valueAndUnit.has("v") && valueAndUnit.has("u")) {
				value = valueAndUnit.optString("v") + valueAndUnit.optString("u");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void setUserAgent(IUserAgent agent) {
		
	}
	
	/**
	 * 清除输入框焦点，并根据当前填写内容显示或隐藏各项的错误提示
	 */
	private void onClearFocus(){
		// Re-evaluates error hints by component type before publishing; with no template it shows
		// the alert that finishes the page. Each hint is the errorHint view that findNearestView
		// finds in the closest ancestor of its item.
		if(TemplateManager.uiComponents==null || TemplateManager.uiComponents.isEmpty()){
			showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE, "获取模板错误！");
			return;
		}
		
			for(int i=0; i<TemplateManager.uiComponents.size(); i++){
				UIComponent uIComponent = (UIComponent) TemplateManager.uiComponents.get(i);
				UIItemData data;
				switch (uIComponent.getType()) {
				case IUIComponentType.TYPE_2LABEL2ICON:
		            if(isAgentPublish){
		            	LinearLayout mGalleryView = (LinearLayout)  uIComponent.getView().findViewById(ViewIds.gallery_layout);
						TextView tvHint = (TextView)findNearestView(ViewIds.errorHint, mGalleryView);
						tvHint.setText("请至少上传一张照片");
						if(!uIComponent.getGalleryAgent().isAddComplete()){
							tvHint.setVisibility(View.VISIBLE);
							isAddComplete = false;
						} else {
							tvHint.setVisibility(View.GONE);
							isAddComplete = true;
						}
		            }
					break;
				case IUIComponentType.TYPE_1LABEL1VIEW:
					boolean isNull;
					for(IUIItem item: (Vector<IUIItem>) uIComponent.getUIItems()){
						data = (UIItemData) item.getData();
						if(data != null && !TextUtils.isEmpty(data.mKey)){
							TextView textView = (TextView)item.getView();
							TextView textViewTip =  (TextView)findNearestView(ViewIds.errorHint, item.getView());
							textViewTip.setText(" " + data.mTip);
							isNull = TextUtils.isEmpty(textView.getText());
							// A TYPE_1LABEL1VIEW hint shows for an empty field (for age_len only
							// when UIItem.isAgeLen is set), or for a filled age_len that
							// UIItem.age_lenError flags.
							if ((isNull && (!"age_len".equals(data.mKey) || UIItem.isAgeLen))
									|| (!isNull && "age_len".equals(data.mKey) && UIItem.age_lenError)) {
								textViewTip.setVisibility(View.VISIBLE);
							} else {
								textViewTip.setVisibility(View.GONE);
							}
						}
					}
					break;
				case IUIComponentType.TYPE_1LABEL1VIEW_NOCLICK:
					for(IUIItem item: (Vector<IUIItem>) uIComponent.getUIItems()){
						data = (UIItemData) item.getData();
						if(data != null && !TextUtils.isEmpty(data.mKey)){
							TextView textView = (TextView)findNearestView(ViewIds.errorHint, item.getView());
							TextView textViewTip = (TextView)item.getView();
							textView.setText(" " + data.mTip);
							// 仍显示默认标签时表示未选择
							if(textViewTip.isEnabled() && data.mLabel.equals(textViewTip.getText())){
									textView.setVisibility(View.VISIBLE);
							}else{
								textView.setVisibility(View.GONE);
							}
						}
					}
					break;
				default:
					for(IUIItem item: (Vector<IUIItem>) ((UIComponent) TemplateManager.uiComponents.get(i)).getUIItems()){
						//只处理输入类型的字段
						if(item.getView() instanceof EditText){
							data = (UIItemData) item.getData();
							EditText textView =(EditText)item.getView();
							//手动判断楼层是否正常
							if(data != null && data.mKey!=null && (data.mKey.equals("ceng") || data.mKey.equals("ceng_total"))){
								TextView textViewTip =  (TextView)findNearestView(ViewIds.errorHint, item.getView());
								EditText floorInput =  (EditText)findNearestView(ViewIds.floor_input, item.getView());
								EditText totalFloorInput =  (EditText)findNearestView(ViewIds.total_floor_input, item.getView());
								// Floor 3 of 5 passes. Floor 5 of 3 fails, and so do 0 or a
								// non-numeric input, because a parse error sets total to 0. A
								// failing pair, or a null stored value, shows the hint.
								int ceng = 0;
								int total = 0;
								try{
									ceng = Integer.valueOf(floorInput.getText().toString());
									total = Integer.valueOf(totalFloorInput.getText().toString());
								}catch (NumberFormatException e) {
									total = 0;
								}
								//层数或总层数不为正，或者层数大于总层数时不合法
								if(ceng <=0 || total <= 0 || ceng > total || data.mValue == null){
									textViewTip.setText(" " + data.mTip);
									textViewTip.setVisibility(View.VISIBLE);
								}
							}else{
								//清除焦点，后面才可以通过代码获取焦点
								textView.requestFocus();
								textView.clearFocus();
							}
						}
				}
					break;
				}
			}
	}

	/**
	 * 提交发帖，招聘创建公司时走单独的接口
	 */
	private void onPostAll() {
		// Company creation (category 2 with template_type 1) posts the form straight to
		// sendCreateCompany with the SeqID from onPublish, then clears the UUID. Success records
		// hasCompany in the userinfo preferences and goes on to the normal posting form. Other
		// posts run PostTask through toPost.
		if(categoryid==2 && template_type == 1){
			CompletionListener listener = new RequestHandler() {
				@Override
				public void onComplete(ServiceRequest request) {
					if (request.responseStream instanceof InputStream) {
						mHandler.sendEmptyMessage(MSG_POST_SUCCESS);
						mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
								.putBoolean("hasCompany", true).commit();
						template_type = 0;
						doGetPostResumePosition();
					} else {
						mHandler.sendEmptyMessage(MSG_POST_FAILED);
					}
				}
			};
			//点击之后请求接口 显示发帖进度
			mHandler.sendEmptyMessage(MSG_POST_START);
			PostData gjPostData = new PostData();
			mTemplateManager.getCurrentTemplate().loadUserPostData(gjPostData.getPostData());
			String mUUID = mTemplateManager.getUUID();
			if(!TextUtils.isEmpty(mUUID)){
				gjPostData.put("SeqID", mUUID);
				mTemplateManager.clearUUID();
			}
			RequestSender.getInstance().sendCreateCompany(mContext, listener, gjPostData.getPostData());
		}else{
			mNotify = true;
			boolean isLoggedIn = mTemplateManager.isUserLogined();
			if (isLoggedIn) {
				toPost(isLoggedIn);
			}else {
				toPost(false);
			}
		}
	}

	/**
	 * 发布，存在没有填写或者非法的选项时滚动到对应位置
	 */
	public void onPublish(View view) {
		
		// onClearFocus runs first so the hints match the current input before isPostReady is
		// checked. A ready form gets a new UUID, needs image uploads that are both complete and
		// successful, hides the keyboard and posts. Otherwise the loop below scrolls to the first
		// shown hint and stops there.
		onClearFocus();
		
		if (mTemplateManager != null 
				&& TemplateManager.uiComponents != null
				&& !TemplateManager.uiComponents.isEmpty()
				&& mTemplateManager.isPostReady()) {
			// 添加唯一标识符，避免重复发帖
			String mUUID = DeviceUtil.generateUuid();
			mTemplateManager.setUUID(mUUID);
			ClientApplication.getErrorReporter().recordUserTraceWithInfo(33, mUUID);
			
			UploadImageHelper imageHelper = mTemplateManager.getUploadImageHelper();
			if(!imageHelper.isCompleted()){
				toast("图片还未上传完成，请稍后提交");
	            return; 
			}
			
			if(!imageHelper.isSuccess()){
				toast("图片上传失败，请重试");
	            return; 
			}
			// 发帖之前收起键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null when nothing has focus; the empty catch keeps that
			// from stopping the post.
			if (imm != null) {
				try {
					if (imm.isActive()) {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getCurrentFocus()
										.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} catch (Exception e) {
				}
			}
			 onPostAll();
			 return;
		}

		 // mOrder counts the hints shown in this pass; only the first one scrolls.
		 mFlag = false;
		 mOrder = 0;
		 
		if(TemplateManager.uiComponents != null){
			for(int i=0; i<TemplateManager.uiComponents.size(); i++){
				UIComponent uIComponent = (UIComponent) TemplateManager.uiComponents.get(i);
				switch (uIComponent.getType()) {
				case IUIComponentType.TYPE_2LABEL2ICON:
		            if(isAgentPublish){
		            	LinearLayout mGalleryView = (LinearLayout)  uIComponent.getView().findViewById(ViewIds.gallery_layout);
						TextView tvHint = (TextView)findNearestView(ViewIds.errorHint, mGalleryView);
						if(tvHint.isShown()){
							 mScrollView.scrollTo(0, 0);
							 mFlag = true;
						}
		            }
					break;
				case IUIComponentType.TYPE_1LABEL1VIEW:
				case IUIComponentType.TYPE_1LABEL1VIEW_NOCLICK:
					UIItemData data;
					for(IUIItem item: (Vector<IUIItem>) uIComponent.getUIItems()){
						data = (UIItemData) item.getData();
						// Items with no data, or without sync support, are skipped in this scan.
						if(data == null || !data.mSyncSupport){
							continue;
						}
						TextView textView = (TextView)item.getView();
						TextView textViewTip =  (TextView)findNearestView(ViewIds.errorHint, textView);
						if(textViewTip.isShown()&&data!=null){
							mOrder++;
							if(mOrder==1){
								// The scroll offset is the sum of the heights of the template
								// view's children before the item's mIndex: mIndex 3 with heights
								// 100, 80 and 120 scrolls to 300.
								int total_hight = 0;
								for(int f=0; f<data.mIndex;f++){
									total_hight += mTemplateView.getChildAt(f).getHeight();
								} 
								mScrollView.scrollTo(0, total_hight);
							}
							mFlag = true;
						}
						if (mFlag) {
							break;
						}
					}
					break;
				default:
					for(IUIItem item: (Vector<IUIItem>) uIComponent.getUIItems()){
						//只处理输入类型的字段
						if(item.getView() instanceof EditText){
							EditText textView =(EditText)item.getView();
							int mIndex = ((UIItemData) item.getData()).mIndex;
							TextView textViewTip =  (TextView)findNearestView(ViewIds.errorHint, textView);
							if(textViewTip.isShown()){
								int total_hight = 0;
								for(int f=0; f<mIndex;f++){
									total_hight += mTemplateView.getChildAt(f).getHeight();
								} 
								textView.requestFocus();
								mScrollView.scrollTo(0, total_hight);
								mFlag = true;
							}
						}
						if (mFlag) {
							break;
						}
					}
					break;
				}
				// The outer loop also stops at the first component that has an error.
				if (mFlag) {
					return;
				}
			}
		}else{
			/* 界面无模板 */
			toast("获取模版错误！请稍后重试");
		}
	}
	
	/**
	 * 在后台线程中发帖
	 * @param isLoggedIn
	 */
	private void toPost(boolean isLoggedIn) {
		// Shows the posting dialog through mHandler, then runs PostTask on a new thread; the
		// result comes back through onPostOver.
		mHandler.sendEmptyMessage(MSG_POST_START);
		
		PostTask posttask = new PostTask(isLoggedIn);
		Thread thread = new Thread(posttask);
		thread.start();
	}

	/**
	 * 模板加载完成之后回调
	 */
	@Override
	public void onPageLoaded(boolean successful) {
		// The loading view is closed first in either case. Resume categories 11 and 8 check the
		// user's resume count; in tab mode they also refetch the category 11 resume config and the
		// current template in the background. Top-post categories, with top publishing on and
		// outside company creation, fetch the average views and make the description show the
		// detail text.
		closeProgressBar();
		if (successful) {
			if ( categoryid == 11 || categoryid == 8){
				doGetResumeNum();
				if(isShowTab){
					 CompletionListener listener = new RequestHandler() {
						 @Override
						 public void onComplete(ServiceRequest request) {
							 if (request.responseStream instanceof InputStream) {
								 try {
									 ArrayResponse config = JsonResponseParser
											 .parseArrayStream((InputStream) request.responseStream);
									 AppDataUtil.put("resumePositionConfig"
											 + 11, config);
								 } catch (Exception e) {
									 e.printStackTrace();
								 }
							 }
						 }
					 };
					 RequestSender.getInstance();
					 RequestSender.sendRequestWithPair(mContext,listener, cityScriptIndex, "", 11);
					 CompletionListener infoListener = new RequestHandler() {
						 @Override
						 public void onComplete(ServiceRequest request) {
							 if (request.responseStream instanceof InputStream) {
								 parseInfoAndStoreWithKey(request);
							 }
						 }
					 };
					 RequestSender.getInstance();
					 RequestSender.sendRequestWithIndex(mContext.getApplicationContext()
							 , mRequestCode, infoListener,SearchConstants.pageSize ,categoryid, SearchConstants.pageIndex,"", template_type);
				}
			}
			/**
			 * 可置顶发布的类型，获取置顶描述数据
			 */
			if ((categoryid == 10 || categoryid == 14 || categoryid == 7 || categoryid ==2 || categoryid ==3 || categoryid ==6 || categoryid ==1 || categoryid ==9 
					|| categoryid ==12) && isEnableTopPublish && template_type != 1) {
				topDes = (LinearLayout) findViewById(ViewIds.top_description);
				doGetStickyPostAvgPv();
				if (topDes != null) {
							topDes.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showAlertDialog("返点说明", detail, null);
								}
							});
				}
			}
		} else {
			showErrorText();
		}
	}

	/**
	 * 获取置顶帖子的平均访问量
	 */
	private void doGetStickyPostAvgPv() {
		// Any response stream makes the top description visible, and the body is not read here.
		// The view change runs through runOnUiThread. For categories 2 and 3 the sub-category is
		// taken from pageIndex first.
		CompletionListener listener = new RequestHandler() {
			@Override
			public void onComplete(ServiceRequest request) {
				if (request.responseStream instanceof InputStream && topDes != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							topDes.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		};

		if(categoryid == 2 || categoryid == 3){
			subcategoryid = SearchConstants.pageIndex;
		}
		RequestSender.getInstance();
		HttpUriRequest request =  ApiRequests.getStickyPostAvgPv(
				mContext,categoryid, subcategoryid, cityId);
		ServiceRequest serviceRequest = new ServiceRequest(
				0, request);
		serviceRequest.setListener(listener);
		RequestQueue.getInstance().enqueue(serviceRequest);
	}
	
	/**
	 * Three view states: loading shows only the loading container, content shows the scroll view
	 * and publish panel, and error shows the error view and publish panel.
	 */
	final void showProgressBar() {
		mLoadingContainer.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mPublishpanel.setVisibility(View.GONE);
	}

	final void closeProgressBar() {
		mLoadingContainer.setVisibility(View.GONE);
		mScrollView.setVisibility(View.VISIBLE);
		mPublishpanel.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.GONE);
	}

	private void showErrorText() {
		mLoadingContainer.setVisibility(View.GONE);
		mScrollView.setVisibility(View.GONE);
		mPublishpanel.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPhotoRemoved(Uri uri, int selectPosition) {
		
	}

	/**
     * 弹出对话框
     * 
     * @param id
     */
    final void getCustomerDialog(int id) {
        // The give-up text speaks of editing for member-center sources and of posting otherwise.
        // The first dialog re-checks loading and the job-content source when tapped. The resume
        // dialog finishes on cancel or on either button, and one button opens the member center
        // first.
        switch (id) {
            case DIALOG_PUBLISH_GIVEUP:
                String neutralButtonText = getResources().getString(
                        StringIds.dialog_title);
                showConfirmDialog(neutralButtonText, fromType==EXTRA_FROM_TYPE_MENBERCENTER?"是否放弃修改？":"是否放弃发帖？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if ((mLoadingContainer.getVisibility() == View.VISIBLE)
                                        || (fromType == EXTRA_FROM_TYPE_JOBCONTENT)) {
                                    return;
                                }
                                giveupPost();
                            }
                        }, null);
                break;
            case DIALOG_PUBLISH_GIVEUP_POSTING:
            	neutralButtonText = getResources().getString(
                        StringIds.dialog_title);
            	showConfirmDialog(neutralButtonText, fromType==EXTRA_FROM_TYPE_MENBERCENTER?"是否放弃修改？":"是否放弃发帖？",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								giveupPost();
							}
						}, null);
                break;
            case DIALOG_PUBLISH_GET_RESUMENUM_ERR:
                neutralButtonText = getResources().getString(
                        StringIds.dialog_title);
                String message = getResources().getString(
                        StringIds.resume_needed);
                showConfirmDialog(neutralButtonText, message,
                		new DialogInterface.OnClickListener() {
                			@Override
                			public void onClick(DialogInterface dialog, int which) {
                				finish();
                			}
                		}, new DialogInterface.OnClickListener() {
                			@Override
                			public void onClick(DialogInterface dialog, int which) {
                				startActivity(new Intent(TemplateActivity.this, MemberCenterActivity.class));
                				finish();
                			}
                		})
                		.setOnCancelListener(new DialogInterface.OnCancelListener() {
                			@Override
                			public void onCancel(DialogInterface dialog) {
                				finish();
                			}
                		});
                setDialogRightButtonText("取消");
                setDialogLeftButtonText("去我的简历");
                break;
            default:
                break;
        }
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DLG_ID_POSTING:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage(getString(StringIds.posting));
			((ProgressDialog) dialog).setCancelable(true);
			((ProgressDialog) dialog).setCancelMessage(Message
					.obtain(mHandler, MSG_POST_CANCEL));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 在后台线程中收集表单数据并提交
	 */
	private class PostTask implements Runnable {
		boolean isLoggedIn;
		PostData gjPostData;

		public PostTask(boolean login) {
			gjPostData = new PostData();
			isLoggedIn = login;
		}

		@Override
		public void run() {
			// Runs on its own thread. For template_type 1 the manager's from-type is set to 5
			// before publishing.
			if (template_type == 1) {
				mTemplateManager.setFromType(5);
			}
			// The manager collects the form data and posts it; onPostOver hears the result.
			mTemplateManager.publish(isLoggedIn, TemplateActivity.this);
		}
	}

	/**
	 * HOME 键和返回键在页面加载完成后弹出放弃确认
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home, once loading is over and the page was not opened from job content, remove
		// any managed dialog with the give-up id, show the confirm dialog and return false. Other
		// keys and cases use the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			if (!mLoadingContainer.isShown() && (fromType != EXTRA_FROM_TYPE_JOBCONTENT)) {
				removeDialog(DIALOG_PUBLISH_GIVEUP);
				getCustomerDialog(DIALOG_PUBLISH_GIVEUP);
				return false;
			}
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 放弃这次发贴
	 */
	final void giveupPost() {
		// Saves the form state through onSaveUserData(false) before finishing.
		mHandler.sendEmptyMessage(MSG_DISABLE_BUTTON);
		if(mTemplateManager != null){
			mTemplateManager.onSaveUserData(false);
		}
		finish();
	}

	/**
	 * 发帖结束后的回调，根据来源跳转到不同页面
	 */
	@Override
	public void onPostOver(boolean isPostSuccess, final String message,
			final String detail, final String[] tags, final String post_id,
			final String time, final String user_id, final String gjpost_id,
			final boolean isAd) {
		// Keeps message and detail, closes the posting dialog and refreshes the login fields, so a
		// retry gets a fresh post_session_id. dismissDialog throws IllegalArgumentException for a
		// dialog that was never shown, hence the catch.
		this.message = message;
		this.detail = detail;
		try {
			dismissDialog(DLG_ID_POSTING);
		} catch (Exception e) {
			//忽略错误
		}
		if(mRequestData != null){
			loadUserLoginData(((RequestData) mRequestData).getInitData());
		}
		
		if (!isPostSuccess) {
			mHandler.sendEmptyMessage(MSG_POST_FAILED);
		} else {
			mHandler.sendEmptyMessage(MSG_POST_SUCCESS);
			// Routing after success, only while mNotify is set. Store categories 5 and 4 finish
			// here: member-center edits return fromSubType as the result code,
			// EXTRA_FROM_OPEN_SHOP returns RESULT_OK, and other sources start the
			// PopularizingCenter action with extra_type 1.
			if(mNotify){
				Intent intent = new Intent();
				intent.putExtra("post_id", post_id);
	            setResult(RESULT_OK, intent);
	            
	            if((categoryid == 5 || categoryid == 4)){
	            	if(fromType == EXTRA_FROM_TYPE_MENBERCENTER){
	            		if (fromSubType == EXTRA_FROM_TYPE_MENBERCENTER_CHANGE) {
	            			setResult(fromSubType, intent);
						}
	            	}else if(fromType == EXTRA_FROM_OPEN_SHOP){
	            		setResult(RESULT_OK);
	            	} else {
	            		Intent popularizeIntent = new Intent("com.oblalor.android.control.action.GanjiPopularizingCenterActivity");
						popularizeIntent.putExtra("extra_type", 1);
						startActivity(popularizeIntent);
	            	}
	            	finish();
	            	return;
	            }
				
				// For publish tab, post list and member center sources, the first match wins. A
				// top post with tags from the publish tab opens the success page. An agent post
				// from the publish tab shows the agent dialog and returns without finishing. A
				// non-top post in a top category opens TopConditionActivity. Otherwise, sources
				// other than the member center open the member center.
				if (fromType == EXTRA_FROM_TYPE_PUBTAB || fromType == EXTRA_FROM_TYPE_POSTLIST
						|| fromType == EXTRA_FROM_TYPE_MENBERCENTER) {
					if (fromType == EXTRA_FROM_TYPE_PUBTAB && publish_type == 0
							&& tags != null && tags.length > 0) {
						Intent intentSuccess = new Intent(TemplateActivity.this, SecondHandPublicSucessActivity.class);
						intentSuccess.putExtra("string_tags", tags);
						startActivity(intentSuccess);
					} else if(fromType == EXTRA_FROM_TYPE_PUBTAB && isAgentPublish){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								showAgentPublishSuccess(post_id,gjpost_id,isAd);
							}
						});
						return;
					}else if ((categoryid == 10 || categoryid == 7 || categoryid == 14 || categoryid ==2
							|| categoryid ==3||categoryid ==6 || categoryid ==1 || categoryid ==9 
							|| categoryid ==12)&&publish_type == 1) {
						// 不置顶发布后进入置顶条件页面
						Intent Topintent = new Intent(TemplateActivity.this, TopConditionActivity.class);
						Topintent.putExtra("post_id", post_id);
						Topintent.putExtra("user_id", user_id);
						Topintent.putExtra("city_id", cityId);
						//房产的某些小类特殊处理
						if(categoryid ==6 && 
								(subcategoryid==10 || subcategoryid==11 || subcategoryid==12)){
							Topintent.putExtra("categoryId", 14);
						}else{
							Topintent.putExtra("categoryId", categoryid);
						}
						// Categories 2 and 3 pass pageIndex as the major category index; the
						// others pass the sub-category.
						if(categoryid ==2 || categoryid ==3){
							Topintent.putExtra("majorCategoryScriptIndex",
									SearchConstants.pageIndex);
						}else{
							Topintent.putExtra("majorCategoryScriptIndex",
									subcategoryid);
						}
						startActivity(Topintent);
					}else{
						if(fromType != EXTRA_FROM_TYPE_MENBERCENTER){
							Intent memberIntent = new Intent(TemplateActivity.this ,MemberCenterActivity.class);
							memberIntent.putExtra(EXTRA_SEND_TO_MEMBER_KEY, true);
							startActivity(memberIntent);
						}
					}
				}
				if (fromType == EXTRA_FROM_TYPE_MENBERCENTER
						&& fromSubType == EXTRA_FROM_TYPE_MENBERCENTER_CHANGE) {
					setResult(fromSubType, intent);
				}
				finish();
			}
		}
	}

	/**
	 * 退出时回收资源
	 */
	@Override
	protected void onDestroy() {
		// Releases the shared manager and resets the static state this page sets: the default
		// district and street selections from fillWithPost, the instance and two debug switches.
		mIsDestory = true;
		if (mTemplateManager != null) {
			mTemplateManager.clear();
			mTemplateManager.release();
			mTemplateManager.onDestroy();
			mTemplateManager = null;
		}
		SearchConstants.defaultPageSize = -1;
		SearchConstants.defaultPageIndex = -1;
		instance = null;
		DebugSwitches.verboseLog = false;
		DebugSwitches.destroyFlag = true;
		super.onDestroy();
	}
	
	/**
	 * 提示代理发帖的结果
	 */
	final void showAgentPublishSuccess(String post_id, String gjpost_id, boolean isAd) {
		// The key listener consumes every key, so back cannot dismiss this dialog. One button
		// starts the PopularizingCenter action before finishing; the other only finishes.
		showConfirmDialog(
				getResources().getString(StringIds.dialog_title),
				"发布成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("com.oblalor.android.control.action.GanjiPopularizingCenterActivity");
						intent.putExtra("extra_type", 1);
						startActivity(intent);
						finish();
					}
				},new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
		setDialogRightButtonText("去推广");
		setDialogLeftButtonText("继续发布");
		setDialogCenterMessageCenter();
	}

	/**
	 * 当前的活动实例
	 * 
	 * @return
	 */
	public static TemplateActivity getInstance() {
		return instance;
	}

	@Override
	public void onPostOver(boolean isPostSuccess) {
	}
	
	/**
	 * Searches upward starting at childView's parent, running findViewById on each ancestor's
	 * subtree; the first match wins, so the hint in the closest enclosing layout is found. Returns
	 * null when no ancestor holds the id.
	 */
	private View findNearestView(int id,View childView){
		View nearestChildView = null;
		View parent = ((View)childView.getParent());
		while(parent != null){
			nearestChildView = parent.findViewById(id);
			if(nearestChildView !=null){
				break;
			}
			parent = (View) parent.getParent();
		}
		return nearestChildView;
	}
	
	/**
	 * Only one receiver is kept; a later call replaces an earlier one that has not yet received
	 * its result.
	 */
	public void startActivityForResult(Intent intent, int requestCode, ActivityResultReceiver resultReceiver) {
		mActivityResultReceiver = resultReceiver;
		super.startActivityForResult(intent, requestCode);
	}
	
	private ActivityResultReceiver mActivityResultReceiver;
	
	public interface ActivityResultReceiver {
		public void onActivityResult(int requestCode, int resultCode, Intent data);
	}
	
	/**
	 * A pending receiver gets the result once and is then cleared; without one, the manager gets
	 * it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (mActivityResultReceiver != null) {
			mActivityResultReceiver.onActivityResult(requestCode, resultCode, data);
			mActivityResultReceiver = null;
		} else if (mTemplateManager != null) {
			mTemplateManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * The list is created on the first registration for an id; registering the same listener twice
	 * makes it run twice.
	 */
	public void registerUIItemEventHandler(int eventId, UIItemEventListener eventHandler) {
		ArrayList handlers = (ArrayList) mUIItemEventHandlers.get(eventId);
		if (handlers == null) {
			handlers = new ArrayList();
			mUIItemEventHandlers.put(eventId, handlers);
		}
		
		handlers.add(eventHandler);
	}
	
	/**
	 * True once any listener has been registered for the id, since nothing here removes them.
	 */
	public boolean containsUIItemEventHandler(int eventId) {
		return mUIItemEventHandlers.containsKey(eventId);
	}
	
	/**
	 * 通知注册在该事件上的所有监听器
	 * @param eventId
	 * @param args
	 */
	public void fireUIItemEvent(int eventId, Object... args) {
		// Calls the listeners in registration order on the caller's thread; an id with no
		// listeners does nothing.
		ArrayList handlers = (ArrayList) mUIItemEventHandlers.get(eventId);
		if (handlers != null) {
			Iterator iterator = handlers.iterator();
			while (iterator.hasNext()) {
				UIItemEventListener listener = (UIItemEventListener) iterator.next();
				listener.onEvent(args);
			}
		}
	}
	
	public static interface UIItemEventListener {
		public void onEvent(Object[] args);
	}


	/**
	 * Simulates a tap on a title tab, so the same onClick path runs.
	 */
	static class PerformTab2ClickRunnable implements Runnable {

	    final TemplateActivity activity;

	    PerformTab2ClickRunnable(TemplateActivity templateactivity) {
	        activity = templateactivity;
	    }

	    public void run() {
	        activity.btn2.performClick();
	    }
	}

	static class PerformTab1ClickRunnable implements Runnable {

	    final TemplateActivity activity;

	    PerformTab1ClickRunnable(TemplateActivity templateactivity) {
	        activity = templateactivity;
	    }

	    public void run() {
	        activity.btn1.performClick();
	    }
	}

	/**
	 * Ignores the result if the page is finishing. With resultCode 0 and a non-empty body it
	 * caches the list when it has items and goes on to load templates; other result codes close
	 * the loading view and show a network error.
	 */
	static class StoreCategoryListHandler extends RequestHandler {

	    final TemplateActivity activity;

	    StoreCategoryListHandler(TemplateActivity templateactivity) {
	        activity = templateactivity;
	    }

	    public void onComplete(ServiceRequest request) {
	        if (activity.isFinishing()) {
	            activity.closeProgressBar();
	            return;
	        }
	        if (request != null && request.resultCode == 0) {
	            String json_str = StreamUtils.readString((InputStream) request.responseStream);
	            try {
	                if (!TextUtils.isEmpty(json_str)) {
	                    GJStoreCategoryList list = new GJStoreCategoryList(json_str);
	                    if (list.getItems() != null) {
	                        AppDataUtil.put("StoreCategoryList", list);
	                    }
	                    activity.doGetPostTemplates();
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        } else {
	            activity.closeProgressBar();
	            activity.showAlertDialog(activity.getResources().getString(StringIds.network_error));
	        }
	    }
	}

	/**
	 * When isUpdate is false, the server Code drives the page. -3 builds a company, 0 loads the
	 * posting form, -2 clears the phone flag and shows Detail, -1 and -10 show Detail. Any other
	 * value, including a missing or non-numeric code read as -100, shows a generic alert that
	 * finishes the page. Transport result codes 3 and 1 offer a retry. In background mode only the
	 * stored company and phone flags change.
	 */
	static class CompanyCheckHandler extends RequestHandler {

	    final TemplateActivity activity;
	    final boolean isUpdate;

	    CompanyCheckHandler(TemplateActivity templateactivity, boolean flag) {
	        activity = templateactivity;
	        isUpdate = flag;
	    }

	    public void onComplete(ServiceRequest request) {
	        if (!isUpdate) {
	            if (activity.isFinishing()) {
	                activity.closeProgressBar();
	                return;
	            }
	            if (request != null && request.resultCode == 0) {
	                InputStream in_stream = (InputStream) request.responseStream;
	                if (in_stream == null) {
	                    activity.closeProgressBar();
	                    activity.showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE, activity.getResources().getString(StringIds.request_failed));
	                    return;
	                }
	                String json_str = StreamUtils.readString(in_stream);
	                try {
	                    JSONObject json_obj = new JSONObject(json_str);
	                    String code = json_obj.optString("Code");
	                    String detail = json_obj.optString("Detail");
	                    int r = BitmapUtil.parseInt(code, -100);
	                    switch (r) {
	                        case -3:
	                            AppDataUtil.setHasCompany(activity.mContext, false);
	                            activity.initBuildCompany();
	                            break;
	                        case -2:
	                            activity.closeProgressBar();
	                            AppDataUtil.setHasPhone(activity.mContext, "0");
	                            activity.showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE, detail);
	                            break;
	                        case -1:
	                        case -10:
	                            activity.closeProgressBar();
	                            activity.showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE, detail);
	                            break;
	                        case 0:
	                            AppDataUtil.setHasCompany(activity.mContext, true);
	                            activity.doGetPostResumePosition();
	                            break;
	                        default:
	                            activity.closeProgressBar();
	                            activity.showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE,
	                                    activity.getResources().getString(StringIds.request_failed));
	                            break;
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            } else if (request.resultCode == 3 || request.resultCode == 1) {
	                activity.closeProgressBar();
	                activity.showConfirmErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NONET, activity.getResources().getString(StringIds.network_error));
	            } else {
	                activity.closeProgressBar();
	                activity.showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE, activity.getResources().getString(StringIds.request_failed));
	            }
	        } else {
	            if (activity.isFinishing() || request == null || request.resultCode != 0) {
	                return;
	            }
	            InputStream in_stream = (InputStream) request.responseStream;
	            if (in_stream == null) {
	                return;
	            }
	            String json_str = StreamUtils.readString(in_stream);
	            try {
	                JSONObject json_obj = new JSONObject(json_str);
	                String code = json_obj.optString("Code");
	                String detail = json_obj.optString("Detail");
	                int r = BitmapUtil.parseInt(code, -100);
	                switch (r) {
	                    case -3:
	                        AppDataUtil.setHasCompany(activity.mContext, false);
	                        break;
	                    case -2:
	                        AppDataUtil.setHasPhone(activity.mContext, "0");
	                        break;
	                    case 0:
	                        AppDataUtil.setHasCompany(activity.mContext, true);
	                        break;
	                    default:
	                        break;
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}

	/**
	 * A JSON body without Code is rewound and parsed as a jobs response, then sent to mHandler as
	 * MSG_LOAD_REUMMENUM_DATA_COMPLETED. A body with Code shows its Message with a retry. On a
	 * failed request a dialog appears only when the network is up: codes 3 and 1 offer a retry,
	 * and other codes show an alert that finishes the page.
	 */
	static class ResumeCountHandler extends RequestHandler {

	    final TemplateActivity activity;

	    // 获取用户上传简历信息
	    ResumeCountHandler(TemplateActivity templateactivity) {
	        activity = templateactivity;
	    }

	    public void onComplete(ServiceRequest request) {
	        if (activity.isFinishing()) {
	            return;
	        }
	        if (request != null && request.resultCode == 0) {
	            InputStream stream = (InputStream) request.responseStream;
	            String mStrStream = StreamUtils.readString(stream);
	            if (stream == null) {
	                // 获取简历信息不成功！
	                activity.showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_NONET, "\u83b7\u53d6\u7b80\u5386\u4fe1\u606f\u4e0d\u6210\u529f\uff01");
	            }
	            try {
	                JSONObject jObject = new JSONObject(mStrStream);
	                if (jObject.isNull("Code")) {
	                    stream.reset();
	                    ActionResult result = JsonResponseParser.parseJobsResponse(stream);
	                    Message msg = new Message();
	                    msg.what = MSG_LOAD_REUMMENUM_DATA_COMPLETED;
	                    msg.obj = result;
	                    activity.mHandler.sendMessage(msg);
	                } else {
	                    String Message = jObject.getString("Message");
	                    activity.showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_NORESPONSE, Message);
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }

	        } else {
	            if (NetworkUtil.isNetworkAvailable(activity.mContext)) {
	                if (request.resultCode == 3
	                        || request.resultCode == 1) {
	                    activity.showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_NONET,
	                            activity.getResources().getString(StringIds.network_error));
	                } else {
	                    activity.showAlertErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_NORESPONSE,
	                            activity.getResources().getString(StringIds.request_failed));
	                }
	            }
	        }
	    }
	}

	/**
	 * Used by the tab switch. Any failure, including an empty config, clears the template view and
	 * offers a retry that re-runs the tab lookup. Success caches the config under the first item's
	 * cid and then loads the tab template.
	 */
	static class ResumePositionHandler extends RequestHandler {

	    final TemplateActivity activity;

	    ResumePositionHandler(TemplateActivity templateactivity) {
	        activity = templateactivity;
	    }

	    public void onComplete(ServiceRequest request) {
	        if (request == null || request.responseStream == null || !(request.responseStream instanceof InputStream)
	                || request.resultCode != 0) {
	            activity.mTemplateView.removeAllViews();
	            activity.closeProgressBar();
	            activity.showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_JIANLI,
	                    activity.getResources().getString(StringIds.network_error));
	            return;
	        }
	        try {
	            InputStream stream = (InputStream) request.responseStream;
	            activity.gJResumePositionConfigFirst = JsonResponseParser.parseArrayStream(stream);
	            if ((activity.gJResumePositionConfigFirst == null) || (activity.gJResumePositionConfigFirst.getItems().size() <= 0)) {
	                activity.mTemplateView.removeAllViews();
	                activity.closeProgressBar();
	                activity.showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_JIANLI,
	                        activity.getResources().getString(StringIds.network_error));
	            } else {
	                SecondCategory mSecondCategory = (SecondCategory) activity.
	                        gJResumePositionConfigFirst.getItems().get(0);
	                if (mSecondCategory != null && !TextUtils.isEmpty(mSecondCategory.getCid())) {
	                    AppDataUtil.put("resumePositionConfig"
	                            + mSecondCategory.getCid(), activity.gJResumePositionConfigFirst);
	                    // The stream is rewound and written out raw to post_resume_data plus the
	                    // current category id in the private post_acategories dir, so it must
	                    // support reset after parsing.
	                    stream.reset();
	                    StreamUtils.writeToFile(stream, activity.mContext.getDir(
	                            "post_acategories",
	                            Context.MODE_PRIVATE).getAbsolutePath()
	                            + File.separator + "post_resume_data" + activity.categoryid);
	                    activity.doGetPostTemplatesTab();
	                } else {
	                    activity.mTemplateView.removeAllViews();
	                    activity.closeProgressBar();
	                    activity
	                            .showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_JIANLI,
	                                    activity.getResources().getString(StringIds.network_error));
	                }
	            }
	        } catch (Exception ee) {
	        }
	    }
	}

	/**
	 * Maps each error code to the load it repeats. Publish and company-post retries first refresh
	 * the login fields and then send MSG_POST_RETRY. Codes with no branch here, such as the
	 * NORESPONSE ones, leave the retry button without effect.
	 */
	static class ErrorRetryClickListener implements DialogInterface.OnClickListener {

	    final TemplateActivity activity;
	    final int errorCode;

	    ErrorRetryClickListener(TemplateActivity templateactivity, int i) {
	        activity = templateactivity;
	        errorCode = i;
	    }

	    public void onClick(DialogInterface dialog, int which) {
	        if (errorCode == DIALOG_PUBLISH_GET_RESUMENUM_JIANLI) {
	            activity.doGetPostResumePositionTab();
	        } else if (errorCode == DIALOG_PUBLISH_GET_TEMPLATE_JIANLI) {
	            activity.doGetPostTemplatesTab();
	        } else if (errorCode == DIALOG_PUBLISH_GET_COMPANY_ERROR_NONET) {
	            activity.doIfCreateCompany(false);
	        } else if (errorCode == DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET) {
	            activity.doGetPostTemplates();
	        } else if (errorCode == DIALOG_PUBLISH_GET_RESUME_ERROR_NONET) {
	            activity.doGetPostResumePosition();
	        } else if (errorCode == DIALOG_PUBLISH_BUTTON_POST_NONET) {
	            if (activity.mRequestData != null) {
	                activity.loadUserLoginData(((RequestData) activity.mRequestData).getInitData());
	            }
	            activity.mHandler.sendEmptyMessage(MSG_POST_RETRY);
	        } else if (errorCode == DIALOG_PUBLISH_GET_RESUMENUM_NONET) {
	            activity.doGetResumeNum();
	        } else if (errorCode == DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET) {
	            if (activity.mRequestData != null) {
	                activity.loadUserLoginData(((RequestData) activity.mRequestData).getInitData());
	            }
	            activity.mHandler.sendEmptyMessage(MSG_POST_RETRY);
	        }
	    }
	}

	/**
	 * Looks up the target activity by class name at run time and starts it with
	 * FLAG_ACTIVITY_NEW_TASK; if the class is missing, the page still finishes.
	 */
	static class MyWantedJobClickListener implements DialogInterface.OnClickListener {

	    final TemplateActivity activity;

	    MyWantedJobClickListener(TemplateActivity templateactivity) {
	        activity = templateactivity;
	    }

	    public void onClick(DialogInterface dialog, int which) {
	        dialog.dismiss();
	        Class gotoClass = null;
	        try {
	            gotoClass = Class.forName("com.oblalor.android.jobs.control.MyWantedJob");
	        } catch (ClassNotFoundException e) {
	            e.printStackTrace();
	        }
	        if (gotoClass != null) {
	            Intent it = new Intent(activity, gotoClass);
	            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            activity.startActivity(it);
	        }
	        activity.finish();
	    }
	}

	static class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	    final TemplateActivity activity;

	    FinishOnCancelListener(TemplateActivity templateactivity) {
	        activity = templateactivity;
	    }

	    public void onCancel(DialogInterface dialog) {
	        activity.finish();
	    }
	}

	/**
	 * Does the same as the publish retry in ErrorRetryClickListener: it refreshes the login
	 * fields, then sends MSG_POST_RETRY.
	 */
	static class RetryPostClickListener implements DialogInterface.OnClickListener {

	    final TemplateActivity activity;

	    RetryPostClickListener(TemplateActivity templateactivity) {
	        activity = templateactivity;
	    }

	    public void onClick(DialogInterface dialog, int which) {
	        if (activity.mRequestData != null) {
	            activity.loadUserLoginData(((RequestData) activity.mRequestData).getInitData());
	        }
	        activity.mHandler.sendEmptyMessage(MSG_POST_RETRY);
	    }
	}

	/**
	 * 中介新帖显示成功框
	 */
	static class AgentPublishSuccessRunnable implements Runnable {

	    /**
	     * Carries the post id, puid and premiered flag into showAgentPublishSuccess when run.
	     */
	    final TemplateActivity activity;

	    final String postId;
	    final String puid;
	    final boolean premiered;

	    AgentPublishSuccessRunnable(TemplateActivity templateactivity, String mPostId, String mPuid,
	                        boolean mPremiered) {
	        activity = templateactivity;
	        postId = mPostId;
	        puid = mPuid;
	        premiered = mPremiered;
	    }

	    public void run() {
	        activity.showAgentPublishSuccess(postId, puid, premiered);
	    }
	}

	static class FinishOnKeyListener implements DialogInterface.OnKeyListener {

	    final TemplateActivity activity;

	    FinishOnKeyListener(TemplateActivity templateactivity) {
	        activity = templateactivity;
	    }

	    /**
	     * Back and home finish the page and are consumed; other keys pass on.
	     */
	    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	        boolean flag = false;
	        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
	            activity.finish();
	            flag = true;
	        }
	        return flag;
	    }
	}

	static class AgentPostListClickListener implements android.content.DialogInterface.OnClickListener {

	    final TemplateActivity activity;

	    AgentPostListClickListener(TemplateActivity activity) {
	        this.activity = activity;
	    }

	    /**
	     * Opens the agent post list with extra_type 2, then finishes this page.
	     */
	    public void onClick(DialogInterface dialogInterface, int i) {
	        Intent intent = new Intent(activity, HouseAgentPostListActivity.class);
	        intent.putExtra("extra_type", 2);
	        activity.startActivity(intent);
	        activity.finish();
	    }
	}

	static class FinishClickListener implements android.content.DialogInterface.OnClickListener {

	    final TemplateActivity activity;

	    FinishClickListener(TemplateActivity activity) {
	        this.activity = activity;
	    }

	    public void onClick(DialogInterface dialogInterface, int i) {
	        activity.finish();
	    }
	}
}
