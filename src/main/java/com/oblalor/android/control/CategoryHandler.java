/*
 * Reacts to phone-call messages sent to a handler of the category post list activity by recording
 * user traces and analytics events for the called post. Message what 33554433 carries the call
 * duration in arg1 and the PostData2 in obj. The handler looks up category and subcategory display
 * names in the app's category tree and attaches them to the events. Messages that arrive after the
 * activity starts finishing are dropped.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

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
    // Ignored once the activity is finishing, so a closing screen logs no events.
    if (!this.activity.isFinishing())
      switch (msg.what)
      {
      default:
        return;
      case 33554433:
        int duration = msg.arg1;
        PostData2 post = (PostData2)msg.obj;
        String bizPostType;
        // A message without a post logs nothing.
        if (post != null)
        {
          bizPostType = post.getField("biz_post_type");
          int categoryId = post.getCategoryId();
          int subcategoryId = post.getMajorCategory();
          String puid = post.getPuid();
          // A missing category or subcategory node falls back to an empty name instead of failing,
          // and the subcategory is looked up only among the category node's children.
          FilterNode filterNode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), categoryId);
          String categoryName = "";
          if (filterNode != null)
            categoryName = filterNode.getDisplayName();
          FilterNode subcategoryNode = null;
          if (filterNode != null)
            subcategoryNode = filterNode.findChildByCid(subcategoryId);
          String subcategoryName = "";
          if (subcategoryNode != null)
            subcategoryName = subcategoryNode.getDisplayName();
          HashMap map = new HashMap();
          map.put("大类名称", categoryName);
          map.put("小类名称", subcategoryName);
          // Example: puid abc, category 7, major category 3 and biz type x give "abc,7,3,x".
          String traceInfo = puid + "," + categoryId + "," + subcategoryId + "," + bizPostType;
          GJApplication.getErrorReporter().recordUserTraceWithInfo(879, traceInfo);
          DisplayUtil.trackEvent(this.activity, "bn_classify_list_tel_jt", map);
          // A positive duration adds a second trace with the duration appended. It reuses the same
          // map, so the timing event also carries both category names.
          if (duration > 0)
          {
            String durationTraceInfo = traceInfo + "," + duration;
            GJApplication.getErrorReporter().recordUserTraceWithInfo(880, durationTraceInfo);
            map.put("通话时长", "" + duration);
            DisplayUtil.trackEvent(this.activity, "bn_classify_list_tel_time", map);
          }
        }
      }
  }
}
