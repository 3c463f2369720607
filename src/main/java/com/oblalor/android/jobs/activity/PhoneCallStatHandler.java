/*
 * Main-thread handler that turns a finished phone call into analytics events. For its single
 * handled message code it takes the call duration from arg1 and the post from obj, and it resolves
 * a display name for the post's category. It tracks a call event with that name for every non-null
 * post. A second event carrying the duration is tracked only when the duration is positive.
 */
package com.oblalor.android.jobs.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 统计通话事件及通话时长
 */
final class PhoneCallStatHandler extends Handler
{
    final PostDetailActivity activity;

    PhoneCallStatHandler(PostDetailActivity postDetailActivity)
    {
        activity = postDetailActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (!activity.isFinishing())
        {
            switch (message.what)
            {
                case 33554433:
                    int duration = message.arg1;
                    PostData2 post = (PostData2)message.obj;
                    if (post != null)
                    {
                        int categoryId = post.getCategoryId();
                        int majorCategory = post.getMajorCategory();
                        String categoryName = "";
                        // Both ids must be positive; the major category is looked up as a child of
                        // the category node, and any missing node leaves the name empty.
                        if ((categoryId > 0) && (majorCategory > 0))
                        {
                            FilterNode categoryNode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), categoryId);
                            if (categoryNode != null)
                            {
                                FilterNode majorNode = categoryNode.findChildByCid(majorCategory);
                                if (majorNode != null)
                                    categoryName = majorNode.getDisplayName();
                            }
                        }
                        // An empty name falls back to 公司介绍; for example, categoryId 0 skips the
                        // lookup and reports that label.
                        if (TextUtils.isEmpty(categoryName)) {
                            categoryName = "公司介绍";
                        }
                        HashMap callEvent = new HashMap(1);
                        callEvent.put("小类名称", categoryName);
                        DisplayUtil.trackEvent("detail_bn_phone_jt", callEvent);
                        // A duration of 0 records only the call event, not the timed one.
                        if (duration > 0)
                        {
                            HashMap timeEvent = new HashMap(2);
                            timeEvent.put("小类名称", categoryName);
                            timeEvent.put("通话时长", "" + duration);
                            DisplayUtil.trackEvent("detail_bn_phone_jt_time", timeEvent);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

}
