/*
 * Shows a paged list of downloaded resume records inside MyResumeActivity. onCreateView finds the
 * views, and onActivityCreated wires the adapter, scroll listener and click listener, then
 * requests page 1 through loadPage. ResumeLoadCallback writes the package-visible fields (page
 * data, totals, loadState, currentPage) and toggles the views when each response arrives.
 * ResumeScrollListener reads those same fields to decide whether to request the next page, so they
 * are mutable state shared by all three classes.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.loader.PageState;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MyResumeActivity;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.ui.ReadResumeAdapter;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.LoadingListener;

public final class ResumeListFragment
  extends BaseFragment
{
  MyResumeActivity activity;
  ReadResumeAdapter adapter;
  public View contentView;
  int currentPage = 1;
  LinearLayout emptyLayout;
  public final int firstPage = 1;
  LinearLayout noContentLayout;
  TextView noContentText;
  GJCustomListView listView;
  /**
   * 0 lets ResumeScrollListener request another page; the callback sets 3 once the last page is
   * loaded and 4 on its no-result path.
   */
  int loadState = 0;
  PageState loadResult = null;
  boolean loadingMore = false;
  LinearLayout progressBarLayout;
  PostList pageData = null;
  LinearLayout progressLayout;
  int pageSize = 10;
  int totalCount = 0;
  int totalPages = 0;
  private LoadingListener scrollListener = new ResumeScrollListener(this);
  
  public ResumeListFragment() {}
  
  // number of pages needed for the given count, rounded up
  int getPageCount(int count, int perPage)
  {
    // For 25 records at 10 per page: 2 full pages, and the remainder 5 adds one, giving 3; perPage
    // must not be zero or the division throws.
    int fullPages = count / perPage;
    return (count % perPage > 0 ? 1 : 0) + fullPages;
  }
  
  void updateListVisibility()
  {
    // totalCount changes only after a parsed page, so before any data or after a failed first load
    // it is still 0 and the empty layout shows.
    if (this.totalCount > 0)
    {
      this.emptyLayout.setVisibility(View.GONE);
      this.listView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.emptyLayout.setVisibility(View.VISIBLE);
      this.listView.setVisibility(View.GONE);
    }
  }
  
  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.activity = ((MyResumeActivity)getActivity());
    // The callback dereferences activity, adapter and listView, so nothing is wired or requested
    // when the host is gone; progress stays visible and the list and empty layout stay hidden
    // until the first response.
    if ((this.activity != null) && (!this.activity.isFinishing()))
    {
      this.adapter = new ReadResumeAdapter(this.activity);
      this.listView.setAdapter(this.adapter);
      this.listView.setLoadingListener(this.scrollListener);
      this.listView.setOnItemClickListener(new ResumeListItemClickListener(this));
      this.progressLayout.setVisibility(View.VISIBLE);
      this.progressBarLayout.setVisibility(View.VISIBLE);
      this.emptyLayout.setVisibility(View.GONE);
      this.listView.setVisibility(View.GONE);
      loadPage(this.currentPage);
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView = inflater.inflate(R.layout.fragment_read_my_resume, null);
    this.progressLayout = ((LinearLayout)this.contentView.findViewById(R.id.item_progress_large));
    this.progressBarLayout = ((LinearLayout)this.contentView.findViewById(R.id.progressBarLinearLayout));
    this.noContentLayout = ((LinearLayout)this.contentView.findViewById(R.id.mNoContentLayout));
    this.noContentText = ((TextView)this.contentView.findViewById(R.id.textView_only));
    this.emptyLayout = ((LinearLayout)this.contentView.findViewById(R.id.download_company_null));
    this.listView = ((GJCustomListView)this.contentView.findViewById(R.id.download_company_listview));
    this.listView.setFooterVisibility(View.GONE);
    return this.contentView;
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    // Relies on onActivityCreated having created the adapter before the fragment resumes.
    this.adapter.notifyDataSetChanged();
  }
  
  void loadPage(int page)
  {
    // The service receives page - 1, so page 1 is sent as 0; the callback keeps the one-based page
    // and stores it in currentPage on success.
    CommentService.getInstance().requestResumeDownloadedRecords(this.activity, new ResumeLoadCallback(this, page), page - 1, this.pageSize);
  }
}
