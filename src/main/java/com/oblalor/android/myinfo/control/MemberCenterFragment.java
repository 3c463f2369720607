/*
 * Fragment that shows a paged list of items requested for the logged-in user, with a loading
 * layout and an empty view as alternatives to the list. onCreateView must run first because it
 * looks up every view the other methods use, and setActivity must be called before loadList, which
 * reads and increments the activity's requestSeq. onResume reloads from page 1 only while the
 * activity's currentTab is 2, sending the request with httpCallback, a listener built around this
 * fragment. showList then picks between the list and the empty view, and onPause clears the
 * resumed, needReload and loading flags.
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

public final class MemberCenterFragment extends BaseFragment
{
    /**
     * Page number sent by loadList; it starts at 1 and onResume sets it back to 1.
     */
    public int pageIndex = 1;
    int totalCount = 0;
    boolean silentLoading = false;
    public PublishListAdapter adapter;
    boolean loading;
    public boolean needReload;
    private View rootView;
    /**
     * 列表view
     */
    ListView listView;
    int scrollOffset = 0;
    public boolean resumed = false;
    /**
     * Built together with the fragment, so it exists before any request and receives the response
     * to each loadList call.
     */
    CompletionListener httpCallback = new MemberCenterFragmentHttpListener(this);
    private LinearLayout listContainer;
    private LinearLayout loadingLayout;

    View emptyView;
    MemberCenterActivity activity;

    /**
     * Shows the list when the adapter has items, otherwise the empty view.
     */
    final void showList()
    {
        if (adapter != null && adapter.getCount() != 0)
        {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The adapter is set only when it differs from the current one; both listeners are set
            // again on every call that has items, replacing any earlier ones.
            if (listView.getAdapter() != adapter)
            {
                listView.setAdapter(adapter);
            }
            listView.setOnItemClickListener(new MemberItemClickListener(this));
            listView.setOnScrollListener(new MemberCenterFragmentScrollListener(this));
        }
        else
        {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public final void setActivity(MemberCenterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent; the fragment system attaches the returned root view.
        rootView = inflater.inflate(LayoutIds.member_post_list, null);
        listContainer = (LinearLayout)rootView.findViewById(ViewIds.list_container);
        loadingLayout = (LinearLayout)rootView.findViewById(ViewIds.loading_layout);
        emptyView = listContainer.findViewById(ViewIds.empty_view);
        listView = (ListView)listContainer.findViewById(ViewIds.post_list);
        listView.setSelectionAfterHeaderView();
        // The loading layout starts hidden and is shown only by loadList.
        hideLoading();
        return rootView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        resumed = true;
        // Only while tab 2 is current does resuming reset to the first page and flag needReload
        // before requesting.
        if (MemberCenterActivity.currentTab == 2)
        {
            pageIndex = 1;
            needReload = true;
            loadList();
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        resumed = false;
        needReload = false;
        loading = false;
    }

    /**
     * Requests the current page with 20 items each; the activity's requestSeq is incremented
     * first, so every request gets a new number.
     */
    final void loadList()
    {
        try
        {
            // With loading already set, the request is sent without hiding the current list or
            // empty view behind the loading layout.
            if (!loading)
            {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
            // The pre-increment stores the new requestSeq on the activity and sends that same
            // value, so consecutive requests carry 1, 2, 3 and so on.
            RequestSender.getInstance().sendPagedRequest(ClientApplication.getInstance(), httpCallback, LoginHelper.getLoginId(), 2, this.pageIndex, 20, ++activity.requestSeq);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passes the item to the adapter and refreshes the list.
     * @param filterItem
     */
    public final void appendItem(FilterItem filterItem)
    {
        if (filterItem == null) return;
        // The item goes to adapter.removeItem and notifyDataSetChanged then redraws the list.
        adapter.removeItem(filterItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the list when the item at index sits at the bottom edge.
     */
    public final void adjustSelection(int index)
    {
        // Example: first visible 10 and last visible 15; index 15 selects 12, moving the list up
        // two rows, index 14 selects 11, and any higher row does nothing.
        if (listView.getLastVisiblePosition() == index)
        {
            if (listView.getLastVisiblePosition() == listView.getCount() - 1)
            {
                listView.setSelection(listView.getFirstVisiblePosition() + 2);
            }
            else if (index + 1 < listView.getCount())
            {
                listView.setSelection(listView.getFirstVisiblePosition() + 2);
            }
        }
        else if (listView.getLastVisiblePosition() - 1 == index)
        {
            if (listView.getLastVisiblePosition() == listView.getCount() - 1)
            {
                listView.setSelection(listView.getFirstVisiblePosition() + 1);
            }
            else if (index + 1 < listView.getCount())
            {
                listView.setSelection(listView.getFirstVisiblePosition() + 1);
            }
        }
    }

    /**
     * 隐藏加载转圈
     */
    public final void hideLoading()
    {
        loadingLayout.setVisibility(View.GONE);
    }

	@Override
	public void onDestroyView() {
	    // Until onCreateView runs again, any method that touches listView or adapter meets null.
	    listView = null;
	    adapter = null;
	    super.onDestroyView();
	}
}
