/*
 * Requests the next page when the list reports its loading edge, gated by the fragment's loadState
 * and footer state.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.lib.ui.LoadingListener;

final class ResumeScrollListener
  implements LoadingListener
{
  final ResumeListFragment fragment;
  
  ResumeScrollListener(ResumeListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onStateChanged(boolean reachEdge)
  {
    int footerState = this.fragment.listView.getFooterState();
    // Advances on every call, even when no load starts; a successful callback overwrites it with
    // the loaded page.
    this.fragment.currentPage += 1;
    if ((this.fragment.loadState == 0) && ((footerState == 2) || (footerState == 0)))
    {
      this.fragment.loadingMore = true;
      // Footer state 1 marks a load in flight, so repeated edge events skip loading until the
      // callback resets it to 0.
      this.fragment.listView.setFooterState(1);
      this.fragment.loadPage(this.fragment.currentPage);
    }
  }
}
