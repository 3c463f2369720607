/*
 * Lets the user choose a second-level category. onCreate reads the category id, entry type and
 * flags from the intent and then takes one of three paths. Id -2 shows two tabs that switch
 * between categories 5 and 4. fromType 3 with category 14 loads grouped category detail, from
 * cache when one exists and from the server otherwise. Any other id lists the child nodes of that
 * category, filtered by entry type. A chosen node ends in onCategorySelected, which checks store
 * authority with the server for categories 4 and 5, starts a publish flow for 6, or opens
 * TemplateActivity.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.request.PubServiceStoreAuthorityRequest;
import com.oblalor.android.request.CommonCategoryInfoRequest;
import com.oblalor.android.response.ApiResponse;
import com.oblalor.android.response.StatusResponse;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.HtmlItemAdapter;

import java.util.Vector;

public class SubCategoryListActivity extends GJLifeActivity implements View.OnClickListener {

    /**
     * Top-level category tree from AppDataUtil. It is searched by id to find currentCategory.
     */
    private Vector categories;
    private com.oblalor.android.ui.SectionListAdapter subAdapter;

    private GJCustomListView listView;

    private ImageView backButton;

    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout contentLayout;

    /**
     * All children of currentCategory. subCategoryItems below holds the subset shown, rebuilt on
     * each loadChildCategories call.
     */
    private Vector subCategoryList;
    private Vector subCategoryItems = new Vector();
    /**
     * The category whose children are listed. startTemplateActivity reads its id, and
     * onActivityResult passes it to onCategorySelected.
     */
    com.oblalor.android.data.model2.FilterNode currentCategory;
    /**
     * The tabs change this to 5 (left) or 4 (right), and setupCategoryView turns -2 into 5.
     */
    int categoryId;
    private String categoryName;
    com.oblalor.android.data.model2.CategoryVersion categoryInfo;
    /**
     * Entry type from extra_from. Value 1 adds a search button; value 3 enables the location
     * string, the negated-node filter and the category-14 path.
     */
    int fromType;
    String latLng; // 当前位置的经纬度
    
    // 用于二级类别宿主 start
    com.oblalor.android.data.model2.FilterNode selectedSubCategory;
    private View tabView;
    private View indicator;
    TextView tabLeft;
    private TextView tabRight;
    /**
     * Last x offset of the tab indicator inside the tab bar. It is -1 until the first animation,
     * so the first slide starts at its own target.
     */
    private int indicatorX = -1;
    private HtmlItemAdapter subCategoryAdapter;
    // 用于二级类别宿主 end
    
    boolean openServiceShop = false; // 是否直接打开服务商铺页面
    boolean fromPublish; // 是否来自发布页面
    /**
     * Set only for category 6. While it exists, it gets the first chance at every activity result.
     */
    private PostPublishController publishHelper;

    /**
     * Static, so listeners that hold this activity can open the template screen for a node.
     */
    static void openTemplate(SubCategoryListActivity activity, com.oblalor.android.data.model2.FilterNode subCategory) {
        activity.startTemplateActivity(subCategory);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(com.oblalor.android.LayoutIds.activity_sub_category_list);

        firstLayout = (LinearLayout) this.findViewById(com.oblalor.android.ViewIds.first_layout);
        secondLayout = (LinearLayout) this.findViewById(com.oblalor.android.ViewIds.second_layout);
        contentLayout = (LinearLayout) this.findViewById(com.oblalor.android.ViewIds.content_layout);

        if (categories != null) {
            categories.clear();
        }
        if (subCategoryItems != null) {
            subCategoryItems.clear();
        }
        if (subCategoryList != null) {
            subCategoryList.clear();
        }

        final Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getIntExtra("extra_category_id", 0);
            fromType = intent.getIntExtra("extra_from", 0);
            // The location string is read only for fromType 3, which is the case where
            // setupCategoryView passes it to the adapter.
            if (fromType == 3) {
            	latLng = intent.getStringExtra("extra_latlng");
            }
            openServiceShop = intent.getBooleanExtra("open_service_shop", false);
            fromPublish = intent.getBooleanExtra("extra_from_publish", false);
            // Category 14 reached with fromType 3 puts a shop icon in the right title slot, and
            // its click goes to SubCategoryPublishClickListener instead of onClick.
            if ((fromType == 3) && (categoryId == 14)) {
                backButton = (ImageView) this.findViewById(ViewIds.title_right_button);
                backButton.setVisibility(View.VISIBLE);
                backButton.setImageResource(DrawableIds.ic_title_shop);
                backButton.setBackgroundResource(DrawableIds.bg_title_button);
                backButton.setOnClickListener(new SubCategoryPublishClickListener(SubCategoryListActivity.this));
            }
            
            
            // fromType 1 puts a search icon in the same right slot, and onClick handles it.
            if (fromType == 1) {
                ImageView searchButton = (ImageView) this.findViewById(ViewIds.title_right_button);
                searchButton.setBackgroundResource(DrawableIds.bg_title_button);
                searchButton.setImageResource(DrawableIds.bg_btn_title_search);
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setOnClickListener(this);
            }

            listView = (GJCustomListView) findViewById(ViewIds.sub_category_list);
            listView.setDivider(null);
            
            listView.setOnItemClickListener(new SubCategoryItemClickListener(this));

            categories = AppDataUtil.getCategories();
            // Without a category tree no id can be looked up, so an alert is shown and setup
            // stops.
            if (categories == null || categories.size() <= 0) {
                showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
                return;
            }
         
            if (categoryId == -2) {

                showListView();

                View divider = findViewById(com.oblalor.android.ViewIds.divider);
                divider.setVisibility(View.GONE);

                tabView = findViewById(com.oblalor.android.ViewIds.tab_layout);
                tabView.setVisibility(View.VISIBLE);
                // Converts 180dp to pixels for the tab bar width. At a density of 2.0 the bar is
                // 360 px wide.
                tabView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f,
                        this.getResources().getDisplayMetrics());
                indicator = findViewById(com.oblalor.android.ViewIds.tab_indicator);
                tabLeft = (TextView) findViewById(com.oblalor.android.ViewIds.tab_left);
                tabRight = (TextView) findViewById(com.oblalor.android.ViewIds.tab_right);
                tabLeft.setText("生活服务");
                tabRight.setText("商务服务");
                tabLeft.setOnClickListener(this);
                tabRight.setOnClickListener(this);

                // The runnable is posted to the tab's queue, so it runs only after onCreate has
                // returned.
                tabLeft.post(new SubCategoryClickRunnable(this));
            } else if ((fromType == 3) && (14 == categoryId)) {
                loadSubCategoryData();
            }else {
                showListView();
                loadChildCategories();
            }
        } else {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
        }
    }

	/**
	 * 获取二级分类数据
	 */
    final void loadSubCategoryData() {
        firstLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.GONE);
        categoryInfo = AppDataUtil.loadCategoryDetail(categoryId, null);
        if ((categoryInfo != null) && (categoryInfo.getGroups() != null)) {
            setupCategoryView();
            CommonCategoryInfoRequest sr = new CommonCategoryInfoRequest();
            sr.categoryId = String.valueOf(categoryId);
            CityInfo city = AppDataUtil.getCityInfo(mContext);
            if (city != null) {
                sr.cityId = city.cityId;
            }
            sr.version = categoryInfo.getVersion();
            sr.listener = new SubCategoryCacheCallback(this, StatusResponse.class);
            // 发起请求
            RequestQueue.getInstance().enqueue(sr);

        } else {
            CommonCategoryInfoRequest sr = new CommonCategoryInfoRequest();
            sr.categoryId = String.valueOf(categoryId);
            CityInfo city = AppDataUtil.getCityInfo(mContext);
            if (city != null) {
                sr.cityId = city.cityId;
            }
            sr.version = "";
            sr.listener = new SubCategoryCallback(this, StatusResponse.class);
            // 发起请求
            RequestQueue.getInstance().enqueue(sr);
        }
    }

    /**
     * 为缓存数据初始化二级分类列表
     */
    final void setupCategoryView() {
        if (categoryId == -2) {
            categoryId = 5;
        }
        currentCategory = AppDataUtil.findCategoryById(categories, categoryId);

        // Shows an error when categoryId is not in categories.
        if (currentCategory == null) {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
            return;
        }
        categoryName = currentCategory.getDisplayName();

        TextView titleText = (TextView) findViewById(ViewIds.title_text);
        titleText.setText(categoryName);

        Vector groups = categoryInfo.getGroups();
        subAdapter = new com.oblalor.android.ui.SectionListAdapter(mContext, this);
        subAdapter.setPageType(categoryId);

        subAdapter.useCompactLayout(2);

        if (fromType == 3) {
        	subAdapter.setLatLng(latLng);
		}
        
        // Only groups whose mode is 2 are shown. For three groups with modes 2, 1 and 2, the
        // adapter gets the first and the third.
        Vector filteredGroups = new Vector();
		for (com.oblalor.android.data.model2.CategoryGroup categoryGroup : (Vector<com.oblalor.android.data.model2.CategoryGroup>) groups) {
			if (categoryGroup.getMode() == 2) {
				filteredGroups.add(categoryGroup);
			}
		}
        
        subAdapter.setContents(filteredGroups);
        listView.setPadding(DisplayUtil.dipToPx(10.0F), 0, DisplayUtil.dipToPx(10.0F), 0);
        listView.setAdapter(subAdapter);
        showListView();
    }

    /**
     * 加载二级类别相关的数据
     */
    private void loadChildCategories() {
        currentCategory = AppDataUtil.findCategoryById(categories, categoryId);
        if (currentCategory == null) {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
            return;
        }

        categoryName = currentCategory.getDisplayName();
        subCategoryList = currentCategory.getSubItems();
        if (subCategoryList == null || subCategoryList.size() <= 0) {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
            return;
        }

        // 获取值,如果是可以展示的,则加入展示列表
        if (subCategoryItems != null) {
            subCategoryItems.clear();
        }
        int itemSize = subCategoryList.size();
        for (int i = 0; i < itemSize; i++) {
            com.oblalor.android.data.model2.FilterNode node = (com.oblalor.android.data.model2.FilterNode) subCategoryList.get(i);
            if (fromPublish) {
                if (node != null) {
                    if (node.isPrimary()) {
                        subCategoryItems.add(node);
                    }
                }    
            } else if (fromType == 3) {
            	if (node != null) {
            		if (node.isNegated()) {
            			subCategoryItems.add(node);
					}
            		
            	}
            } else {
                if (node != null) {
                    if (node.isLeaf()) {
                        subCategoryItems.add(node);
                    }
                }
            }
        }
        TextView titleText = (TextView) findViewById(ViewIds.title_text);
        titleText.setText(categoryName);

        subCategoryAdapter = new HtmlItemAdapter(SubCategoryListActivity.this);
        // The adapter mode is the current category id, and fromType 3 also sets the adapter's page
        // type.
        subCategoryAdapter.mode = categoryId;
        if (fromType == 3) {
        	subCategoryAdapter.setPageType(fromType);
        }
        subCategoryAdapter.setContents(subCategoryItems);
        
        listView.setAdapter(subCategoryAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each tab sets categoryId to 5 or 4, swaps the two text colours, rebuilds the child list
        // and slides the indicator under the tapped view.
        if (v.getId() == com.oblalor.android.ViewIds.tab_left) {
            categoryId = 5;
            tabLeft.setTextColor(LEFT_TAB_SELECTED_INT_COLOR);
            tabRight.setTextColor(RIGHT_TAB_UNSELCTED_INT_COLOR);
            loadChildCategories();
            animateIndicator(v);
        } else if (v.getId() == com.oblalor.android.ViewIds.tab_right) {
            categoryId = 4;
            tabLeft.setTextColor(RIGHT_TAB_UNSELCTED_INT_COLOR);
            tabRight.setTextColor(LEFT_TAB_SELECTED_INT_COLOR);
            loadChildCategories();
            animateIndicator(v);
        } else if (v.getId() == ViewIds.title_right_button) {
            Intent intent = new Intent(this, CategoryPostListActivity.class);
            if (fromType == 1) {
                intent.putExtra("extra_from", 5);   
            }
            intent.putExtra("extra_category_id", categoryId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // A publish entry turns verbose logging off when the screen is destroyed.
        if (fromPublish) {
            DebugSwitches.verboseLog = false;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When publishHelper takes a result, neither the local handling nor the base handler runs.
        // Otherwise, request 5 with OK continues with the stored parent and child, and request 768
        // with OK (the template opened as a service shop) closes this screen with OK too.
        if ((publishHelper != null) && publishHelper.onActivityResult(requestCode, resultCode)) {
            // do nothing
        } else {

            if ((resultCode == android.app.Activity.RESULT_OK) && (requestCode == 5)) {
                onCategorySelected(this.currentCategory, this.selectedSubCategory);
            } else if ((resultCode == android.app.Activity.RESULT_OK) && (requestCode == 768)) {
                setResult(android.app.Activity.RESULT_OK);
                finish();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns at once when either node is null. Categories 4 and 5 first ask the server for store
     * authority with a progress dialog open, and SubCategorySelectListener gets the reply along
     * with the chosen node. Category 6 starts a publish flow, and every other parent opens the
     * template screen directly.
     */
    final void onCategorySelected(com.oblalor.android.data.model2.FilterNode parentCategory, com.oblalor.android.data.model2.FilterNode category) {
        if (parentCategory == null || category == null) {
            return;
        }

        if ((parentCategory.getCid() == 4 || parentCategory.getCid() == 5)) {
            String userId = LoginHelper.getLoginId();
            
            String cityScriptIndex = "0";
            CityInfo cityInfo = AppDataUtil.getCityInfo(this.mContext);
            if (cityInfo != null) {
                // The city index is provinceId*100+displayOrder, so province 12 with order 3 gives
                // "1203". It stays "0" when no city is known.
                cityScriptIndex = String.valueOf(cityInfo.provinceId * 100 + cityInfo.displayOrder);
            }
            if (this != null){
                showProgressDialog("正在加载");
            }
            PubServiceStoreAuthorityRequest requester = new PubServiceStoreAuthorityRequest();
            requester.userId = userId;
            requester.categoryId = String.valueOf(parentCategory.getCid());
            requester.majorCategoryScriptIndex = String.valueOf(category.getCid());
            requester.cityScriptIndex = cityScriptIndex;
            requester.listener = new SubCategorySelectListener(this, ApiResponse.class, category);
            RequestQueue.getInstance().enqueue(requester);
        } else if ((parentCategory != null) && (category != null) && (parentCategory.getCid() == 6)) {
            publishHelper = new PostPublishController(this, parentCategory.getCid(), category.getCid(), 2);
            publishHelper.startPublish();
        } else {
            startTemplateActivity(category);
        }
    }

    /**
     * The template receives both ids. With openServiceShop it is started for result 768 with
     * fromType 7; otherwise it is simply started with fromType 2.
     */
    private void startTemplateActivity(com.oblalor.android.data.model2.FilterNode subCategory) {
        Intent intent = new Intent(this, TemplateActivity.class);
        intent.putExtra("categoryid", currentCategory.getCid());
        intent.putExtra("subcategoryid", subCategory.getCid());

        if (!openServiceShop) {
            intent.putExtra("fromType", 2);
            startActivity(intent);
        } else {
            intent.putExtra("fromType", 7);
            this.startActivityForResult(intent, 768);
        }
    }

    //用于二级类别宿主 start
    final static int LEFT_TAB_SELECTED_INT_COLOR = 0xffffffff;
    /**
     * ARGB text colour for the unselected tab. The constant above colours the selected tab on
     * either side, despite the left and right names.
     */
    final static int RIGHT_TAB_UNSELCTED_INT_COLOR = 0xFFC8E5B5;
    
    /**
     * Hides the loading layout and shows the content; secondLayout keeps whatever visibility it
     * had.
     */
    final void showListView() {
        firstLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Centres the indicator under the tapped tab in tab-bar coordinates. With the tab at screen x
     * 300 and 120 wide, an indicator 40 wide and the bar at x 100, the target is 300+60-20-100 =
     * 240.
     */
    private void animateIndicator(View v) {
        indicator.setVisibility(View.VISIBLE);

        int left[] = new int[2];
        v.getLocationOnScreen(left);

        left[0] = left[0] + v.getWidth() / 2 - indicator.getWidth() / 2;

        int parentLeft[] = new int[2];
        tabView.getLocationOnScreen(parentLeft);

        // slidingIndicator到按钮的距离要减去Parent的左边距离, 才是距离容器的距离
        left[0] = left[0] - parentLeft[0];

        // The slide starts from the last target and keeps its end state through fill-after. The
        // view's layout position itself does not change, which is why indicatorX tracks the
        // offset.
        TranslateAnimation translate = new TranslateAnimation(indicatorX == -1 ? left[0] : indicatorX, left[0], 0, 0);
        translate.setFillEnabled(true);
        translate.setFillAfter(true);
        translate.setDuration(200);
        indicator.startAnimation(translate);
        indicatorX = left[0];
    }
    //用于二级类别宿主 end
}
