/*
 * Shows one paged list of the member's posts and drives its loading. loadList sends a request for
 * 20 items with this fragment's MemberListHttpCallback, which handles the reply and posts
 * UpdateListRunnable and the ListLoad runnables to the UI thread. Those runnables update the
 * adapter, pageIndex and the load flags. Callers raise loading before loadList, and the runnables
 * or onPause clear it. loadingMore decides whether the current rows stay on screen during the
 * load.
 */
package com.oblalor.android.myinfo.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.publish.PublishListAdapter;

public final class MemberListFragment extends BaseFragment {
    /**
     * Next page to request, starting at 1. UpdateListRunnable advances it after each page while
     * more remain, and a load of page 1 clears the adapter first.
     */
    int pageIndex;
    /**
     * True from just before a request is sent until its reply is handled or the fragment pauses;
     * scroll and dialog reloads skip while it is set.
     */
    public boolean loading;
    /**
     * Total post count from the last reply, compared with pageIndex times 20 to decide whether
     * more pages exist.
     */
    int totalCount;
    public boolean visible;
    /**
     * Set only for scroll-triggered loads, so loadList keeps the current rows visible instead of
     * swapping in the loading layout.
     */
    boolean loadingMore;
    ListView listView;
    PublishListAdapter adapter;
    MemberCenterActivity hostActivity;
    private View rootView;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    /**
     * 列表没数据时的提示
     */
    View emptyView;
    CompletionListener httpCallback;

    public MemberListFragment() {
        pageIndex = 1;
        loading = false;
        totalCount = 0;
        visible = false;
        loadingMore = false;
        // One callback per fragment; MemberListHttpCallback also locks on this object, so replies
        // for this fragment are handled one at a time.
        httpCallback = new MemberListHttpCallback(this);
    }

    public final void setHostActivity(MemberCenterActivity inHostActivity) {
        hostActivity = inHostActivity;
    }


    @Override
    public final View onCreateView(LayoutInflater inLayoutInflater,
                                   ViewGroup inViewGroup, Bundle inBundle) {

        rootView = inLayoutInflater.inflate(LayoutIds.memberListFragment, null);

        contentLayout = (LinearLayout) rootView.findViewById(ViewIds.contentLayout);
        loadingLayout = (LinearLayout) rootView.findViewById(ViewIds.loadingLayout);

        emptyView = contentLayout.findViewById(ViewIds.emptyView);
        listView = (ListView) contentLayout.findViewById(ViewIds.listView);
        listView.setSelectionAfterHeaderView();

        // The view starts with the loading layout hidden; loadList shows it again for loads that
        // are not load-more.
        hideLoading();

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        visible = true;
        // Resuming restarts the list from page 1 only while tab 0 is selected.
        if (MemberCenterActivity.currentTab == 0) {
            pageIndex = 1;
            loading = true;
            loadList();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing clears both flags, so a load cut short by leaving the screen does not block the
        // next load after resume.
        visible = false;
        loading = false;
        loadingMore = false;
    }

    /**
     * 调用服务开始请求网络数据，并刷新UI
     */
    final void loadList() {
        try {
            // A load that is not load-more replaces the list and the empty view with the loading
            // layout; a load-more keeps the current rows in view.
            if (!loadingMore) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
            RequestSender.getInstance();
            ClientApplication.getInstance();
            String loginId = LoginHelper.getLoginId();
            // Requests 20 items of page pageIndex for the logged-in user. requestSeq is
            // incremented before the call, so each request carries a new number.
            RequestSender.sendPagedRequest(ClientApplication.getInstance(), httpCallback, loginId, 0, pageIndex, 20,
                    (++hostActivity.requestSeq));
        } catch (Exception inExp) {
            inExp.printStackTrace();
        }
    }

    /**
     * Removes a non-null item from the adapter and redraws; MemberCenterHandler calls it after a
     * delete succeeds. Null does nothing.
     */
    public final void addItem(FilterItem inItem) {
        if (inItem != null) {
            adapter.removeItem(inItem);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * If the position is the last visible row, the list moves down two rows; if it is the
     * second-to-last, one row. For example, with first 10 and last 15, position 15 selects row 12
     * and position 14 selects row 11. Any other position leaves the list where it is.
     */
    public final void scrollAroundPosition(int inPosition) {
        if (listView.getLastVisiblePosition() == inPosition) {
            if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                listView.setSelection(listView.getFirstVisiblePosition() + 2);
            } else if ((inPosition + 1) < listView.getCount()) {
                listView.setSelection(listView.getFirstVisiblePosition() + 2);
            }
        } else if ((listView.getLastVisiblePosition() - 1) == inPosition) {
            if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                listView.setSelection(listView.getFirstVisiblePosition() + 1);
            } else if ((inPosition + 1) < listView.getCount()) {
                listView.setSelection(listView.getFirstVisiblePosition() + 1);
            }
        }
    }

    /**
     * Needs onCreateView to have run first, since loadingLayout is assigned there.
     */
    public final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroyView() {
        // Once listView and adapter are dropped here, UpdateListRunnable builds a fresh adapter if
        // the view is created again.
        listView = null;
        adapter = null;
        super.onDestroyView();
    }
}
