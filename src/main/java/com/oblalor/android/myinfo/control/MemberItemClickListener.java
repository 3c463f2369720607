/*
 * Click handler for MemberCenterFragment's list. A click on the last row does nothing while the
 * adapter reports more items. For a PostItem, it copies the city id, puid, status and a new
 * FilterItem built from the item's fields onto the activity, then sends message 6 to the
 * activity's handler.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.myinfo.publish.PostItem;

final class MemberItemClickListener implements AdapterView.OnItemClickListener
{
    final MemberCenterFragment fragment;

    MemberItemClickListener(MemberCenterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long something)
    {
        if ((index == fragment.adapter.getCount() - 1) && (fragment.adapter.isHasMore()))
        {
            return;
        }

        // Null rows and rows that are not PostItem are ignored.
        Object objectClicked = fragment.adapter.getItem(index);
        if (objectClicked == null) return;

        if (objectClicked instanceof PostItem)
        {
            PostItem item = (PostItem) objectClicked;
            fragment.activity.cityIdForTop = item.getCityId();
            fragment.activity.puid = ((PostItem) objectClicked).puid;
            fragment.activity.resumeStatus = item.status;
            fragment.activity.currentPost = new FilterItem(item.getCityCompositeId(), item.getCategoryId(), item.getMajorCategoryId(), item.getPostId(), item.getUserId(), item.postTime, item.title, item.getPostState(), item.deletedReason, item.refresh, item.getPuidValue());
            // The activity fields are set before the message is sent, so code handling message 6
            // that reads them sees this post.
            Message sendMsg = new Message();
            sendMsg.what = 6;
            fragment.activity.handler.sendMessage(sendMsg);
        }
    }
}
