/*
 * Applies a NavigatorResult from the post loader to the activity reached through its
 * HouseAgentDataCallback parent. Results from any loader other than the activity's current
 * postLoader, or results that arrive while the activity finishes, are dropped. After hiding the
 * list views, it shows one of these states: a load error, appended or replaced posts, an empty
 * first page, or a no-more-data toast on later pages.
 */
package com.oblalor.android.control;

import android.view.View;

import java.util.Vector;

import com.oblalor.android.data.loader.PostListLoader;
import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.lib.ui.HeaderFooterAdapter;

final class ListUpdateRunnable
  implements Runnable
{
  final HouseAgentDataCallback parent;
  final Object data;

  ListUpdateRunnable(HouseAgentDataCallback parent, Object data)
  {
    this.parent = parent;
    this.data = data;
  }

  @Override
  public final void run()
  {
    NavigatorResult navigatorResult = (NavigatorResult)this.data;
    // Comparing the source with the current postLoader discards results from any other loader
    // instance.
    if (((PostListLoader)navigatorResult.source == this.parent.activity.postLoader) && (!this.parent.activity.isFinishing()))
    {
      // Each branch below makes the one view it needs visible again.
      this.parent.activity.hideListViews();
      if (!navigatorResult.success)
      {
        // A failed first page shows the empty view with an error message; a failed later page
        // keeps the list and sets footer state 2.
        if (navigatorResult.isFirstPage)
        {
          this.parent.activity.emptyView.setVisibility(View.VISIBLE);
          this.parent.activity.firstTabText.setText("加载失败，请稍后重试");
        }
        else
        {
          this.parent.activity.postListView.setVisibility(View.VISIBLE);
          this.parent.activity.postListView.setFooterState(2);
        }
      }
      else if ((navigatorResult.posts != null) && (navigatorResult.posts.size() != 0))
      {
        this.parent.activity.postListView.setVisibility(View.VISIBLE);
        if (navigatorResult.posts != null)
        {
          // The adapter is created on the first non-empty page and reused by later pages.
          if (this.parent.activity.postAdapter == null)
          {
            this.parent.activity.postAdapter = new HeaderFooterAdapter(this.parent.activity, new Vector(), this.parent.activity);
            this.parent.activity.postListView.setAdapter(this.parent.activity.postAdapter);
          }
          // A first page clears the earlier items, so a reload replaces the list instead of
          // appending to it.
          if (navigatorResult.isFirstPage)
          {
            this.parent.activity.postListView.setAdapter(this.parent.activity.postAdapter);
            this.parent.activity.postAdapter.getItems().clear();
          }
          this.parent.activity.postAdapter.addItems(navigatorResult.posts);
          this.parent.activity.postAdapter.notifyDataSetChanged();
          this.parent.activity.postListView.setFooterState(0);
          // Footer visibility is changed only when more pages exist.
          if (navigatorResult.hasMore)
            this.parent.activity.postListView.setFooterVisibility(0);
          this.parent.activity.postListView.setFooterState(0);
          // The footer is removed before it is added, so it is attached once however many pages
          // load.
          this.parent.activity.postListView.removeFooterView(this.parent.activity.footerView);
          this.parent.activity.postListView.addFooterView(this.parent.activity.footerView);
        }
      }
      else if (navigatorResult.isFirstPage)
      {
        // Success with a null or empty list on the first page shows the empty view with a no-data
        // message.
        this.parent.activity.emptyView.setVisibility(View.VISIBLE);
        this.parent.activity.firstTabText.setText("诶呀！没有相关信息！");
      }
      else
      {
        // An empty later page keeps the list and only toasts that there is no more data.
        this.parent.activity.postListView.setVisibility(View.VISIBLE);
        this.parent.activity.postListView.setFooterState(0);
        this.parent.activity.toast("没有更多数据了");
      }
    }
  }
}
