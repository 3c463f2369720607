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
        // Only one message code is handled, and only while the activity is alive.
        if (!activity.isFinishing())
        {
            switch (message.what)
            {
                case 33554433:
                    // arg1 holds the call duration. The time event is sent only when it is above
                    // zero.
                    int i = message.arg1;
                    PostData2 localPostData = (PostData2)message.obj;
                    if (localPostData != null)
                    {
                        int j = localPostData.getCategoryId();
                        int k = localPostData.getMajorCategory();
                        String s = "";
                        // Both ids must be positive for the lookup. The child node is found by the
                        // major category id within the category node.
                        if ((j > 0) && (k > 0))
                        {
                            FilterNode localFilterNode1 = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), j);
                            if (localFilterNode1 != null)
                            {
                                FilterNode localFilterNode2 = localFilterNode1.findChildByCid(k);
                                if (localFilterNode2 != null)
                                    s = localFilterNode2.getDisplayName();
                            }
                        }
                        // When the lookup fails at any step, the name falls back to the
                        // company-introduction label.
                        if (TextUtils.isEmpty(s)) {
                            s = "公司介绍";
                        }
                        HashMap hashMap1 = new HashMap(1);
                        hashMap1.put("小类名称", s);
                        // The call event is always sent when post data is present. A null post
                        // sends nothing.
                        DisplayUtil.trackEvent("detail_bn_phone_jt", hashMap1);
                        if (i > 0)
                        {
                            HashMap hashMap2 = new HashMap(2);
                            hashMap2.put("小类名称", s);
                            hashMap2.put("通话时长", "" + i);
                            DisplayUtil.trackEvent("detail_bn_phone_jt_time", hashMap2);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

}
