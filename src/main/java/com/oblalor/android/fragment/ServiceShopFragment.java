/*
 * Lists the logged-in user's service shop posts and lets them be carded, edited or deleted. The
 * view starts with a loading panel and requests the store list. The reply reaches
 * StoreListCallback, which posts to the shared handler; the same handler is also given to
 * ExpandableCardAdapter. The static helpers take an adapter position and send card, edit or delete
 * requests, whose callbacks toast, alert or call updateListVisibility to switch between the list
 * and the empty view. Scrolling to the bottom goes through LoadMoreListener into loadMore.
 */
package com.oblalor.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.GanjiPopularizingCenterActivity;
import com.oblalor.android.data.loader.PageState;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.LoadingListener;
import com.oblalor.android.ui.ExpandableCardAdapter;

public final class ServiceShopFragment extends BaseFragment {
    private LinearLayout loadingView; // 获取店铺信息的loading图
    LinearLayout emptyView; // 获取店铺信息为空的视图

    ExpandableCardAdapter adapter;
    int adapterMode = 0;
    /**
     * Set in onCreate by casting the host; any other host type makes onCreate throw
     * ClassCastException.
     */
    GanjiPopularizingCenterActivity activity;

    public View rootView;
    LinearLayout listContainer;
    int offset = 0;
    int pageSizeLimit = 100;

    GJCustomListView listView;

    private LoadingListener loadMoreListener = new LoadMoreListener(this);

    int pageIndex = 1; // 当前页索引
    int loadState = 0; // 加载状态
    boolean isLoadingMore = false; // 是否点击加载更多

    private Button publishButton; // 发布服务店铺
    PostList result = null;
    PageState requestParams = null;

    /**
     * Created with the fragment, so it exists before onCreateView hands it to the adapter and
     * before any callback posts to it.
     */
    Handler handler = new ResultMessageHandler(this);

    // 向上取整计算页数
    static int pageCount(ServiceShopFragment fragment, int total, int pageSize) {
        int pages = total / pageSize;
        return (total % pageSize > 0 ? 1 : 0) + pages;
    }

    static void loadMore(ServiceShopFragment fragment, boolean isAtBottom) {
        int footerState = fragment.listView.getFooterState(); // 底部状态
        fragment.pageIndex++;
        // A page is requested only while loadState is 0 and the footer state is 0 or 2. Setting
        // the footer to 1 makes further bottom events fail this check until it changes back. For
        // example, from pageIndex 1 the increment gives 2 and loadStoreList(2) follows.
        if (fragment.loadState == 0 && (footerState == 2 || footerState == 0)) {
            fragment.isLoadingMore = true;
            fragment.listView.setFooterState(1);
            fragment.loadStoreList(fragment.pageIndex);
        }
    }

    /**
     * Sends a "card" action for the post at position, with its PostID and CityId (fallback 0), and
     * ServiceShopRefreshCallback handles the reply; a null item sends nothing.
     */
    static void cardPost(ServiceShopFragment fragment, int position) {
        PostData2 item = (PostData2) fragment.adapter.getItem(position);
        RequestSender sender = RequestSender.getInstance();
        ServiceShopRefreshCallback callback = new ServiceShopRefreshCallback(fragment);
        if (item != null) {
            String loginId = LoginHelper.getLoginId();
            String postId = item.getField("PostID");
            int cityId = BitmapUtil.parseInt(item.getField("CityId"), 0);
            sender.sendServiceStoreAction(fragment.activity, callback, "card", loginId, postId,
                    cityId, -1, -1);
        }
    }

    static void editPost(ServiceShopFragment fragment, int position) {
        PostData2 item = (PostData2) fragment.adapter.getItem(position);
        if (item != null) {
            RequestSender.getInstance();
            EditPostCallback callback = new EditPostCallback(fragment);
            if (item != null) {
                int categoryId = BitmapUtil.parseInt(item.getField("CategoryId"), 0);
                int majorCategoryId = BitmapUtil.parseInt(item.getField("MajorCategoryId"), 0);
                String postId = item.getField("PostID");
                int cityIndex = BitmapUtil.parseInt(item.getField("CityCompositeSI"), -1);
                String puid = item.getField("Puid");
                // Requests the full post with city index (fallback -1), category ids (fallback 0),
                // post id, puid and a fresh UUID; EditPostCallback then decides whether editing
                // may start.
                RequestSender.sendPostRequest(fragment.activity, callback, cityIndex, categoryId,
                        majorCategoryId, postId, puid, DeviceUtil.generateUuid());
            }
        }
    }

    static void deletePost(ServiceShopFragment fragment, int position) {
        PostData2 item = (PostData2) fragment.adapter.getItem(position);
        if (item != null) {
            RequestSender.getInstance();
            // position is kept in the callback so the same row can be removed once the server
            // confirms.
            DeletePostCallback callback = new DeletePostCallback(fragment, position);
            if (item != null) {
                int categoryId = BitmapUtil.parseInt(item.getField("CategoryId"), 0);
                int majorCategoryIndex = BitmapUtil.parseInt(item.getField("MajorCategorySI"), 0);
                int postId = BitmapUtil.parseInt(item.getField("PostID"), 0);
                int cityIndex = BitmapUtil.parseInt(item.getField("CityCompositeSI"), -1);
                int userId = BitmapUtil.parseInt(LoginHelper.getLoginId(), 0);
                RequestSender.deletePost(fragment.activity, callback, null, cityIndex,
                        categoryId, majorCategoryIndex, postId, DeviceUtil.generateUuid(), userId, 0);
            }
        }
    }

    static int resetPageIndex(ServiceShopFragment fragment, int value) {
        fragment.pageIndex = 1;
        return 1;
    }

    // 有数据时显示列表，否则显示空视图
    static void updateListVisibility(ServiceShopFragment fragment) {
        fragment.hideLoadingView();
        // The list shows only when the last result has posts and the adapter has rows; a null
        // result or an empty adapter gives the empty view.
        if (fragment.result != null
                && fragment.result.posts != null
                && !fragment.result.posts.isEmpty()
                && fragment.adapter != null && fragment.adapter.getCount() > 0) {
            fragment.listContainer.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.listContainer.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate so activity is set before onCreateView builds the adapter with it.
        activity = (GanjiPopularizingCenterActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout parameters are not applied and
        // the view is not attached here; the fragment framework attaches the returned view.
        rootView = getActivity().getLayoutInflater().inflate(
                LayoutIds.service_shop_fragment, null); // 服务商店根视图控件

        // 初始化店铺信息的loading图
        loadingView = (LinearLayout) rootView.findViewById(ViewIds.loading_layout);

        // 发布服务店铺按钮
        emptyView = (LinearLayout) rootView.findViewById(ViewIds.empty_layout);
        publishButton = (Button) rootView.findViewById(ViewIds.publish_button);
        publishButton.setOnClickListener(new PublishButtonListener(this));

        // 服务店铺列表
        listContainer = (LinearLayout) rootView.findViewById(ViewIds.list_layout);

        // The adapter shares the fragment's handler, the same one the request callbacks post to.
        adapter = new ExpandableCardAdapter(activity, handler, adapterMode);

        listView = (GJCustomListView) rootView
                .findViewById(ViewIds.post_list);

        listView.setAdapter(adapter);
        listView.setLoadingListener(loadMoreListener);
        listView.setOnItemClickListener(new ListItemClickListener(this));

        showLoadingView();
        // The initial load and the refresh in onResume() both request with 0.
        loadStoreList(0);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    final void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 加载店铺信息列表
     */
    private void loadStoreList(int mOffset) {
        RequestSender sender = RequestSender.getInstance();
        StoreListCallback storeCallback = new StoreListCallback(this, mOffset);

        String currentLoginId = LoginHelper.getLoginId();
        // mOffset is not part of the request; it only travels in StoreListCallback and comes back
        // as arg2 of handler message 262.
        sender.sendServiceStoreAction(activity, storeCallback,
                "store_list", currentLoginId, null,
                -1, -1, -1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // On first display onResume follows onCreateView, so the store list is requested twice.
        showLoadingView(); // 显示加载loading
        loadStoreList(0); // 重新加载服务店铺list
    }
}
