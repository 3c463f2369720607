/*
 * Lists the user's saved job posts, opens one for detail, and in edit mode lets the user select
 * several to delete or to apply to with a resume. onCreate shows the list cached by FavoriteCache
 * at once and refreshes it from the server in the background. With no cache, or when needRefresh
 * is set, it loads behind a full progress view. The adapter's selectedItems map, keyed by post id,
 * feeds deletion, the delivery items and the analytics events. Applying needs a resume list, taken
 * from ResumeStore or loaded from the server when ResumeState.needReload is set or nothing is
 * stored. The static helpers take the activity so separate callback and listener classes can drive
 * it.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.CarApiInit;
import com.oblalor.android.api.HttpPostFactory;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.PostUtils;
import com.oblalor.android.data.category.Category;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.post.PostItem;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.common.ResumeState;
import com.oblalor.android.jobs.data.DeliveryItem;
import com.oblalor.android.jobs.data.FavoriteCache;
import com.oblalor.android.jobs.data.FulltimeDataLoader;
import com.oblalor.android.jobs.data.Resume;
import com.oblalor.android.jobs.data.ResumeList;
import com.oblalor.android.jobs.data.ResumeStore;
import com.oblalor.android.jobs.ui.FavoriteAdapter;
import com.oblalor.android.lib.http.HttpCallback;
import com.oblalor.android.lib.http.HttpRequestTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.SelectListAdapter;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.publish.control.PublishLauncher;
import com.oblalor.android.ui.SelectDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;

public class FavoriteActivity extends GJLifeActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared by every instance. onCreate then skips the cache and onResume
     * reloads quietly, and each of them clears the flag once it acts on it.
     */
    public static boolean needRefresh = false;

    TextView titleView;
    TextView editButton;

    /**
     * 圆形进度
     */
    LinearLayout progressLayout;
    LinearLayout loadFailLayout;
    private Button retryButton;
    private TextView emptyView;

    /**
     * 收藏列表
     */
    private GJCustomListView listView;
    FavoriteAdapter adapter;

    /**
     * 底部栏
     */
    View bottomBar;
    private Button deleteButton;
    public Button deliverButton;

    /**
     * 上一次点击的收藏项
     */
    private PostItem selectedItem;

    /**
     * 统计选中的收藏项后，打开简历发布页面
     */
    static void launchResumePublish(FavoriteActivity activity, int which) {
        // Starts at 11 and stays 11 when no post is selected. Otherwise it ends as the value for
        // the last post visited: 11 for category id 2, else 8.
        int publishCategory = 11;
        Set<String> postIds = activity.adapter.selectedItems.keySet();
        for (String postId : postIds) {
            PostItem post = (PostItem) activity.adapter.selectedItems.get(postId);
            if (post != null) {
                int majorId = post.getCategoryId();
                Category category = AppHelper.findCategory(AppHelper.getCategories(), majorId);
                // A known major category gives both names from the category tree. An unknown one
                // gives an empty major name and the post's own minor_category_name.
                String majorName = category == null ? "" : category.getName();
                String minorName;
                if (category != null) {
                    Category minor = category.getSubCategory(post.getSubCategoryId());
                    minorName = minor == null ? "" : minor.getName();
                } else {
                    minorName = post.getValue("minor_category_name");
                }
                HashMap<String, String> event = new HashMap<String, String>();
                event.put("大类名称", majorName);
                event.put("小类名称", minorName);
                Analytics.trackContextEvent(activity.mContext, "bn_details_resume_submit", event);
                if (majorId == 2) {
                    publishCategory = 11;
                } else {
                    publishCategory = 8;
                }
            }
        }
        PublishLauncher launcher = new PublishLauncher(activity, -5, -1, 4);
        launcher.setCategoryId(publishCategory);
        launcher.setMode(1);
        launcher.start();
    }

    static void openResumePicker(FavoriteActivity activity, ResumeList resumeData) {
        activity.showResumePicker(resumeData);
    }

    /**
     * 用选中的简历投递
     */
    static void deliverWithResume(FavoriteActivity activity, Resume resume) {
        // Delivers every selected post with this resume's id, type and city code; deliverCallback
        // handles the reply.
        activity.showProgressDialog("正在投递中...");
        String resumeId = resume.getResumeId();
        String resumeType = resume.getResumeType();
        int cityCode = resume.getCityCode();
        FulltimeDataLoader.getInstance().deliverResume(activity.mContext, resumeId, resumeType, cityCode,
                activity.getSelectedDeliveryItems(), activity.deliverCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup when the activity is already finishing, so no layout is inflated.
        if (isFinishing()) {
            return;
        }

        // config
        config = AppHelper.getCurrentCity(GJApplication.getAppContext());

        // Init views
        setContentView(R.layout.job_activity_favorite);
        titleView = (TextView) findViewById(R.id.center_text);
        titleView.setText("我的收藏");
        editButton = (TextView) findViewById(R.id.right_text_btn);
        editButton.setText("编辑");
        editButton.setOnClickListener(this);

        progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
        loadFailLayout = (LinearLayout) findViewById(R.id.get_favorite_fail);
        retryButton = (Button) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.no_favorite_data);
        emptyView.setVisibility(View.GONE);

        listView = (GJCustomListView) findViewById(R.id.list_view);
        // The footer is hidden because this list has no load-more.
        listView.setFooterVisibility(View.GONE);
        listView.setOnItemClickListener(this);

        adapter = new FavoriteAdapter(this);
        listView.setAdapter(adapter);

        bottomBar = findViewById(R.id.bottom_delete_layout);
        deliverButton = (Button) findViewById(R.id.bottom_left_button);
        deliverButton.setText("投递简历");
        deliverButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.bottom_right_button);
        deleteButton.setOnClickListener(this);

        // Load favorite data
        if (needRefresh) {
            // A pending refresh skips the cache and falls through to a load with full progress.
            needRefresh = false;
        } else {
            // Cached data is shown at once and refreshed in the background, with only the title
            // showing progress; the early return skips the full-progress load.
            Vector data = FavoriteCache.load(getApplicationContext());
            if (data != null && data.size() > 0) {
                adapter.setContents(data);

                // Update view
                updateEmptyState();

                // Update data
                loadFavorites(false);

                return;
            }
        }

        loadFavorites(true);
    }

    /**
     * 加载服务器端的收藏
     */
    private void loadFavorites(boolean needShowProgress) {
        // A full progress view hides the failure layout. A background refresh only changes the
        // title to "正在刷新...".
        if (needShowProgress) {
            loadFailLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("正在刷新...");
        }
        FavoriteLoadCallback callback = new FavoriteLoadCallback(this, needShowProgress);
        CarApiInit.getInstance();
        HttpPost post = HttpPostFactory.createFavoriteListPost(mContext, LoginManager.getUserId(), 1);
        HttpRequestTask task = new HttpRequestTask(0, post);
        task.cacheMode = 0;
        task.setCallback(callback);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * 更新收藏是否为空
     */
    final void updateEmptyState() {
        // Hiding the edit button on an empty list keeps edit mode from starting with nothing to
        // select.
        if (adapter.isEmpty()) {
            editButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View itemView, final int position,
            long id) {
        selectedItem = (PostItem) adapter.getItem(position);
        // Posts with status 1 do not open the detail page.
        if (selectedItem != null &&
                selectedItem.getStatus() != 1) {
            Intent intent = new Intent(this, PostDetailActivity.class);
            intent.putExtra("extra_post", AppHelper.savePostForIntent(selectedItem));
            intent.putExtra("extra_from", 22);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selectedItem != null) {
            // If the post opened last is no longer favorited, it is removed from the adapter's
            // list. selectedItem is then cleared, so this check runs once per click.
            boolean isValidPost = PostUtils.isFavorited(selectedItem);
            if (!isValidPost) {
                adapter.getContents().remove(selectedItem);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
            selectedItem = null;
        }

        // 重新加载收藏信息
        if (needRefresh) {
            needRefresh = false;
            loadFavorites(false);
        }
    }

    @Override
    public void onClick(final View v) {
        if (v == retryButton) {
            loadFavorites(true);
        } else if (v == editButton) {
            MobclickAgent.onEvent(this, "JobCollect_bn_edit");

            // The edit button toggles edit mode. Leaving it also clears the selection and hides
            // the bottom bar.
            if (!adapter.isEditable()) {
                editButton.setText("完成");
                adapter.setEditable(true);
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                exitEditMode();
            }
        } else if (v == deliverButton) {

            Analytics.trackClick("mystore_bn_deliverall");
            // With nothing selected, a toast is shown and no analytics or resume loading happens.
            if (adapter.selectedItems.size() == 0) {
                toast("请选择要投递的帖子");
                return;
            }

            // 产生投递行为分析数据
            Set<String> postIds = adapter.selectedItems.keySet();
            for (String postId : postIds) {
                PostItem post = (PostItem) adapter.selectedItems.get(postId);
                if (post != null) {
                    // Each event value joins title, company name and type name with "-", for
                    // example "Cashier-ShopName-Fulltime".
                    Map<String, String> event = new HashMap<String, String>(1);

                    // 标题-公司名称-类型，use '-' as separator

                    event.put(
                            "简历投递",
                            post.getValue("title")
                                    + "-"
                                    + post.getValue("CompanyNameText")
                                    + "-"
                                    + post.getTypeName());
                    Analytics.trackEvent("detail_bn_apply", event);
                }
            }

            // 先获取用户简历，没有简历的用户不能投递
            ResumeList resumeData =
                    ResumeStore.load(this);

            // Stored resumes are reused unless a reload is pending. The flag is cleared before
            // loading so that later clicks use the store again.
            if (ResumeState.needReload || resumeData == null) {
                showProgressDialog("正在加载简历...");
                ResumeState.needReload = false;
                CarApiInit.getInstance().loadResumes(mContext, new FavoriteResumeLoadCallback(this));
            } else {
                showResumePicker(resumeData);
            }
        } else if (v == deleteButton) {
            Analytics.trackClick("mystore_bn_deleteall");
            if (adapter.selectedItems.size() != 0) {
                showConfirmDialog("确认要删除这些数据吗？", new FavoriteDeleteConfirmAction(this));
            } else {
                toast("请选择要删除的数据");
            }
        }
    }

    /**
     * 退出编辑模式
     */
    final void exitEditMode() {
        editButton.setText("编辑");
        adapter.setEditable(false);
        adapter.selectedItems.clear();
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * 显示简历投递
     */
    private void showResumePicker(ResumeList resumeData) {
        // A user without resumes gets a dialog offering to create one instead of the picker.
        if (resumeData == null || resumeData.resumes == null || resumeData.resumes.isEmpty()) {
            // 必须要有简历才能投递
            this.showConfirmDialog("免费创建简历", "您还没有任何简历，快去创建吧！", new FavoriteCreateResumeAction(this),
                    new FavoriteCancelCreateAction(this));
            return;
        }
        Vector resumes = resumeData.resumes;
        if (resumes == null || resumes.size() == 0) {
            return;
        }
        // 产生简历列表
        ArrayList entities = new ArrayList();
        for (int i = 0; i < resumes.size(); i++) {
            entities.add(resumes.get(i));
        }
        // 是否显示创建简历选项
        if (resumeData.showCreateOption == 1) {
            try {
                Resume resume =
                        new Resume(null);
                resume.title = "创建简历";
                resume.isCreateEntry = true;
                entities.add(resume);
            } catch (JSONException exception) {
            }
        }

        SelectDialog dlgResumePicker =
                new SelectDialog(this);
        dlgResumePicker.setTitle("选择简历");
        dlgResumePicker.setAdapter(new SelectListAdapter(null, null, entities, null));
        dlgResumePicker.setOnSelectListener(new FavoriteResumeSelectListener(this));
        dlgResumePicker.showDialog();
    }

    /**
     * 获取所有选中的投递简历项
     */
    final ArrayList<DeliveryItem> getSelectedDeliveryItems() {
        // Maps each selected post to its puid, post id and a type: 4 for category id 2, 12 for any
        // other category. Null map values are skipped.
        ArrayList<DeliveryItem> deliveryItems = new ArrayList<DeliveryItem>(adapter.selectedItems.size());
        Set<String> postIds = adapter.selectedItems.keySet();
        for (String postId : postIds) {
            PostItem post = (PostItem) adapter.selectedItems.get(postId);
            if (post != null) {
                DeliveryItem deliveryItem = new DeliveryItem();
                deliveryItem.puid = post.getPuid();
                deliveryItem.postId = post.getPostId();
                if (post.getCategoryId() == 2) {
                    deliveryItem.type = 4;
                } else {
                    deliveryItem.type = 12;
                }
                deliveryItems.add(deliveryItem);
            }
        }
        return deliveryItems;
    }

    private CityInfo config;

    /**
     * Joins the selected post ids with commas and drops the trailing one, so ids "a" and "b" give
     * "a,b". That list goes out as action 2 for the current user.
     */
    public final void deleteSelected() {
        String postId = null;
        showProgressDialog("正在删除中...");
        StringBuilder builder = new StringBuilder();
        Set<String> postIds = adapter.selectedItems.keySet();
        for (String value : postIds) {
            builder.append(value).append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        FavoriteDeleteCallback callback = new FavoriteDeleteCallback(this);
        CarApiInit.getInstance();
        getApplicationContext();
        HttpPost post = HttpPostFactory.createFavoriteActionPost(this, 2, LoginManager.getUserId(), postId,
                builder.toString());
        HttpRequestTask task = new HttpRequestTask(0, post);
        task.setCallback(callback);
        RequestQueue.getInstance().enqueue(task);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and data is handled.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 需要刷新用户简历信息
                ResumeState.needReload = true;

                // 简历投递
                String resumeId = data.getStringExtra("post_id");
                // needReload was set above, so the next delivery reloads the resume list. The city
                // code is majorIndex * 100 + minorIndex: majorIndex 12 and minorIndex 3 give 1203.
                // The resume type is "0".
                if (!TextUtils.isEmpty(resumeId)) {
                    showProgressDialog("正在投递中...");
                    FulltimeDataLoader.getInstance().deliverResume(mContext, resumeId, "0",
                            config.majorIndex * 100 + config.minorIndex, getSelectedDeliveryItems(),
                            deliverCallback);
                } else {
                    toast("投递失败");
                }
            }
        }
    }

    /**
     * 投递回调
     */
    HttpCallback deliverCallback = new FavoriteDeliverCallback(this);

}
