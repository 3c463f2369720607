/*
 * Opens the detail of a tapped post. It copies the PostItem's fields into the host activity and
 * builds currentPost from them. It then sends message 6, so MemberCenterHandler requests the
 * detail of that post.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.myinfo.publish.PostItem;

/**
 * 点击item进入详情
 *
 */
final class MemberListItemClickListener implements AdapterView.OnItemClickListener {
    final MemberListFragment fragment;

    MemberListItemClickListener(MemberListFragment inFragment) {
        fragment = inFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> inView, View inItemView, int inPosition, long inId) {
        // While the adapter reports more pages, taps on its last row are ignored.
        if ((inPosition == (fragment.adapter.getCount() - 1))
                && fragment.adapter.isHasMore()) {
            return;
        }

        Object obj = fragment.adapter.getItem(inPosition);
        if (obj != null) {
            if (obj instanceof PostItem) {
                PostItem postItem = (PostItem) obj;

                fragment.hostActivity.cityIdForTop = postItem.getCityId();
                fragment.hostActivity.puid = postItem.puid;
                fragment.hostActivity.resumeStatus = postItem.status;
                fragment.hostActivity.currentPost = new FilterItem(postItem.getCityCompositeId(), postItem.getCategoryId(), postItem.getMajorCategoryId(), postItem.getPostId(), postItem.getUserId(), postItem.postTime, postItem.title,
                        postItem.getPostState(), postItem.deletedReason, postItem.refresh, postItem.getPuidValue());

                // The view count of the post is stored on the new FilterItem through setSelection.
                fragment.hostActivity.currentPost.setSelection(postItem.getViewTimes());

                // MemberCenterHandler handles message 6 only for a non-null currentPost, which the
                // assignment above provides.
                Message msg = new Message();
                msg.what = 6;
                fragment.hostActivity.handler.sendMessage(msg);
            }
        }
    }
}
