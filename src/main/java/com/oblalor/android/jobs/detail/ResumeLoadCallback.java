/*
 * Handles the reply to one page request and updates the fragment's shared state and views from it.
 * A null or non-success request, or any exception while reading and parsing, ends in the
 * load-failure text. A JSON body with a non-null Code is treated as an error reply. Otherwise the
 * body is parsed into a PostList, at most pageSize posts are copied into a PageState, and that
 * state decides whether rows are replaced (page 1) or appended (later pages) and whether paging
 * may continue.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.loader.PageState;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class ResumeLoadCallback
  extends RequestHandler
{
  final ResumeListFragment fragment;
  final int page;
  
  ResumeLoadCallback(ResumeListFragment fragment, int page)
  {
    this.fragment = fragment;
    this.page = page;
  }
  
  @Override
  public final void onComplete(ServiceRequest request)
  {
    int i = 0;
    // Nothing is touched once the host activity is finishing.
    if (!this.fragment.activity.isFinishing())
    {
      if ((request != null) && (request.resultCode == 0))
      {
        InputStream stream = (InputStream)request.responseStream;
        String body = StreamUtils.readString(stream);
        try
        {
          JSONObject json = new JSONObject(body);
          if (!json.isNull("Code"))
          {
            // An error reply leaves totalCount, loadState and the rows unchanged; footer state 0
            // lets the scroll listener try again.
            json.getString("Message");
            this.fragment.listView.setFooterState(0);
            this.fragment.updateListVisibility();
            this.fragment.progressLayout.setVisibility(View.GONE);
          }
          else
          {
            // the stream was already read once for the error check
            stream.reset();
            // currentPage is set only after a parse gets this far, so on failure it keeps the
            // value the scroll listener gave it; reset() needs a stream that supports mark,
            // otherwise its IOException lands in the catch.
            this.fragment.currentPage = this.page;
            this.fragment.pageData = JsonResponseParser.parseObjectStream(stream);
            this.fragment.progressLayout.setVisibility(View.GONE);
            // An empty or missing post list skips all paging bookkeeping and only refreshes
            // visibility from the previous totalCount.
            if ((this.fragment.pageData != null) && (this.fragment.pageData.posts != null) && (!this.fragment.pageData.posts.isEmpty()))
            {
              Vector items;
              int hasItems;
              if ((this.fragment.pageData != null) && (this.fragment.pageData.posts != null))
              {
                this.fragment.totalCount = this.fragment.pageData.total;
                // Example: total 25 with pageSize 10 gives totalPages 3.
                this.fragment.totalPages = this.fragment.getPageCount(this.fragment.totalCount, this.fragment.pageSize);
                int size = this.fragment.pageData.posts.size();
                if (size > 0)
                {
                  int k = this.fragment.pageSize;
                  items = new Vector(this.fragment.pageSize);
                  // Copies at most pageSize posts, so a longer page is cut to 10 entries;
                  // trimToSize then drops unused capacity.
                  for (; (i < size) && (i < this.fragment.pageSize); i++) {
                    items.addElement(this.fragment.pageData.posts.get(i));
                  }
                  items.trimToSize();
                  hasItems = 1;
                }
                else
                {
                  items = null;
                  hasItems = 0;
                }
              }
              else
              {
                items = null;
                hasItems = 0;
              }
              this.fragment.loadResult = new PageState();
              // total receives the request's result code, not the record count, and selects among
              // the branches below.
              this.fragment.loadResult.total = request.resultCode;
              // loading true marks a first-page load, which replaces rows instead of appending.
              if (this.page > 1) {
                this.fragment.loadResult.loading = false;
              } else {
                this.fragment.loadResult.loading = true;
              }
              // pageIndex becomes loadState: 0 while pages remain, 3 otherwise; with totalPages 3,
              // loading page 3 gives 3 and stops further scroll loads.
              if (this.fragment.currentPage < this.fragment.totalPages) {
                this.fragment.loadResult.pageIndex = 0;
              } else {
                this.fragment.loadResult.pageIndex = 3;
              }
              this.fragment.loadResult.items = items;
              if (hasItems != 0) {
                this.fragment.loadResult.step = 0;
              } else {
                this.fragment.loadResult.step = 2;
              }
              if ((this.fragment.loadResult.total != -1) && (this.fragment.loadResult.total != -2) && (this.fragment.loadResult.total != -3))
              {
                if (this.fragment.loadResult.total == 2)
                {
                  if (this.fragment.loadingMore) {
                    this.fragment.listView.setFooterState(this.fragment.loadResult.step);
                  }
                  this.fragment.updateListVisibility();
                }
                else if ((this.fragment.loadResult.total == 1) && (!this.fragment.loadingMore))
                {
                  this.fragment.updateListVisibility();
                }
                else
                {
                  // First page: the footer is re-added only if more pages remain, the adapter is
                  // rebound, and rows are replaced and scrolled to the top. Later pages are
                  // appended, and the footer goes once the last page is in.
                  this.fragment.loadState = this.fragment.loadResult.pageIndex;
                  if (this.fragment.loadResult.loading)
                  {
                    if (this.fragment.loadState == 0)
                    {
                      this.fragment.listView.removeFooter();
                      this.fragment.listView.addFooter();
                      this.fragment.listView.setAdapter(this.fragment.adapter);
                    }
                    else
                    {
                      this.fragment.listView.removeFooter();
                    }
                    this.fragment.adapter.setItems(this.fragment.loadResult.items);
                    this.fragment.listView.setSelection(0);
                  }
                  else
                  {
                    this.fragment.adapter.appendItems(this.fragment.loadResult.items);
                    if (this.fragment.loadState != 0) {
                      this.fragment.listView.removeFooter();
                    }
                  }
                  // Footer 0 lets the scroll listener request the next page while loadState is
                  // still 0.
                  this.fragment.listView.setFooterState(0);
                  this.fragment.progressLayout.setVisibility(View.GONE);
                  this.fragment.updateListVisibility();
                }
              }
              else
              {
                if (this.fragment.loadResult.total == -1)
                {
                  // loadState 4 blocks further scroll loads; the adapter gets a single message
                  // string as its only row.
                  Vector noResultItems = new Vector(0);
                  if (!noResultItems.contains("抱歉，没有相关信息")) {
                    noResultItems.add("抱歉，没有相关信息");
                  }
                  this.fragment.loadState = 4;
                  this.fragment.adapter.setItems(noResultItems);
                }
                else
                {
                  this.fragment.progressBarLayout.setVisibility(View.GONE);
                  this.fragment.noContentLayout.setVisibility(View.VISIBLE);
                  this.fragment.noContentText.setText("抱歉，获取数据失败");
                }
                this.fragment.listView.removeFooter();
                this.fragment.updateListVisibility();
              }
            }
            else
            {
              this.fragment.updateListVisibility();
            }
          }
        }
        catch (Exception e)
        {
          // Any exception from reset, parsing or view updates ends here; resetting the footer
          // keeps the list from staying in its loading state.
          this.fragment.listView.setFooterState(0);
          this.fragment.progressBarLayout.setVisibility(View.GONE);
          this.fragment.noContentLayout.setVisibility(View.VISIBLE);
          this.fragment.noContentText.setText("抱歉，获取数据失败");
        }
      }
      else if (!this.fragment.activity.isFinishing())
      {
        // A null request or non-zero result code shows the failure text in place of the progress
        // bar.
        this.fragment.progressBarLayout.setVisibility(View.GONE);
        this.fragment.noContentLayout.setVisibility(View.VISIBLE);
        this.fragment.noContentText.setText("抱歉，获取数据失败");
      }
    }
  }
}
