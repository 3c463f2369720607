/*
 * Lets the user choose the conditions for making a post sticky, shows the price those conditions
 * cost, and creates a paid order for them. onCreate reads the post, user, city and category IDs
 * from the intent and requests the options through RequestQueue. The callback sends the parsed
 * TopConditonInfo to mHandler, and prepareShowData then builds the form in one of two modes chosen
 * by sourceNum. With 3 (tag mode) the price is a per-tag unit price times days times discount,
 * summed over the selected tags. Any other value (category mode) looks the price up by a key built
 * from the sorted category and geo IDs. Click, radio and spinner handlers keep the selection in
 * shared fields and recompute price_value after each change; the pay button sends that selection
 * to doCreateStickyOrderFromServer, which opens OrderContentActivity and, on success, the member
 * center.
 */
package com.oblalor.android.template.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.lib.ui.TextAdapter;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.template.data.TopConditionCateInfo;
import com.oblalor.android.template.data.TopConditionDayInfo;
import com.oblalor.android.template.data.TopConditionGeoInfo;
import com.oblalor.android.template.data.TopConditionPriceListInfo;
import com.oblalor.android.template.data.TopConditionTagCateInfo;
import com.oblalor.android.template.data.TopConditionTagDayInfo;
import com.oblalor.android.template.data.TopConditionTypeInfo;
import com.oblalor.android.template.data.TopConditonInfo;
import com.oblalor.android.ui.CustomSpinner;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

/**
 * 类功能描述：置顶条件页面
 */

public class TopConditionActivity extends GJLifeActivity implements
		View.OnClickListener,
		android.widget.RadioGroup.OnCheckedChangeListener {
	/**
	 * Parameter names of the map that the pay button fills and doCreateStickyOrderFromServer hands
	 * to ApiRequests.createStickyOrder; the constants through EXTRA_KEY_TOKEN are keys of that
	 * same map.
	 */
	private static final String EXTRA_KEY_PUID = "puid";

	private static final String EXTRA_KEY_TYPE = "type";

	private static final String EXTRA_KEY_DAYS = "days";

	/**
	 * Holds the selected tag IDs joined with commas; it is only put when tag mode has at least one
	 * selected tag.
	 */
	private static final String EXTRA_KEY_TAGID = "tagId";

	/**
	 * Tag mode sends the city_id from the launching intent under this key, while category mode
	 * sends the selected city_value.
	 */
	private static final String EXTRA_KEY_CITY = "city";

	private static final String EXTRA_KEY_MAJOR = "major";

	private static final String EXTRA_KEY_MINOR = "minor";

	private static final String EXTRA_KEY_DISTRICT = "district";

	private static final String EXTRA_KEY_STREET = "street";

	private static final String EXTRA_KEY_PRICE = "price";

	private static final String EXTRA_KEY_USER_ID = "user_id";

	/**
	 * Only added when LoginHelper returns a non-empty token; a null token stops the submission.
	 */
	private static final String EXTRA_KEY_TOKEN = "token";

	/** 帖子purid **/
	private String post_id = null;

	/** 用户id **/
	String user_id = null;

	/** 城市id **/
	String city_id = null;

	/** 大分类ID **/
	String major_id = null;

	/** 小分类ID **/
	String minor_id = null;

	/** 大分类script的index **/
	private int majorcate_id = -1;

	/** 小分类ID **/
	private int cate_id = -1;

	/** 置顶介绍进入标记 **/
	int mtype = -1;

	/** 帖子id **/
	String puid = null;

	/** 置顶条件bean **/
	TopConditonInfo info;

	/** 类别文本域 **/
	private TextView tc_cate;

	/** 标签风格多选按钮 **/
	private GridView tc_cate_group_checkbox;

	/** 类别父容器 **/
	private LinearLayout tc_cate_item_layout;

	/** 类别数组 **/
	private Vector cates;

	/** 置顶方式 **/
	private RadioGroup tc_type;

	/** 置顶方式数组 **/
	private Vector types;

	/** 置顶地点最外层容器 **/
	private LinearLayout tc_area;

	/** 置顶地点城市容器 **/
	private LinearLayout tc_city_layout;

	/** 城市文本域 **/
	private TextView tc_city_textname;

	/** 置顶地点地区层层 **/
	private LinearLayout tc_district_layout;

	/** 地区文本域 **/
	private TextView tc_district_textname;

	/** 置顶地点街道容器 **/
	private LinearLayout tc_street_layout;

	/** 街道文本域 **/
	private TextView tc_street_textname;

	/** 置顶地点层级数组 **/
	private Vector geos;

	/** 置顶时间数组 **/
	private Vector days;

	/** 标签新发布置顶时间数组 **/
	private Vector tagDays;

	/** 标签新发布置顶类标签数组 **/
	Vector tagCates;

	/** 置顶时间下拉框 **/
	private CustomSpinner tc_time;

	/** 置顶时间数组（wrapper） */
	private ReadableSpinnerAdapter times;

	private Vector jsons;

	/**
	 * Price JSON taken from the info in category mode; pricing there goes through getPriceInfo
	 * lookups instead.
	 */
	private JSONObject priceJson;

	/** 置顶费用文本域 **/
	private TextView tc_price;

	/** 标题文本 **/
	private TextView titleTextView;

	/** 购买按钮 **/
	private Button publishBtn;

	/**
	 * Visible only between showProgressBar and a close call; onKeyDown and the title back icon
	 * check isShown here to choose between finishing at once and asking the user to give up.
	 */
	LinearLayout mLoadingContainer;

	/**
	 * Holds the condition controls; it is hidden while loading and after a load error, and
	 * closeProgressBar shows it together with the publish container.
	 */
	private LinearLayout mTopContionContainer;

	private LinearLayout mPublishContainer;

	/** 本岗位和全国岗位类别错误信息显示 **/
	TextView tc_cate_error_text;

	/** 主类别和城市错误信息显示 **/
	TextView tc_error_text;

	/** 置顶源标示 */
	int sourceNum;

	/** 置顶提交dialog **/
	private static final int DLG_ID_POSTING = 100;

	/** 获取置顶时间和费用 **/
	private static final int MSG_GET_DATE_OVER = 1000;

	/** 置顶提交被取消 **/
	private static final int MSG_POST_CANCEL = 1001;

	/**
	 * Intent extra keys that a launching screen must fill; initDate reads them, and onCreate
	 * finishes with a toast unless post, city, category and major category are all present.
	 */
	public static final String EXTRA_SEND_TO_TC_POSTID = "post_id";

	public static final String EXTRA_SEND_TO_TC_USERID = "user_id";

	public static final String EXTRA_SEND_TO_TC_CITYID = "city_id";

	/**
	 * Read as an int with -1 as the missing marker, the same as EXTRA_SEND_TO_TC_CATEID.
	 */
	public static final String EXTRA_SEND_TO_TC_MAJORCATEID = "majorCategoryScriptIndex";

	public static final String EXTRA_SEND_TO_TC_CATEID = "categoryId";

	public static final String EXTRA_SEND_TO_TC_PUID = "puid";

	/**
	 * Optional int; when it is present, it is returned to the caller in the result intent after
	 * the user gives up.
	 */
	public static final String EXTRA_SEND_TO_TC_MEMBER_POPSTLIST_TYPE = "member_postlist_type";

	/**
	 * Tag mode selection, from tag ID to that tag's price JSON; its key set is the set of selected
	 * tags, getTagPriceInfo sums over it and the pay button turns its keys into the tag ID list.
	 */
	HashMap jsonMaps;

	/**
	 * Tag ID to display text, added and removed together with jsonMaps; the order page receives
	 * its values joined with commas.
	 */
	HashMap tagid_names;

	/**
	 * Runs on the main thread and receives the parsed info from the network callback; a null info
	 * closes the screen instead of showing an empty form.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_DATE_OVER:

				info = (TopConditonInfo) msg.obj;
				if (info != null) {
					// prepareShowData runs before closeProgressBar, so the form is already filled
					// when it becomes visible.
					prepareShowData(info);
					closeProgressBar();
				} else {
					closeProgressBar();
					finish();
				}
				break;
			case MSG_POST_CANCEL:
				// Sent when the posting progress dialog is cancelled; see onCreateDialog.
				showGiveUpTopConditon();
				break;
			}

		}
	};

	/** 选择的类别名称 **/
	String cate_name = null;

	/** 选择的时间text **/
	String time_text = null;

	/** 选择的时间value **/
	String time_value = null;

	/** 标签选择的时间ID **/
	String time_Id = null;

	/** 选择的置顶方式value **/
	String type_value = null;

	/** 选择的置顶方式text **/
	String type_text = null;

	/** 选择的地区ID **/
	String geo_value = null;

	/** 选择的类别ID **/
	String cate_value = null;

	/** 选择的城市 **/
	String city_value = null;

	/** 选择的城市text **/
	String city_text = null;

	/** 选择的地区ID **/
	String district_value = null;

	/** 选择的地区text **/
	String district_text = null;

	/** 选择的街道ID **/
	String street_value = null;

	/** 选择的街道text **/
	String street_text = null;

	/** 选择的置顶费用 **/
	String price_value = "-";

	/** 标签选择的打折率 */
	float time_Discount;

	/** 订单ID */
	String order_id = null;

	/** 订单页使用的通知地址 */
	String notice_url = null;

	/** 层级城市和地区存储 **/
	Vector geosMaps = null;

	/** 类别值到类别名称的映射 **/
	HashMap catevalue_names = null;

	/** 类别名到类别值的映射 **/
	HashMap catename_values = null;

	/** 选中的类别值 **/
	Vector catesMaps = null;

	/** 选中的类别名称 */
	Vector catenames = null;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set by the base activity; returning here skips setContentView, so no view field is
		// assigned.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(LayoutIds.activity_top_condition);
		// initDate must run before the check below, because that check reads the IDs initDate
		// fills.
		initDate();
		initView();
		// The options request needs all four IDs; -1 marks an int extra that was not passed.
		if (post_id != null && city_id != null && cate_id != -1
				&& majorcate_id != -1) {
			showProgressBar();
			getTopConditionFromServer();
		} else {
			errCloseProgressBar();
			toast("获取置顶信息有误");
			finish();
		}
	}

	/** 初始化数据 **/

	private void initDate() {
		Intent intent = getIntent();
		// A null intent finishes the screen, but onCreate still continues, finds the IDs unset and
		// takes its error branch.
		if (null == intent) {
			finish();
			return;
		}
		post_id = intent.getStringExtra(EXTRA_SEND_TO_TC_POSTID);
		user_id = intent.getStringExtra(EXTRA_SEND_TO_TC_USERID);
		city_id = intent.getStringExtra(EXTRA_SEND_TO_TC_CITYID);
		cate_id = intent.getIntExtra(EXTRA_SEND_TO_TC_CATEID, -1);
		majorcate_id = intent.getIntExtra(EXTRA_SEND_TO_TC_MAJORCATEID,
				-1);
		mtype = intent.getIntExtra(EXTRA_SEND_TO_TC_MEMBER_POPSTLIST_TYPE, -1);

	}

	/** 获取置顶条件 **/

	final void getTopConditionFromServer() {
		// Builds the options request from the intent IDs; the listener below handles every
		// outcome.
		HttpUriRequest request = ApiRequests.getTradingStickyOption(mContext,
				post_id, city_id, cate_id, majorcate_id);
		ServiceRequest mServiceRequest = new ServiceRequest(0, request);
		CompletionListener mListener = new CompletionListener() {
			@Override
			public void onHttpComplete(ServiceRequest request) {
				// Any non-zero resultCode counts as a failure; codes 1 and 3 are shown as a
				// timeout with a retry, every other code as a network error without a retry.
				if (request == null
						|| (request != null && (request.resultCode != 0))) {
					// Dialog and view work goes through runOnUiThread, while the success path goes
					// through mHandler; both reach the main thread.
					runOnUiThread(new Runnable() {
						public void run() {
							errCloseProgressBar();
							if (request.resultCode == 3
									|| request.resultCode == 1) {
								showGetTopConditonMessNetTimeOut();
							} else {
								showGetTopConditonMessNetError();
							}
						}

					});
				} else {
					InputStream is = (InputStream) request.responseStream;
					// The whole body is read into a string first so that its data field can be
					// tested; the stream is then parsed a second time.
					String inputstream = StreamUtils.readString(is);
					if (is == null) {
						runOnUiThread(new Runnable() {
							public void run() {
								errCloseProgressBar();
								showGetTopConditonMessError();
							}
						});
					} else {
						try {
							JSONObject jsonObj = new JSONObject(inputstream);
							// A data field that serializes to an empty JSON array means no
							// conditions are offered for this post, and it is handled like a
							// failed load.
							if (!jsonObj.isNull("data")
									&& jsonObj.get("data").toString()
											.equals("[]")) {
								runOnUiThread(new Runnable() {
									public void run() {
										errCloseProgressBar();
										showGetTopConditonMessError();
									}
								});
							} else {
								// Rewinds the stream that readString consumed so parseTopConditon
								// reads it from the start; if reset throws, the catch below shows
								// the retry dialog.
								is.reset();
								TopConditonInfo mInfo = JsonResponseParser.parseTopConditon(is);
								Message msg = new Message();
								msg.what = MSG_GET_DATE_OVER;
								msg.obj = mInfo;
								mHandler.sendMessage(msg);
							}

						} catch (Exception e) {
							// Parse errors and reset failures both end in the content error
							// dialog, which offers a new request.
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									errCloseProgressBar();
									showGetTopConditonMessError();
								}
							});
						}
					}
				}

			}
		};
		mServiceRequest.setListener(mListener);
		RequestQueue.getInstance().enqueue(mServiceRequest);
	}

	/**
	 * Fills the form from the parsed info in one of two modes: sourceNum 3 is tag mode (tags and
	 * tag durations, location area hidden), and any other value is category mode (categories, geo
	 * rows and duration lookups). It ends by wiring the duration spinner, which drives pricing in
	 * both modes.
	 */
	final void prepareShowData(TopConditonInfo info) {
		/** 帖子puid **/
		puid = info.getPuid();

		/** 广告置顶方式 **/
		types = info.getTypes();
		// The listener is set before the buttons are checked, so checking the first button below
		// already fills type_value and type_text and starts a price update.
		tc_type.setOnCheckedChangeListener(this);
		// Each radio child is paired with the type at the same index, so types needs at least as
		// many entries as the group has children.
		for (int i = 0; i < tc_type.getChildCount(); i++) {
			RadioButton rb = (RadioButton) tc_type.getChildAt(i);
			// onCheckedChanged reads this tag back, so it must be set before setChecked fires the
			// listener.
			rb.setTag(types.get(i));
			rb.setText(((TopConditionTypeInfo) types.get(i)).getTypeText());
			if (i == 0) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
		}

		/** 标签置顶源标示为3 */
		sourceNum = info.getSourceNum();
		if (sourceNum == 3) {
			/** 隐藏广告置顶地点 **/
			tc_area.setVisibility(View.GONE);

			/** 标签置顶时间 **/
			tagDays = info.getTagDays();
			// The tag durations feed the spinner; besides text and value, their items carry a
			// discount and an ID.
			times = new ReadableSpinnerAdapter(mContext, tagDays);
			//设置item type
			times.setmItemType(103);

			/** 标签置顶帖子类标签值 **/
			tagCates = info.getTagCates();
			if (tagCates != null) {
				/** 一个类标签采取默认选中显示 **/
				if (tagCates.size() == 1) {
					TopConditionTagCateInfo mTopConditionTagCateInfo = (TopConditionTagCateInfo) tagCates
							.get(0);
					if (mTopConditionTagCateInfo != null) {
						cate_name = mTopConditionTagCateInfo.getCateText();
						String cateIDKey = mTopConditionTagCateInfo.getCateID();
						tc_cate.setText(cate_name);
						cate_value = mTopConditionTagCateInfo.getCateValue();

						JSONObject jsons = mTopConditionTagCateInfo
								.getPriceJson();
						if (jsonMaps == null) {
							jsonMaps = new HashMap();
						}
						jsonMaps.put(cateIDKey, jsons);
						if (tagid_names == null) {
							tagid_names = new HashMap();
						}
						tagid_names.put(cateIDKey, cate_name);
					}
				} else {
					/** 处理多标签用户通用的多选按钮显示 */
					tc_cate.setVisibility(View.GONE);
					tc_cate_group_checkbox.setVisibility(View.VISIBLE);
					MultilAdapter mAdapter = new MultilAdapter(mContext,
							tagCates);
					tc_cate_group_checkbox.setAdapter(mAdapter);
					/** 标签多选按钮click事件 */
					tc_cate_group_checkbox
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView parent,
										View view, int position, long id) {
									TopConditionTagCateInfo tTopConditionTagCateInfo = (TopConditionTagCateInfo) tagCates
											.get(position);
									cate_name = tTopConditionTagCateInfo
											.getCateText();

									/** tag类别价格索引 **/
									String cateIDKey = tTopConditionTagCateInfo
											.getCateID();

									/** 价格费用获取使用的存储json对象（标签） **/
									JSONObject costInfos = tTopConditionTagCateInfo
											.getPriceJson();

									// The hook tag holds the current selection as a Boolean set by
									// MultilAdapter; its value before the flip decides whether
									// this click deselects or selects.
									Boolean isSelected = Boolean.valueOf(view
											.getTag(ViewIds.fj_btn_hook)
											.toString());
									view.setTag(ViewIds.fj_btn_hook, Boolean
											.valueOf(!isSelected));
									if (TopConditionActivity.this.info != null) {
										if (jsonMaps == null) {
											jsonMaps = new HashMap();
										}
										if (tagid_names == null) {
											tagid_names = new HashMap();
										}
										// Deselecting drops the tag from both maps, so it no
										// longer counts in the price or in the submitted IDs;
										// selecting puts its price JSON and name back.
										if (isSelected) {
											view.findViewById(ViewIds.fj_cate_select_checkbox)
													.setBackgroundResource(DrawableIds.fj_gou_tag_normal);
											jsonMaps.remove(cateIDKey);
											tagid_names.remove(cateIDKey);
										} else {
											view.findViewById(ViewIds.fj_cate_select_checkbox)
													.setBackgroundResource(DrawableIds.fj_gou_tag_focused);
											jsonMaps.put(cateIDKey, costInfos);
											tagid_names
													.put(cateIDKey, cate_name);
										}
									}
									// The total is recomputed after every toggle with the current
									// type, duration text and discount.
									getTagPriceInfo(jsonMaps, type_value,
											time_text, time_Discount);
									// Shows the tag error text when no tag is left selected; at
									// that point getTagPriceInfo has set the price to 0.0, which
									// the pay button rejects.
									if (jsonMaps != null
											&& jsonMaps.size() == 0) {
										tc_cate_error_text
												.setVisibility(View.VISIBLE);
									} else {
										tc_cate_error_text
												.setVisibility(View.GONE);
									}
								}
							});
				}
			}

		} else {
			/** 置顶费用 **/
			priceJson = info.getPriceJson();

			/** 置顶时间 **/
			days = info.getDays();
			// In category mode the duration items are TopConditionDayInfo, and their value goes
			// into the price lookup key.
			times = new ReadableSpinnerAdapter(mContext, days);
			//设置item type
			times.setmItemType(102);
			/** 帖子类标签值 **/
			cates = info.getCates();
			if (cates != null) {
				// catesMaps holds the selected category values; catevalue_names maps a value to
				// its text for the order page, and catename_values maps the level name (major or
				// minor) to the value for the ID extraction in getCateValue.
				if (catesMaps == null) {
					catesMaps = new Vector();
				}
				if (catevalue_names == null) {
					catevalue_names = new HashMap();
				}
				if (catename_values == null) {
					catename_values = new HashMap();
				}

				/** 一个类标签采取默认选中显示 */
				if (cates.size() == 1) {
					TopConditionCateInfo mTopConditionCateInfo = (TopConditionCateInfo) cates
							.get(0);
					if (mTopConditionCateInfo != null) {
						cate_name = mTopConditionCateInfo.getCateText();
						tc_cate.setText(cate_name);
						cate_value = mTopConditionCateInfo.getCateValue();

						catesMaps.add(cate_value);
						catenames = new Vector();
						catenames.add(cate_name);
						catename_values.put(
								mTopConditionCateInfo.getCateName(), cate_value);
						catevalue_names.put(cate_value, cate_name);
						getCateValue();
					}
				}
				/** 多个类别置顶条件 **/
				if (cates.size() > 1) {
					// Several categories are shown as toggle rows, all of them selected at the
					// start.
					tc_cate.setVisibility(View.GONE);
					tc_cate_item_layout.setVisibility(View.VISIBLE);
					StringBuilder buffer = new StringBuilder();
					/** 一个父view（row）包含两个子view（column） */
					for (int i = 0; i <= 0; i++) {
						// inflate with a parent attaches the row to tc_cate_item_layout and
						// returns that parent, so the lookups below search the whole container.
						LinearLayout tLayout = (LinearLayout) LayoutInflater
								.from(this)
								.inflate(LayoutIds.fj_tagcate_item_layout,
										tc_cate_item_layout);

						/** 第一个类别 **/
						TopConditionCateInfo tTopConditionCateInfo = (TopConditionCateInfo) cates
								.get(0 + 2 * i);
						if (tTopConditionCateInfo != null) {
							LinearLayout mLayout_one = (LinearLayout) tLayout
									.findViewById(ViewIds.fj_cate_select_leftone);
							TextView cate_item_one_name = (TextView) mLayout_one
									.findViewById(ViewIds.fj_cate_name);
							cate_item_one_name
									.setText(tTopConditionCateInfo.getCateText());
							// use_certion carries the category for onClick and fj_btn_hook carries
							// its selected flag, which starts at true to match the entry added to
							// catesMaps.
							mLayout_one.setTag(ViewIds.use_certion,
									tTopConditionCateInfo);
							mLayout_one.setTag(ViewIds.fj_btn_hook,
									Boolean.valueOf(true));

							catesMaps.add(tTopConditionCateInfo.getCateValue());
							cate_value = tTopConditionCateInfo.getCateValue();
							cate_name = tTopConditionCateInfo.getCateText();
							catename_values.put(tTopConditionCateInfo
									.getCateName(), cate_value);
							catevalue_names.put(cate_value, cate_name);
							mLayout_one.setOnClickListener(this);
							// Called after each added category so that cate_value, major_id,
							// minor_id and catenames reflect the selection so far.
							getCateValue();
						}
						/** 第二个类别 **/
						TopConditionCateInfo tTopConditionCateInfoTwo = (TopConditionCateInfo) cates
								.get(1 + 2 * i);
						if (tTopConditionCateInfoTwo != null) {
							LinearLayout mLayout_Two = (LinearLayout) tLayout
									.findViewById(ViewIds.fj_cate_select_colunmtwo);
							TextView cate_item_two_name = (TextView) mLayout_Two
									.findViewById(ViewIds.fj_cate_name);
							cate_item_two_name
									.setText(tTopConditionCateInfoTwo.getCateText());
							mLayout_Two.setTag(ViewIds.use_certion,
									tTopConditionCateInfoTwo);
							mLayout_Two.setTag(ViewIds.fj_btn_hook,
									Boolean.valueOf(true));

							catesMaps.add(tTopConditionCateInfoTwo
									.getCateValue());
							cate_value = tTopConditionCateInfoTwo
									.getCateValue();
							cate_name = tTopConditionCateInfoTwo.getCateText();
							catename_values.put(tTopConditionCateInfoTwo
									.getCateName(), cate_value);
							catevalue_names.put(cate_value, cate_name);
							mLayout_Two.setOnClickListener(this);
							getCateValue();
						}
					}
				}

			}
			/** 置顶的城市和地区等信息 **/
			geos = info.getGeos();
			// geosMaps holds the selected geo values; onClick adds and removes values here and
			// getGeoValue joins them.
			if (geosMaps == null) {
				geosMaps = new Vector();
			}

			// Each geo entry is matched by its geo name to the row for its level; a name other
			// than city, district or street is skipped, and a level absent from the info leaves
			// its row with the visibility the layout gives it.
			for (Object object : geos) {
				TopConditionGeoInfo mTopConditionGeoInfo = (TopConditionGeoInfo) object;
				if (mTopConditionGeoInfo != null) {
					/** 城市信息直接显示需求兼容页面显示 */
					if (mTopConditionGeoInfo.getGeoName().equals("city")) {
						tc_city_layout.setVisibility(View.VISIBLE);
						tc_city_textname.setText(mTopConditionGeoInfo
								.getGeoText());
						tc_city_layout.setTag(ViewIds.use_certion,
								mTopConditionGeoInfo);
						tc_city_layout.setTag(ViewIds.fj_btn_hook,
								Boolean.valueOf(true));

						// Every listed level starts selected, and its value and text fields are
						// filled for the price key and for the address on the order page.
						geosMaps.add(mTopConditionGeoInfo.getGeoValue());
						city_value = mTopConditionGeoInfo.getGeoValue();
						city_text = mTopConditionGeoInfo.getGeoText();

						tc_city_layout.setOnClickListener(this);
						getGeoValue();
						/** 地区信息直接显示需求兼容页面显示 */
					} else if (mTopConditionGeoInfo.getGeoName().equals(
							"district")) {
						tc_district_layout.setVisibility(View.VISIBLE);
						tc_district_textname.setText(mTopConditionGeoInfo
								.getGeoText());
						tc_district_layout.setTag(ViewIds.use_certion,
								mTopConditionGeoInfo);
						tc_district_layout.setTag(ViewIds.fj_btn_hook,
								Boolean.valueOf(true));

						geosMaps.add(mTopConditionGeoInfo.getGeoValue());
						district_value = mTopConditionGeoInfo.getGeoValue();
						district_text = mTopConditionGeoInfo.getGeoText();

						tc_district_layout.setOnClickListener(this);
						getGeoValue();
						/** 街道信息直接显示需求兼容页面显示 */
					} else if (mTopConditionGeoInfo.getGeoName().equals(
							"street")) {
						tc_street_layout.setVisibility(View.VISIBLE);
						tc_street_textname.setText(mTopConditionGeoInfo
								.getGeoText());
						tc_street_layout.setTag(ViewIds.use_certion,
								mTopConditionGeoInfo);
						tc_street_layout.setTag(ViewIds.fj_btn_hook,
								Boolean.valueOf(true));

						geosMaps.add(mTopConditionGeoInfo.getGeoValue());
						street_value = mTopConditionGeoInfo.getGeoValue();
						street_text = mTopConditionGeoInfo.getGeoText();

						tc_street_layout.setOnClickListener(this);
						getGeoValue();
					}
				}
			}
		}

		/** 进入页面时就获取默认的置顶时长的置顶费用 **/
		tc_time.setAdapter(times);
		tc_time.setPrompt("请选择置顶时长");
		tc_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent, View view,
					int position, long id) {

				// The adapter holds one of two item types depending on the mode, and each branch
				// recomputes the price in its own way.
				if (parent.getAdapter().getItem(position) instanceof TopConditionDayInfo) {

					TopConditionDayInfo mday = (TopConditionDayInfo) parent
							.getAdapter().getItem(position);
					if (mday != null) {
						time_text = mday.getDayText();
						time_value = mday.getDayValue();
					}
					// The key joins type, category, geo and duration values with dashes; for
					// example type 1, categories 13_21, geos 12_34 and 7 days give
					// 1-13_21-12_34-7, and fields not yet set appear as the text null.
					getPriceInfo(type_value + "-" + cate_value + "-"
							+ geo_value + "-" + time_value);
				}
				if (parent.getAdapter().getItem(position) instanceof TopConditionTagDayInfo) {
					TopConditionTagDayInfo mtagday = (TopConditionTagDayInfo) parent
							.getAdapter().getItem(position);
					if (mtagday != null) {
						time_text = mtagday.getDayText();
						time_value = mtagday.getDayValue();
						// The discount is kept in a field because later type changes and tag
						// toggles reprice with the discount of the chosen duration.
						time_Discount = mtagday.getDayDiscount();
						time_Id = mtagday.getDayId();
						getTagPriceInfo(jsonMaps, type_value, time_text,
								time_Discount);
					}
				}
			}

			public void onNothingSelected(AdapterView arg0) {

			}
		});
	}

	/**
	 * 标签置顶方式选择一个或者多个标签情况下的价格逻辑处理
	 * 
	 * @param jsonMaps
	 *            标签置顶带入数据
	 * @param selType
	 *            当次置顶方式
	 * @param selTime
	 *            当次置顶时长
	 * @param discount
	 *            折率
	 */
	final void getTagPriceInfo(HashMap jsonMaps, String selType,
			String selTime, float discount) {
		// price accumulates the total over all selected tags, and thisprice is one tag's share.
		float price = 0.0f;
		float thisprice = 0.0f;
		// A null map leaves price_value and the shown price unchanged; a non-null map, even an
		// empty one, first resets the price to 0.0.
		if (jsonMaps != null) {
			Set keys = jsonMaps.keySet();
			price_value = "0.0";
			for (Object key : keys) {
				if (jsonMaps.containsKey(key)) {
					JSONObject jo = (JSONObject) jsonMaps.get(key);
					// Tags without a unit price for the chosen type are skipped and add nothing.
					if (jo == null || jo.isNull(selType)) {
						continue;
					}
					try {
						//转化为解析json对象，求出每个标签置顶的费用/-----》相加得置顶总费用
						//公式：单价*时长*折率-----》四舍五入保留一位小数
						thisprice = ((Float.valueOf(jo.optString(selType)) * Float
								.valueOf(selTime)) * discount);
						price = price + thisprice;
						// Rounds the running total to two decimals and then to one; for example a
						// unit price of 2.5 for 7 days at discount 0.8 adds 14.0, and 1.23 for 3
						// days at discount 1 gives 3.69, shown as 3.7.
						price_value = Math
								.round((Math.round(price * 100) / 100.0f) * 10)
								/ 10.0f
								+ "";
						// A trailing .0 is cut so whole amounts show without decimals: 14.0
						// becomes 14, while 3.7 stays.
						if (price_value != null
								&& price_value.lastIndexOf(".0") + 2 == price_value
										.length()) {
							price_value = price_value.substring(0, price_value
									.lastIndexOf(".0"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Shows the amount in one color and the currency unit in another through
			// Html.fromHtml.
			Spanned totalprice = Html.fromHtml("<font color=#ff8000>"
					+ price_value + "</font><font color=#FF404040>元</font>");
			tc_price.setText(totalprice);
		}
	}

	/**
	 * Home键和返回键：页面未在加载时提示用户是否放弃置顶
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME has no statement of its own and falls through to the BACK handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:

		case KeyEvent.KEYCODE_BACK:
			// After loading, the key opens the give-up dialog and is consumed; while loading, the
			// default handling runs.
			if (!mLoadingContainer.isShown()) {
				showGiveUpTopConditon();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 获取单价 **/
	final void getPriceInfo(String cost_key) {
		// Looks up the price entry for the key in the parsed info; without a match, price_value
		// and the shown text stay as they were.
		TopConditionPriceListInfo prices = info
				.getTopConditionPriceListInfo(cost_key);
		if (prices != null) {
			try {
				price_value = prices.getPriceListPrice() + "";
				Spanned totalprice = Html.fromHtml("<font color=#ff8000>"
						+ price_value
						+ "</font><font color=#FF404040>元</font>");
				tc_price.setText(totalprice);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 置顶获取错误 **/
	final void showGetTopConditonMessError() {
		// Content error: confirming shows the loading view and requests the options again.
		showConfirmDialog(getResources().getString(StringIds.net_ganji_slogon),
				"获取置顶信息不成功！", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showProgressBar();
						getTopConditionFromServer();
					}
				}, null);
	}

	/** 置顶获取错误 **/
	final void showGetTopConditonMessNetError() {
		// Network error: confirming only dismisses the dialog, leaving the screen in the empty
		// state set by errCloseProgressBar.
		showConfirmDialog(getResources().getString(StringIds.net_ganji_slogon),
				getResources().getString(StringIds.network_error),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, null);
	}

	/** http连接超时 **/
	final void showGetTopConditonMessNetTimeOut() {
		// Timeout: confirming retries the same options request.
		showConfirmDialog(getResources().getString(StringIds.net_ganji_slogon),
				getResources().getString(StringIds.http_timeout),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showProgressBar();
						getTopConditionFromServer();
					}
				}, null);
	}

	/** 用户放弃了置顶文案 **/
	final void showGiveUpTopConditon() {
		showConfirmDialog(getResources().getString(StringIds.net_ganji_slogon),
				getResources().getString(StringIds.top_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming closes the screen; when the caller passed a list type, it
						// gets result code 103 with that type back.
						if (mtype != -1) {
							Intent upIntent = new Intent();
							upIntent.putExtra("extra_key_fortop_type", mtype);
							setResult(103, upIntent);
						}
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		setDialogRightButtonText("返回");
		setDialogLeftButtonText("继续填写");

	}

	/** 初始化视图 **/

	private void initView() {
		// 获取NavigationBar TextView对象
		titleTextView = (TextView) findViewById(ViewIds.tag_popcate_result_title);
		titleTextView.setText("置顶条件");
		mLoadingContainer = (LinearLayout) findViewById(ViewIds.loading_container);
		mTopContionContainer = (LinearLayout) findViewById(ViewIds.topcontion_container);
		tc_cate_item_layout = (LinearLayout) findViewById(ViewIds.fj_tc_cate_items);
		mPublishContainer = (LinearLayout) findViewById(ViewIds.publish_container);
		publishBtn = (Button) findViewById(ViewIds.publish);
		publishBtn.setText("确定，去支付");
		tc_cate = (TextView) findViewById(ViewIds.tc_cate_value);
		tc_cate_group_checkbox = (GridView) findViewById(ViewIds.fj_tagcate_grview);
		tc_type = (RadioGroup) findViewById(ViewIds.pub_top_sendtype);
		tc_area = (LinearLayout) findViewById(ViewIds.fj_tagcate_areas);

		tc_city_layout = (LinearLayout) findViewById(ViewIds.fj_tc_area_one);
		tc_city_textname = (TextView) findViewById(ViewIds.fj_area_name_one);

		tc_district_layout = (LinearLayout) findViewById(ViewIds.fj_tc_area_two);
		tc_district_textname = (TextView) findViewById(ViewIds.fj_area_name_two);

		tc_street_layout = (LinearLayout) findViewById(ViewIds.fj_tc_area_three);
		tc_street_textname = (TextView) findViewById(ViewIds.fj_area_name_three);

		tc_time = (CustomSpinner) findViewById(ViewIds.tc_time_spinner);

		tc_price = (TextView) findViewById(ViewIds.send_cost_top);

		tc_error_text = (TextView) findViewById(ViewIds.post_error_text);
		tc_cate_error_text = (TextView) findViewById(ViewIds.post_cate_error_text);
		// 为Button注册触发事件
		publishBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Records a user trace before any check, so taps that fail validation are counted
				// as well.
				ClientApplication.getErrorReporter().recordUserTrace(732);
				// price_value starts as a dash, so no order can be made before a price is shown;
				// 0.0 is the tag mode total when nothing is priced.
				if (!price_value.contains("-") && !price_value.equals("0.0")) {
					String tagId = "";
					HashMap params = new HashMap();
					params.put(EXTRA_KEY_PUID, puid);
					params.put(EXTRA_KEY_TYPE, type_value);
					params.put(EXTRA_KEY_DAYS, time_text);
					params.put(EXTRA_KEY_PRICE, price_value);
					params.put(EXTRA_KEY_USER_ID, user_id);
					String user_token = LoginHelper
							.getToken(mContext);
					// An empty token is treated like a missing one and left out of the params.
					if(user_token != null && user_token.length() > 0 ) {
						params.put(EXTRA_KEY_TOKEN, user_token);
					}
					if (sourceNum == 3) {
						// The tag list is only sent while the geo error text is hidden, and its
						// IDs are joined with commas in the map's iteration order: tags 11 and 12
						// give 11,12 or 12,11.
						if (jsonMaps != null && !tc_error_text.isShown()) {
							Set tJsonMaps = jsonMaps.keySet();
							Vector cateIdStr = new Vector();
							for (Object key : tJsonMaps) {
								cateIdStr.add(key);
							}
							/** 发布置顶选择的tag标签ID **/
							if (!cateIdStr.isEmpty()) {
								StringBuffer buffer = new StringBuffer();
								if (cateIdStr.size() == 1) {
									buffer.append((String) cateIdStr.get(0));
								} else {
									for (int i = 0; i < cateIdStr.size(); i++) {
										if (i != cateIdStr.size() - 1) {
											buffer
													.append((String) cateIdStr
															.get(i));
											buffer.append(",");
										} else {
											buffer
													.append((String) cateIdStr
															.get(i));
										}
									}
								}
								tagId = buffer.toString();
								params.put(EXTRA_KEY_TAGID, tagId);
							}
						}
						params.put(EXTRA_KEY_CITY, city_id);
						// tagId starts as an empty string, so it is never null here; a missing
						// post ID, city, user or token stops the submission silently, without a
						// dialog.
						if (puid == null || tagId == null || city_id == null
								|| user_id == null || user_token == null) {
							return;
						}
						// The posting dialog is shown before the request, and the response handler
						// dismisses it.
						showDialog(DLG_ID_POSTING);
						doCreateStickyOrderFromServer(params);
						/** 各个类置顶逻辑判断 **/
					} else {
						// Category mode needs at least one selected category and at least one
						// selected geo level.
						if ((catesMaps != null && catesMaps.size() == 0)
								|| (geosMaps != null && geosMaps.size() == 0)) {
							return;
						}
						// major_id and minor_id come from getCateValue; district and street are
						// null when not selected and are still put into the map.
						params.put(EXTRA_KEY_MAJOR, major_id);
						params.put(EXTRA_KEY_MINOR, minor_id);
						params.put(EXTRA_KEY_CITY, city_value);
						params.put(EXTRA_KEY_DISTRICT, district_value);
						params.put(EXTRA_KEY_STREET, street_value);
						if (puid == null || major_id == null || user_token == null || user_id == null) {
							return;
						}
						showDialog(DLG_ID_POSTING);
						doCreateStickyOrderFromServer(params);
					}
				}
			}
		});
	}

	/** 支付订单数据Server端 **/

	final void doCreateStickyOrderFromServer(final HashMap params) {
		com.oblalor.android.lib.http.RequestHandler handler = new com.oblalor.android.lib.http.RequestHandler() {
			public void onComplete(ServiceRequest request) {
				// A reply that arrives after the screen has started finishing is dropped.
				if (TopConditionActivity.this.isFinishing()) {
					return;
				}
				try {
					// dismissDialog throws when the dialog was never shown through showDialog; the
					// exception is only printed.
					dismissDialog(DLG_ID_POSTING);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Result codes 1 and 3 offer a retry with the same params; other failures only
				// show a notice.
				if (request == null
						|| request.resultCode != 0) {
					if (request.resultCode == 3
							|| request.resultCode == 1) {
						showGetOrderConditonMessNetTimeOut(params);
					} else {
						showGetOrderConditonMessNetError();
					}

				} else {
					InputStream is = (InputStream) request.responseStream;
					if (is == null) {
						showGetOrderConditonMessError(params);
					} else {
						String inputstream = StreamUtils.readString(is);
						try {
							JSONObject obj = new JSONObject(inputstream);
							// A null data field ends the handling here with no dialog and no
							// navigation, with the progress dialog already dismissed.
							if (!obj.isNull("data")) {
								JSONObject dataOij = obj.getJSONObject("data");
								// Without an order_id the retry dialog is shown; a missing
								// notice_url makes getString throw, and the catch below only
								// prints it.
								if (dataOij != null
										&& !dataOij.isNull("order_id")) {
									order_id = dataOij.getString("order_id");
								} else {
									showGetOrderConditonMessError(params);
									return;
								}
								notice_url = dataOij
										.getString("notice_url");
								if (order_id != null && notice_url != null) {
									Intent orderIntent = new Intent();
									orderIntent.setClass(mContext,
											OrderContentActivity.class);
									orderIntent.putExtra("order_id", order_id);
									orderIntent.putExtra("notice_url",
											notice_url);
									StringBuilder cateNamebuffer = new StringBuilder();
									// The category line for the order page comes from tagid_names
									// in tag mode and otherwise from catenames, in the order that
									// getCateValue built.
									if (sourceNum == 3) {
										if (tagid_names != null) {
											Iterator tk = tagid_names.keySet()
													.iterator();
											int i = 0;
											while (tk.hasNext()) {
												String keytag = (String) tk
														.next();
												if (i == 0) {
													cateNamebuffer
															.append((String) tagid_names
																	.get(keytag));
												} else {
													cateNamebuffer
															.append(","
																	+ (String) tagid_names
																			.get(keytag));
												}
												i++;
											}
										}
									} else {
										if (catenames != null) {
											for (int i = 0; i < catenames.size(); i++) {
												if (i == 0) {
													cateNamebuffer
															.append((String) catenames
																	.get(i));
												} else {
													cateNamebuffer.append(","
															+ (String) catenames
																	.get(i));
												}
											}
										}
									}
									orderIntent.putExtra("tc_cate",
											cateNamebuffer.toString());
									orderIntent.putExtra("tc_type", type_text);
									// Keys 0, 1 and 2 stand for city, district and street, so the
									// address is built in that level order.
									HashMap geoHash = new HashMap();
									if (city_text != null) {
										geoHash.put(0, city_text);
									}
									if (district_text != null) {
										geoHash.put(1, district_text);
									}
									if (street_text != null) {
										geoHash.put(2, street_text);
									}
									StringBuilder geoNamebuffer = new StringBuilder();
									// A single level is shown alone; otherwise the levels are
									// joined with dashes, so city and street give City-Street, and
									// district and street give District-Street.
									if (geoHash.size() == 1) {
										for (Iterator geoKey = geoHash
												.keySet().iterator(); geoKey
												.hasNext();) {
											Integer key = (Integer) geoKey.next();
											geoNamebuffer.append((String) geoHash
													.get(key));
										}
									} else {
										for (int i = 0; i < 3; i++) {
											if (geoHash.containsKey(i)) {
												if (i == 0) {
													geoNamebuffer
															.append((String) geoHash
																	.get(i));

												} else {
													// A dash goes before a level when the level above it
													// or the city is present.
													if (geoHash
															.containsKey(i - 1)
															|| geoHash
																	.containsKey(0)) {
														geoNamebuffer
																.append("-"
																		+ (String) geoHash
																				.get(i));
													} else {
														geoNamebuffer
																.append((String) geoHash
																		.get(i));
													}

												}
											}
										}
									}
									orderIntent.putExtra("tc_address",
											geoNamebuffer.toString());
									// The duration text gets the day unit appended for display.
									orderIntent.putExtra("tc_time", time_text
											+ "天");
									// Request code 10 is matched in onActivityResult.
									startActivityForResult(orderIntent, 10);
								} else {
									showGetOrderConditonMessError(params);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			}
		};
		HttpUriRequest request = ApiRequests.createStickyOrder(mContext,
				params);
		ServiceRequest serReq = new ServiceRequest(0,
				request);
		serReq.setListener(handler);
		RequestQueue.getInstance().enqueue(serReq);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful order page sends the user to the member center with the extra flag set and
		// closes this screen; other results leave this screen open.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			Intent orderIntentResult = new Intent(this,
					MemberCenterActivity.class);
			orderIntentResult
					.putExtra("extra_send_to_member_key", true);
			startActivity(orderIntentResult);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 订单获取错误 **/
	final void showGetOrderConditonMessError(final HashMap params) {
		// Order content error: confirming shows the posting dialog again and resends the same
		// params.
		showConfirmDialog(getResources().getString(StringIds.net_ganji_slogon),
				"获取支付信息不成功！", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDialog(DLG_ID_POSTING);
						doCreateStickyOrderFromServer(params);
					}
				}, null);
	}

	/** 订单获取错误 **/
	final void showGetOrderConditonMessNetError() {
		// Order network error: confirming only dismisses the dialog and keeps the form for another
		// tap on the pay button.
		showConfirmDialog(getResources().getString(StringIds.net_ganji_slogon),
				getResources().getString(StringIds.network_error),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, null);
	}

	/** http连接超时 **/
	final void showGetOrderConditonMessNetTimeOut(final HashMap params) {
		// Order timeout: confirming resends the same params behind the posting dialog.
		showConfirmDialog(getResources().getString(StringIds.net_ganji_slogon),
				getResources().getString(StringIds.http_timeout),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDialog(DLG_ID_POSTING);
						doCreateStickyOrderFromServer(params);
					}
				}, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;
		switch (id) {

		case DLG_ID_POSTING: {
			ProgressDialog pdlg = new ProgressDialog(this);
			dlg = pdlg;
			pdlg.setMessage(getString(StringIds.send));
			// Cancelling the posting dialog sends MSG_POST_CANCEL, so mHandler offers to give up;
			// the order request already queued is not withdrawn here.
			pdlg.setCancelMessage(Message.obtain(mHandler, MSG_POST_CANCEL));
			break;
		}
		default:
			dlg = super.onCreateDialog(id);
			break;

		}
		return dlg;
	}

	final void showProgressBar() {
		// Loading state: only the loading container is visible.
		mLoadingContainer.setVisibility(View.VISIBLE);
		mTopContionContainer.setVisibility(View.GONE);
		mPublishContainer.setVisibility(View.GONE);
	}

	final void closeProgressBar() {
		// Loaded state: the form and the publish button are visible.
		mLoadingContainer.setVisibility(View.GONE);
		mTopContionContainer.setVisibility(View.VISIBLE);
		mPublishContainer.setVisibility(View.VISIBLE);
	}

	final void errCloseProgressBar() {
		// Error state: all three containers are hidden, leaving the dialogs as the only content.
		mLoadingContainer.setVisibility(View.GONE);
		mTopContionContainer.setVisibility(View.GONE);
		mPublishContainer.setVisibility(View.GONE);
	}

	/** 置顶方式监听switch **/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's tag is the type set in prepareShowData; a button without a tag is
		// ignored.
		RadioButton mButton = (RadioButton) group.findViewById(checkedId);
		TopConditionTypeInfo tTopConditionTypeInfo = (TopConditionTypeInfo) mButton
				.getTag();
		if (tTopConditionTypeInfo != null) {
			type_value = tTopConditionTypeInfo.getTypeValue();
			type_text = tTopConditionTypeInfo.getTypeText();
			// Trace codes are recorded only for the two named type texts.
			if (type_text.equals("普通置顶")) {
				ClientApplication.getErrorReporter().recordUserTrace(731);
			} else if (type_text.equals("高级置顶")) {
				ClientApplication.getErrorReporter().recordUserTrace(730);
			}
			// Tag mode reprices with the selected tags, duration and discount; category mode
			// rebuilds the lookup key with the new type.
			if (sourceNum == 3) {
				getTagPriceInfo(jsonMaps, type_value, time_text, time_Discount);
			} else {
				getPriceInfo(type_value + "-" + cate_value + "-" + geo_value
						+ "-" + time_value);
			}
		}
	}

	@Override
	protected void onResume() {
		ImageView iv = (ImageView) findViewById(ViewIds.title_gobacktomenu);
		// Shows and wires the title back icon only while it is hidden, so later resumes with the
		// icon visible do not set the listener again.
		if (iv != null && iv.getVisibility() == View.GONE) {
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(DrawableIds.setbackbutton);
			iv.setImageResource(DrawableIds.backarrow);
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// While loading the icon closes the screen at once; afterwards it asks the
					// user whether to give up.
					if (!mLoadingContainer.isShown()) {
						showGiveUpTopConditon();
					} else {
						finish();
					}
				}
			});
		}
		super.onResume();
	}

	public void onClick(View clickedView) {
		// Only the toggle rows built by prepareShowData are handled; the row's use_certion tag
		// tells geo rows from category rows.
		if (clickedView instanceof LinearLayout) {
			LinearLayout mLayout = (LinearLayout) clickedView;
			if (mLayout.getTag(ViewIds.use_certion) instanceof TopConditionGeoInfo) {
				if (geosMaps == null) {
					geosMaps = new Vector<String>();
				}
				TopConditionGeoInfo mTopConditionGeoInfo = (TopConditionGeoInfo) mLayout
						.getTag(ViewIds.use_certion);
				// The hook tag holds the row's current selection; its value before the flip
				// decides between deselecting and selecting.
				Boolean isSelected = Boolean.valueOf(mLayout.getTag(
						ViewIds.fj_btn_hook).toString());
				mLayout.setTag(ViewIds.fj_btn_hook, Boolean.valueOf(!isSelected));
				if (mTopConditionGeoInfo != null) {
					if (isSelected) {
						mLayout.findViewById(ViewIds.fj_cate_select_checkbox)
								.setBackgroundResource(DrawableIds.fj_gou_tag_normal);
						// Vector.remove with an object drops the first equal value, so a value
						// listed twice loses one copy per click.
						geosMaps.remove(mTopConditionGeoInfo.getGeoValue());
						if (mTopConditionGeoInfo.getGeoName().equals("city")) {
							city_value = null;
							city_text = null;
						} else if (mTopConditionGeoInfo.getGeoName().equals(
								"district")) {
							district_value = null;
							district_text = null;
						} else if (mTopConditionGeoInfo.getGeoName().equals(
								"street")) {
							street_value = null;
							street_text = null;
						}
					} else {
						mLayout.findViewById(ViewIds.fj_cate_select_checkbox)
								.setBackgroundResource(DrawableIds.fj_gou_tag_focused);
						geosMaps.add(mTopConditionGeoInfo.getGeoValue());
						if (mTopConditionGeoInfo.getGeoName().equals("city")) {
							city_value = mTopConditionGeoInfo.getGeoValue();
							city_text = mTopConditionGeoInfo.getGeoText();
						} else if (mTopConditionGeoInfo.getGeoName().equals(
								"district")) {
							district_value = mTopConditionGeoInfo.getGeoValue();
							district_text = mTopConditionGeoInfo.getGeoText();
						} else if (mTopConditionGeoInfo.getGeoName().equals(
								"street")) {
							street_value = mTopConditionGeoInfo.getGeoValue();
							street_text = mTopConditionGeoInfo.getGeoText();
						}
					}
				}

				// The geo key and the price are recomputed, and the geo error text shows while no
				// level is selected.
				getGeoValue();
				if (geosMaps != null && geosMaps.size() == 0) {
					tc_error_text.setVisibility(View.VISIBLE);
				} else {
					tc_error_text.setVisibility(View.GONE);
				}
			}
			if (mLayout.getTag(ViewIds.use_certion) instanceof TopConditionCateInfo) {
				if (catesMaps == null) {
					catesMaps = new Vector<String>();
				}
				if (catevalue_names == null) {
					catevalue_names = new HashMap();
				}
				if (catename_values == null) {
					catename_values = new HashMap();
				}
				TopConditionCateInfo costInfos = (TopConditionCateInfo) mLayout
						.getTag(ViewIds.use_certion);
				Boolean isSelected = Boolean.valueOf(mLayout.getTag(
						ViewIds.fj_btn_hook).toString());
				mLayout.setTag(ViewIds.fj_btn_hook, Boolean.valueOf(!isSelected));
				if (costInfos != null) {
					if (isSelected) {
						mLayout.findViewById(ViewIds.fj_cate_select_checkbox)
								.setBackgroundResource(DrawableIds.fj_gou_tag_normal);
						catesMaps.remove(costInfos.getCateValue());
						catevalue_names.remove(costInfos.getCateValue());
						// Deselecting a minor category clears minor_id, since getCateValue only
						// sets that ID while a minor entry exists.
						if (costInfos.getCateName().equals("minor")) {
							minor_id = null;
						}
						catename_values.remove(costInfos.getCateName());
					} else {
						mLayout.findViewById(ViewIds.fj_cate_select_checkbox)
								.setBackgroundResource(DrawableIds.fj_gou_tag_focused);
						catesMaps.add(costInfos.getCateValue());
						catevalue_names.put(costInfos.getCateValue(), costInfos
								.getCateText());
						catename_values.put(costInfos.getCateName(), costInfos
								.getCateValue());
					}
				}
				// The category key and the price are recomputed, and the category error text shows
				// while no category is selected.
				getCateValue();
				if (catesMaps != null && catesMaps.size() == 0) {
					tc_cate_error_text.setVisibility(View.VISIBLE);
				} else {
					tc_cate_error_text.setVisibility(View.GONE);
				}
			}
		}
	}

	/** 类别值获取 **/
	private void getCateValue() {
		StringBuilder cateidsBuffer = new StringBuilder();
		/** 二次获取大、小类id */
		if (catename_values != null) {
			// Level values have the form prefix_id, and the part after the first underscore is
			// kept, so major_5 gives 5; a value without an underscore leaves the previous ID.
			if (catename_values.containsKey("major")) {
				String majorvaue = (String) catename_values.get("major");
				if (majorvaue != null && majorvaue.contains("_")) {
					major_id = majorvaue.substring(majorvaue.indexOf("_") + 1,
							majorvaue.length());
				}
			}

			if (catename_values.containsKey("minor")) {
				String minorvaue = (String) catename_values.get("minor");
				if (minorvaue != null && minorvaue.contains("_")) {
					minor_id = minorvaue.substring(minorvaue.indexOf("_") + 1,
							minorvaue.length());
				}
			}
		}
		if (catesMaps != null) {
			// Each selected value is keyed by its first character, which must be a digit for the
			// sort below; values sharing a first character collapse to the one added last.
			String[] cate_values_sort = new String[catesMaps.size()];
			HashMap catevalue_values = new HashMap();
			for (int i = 0; i < catesMaps.size(); i++) {
				cate_values_sort[i] = ((String) catesMaps.get(i)).substring(0,
						1);
				catevalue_values.put(cate_values_sort[i], catesMaps.get(i));
			}
			// A bubble sort orders those first characters numerically.
			for (int i = 0; i < cate_values_sort.length - 1; i++) {
				for (int j = 0; j < cate_values_sort.length - i - 1; j++) {
					if (cate_values_sort[j] != null
							&& cate_values_sort[j + 1] != null) {
						if (Integer.parseInt(cate_values_sort[j].toString()) > Integer
								.parseInt(cate_values_sort[j + 1].toString())) {
							String temp = cate_values_sort[j];
							cate_values_sort[j] = cate_values_sort[j + 1];
							cate_values_sort[j + 1] = temp;
						}
					}
				}
			}
			/** catenames用于订单提交页面中置顶类别的显示 **/
			for (int i = 0; i < cate_values_sort.length; i++) {
				// Walking the sorted keys rebuilds catenames and joins the values with
				// underscores; for example, selected values 21 and 13 have keys 2 and 1 and give
				// cate_value 13_21.
				if (cate_values_sort[i] != null
						&& catevalue_values.containsKey(cate_values_sort[i])) {
					String catevalue_one = (String) catevalue_values
							.get(cate_values_sort[i]);
					if (catevalue_names != null
							&& catevalue_names.containsKey(catevalue_one)) {
						String cate_text_two = (String) catevalue_names
								.get(catevalue_one);
						// catenames is replaced when the first sorted value has a name and is
						// appended to after that.
						if (i == 0) {
							catenames = new Vector();
							catenames.add(cate_text_two);
						} else {
							catenames.add(cate_text_two);
						}
					}
					if (i == 0) {
						cateidsBuffer.append(catevalue_one);

					} else {

						cateidsBuffer.append("_" + catevalue_one);

					}
				}
			}
			// An empty selection gives an empty cate_value, which still goes into the price key.
			cate_value = cateidsBuffer.toString();
		}
		/** 获取相应置顶价格 **/
		getPriceInfo(type_value + "-" + cate_value + "-" + geo_value + "-"
				+ time_value);
	}

	/** 地区值获取 **/
	private void getGeoValue() {
		StringBuilder geoidsBuffer = new StringBuilder();
		if (geosMaps != null) {
			// Unlike categories, geo values are compared as whole integers, so 34 and 12 give
			// 12_34; each value must parse as an int.
			String[] geo_values_sort = new String[geosMaps.size()];
			for (int i = 0; i < geosMaps.size(); i++) {
				geo_values_sort[i] = (String) geosMaps.get(i);
			}
			for (int i = 0; i < geo_values_sort.length - 1; i++) {
				for (int j = 0; j < geo_values_sort.length - i - 1; j++) {
					if (Integer.parseInt(geo_values_sort[j]) > Integer
							.parseInt(geo_values_sort[j + 1])) {
						String temp = geo_values_sort[j];
						geo_values_sort[j] = geo_values_sort[j + 1];
						geo_values_sort[j + 1] = temp;
					}
				}
			}
			for (int i = 0; i < geo_values_sort.length; i++) {
				if (geo_values_sort[i] != null) {
					if (i == 0) {
						geoidsBuffer.append(geo_values_sort[i]);
					} else {
						geoidsBuffer.append(("_" + geo_values_sort[i]));
					}
				}
			}
			// An empty selection gives an empty geo_value, which still goes into the price key.
			geo_value = geoidsBuffer.toString();
		}
		/** 获取相应置顶价格 **/
		getPriceInfo(type_value + "-" + cate_value + "-" + geo_value + "-"
				+ time_value);
	}

	/**
	 * 标签类别多选适配器
	 */
	public class MultilAdapter extends ContentListAdapter {

		/** 已显示过的tag类别ID */
		private HashSet shownTags = new HashSet();

		public MultilAdapter(Context context, Vector content) {
			super(context, content);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView != null) {
				view = convertView;
			} else {
				view = LayoutInflater.from(mContext).inflate(
						LayoutIds.fj_cate_item_layout, null);
			}
			// A recycled cell is filled anew for its position. Each tag is registered as selected
			// in jsonMaps the first time it is shown, so every tag starts selected; later the cell
			// shows the state kept in jsonMaps.
			TextView text = (TextView) view.findViewById(ViewIds.fj_cate_name);
			Object obj = mContent.elementAt(position);
			// Category items only get their text and a plain tag; the selection handling below
			// applies to tag items.
			if (obj instanceof TopConditionCateInfo) {
				TopConditionCateInfo tTopConditionCateInfo = (TopConditionCateInfo) obj;
				text.setText(tTopConditionCateInfo.getCateText());
				view.setTag(tTopConditionCateInfo);
			}
			if (obj instanceof TopConditionTagCateInfo) {
				TopConditionTagCateInfo tTopConditionCateInfo = (TopConditionTagCateInfo) obj;
				String cateIDKey = tTopConditionCateInfo.getCateID();

				/* 页面显示tag类别标题 */
				text.setText(tTopConditionCateInfo.getCateText());

				/* tag视图属性关联保存 */
				view.setTag(ViewIds.use_certion, tTopConditionCateInfo);

				/* tag价格json对象 */
				JSONObject jso = tTopConditionCateInfo.getPriceJson();

				/* tag价格hashmap存储 */
				if (jsonMaps == null) {
					jsonMaps = new HashMap();
				}
				// HashSet.add returns false once an ID has been shown, so a tag the user
				// deselected is not put back when its cell is drawn again.
				if (shownTags.add(cateIDKey)) {
					jsonMaps.put(cateIDKey, jso);
					if (tagid_names == null) {
						tagid_names = new HashMap();
					}
					tagid_names.put(cateIDKey, tTopConditionCateInfo.getCateText());
				}
				// The selection state that the click handler reads and flips.
				boolean isSelected = jsonMaps.containsKey(cateIDKey);
				// The flag and the checkbox image are set on every draw, because a recycled cell
				// may have shown another tag.
				view.setTag(ViewIds.fj_btn_hook, Boolean.valueOf(isSelected));
				view.findViewById(ViewIds.fj_cate_select_checkbox).setBackgroundResource(
						isSelected ? DrawableIds.fj_gou_tag_focused : DrawableIds.fj_gou_tag_normal);
			}
			return view;
		}

		/** {@inheritDoc} */
		@Override
		public Object getItem(int position) {
			return super.getItem(position);
		}
	}

	/**
	 * 专门用来显示天的适配器
	 */
	public class ReadableSpinnerAdapter extends TextAdapter {

		/**
		 * 必要参数初始化
		 * 
		 * @param context
		 *            首选Activity的提供的上下文
		 * @param content
		 *            需要加载的内容
		 */
		public ReadableSpinnerAdapter(Context context, Vector content) {
			super(context, content);
		}

		@Override
		public void setmItemType(int mItemType) {
			// Only forwards to TextAdapter; tag mode and category mode pass different item types.
			super.setmItemType(mItemType);
		}

		/** {@inheritDoc} */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// The text layout's root must be a TextView; any other root is returned without text.
			if (convertView == null) {
				view = mInflater.inflate(LayoutIds.fj_spineer_text_layout, parent, false);
			} else {
				view = convertView;
			}

			TextView tv = null;
			if (view instanceof TextView) {
				tv = (TextView) view;
			}
			if (tv != null) {
				//使用子类的数据
				String mText = "";
				Vector dataSet = mContent;
				// Both day types show their day text with the day unit appended; any other item
				// shows an empty string.
				if (dataSet.get(position) instanceof TopConditionDayInfo) {
					TopConditionDayInfo timesinfo = (TopConditionDayInfo) dataSet
							.get(position);
					if (timesinfo != null) {
						try {
							mText = timesinfo.getDayText() + "天";
						} catch (Exception e) {

						}
					}
				}
				if (dataSet.get(position) instanceof TopConditionTagDayInfo) {
					TopConditionTagDayInfo timesinfo = (TopConditionTagDayInfo) dataSet
							.get(position);
					if (timesinfo != null) {
						try {
							mText = timesinfo.getDayText() + "天";

						} catch (Exception e) {

						}
					}
				}
				tv.setText(mText);
				// The text takes its pressed and selected state from the parent row.
				tv.setDuplicateParentStateEnabled(true);
			}
			return view;
		}

	}
}
