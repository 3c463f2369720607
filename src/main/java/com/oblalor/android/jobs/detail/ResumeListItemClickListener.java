/*
 * Handles taps on ResumeListFragment's list. It takes the tapped PostData2 from the adapter,
 * stores it in AppDataUtil under a fresh key, and starts PostDetailActivity with that key rather
 * than the post itself.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.activity.PostDetailActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * Opens the clicked resume post in PostDetailActivity as a company detail.
 */
final class ResumeListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ResumeListFragment fragment;
  
  ResumeListItemClickListener(ResumeListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Intent intent = new Intent(this.fragment.activity, PostDetailActivity.class);
    // The position indexes the adapter items directly, so this relies on the list having no header
    // rows ahead of them.
    PostData2 post = (PostData2)this.fragment.adapter.getItems().get(position);
    // A null entry at the position does nothing: no tracking event is sent and no activity is
    // started.
    if (post != null)
    {
      DisplayUtil.trackEvent("UserCenter_bn_downloaddetail");
      // A post without a field map is opened with its category unchanged.
      if (post.getFields() != null) {
        // Forces category 8 on the post before it is opened, overwriting any CategoryId it already
        // had.
        post.getFields().put("CategoryId", "8");
      }
      // The post goes through AppDataUtil under a new key, which is passed as "extra_post".
      String key = AppDataUtil.nextKey();
      // The key from nextKey is the only link between the two screens, so the post must be stored
      // before the intent is started.
      AppDataUtil.put(key, post);
      intent.putExtra("extra_post", key);
      intent.putExtra("is_company_detail", true);
      this.fragment.startActivity(intent);
    }
  }
}
