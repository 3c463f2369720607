/*
 * Shows the logged-in user's service-store posts in a list fragment hosted by
 * MyServiceShopActivity, with loading, empty and retry views. onCreateView finds the views, builds
 * the adapter around the handler and wires the scroll, item and retry listeners, then shows
 * progress and requests the list; onResume repeats that request. The static helpers take the
 * fragment as their first argument so the separate listener, callback and handler classes can
 * drive it: paging through loadMore, swapping list and empty views through showResult, and the
 * per-row actions for an adapter position. onCreate must run first, because the adapter and every
 * request use activity.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.FeedbackNewActivity;
import com.oblalor.android.control.MyServiceShopActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.LoadingListener;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.ui.ExpandableCardAdapter;

public class ServiceShopManageFragment extends BaseFragment {

    public View rootView;

    MyServiceShopActivity activity;

    /**
     * Passed to ExpandableCardAdapter when it is built.
     */
    int listType = 0;
    GJCustomListView listView;

    /**
     * showResult reads this to choose between the list view and the empty view.
     */
    PostList result = null;


    private LinearLayout progressLayout;

    private Button retryButton;

    LinearLayout emptyLayout;
    LinearLayout listLayout;

    ExpandableCardAdapter adapter;
    int listOffset = 0;
    int pageSize = 100;
    int currentPage = 1;

    //load state
    int loadState = 0;
    /**
     * Set to true by loadMore just before it asks for the next page.
     */
    boolean loadingMore = false;

    /**
     * 计算页数，不足一页按一页计
     */
    static int pageCount(ServiceShopManageFragment fragment, int total, int perPage) {
        // Integer division plus one for any remainder rounds up: total 250 with perPage 100 gives
        // 2 + 1 = 3 pages, and total 0 gives 0.
        int pages = total / perPage;
        return (total % perPage > 0 ? 1 : 0) + pages;
    }

    /**
     * Starts a fresh load through loadPage(0).
     */
    static void reload(ServiceShopManageFragment fragment, int offset) {
        fragment.loadPage(0);
    }

    /**
     * 加载下一页
     */
    static void loadMore(ServiceShopManageFragment fragment, boolean fromScroll) {
        // A page is requested only when loadState is 0 and the footer is in state 0 or 2. The
        // footer is set to 1 before the request, so a second scroll event sees a busy footer and
        // sends no duplicate request.
        int footerState = fragment.listView.getFooterState();
        fragment.currentPage++;
        if (fragment.loadState == 0 && (footerState == 2 || footerState == 0)) {
            fragment.loadingMore = true;
            fragment.listView.setFooterState(1);
            fragment.loadPage(fragment.currentPage);
        }
    }

    /**
     * Sends a "card" store action for the post at position, only when its CanCard field parses to
     * 1. A missing item sends nothing, and the parse falls back to 0.
     */
    static void requestCard(ServiceShopManageFragment fragment, int position) {
        PostData2 item = (PostData2) fragment.adapter.getItem(position);
        RequestSender api = RequestSender.getInstance();
        ShopCardCallback callback = new ShopCardCallback(fragment);
        if (item != null) {
            String userId = LoginHelper.getLoginId();
            String postId = item.getField("PostID");
            int cityId = BitmapUtil.parseInt(item.getField("CityId"), 0);
            if (BitmapUtil.parseInt(item.getField("CanCard"), 0) == 1) {
                api.sendServiceStoreAction(fragment.activity, callback, "card", userId, postId, cityId, -1, -1);
            }
        }
    }

    /**
     * Sends a request keyed by the row's Puid, with a callback bound to this fragment. Nothing is
     * sent when the adapter has no item at position.
     */
    static void requestPuidAction(ServiceShopManageFragment fragment, int position) {
        PostData2 item = (PostData2) fragment.adapter.getItem(position);
        if (item != null) {
            RequestSender.getInstance();
            ShopPuidActionCallback callback = new ShopPuidActionCallback(fragment);
            if (item != null) {
                BitmapUtil.parseInt(item.getField("CategoryId"), 0);
                BitmapUtil.parseInt(item.getField("MajorCategoryId"), 0);
                item.getField("PostID");
                BitmapUtil.parseInt(item.getField("CityCompositeSI"), -1);
                String puid = item.getField("Puid");
                RequestSender.sendRequestWithId(fragment.activity, callback, puid);
            }
        }
    }

    /**
     * Sends a delete for the row's post with its category, major category, post and city ids (city
     * defaults to -1, the others to 0), a new device UUID and the login id parsed as an int. The
     * callback gets position so it can act on that row.
     */
    static void requestPostAction(ServiceShopManageFragment fragment, int position) {
        PostData2 item = (PostData2) fragment.adapter.getItem(position);
        if (item != null) {
            RequestSender.getInstance();
            ShopPostActionCallback callback = new ShopPostActionCallback(fragment, position);
            if (item != null) {
                int categoryId = BitmapUtil.parseInt(item.getField("CategoryId"), 0);
                int majorCategory = BitmapUtil.parseInt(item.getField("MajorCategorySI"), 0);
                int postId = BitmapUtil.parseInt(item.getField("PostID"), 0);
                int cityComposite = BitmapUtil.parseInt(item.getField("CityCompositeSI"), -1);
                int userId = BitmapUtil.parseInt(LoginHelper.getLoginId(), 0);
                RequestSender.deletePost(fragment.activity, callback, null, cityComposite, categoryId,
                        majorCategory, postId, DeviceUtil.generateUuid(), userId, 0);
            }
        }
    }

    /**
     * Puts paging back on the first page and returns that page number.
     */
    static int resetPage(ServiceShopManageFragment fragment, int page) {
        fragment.currentPage = 1;
        return 1;
    }

    /**
     * 隐藏进度，有数据时显示列表，否则显示空页面
     */
    static void showResult(ServiceShopManageFragment fragment) {
        fragment.hideProgress();
        // The list shows only when the last result has posts and the adapter holds rows; a null
        // result, an empty result or an empty adapter shows the empty view.
        if (fragment.result != null && fragment.result.posts != null && !fragment.result.posts.isEmpty()
                && fragment.adapter != null && fragment.adapter.getCount() > 0) {
            fragment.listLayout.setVisibility(View.VISIBLE);
            fragment.emptyLayout.setVisibility(View.GONE);
        } else {
            fragment.listLayout.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MyServiceShopActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(LayoutIds.fragment_service_shop_manage, null);

        // Show loading
        progressLayout = (LinearLayout) rootView.findViewById(IdIds.loading_layout);
        emptyLayout = (LinearLayout) rootView.findViewById(IdIds.empty_layout);

        retryButton = (Button) rootView.findViewById(IdIds.retry_button);
        retryButton.setOnClickListener(new ShopRetryClickListener(this));

        // Show list
        listLayout = (LinearLayout) rootView.findViewById(IdIds.list_layout);
        // handler and scrollListener are field initializers, so they already exist when this
        // method runs.
        adapter = new ExpandableCardAdapter(activity, handler, listType);

        listView = (GJCustomListView) rootView.findViewById(IdIds.list_view);
        listView.setAdapter(adapter);
        // Set list scroll listener
        listView.setLoadingListener(scrollListener);
        // Set list item listener
        listView.setOnItemClickListener(new ShopItemClickListener(this));

        // 开始加载
        showProgress();
        // The progress view stays visible until something calls hideProgress, as showResult does.
        loadPage(0);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    final void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * 加载数据
     */
    private void loadPage(int offset) {
        // The offset goes only to the callback. The request always asks for the whole "store_list"
        // of the logged-in user.
        RequestSender.getInstance().sendServiceStoreAction(activity, new ShopListLoadCallback(this, offset), "store_list",
                LoginHelper.getLoginId(), null, -1, -1, -1);
    }

    /**
     * 回复帖子
     */
    public final void replyToPost(PostData2 post) {
        // Opens FeedbackNewActivity as a post reply (FeedBackType 1) with the post's puid. An
        // empty or missing puid shows an error toast instead.
        String puid = post.getField("Puid");

        if (!TextUtils.isEmpty(puid)) {
            Intent intent = new Intent(activity, FeedbackNewActivity.class);
            // 设置回复类型为回复帖子
            intent.putExtra("FeedBackType", 1);
            // 设置帖子puid
            intent.putExtra("puid", puid);

            // 启动回复页面
            activity.startActivity(intent);
        }
        else {
            activity.toast("帖子列表数据有误，请返回重试！");
        }
    }

    private LoadingListener scrollListener = new ShopListScrollListener(this);

    Handler handler = new ShopListHandler(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reloads the list and shows progress each time the fragment resumes.
        super.onResume();
        showProgress();
        loadPage(0);
    }

}
