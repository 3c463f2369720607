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
  
  ResumeListItemClickListener(ResumeListFragment paramResumeListFragment)
  {
    this.fragment = paramResumeListFragment;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Intent localIntent = new Intent(this.fragment.activity, PostDetailActivity.class);
    // The position indexes the adapter items directly, so this relies on the list having no header
    // rows ahead of them.
    PostData2 localPostData2 = (PostData2)this.fragment.adapter.getItems().get(paramInt);
    if (localPostData2 != null)
    {
      DisplayUtil.trackEvent("UserCenter_bn_downloaddetail");
      if (localPostData2.getFields() != null) {
        // Forces category 8 on the post before it is opened, overwriting any CategoryId it already
        // had.
        localPostData2.getFields().put("CategoryId", "8");
      }
      // The post goes through AppDataUtil under a new key, which is passed as "extra_post".
      String str = AppDataUtil.nextKey();
      AppDataUtil.put(str, localPostData2);
      localIntent.putExtra("extra_post", str);
      localIntent.putExtra("is_company_detail", true);
      this.fragment.startActivity(localIntent);
    }
  }
}
