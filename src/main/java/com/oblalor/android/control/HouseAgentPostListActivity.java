/*
 * Shows the logged-in agent's own house posts, either the promoted list or the unpromoted list
 * depending on the intent's type extra, and lets the agent narrow them by house type and by
 * community. onCreate builds the views, parses a fixed house-type filter, takes the community list
 * from the cache or requests it, and then calls refreshPostList, which starts a fresh
 * PostListLoader built from listType, typeId and biotopeId. Both filter tabs share one
 * CascadePopup; onItemPicked stores the pick as the tag of the tab that opened it (clickedView),
 * updates typeId or biotopeId and reloads. Each row's action button either toggles the refresh
 * menu held by menuHelper or, after checking the stored privilege counts, sends a promote request
 * through updatePost.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.loader.DataListener;
import com.oblalor.android.data.loader.PostListLoader;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model2.UserPrivilege;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.HeaderFooterAdapter;
import com.oblalor.android.lib.ui.ItemCreator;
import com.oblalor.android.lib.ui.TreeItem;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;
import com.oblalor.android.ui.CascadePopup;
import com.oblalor.android.ui.ItemPickListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseAgentPostListActivity extends GJLifeActivity implements
		AdapterView.OnItemClickListener, ItemCreator, ItemPickListener,
		View.OnClickListener {
	/**
	 * Key under which onClick reads the agent's UserPrivilege back from AppDataUtil.
	 */
	static final String AGENT_AUTHORITY_FILE = "house_agent_authority";

	/**
	 * Cache key prefix; listType is appended, so each list type keeps its own community list, for
	 * example "house_agent_xiaoqu2" for listType 2.
	 */
	private static final String AGENT_COMM_FILE = "house_agent_xiaoqu";

	static final String EXTRA_TYPE = "extra_type";

	/**
	 * Filled in by updatePost: {0} users path, {1} login id, {2} city code, {3} post id, {4}
	 * session id, {5} the post's type field; the 7 is the fixed category id.
	 */
	static final String ONLINE_POST_HTTP_URL_FORTMAT = "{0}/{1}/posts/{2}/7/{3}/update?post_session_id={4}&major_category_script_index={5}";

	/**
	 * Static, so it is measured once for all instances; -1 means not measured yet. It is the top
	 * offset used by setSelectionFromTop when a row near the bottom opens its menu.
	 */
	private static int itemMeasuredHeight = -1;

	private FilterGroup2 mCategoryFilter;

	private CascadePopup mCatPopup;

	private View filterContainer;

	private View progressView;

	GJCustomListView postListView;

	View emptyView;

	TextView firstTabText;

	private TextView mCatCatText;

	private TextView mAreaCatText;

	TextView titleText;

	int listType;

	private int typeId;

	private int biotopeId;

	PostListLoader postLoader;

	private ArrayList biotopes;

	/**
	 * Community tree built by showBiotopeFilter and shown by the area tab; it stays null until the
	 * community list arrives.
	 */
	private TreeItem rootFilterItem;

	/**
	 * Tab clicks that come within 500 ms of this time are ignored.
	 */
	long lastClickTime;

	HeaderFooterAdapter postAdapter;

	/**
	 * Tab that last opened the popup; onItemPicked uses its id to decide which filter the pick
	 * belongs to.
	 */
	private View clickedView;

	View footerView;

	/**
	 * One listener shared by every loader that refreshPostList creates.
	 */
	private DataListener postListListener = new HouseAgentDataCallback(this);

	HouseAgentRefreshPopup menuHelper;

	int pageNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs only when the base class flag is false; otherwise the views, the popup and
		// menuHelper are left unset.
		if (!mApplicationStopedUnexpectedly) {
			menuHelper = new HouseAgentRefreshPopup(this);
			setContentView(R.layout.agent_postlist_activity2);
			filterContainer = findViewById(R.id.house_filter_container);
			filterContainer.setVisibility(View.GONE);

			progressView = findViewById(R.id.progress_container);
			postListView = (GJCustomListView) findViewById(R.id.house_post_list);
			// 8 is View.GONE.
			postListView.setFooterVisibility(8);
			postListView.setOnItemClickListener(this);
			postListView.setLoadingListener(new HouseAgentRefreshCallback(this));
			emptyView = findViewById(R.id.house_post_list_empty);
			firstTabText = (TextView) findViewById(R.id.tab_title);
			mCatCatText = (TextView) findViewById(R.id.tab_tv_cat);
			mAreaCatText = (TextView) findViewById(R.id.tab_tv_area);
			titleText = (TextView) findViewById(R.id.title_text);
			findViewById(R.id.ll_tab_cat).setOnClickListener(this);
			findViewById(R.id.ll_tab_area).setOnClickListener(this);

			// Plain spacer of house_post_padding height added as the list footer.
			footerView = new View(this);
			footerView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, getResources()
							.getDimensionPixelSize(R.dimen.house_post_padding)));
			footerView.setBackgroundColor(0xfffafafa);
			postListView.addFooterView(footerView);
			// Defaults to 1; 1 shows the promoted list with the update button on each row, and any
			// other value shows the unpromoted list with a promote button.
			listType = getIntent().getIntExtra(EXTRA_TYPE, 1);

			TextView tv = (TextView) findViewById(R.id.agent_notice_title);
			tv.setText(listType == 2 ? "未推广的房源" : "推广中的房源");
			// If the fixed filter fails to parse, the activity closes.
			if (loadFilterConfig()) {
				mCatPopup = new CascadePopup(this);
				mCatPopup.setSelectionListener(this);
				mCatPopup
						.setOnDismissListener(new HouseAgentPopupDismissListener(
								this));
				ArrayList biotopes = null;
				try {
					// A cache read that throws is treated the same as a miss.
					Object s = CacheManager.getInstance().get(AGENT_COMM_FILE + listType);
					if (s != null) {
						biotopes = (ArrayList) s;
					}
				} catch (Exception e) {
					/* ignore exception */
				}
				if (biotopes != null) {
					showBiotopeFilter(biotopes);
				} else {
					// 缓存中没有小区列表时从服务器获取
					RequestSender.getInstance();
					// The filter container stays hidden until showBiotopeFilter runs with the
					// result.
					HouseAgentCommunityListCallback callback = new HouseAgentCommunityListCallback(
							this);
					Map<String, String> params = new HashMap();
					GJApplication.getInstance();
					params.put("ucUserId", LoginHelper.getLoginId());
					params.put("categoryId", String.valueOf(7));
					params.put("feeType", "1");
					params.put("pg", "2");
					params.put("pi", "1");
					params.put("listType", String.valueOf(listType));
					HttpPost httpPost = (HttpPost) ApiRequests.createRequest(
							GJApplication.getInstance(), params, "json2",
							"GetRelatedBiotope", true);
					httpPost.setHeader("Accept-Encoding", "gzip");
					ServiceRequest request = new ServiceRequest(0, httpPost);
					request.setListener(callback);
					RequestQueue.getInstance().enqueue(request);
				}
				// The list loads at once, without waiting for communities; typeId and biotopeId
				// are still 0 here, so nothing is filtered.
				refreshPostList();
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key pressed while the popup is showing only closes it and is consumed.
		if (mCatPopup.isShowing()) {
			mCatPopup.dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAuthority();
	}

	private boolean loadFilterConfig() {
		boolean filterloaded = false;
		try {
			// Fixed filter on majorScriptIndex with options -1 (any), 1 (whole rent), 3 (shared
			// rent) and 5 (second-hand); onItemPicked turns the picked value into typeId.
			JSONObject filterConfigJSON = new JSONObject(
					"{\"n\":\"房源类型\",\"f\":\"majorScriptIndex\",\"v\":\"0\",\"t\":\"normal\",\"s\":\"true\",\"vs\":[{\"n\":\"不限\",\"v\":\"-1\"},{\"n\":\"整租房\",\"v\":\"1\"},{\"n\":\"合租房\",\"v\":\"3\"},{\"n\":\"二手房\",\"v\":\"5\"}]}");
			mCategoryFilter = FilterGroup2
					.fromJson(filterConfigJSON, null);
			filterloaded = true;
		} catch (Exception e) {
			/* ignore exception */
		}
		return filterloaded;
	}

	final void loadAuthority() {
		UserPrivilege.requestPrivilege(null,
				new HouseAgentAuthorityCallback(this));
	}

	/**
	 * Hides all three states; callers then show the one they need.
	 */
	final void hideListViews() {
		progressView.setVisibility(View.GONE);
		postListView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_tab_cat) {
			if ((SystemClock.elapsedRealtime() - lastClickTime) > 500) {
				// The tab's tag holds the node picked last time, so the popup reopens with that
				// selection restored.
				mCatPopup.setCategoryData(mCategoryFilter);
				TreeItem filter = (TreeItem) v.getTag();
				mCatPopup.restoreSelection(filter);
				mCatPopup.showAtAnchor(v);
				clickedView = v;
			}
			return;
		}

		if (v.getId() == R.id.ll_tab_area) {
			if ((SystemClock.elapsedRealtime() - lastClickTime) > 500) {
				// rootFilterItem is set by showBiotopeFilter, the same method that makes the
				// filter container visible.
				mCatPopup.showItems(rootFilterItem, 1);
				TreeItem filter = (TreeItem) v.getTag();
				mCatPopup.restoreSelection(filter);
				mCatPopup.showAtAnchor(v);
				clickedView = v;
			}
			return;
		}

		// The button's tags, set in onBindItemView, give the row's button container and its list
		// position.
		if (v.getId() == R.id.btn_upadte_post) {
			GJApplication.getErrorReporter().recordUserTrace(773);
			LinearLayout container = (LinearLayout) v
					.getTag(R.layout.agent_post_item);
			int position = (Integer) v.getTag(R.id.btn_online_post);
			HouseAgentRefreshPopup.togglePopup(menuHelper, container, v, position);
			// When the menu has just opened on the row above the last visible one, that row is
			// scrolled down to itemMeasuredHeight pixels from the top.
			if (menuHelper.position != -1
					&& position == postListView.getLastVisiblePosition() - 1) {
				postListView.setSelectionFromTop(position, itemMeasuredHeight);
			}
		} else if (v.getId() == R.id.btn_online_post) {
			GJApplication.getErrorReporter().recordUserTrace(774);
			DisplayUtil.trackEvent("bn_start_premier");
			// Promotion is refused when either the daily total or the live slot count has reached
			// its maximum; only when both are below it is op 1 sent for the button's post.
			UserPrivilege privilege = (UserPrivilege) AppDataUtil
					.get(AGENT_AUTHORITY_FILE, false);
			if (privilege.premierPrivilege.premieredCount >= privilege.premierPrivilege.maxCount) {
				showAlertDialog("每日最多累计推广" + privilege.premierPrivilege.maxCount + "套房源，您已不能再推广了！");
				setDialogRightButtonText("知道了");
			} else if (privilege.premierPrivilege.liveCount >= privilege.premierPrivilege.maxLiveCount) {
				showAlertDialog("您已占满" + privilege.premierPrivilege.liveCount + "个推广位！");
				setDialogRightButtonText("知道了");
			} else {
				updatePost(1, (PostData2) v.getTag());
			}
		}
	}

	/**
	 * Nothing happens when op is -1 or post is null; otherwise a progress dialog is shown and the
	 * request result goes to HouseAgentDeletePostCallback.
	 */
	final void updatePost(int op, PostData2 post) {
		if (op != -1) {
			if (post != null) {
				showProgressDialog("正在提交操作...");
				String catId = null;
				String postId = null;
				RequestSender.getInstance();
				catId = post.getField("type");
				postId = post.getField("house_id");
				HouseAgentDeletePostCallback callback = new HouseAgentDeletePostCallback(
						this, post);
				HttpPost httpPost = null;
				Object[] args = null;
				CityInfo city = AppDataUtil.getCityInfo(GJApplication.getInstance());
				GJApplication.getInstance();
				// Every argument is passed as a String so MessageFormat inserts it as is; an int
				// would get locale grouping. The city code is provinceId * 100 + displayOrder, so
				// province 12 with order 3 gives "1203".
				args = new Object[] { HttpRequestBuilder.usersPathUrl,
						LoginHelper.getLoginId(),
						String.valueOf(city.provinceId * 100 + city.displayOrder),
						String.valueOf(postId),
						LoginHelper.getSessionId(GJApplication.getInstance()),
						String.valueOf(catId) };
				String url = MessageFormat.format(ONLINE_POST_HTTP_URL_FORTMAT,
						args);
				Map<String, String> params = new HashMap();
				params.put("feeType", "1");
				params.put("pg", "2");
				params.put("pi", "1");
				params.put("operationType", String.valueOf(op));
				httpPost = (HttpPost) HttpRequestBuilder.createRequestWithQuery(
						GJApplication.getInstance(), url,
						params, "json2", null, true);
				httpPost.setHeader("Accept-Encoding", "gzip");
				ServiceRequest request = new ServiceRequest(0, httpPost);
				request.setListener(callback);
				RequestQueue.getInstance().enqueue(request);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		PostData2 post = (PostData2) postAdapter.getItem(position);
		// The refresh menu is dismissed on any item click, even when the item is null and nothing
		// opens.
		menuHelper.dismissPopup();
		if (post != null) {
			Intent intent = new Intent(this, MemberCenterPostContentActivity.class);
			intent.putExtra("cityId", AppDataUtil.getCityInfo(this)
					.getSortKey());
			intent.putExtra("categoryId", 7);
			intent.putExtra("majorCategoryId",
					BitmapUtil.parseInt(post.getField("type"), -1));
			intent.putExtra("postId", post.getField("house_id"));
			intent.putExtra("puid", post.getField("puid"));
			intent.putExtra("extra_from", "extra_from_agent");
			startActivity(intent);
		}
	}

	@Override
	public final void onItemPicked(TreeItem selectedNode) {
		mCatPopup.dismiss();
		// A null pick only closes the popup, keeping the current filters and list.
		if (selectedNode != null) {
			menuHelper.dismissPopup();
			clickedView.setTag(selectedNode);
			if (clickedView.getId() == R.id.ll_tab_cat) {
				CategoryNode data = ((CategoryNode) selectedNode.getData());
				String catNo = data.value;
				// A value that does not parse gives 0; any typeId not above 0, such as -1 for
				// "any", puts back the default tab label.
				typeId = BitmapUtil.parseInt(catNo, 0);
				mCatCatText.setText(typeId > 0 ? data.name : "房源类型");
			} else if (clickedView.getId() == R.id.ll_tab_area) {
				CommunityFilterItem node = (CommunityFilterItem) selectedNode
						.getData();
				biotopeId = node.id;
				// Community id 0 puts back the default label.
				mAreaCatText.setText(node.id == 0 ? "小区名称" : node.name);
			}
			refreshPostList();
		}
	}

	void showBiotopeFilter(ArrayList biotopes) {
		this.biotopes = biotopes;
		ArrayList nodes = new ArrayList();
		// Each community is wrapped in a node whose data is the CommunityFilterItem itself, so
		// onItemPicked can cast getData back to it.
		for (CommunityFilterItem node : (ArrayList<CommunityFilterItem>) this.biotopes) {
			nodes.add(new com.oblalor.android.lib.ui.CategoryNode(node.name, null, null, node));
		}
		rootFilterItem = new com.oblalor.android.lib.ui.CategoryNode(null, null, nodes, null);
		filterContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateItemView(int position, ViewGroup parent,
			LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.agent_post_item, parent, false);
		// Example: with a list 800 px high and an item 150 px high, the result is 800 - 150 - 150
		// = 500. An item whose layout height is not positive is measured with UNSPECIFIED height.
		if (itemMeasuredHeight == -1) {// 对收缩区的高度度量一次即可
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
			int lpHeight = lp.height;
			int childHeightSpec;
			if (lpHeight > 0) {
				childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
						View.MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
			}
			view.measure(childWidthSpec, childHeightSpec);
			itemMeasuredHeight = postListView.getMeasuredHeight()
					- view.getMeasuredHeight()
					- view.getMeasuredHeight();
		}
		HouseAgentPostViewHolder holder = new HouseAgentPostViewHolder(this);
		holder.titleView = (TextView) view.findViewById(R.id.post_title);
		holder.priceView = (TextView) view.findViewById(R.id.house_price);
		holder.areaView = (TextView) view.findViewById(R.id.house_district);
		// The button id follows listType and must match the ids that onClick checks.
		if (listType == 1) {
			holder.actionButton = (Button) view
					.findViewById(R.id.btn_upadte_post);
		} else {
			holder.actionButton = (Button) view
					.findViewById(R.id.btn_online_post);
		}
		holder.actionButton.setOnClickListener(this);
		view.setTag(holder);
		return view;
	}

	@Override
	public void onBindItemView(int position, Object object, View view) {
		PostData2 data = (PostData2) object;
		LinearLayout container = null;
		if (data != null) {
			HouseAgentPostViewHolder holder = (HouseAgentPostViewHolder) view
					.getTag();
			holder.titleView.setText(data.getField("title"));
			holder.priceView.setText(data.getField("district_name") + " "
					+ data.getField("street_name") + " - "
					+ data.getField("price"));
			// post_at is in seconds and falls back to the current time; it is multiplied by 1000
			// for milliseconds, then followed by yesterday's and total visit counts.
			holder.areaView.setText(DateUtils.format(BitmapUtil.parseLong(
					data.getField("post_at"),
					System.currentTimeMillis() / 1000) * 1000, "MM月dd日")
					+ " 访问统计: "
					+ data.getField("yesterday_count")
					+ "/"
					+ data.getField("history_count"));
			if (listType == 1) {
				holder.actionButton.setVisibility(View.VISIBLE);
			} else {
				holder.actionButton.setText("推广");
				holder.actionButton.setTextColor(getResources().getColor(
						R.color.white));
				holder.actionButton
						.setBackgroundResource(R.drawable.bt_green_selector);
				holder.actionButton.setVisibility(View.VISIBLE);
			}
			// Three tags on one button: the default tag holds the post for promoting, the
			// agent_post_item key holds the container, and the btn_online_post key holds the
			// position.
			holder.actionButton.setTag(data);
			container = (LinearLayout) view.findViewById(R.id.agent_post_buttons);
			holder.actionButton.setTag(R.layout.agent_post_item, container);
			holder.actionButton.setTag(R.id.btn_online_post,
					Integer.valueOf(position));
		}
		// Row views are recycled, so the open menu follows the position, not the view: the open
		// row's menu is shown again, moved into a new container if the view changed, and hidden
		// when another row reuses its old container.
		if (menuHelper.position != -1 && container != null) {
			if (menuHelper.position == position) {
				if (container == menuHelper.container) {
					menuHelper.popupView.setVisibility(View.VISIBLE);
				} else {
					menuHelper.dismissPopup();
					View button = ((HouseAgentPostViewHolder) view.getTag()).actionButton;
					menuHelper.showPopup(container, button, position);
				}
			} else {
				if (container == menuHelper.container) {

					menuHelper.popupView.setVisibility(View.GONE);

				}
			}
		}
	}

	/**
	 * Each refresh creates a new loader with the current filters rather than reusing the previous
	 * one.
	 */
	final void refreshPostList() {
		hideListViews();
		progressView.setVisibility(View.VISIBLE);
		postLoader = new PostListLoader();
		postLoader.listType = listType;
		postLoader.category = typeId;
		postLoader.subCategory = biotopeId;
		postLoader.addListener(postListListener);
		postLoader.flush();
	}

	/**
	 * A missing or empty "biotopes" array gives an empty list; null input or any entry lacking an
	 * int id or a string name gives null.
	 */
	static ArrayList parseBiotopes(final JSONObject result) {
		ArrayList biotopes = null;
		try {
			biotopes = new ArrayList();
			JSONArray arr = result.optJSONArray("biotopes");
			if (arr != null && arr.length() > 0) {
				int len = arr.length();
				for (int i = 0; i < len; i++) {
					JSONObject json = arr.getJSONObject(i);
					CommunityFilterItem biotope = new CommunityFilterItem();
					biotope.id = json.getInt("id");
					biotope.name = json.getString("name");
					biotopes.add(biotope);
				}
			}
		} catch (Exception e) {
			biotopes = null;
		}
		return biotopes;
	}

}
