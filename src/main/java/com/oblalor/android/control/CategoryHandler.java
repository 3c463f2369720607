package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

/**
 * Records phone call analytics for a post after a call attempt.
 */
final class CategoryHandler extends Handler
{
  final CategoryPostListActivity activity;

  CategoryHandler(CategoryPostListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // Messages arriving after the activity finishes are ignored.
    if (!this.activity.isFinishing())
      switch (msg.what)
      {
      default:
        return;
      case 33554433:
        // arg1 carries the call duration; only values above 0 log a duration event.
        int i = msg.arg1;
        PostData2 localPostData2 = (PostData2)msg.obj;
        String str;
        if (localPostData2 != null)
        {
          str = localPostData2.getField("biz_post_type");
          int j = localPostData2.getCategoryId();
          int k = localPostData2.getMajorCategory();
          String i_str = localPostData2.getPuid();
          // Category names default to empty when the category or subcategory is not found.
          FilterNode filterNode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), j);
          String j_str = "";
          if (filterNode != null)
            j_str = filterNode.getDisplayName();
          FilterNode localFilterNode2 = null;
          if (filterNode != null)
            localFilterNode2 = filterNode.findChildByCid(k);
          String k_str = "";
          if (localFilterNode2 != null)
            k_str = localFilterNode2.getDisplayName();
          HashMap map = new HashMap();
          map.put("大类名称", j_str);
          map.put("小类名称", k_str);
          // Data format is puid,categoryId,majorCategory,bizPostType, e.g. "p1,7,3,x"; the
          // duration event appends ",duration".
          String str2 = i_str + "," + j + "," + k + "," + str;
          GJApplication.getErrorReporter().recordUserTraceWithInfo(879, str2);
          DisplayUtil.trackEvent(this.activity, "bn_classify_list_tel_jt", map);
          if (i > 0)
          {
            String str3 = str2 + "," + i;
            GJApplication.getErrorReporter().recordUserTraceWithInfo(880, str3);
            map.put("通话时长", "" + i);
            DisplayUtil.trackEvent(this.activity, "bn_classify_list_tel_time", map);
          }
        }
      }
  }
}
