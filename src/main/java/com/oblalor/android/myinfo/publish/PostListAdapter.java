/*
 * Adapter that draws post rows from mContent, the Vector inherited from ContentListAdapter.
 * getView reuses a row only when its id matches the post item layout and caches the row's views in
 * an ItemViewHolder kept as the view's tag. It then fills the four text views from the info items
 * of the PostData2 entry at that position. addItems appends PostData2 entries and calls
 * notifyDataSetChanged. Entries that are not PostData2 keep whatever the reused view last showed.
 */
package com.oblalor.android.myinfo.publish;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Vector;

import com.oblalor.android.ColorIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostOption;
import com.oblalor.android.lib.ui.ContentListAdapter;

/**
 * 已发布信息列表的适配器.
 * 
 * 
 */
public final class PostListAdapter extends ContentListAdapter {
    public PostListAdapter(Context context) {
        super(context);
    }

    public final View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = mInflater;
        ItemViewHolder holder;
        // 帖子内容.
        if ((view == null) || (view.getId() != LayoutIds.postListItem)) {
            view = inflater.inflate(LayoutIds.postListItem, parent,
                    false);
            holder = new ItemViewHolder(this, (byte) 0);
            holder.thumbnail = (ImageView) view.findViewById(ViewIds.thumbnail);
            holder.textViews[0] = (TextView) view
                    .findViewById(ViewIds.firstText);
            holder.textViews[2] = (TextView) view
                    .findViewById(ViewIds.thirdText);
            holder.textViews[3] = (TextView) view
                    .findViewById(ViewIds.fourthText);
            holder.textViews[1] = (TextView) view
                    .findViewById(ViewIds.secondText);

            holder.container = (LinearLayout) view.findViewById(ViewIds.actionContainer);
            view.setTag(holder);
        }

        // The holder is read back from the tag on both paths, so new and recycled rows go through
        // the same filling code.
        holder = (ItemViewHolder) view.getTag();

        if (mContent.get(position) instanceof PostData2) { // 过滤没内容的条目.
            PostData2 post = (PostData2) mContent.elementAt(position);
            if (post != null) {
                // getInfoItems supplies the option slots: 0 to 3 carry row text, slot 3's sortType
                // picks the highlight color, and slot 5 is read for the thumbnail.
                PostOption[] options = post.getInfoItems();

                // Any exception in this block is discarded, so a short options array or a missing
                // view leaves the row partly filled instead of failing getView.
                try {
                    for (int i = 0; i < 4; i++) {
                        // Null views and null options are skipped one slot at a time, so the other
                        // texts are still set.
                        if (holder.textViews[i] != null && options[i] != null) {
                            holder.textViews[i].setText(options[i].text);
                        }
                    }
                    // A sortType of 1 on the fourth option switches the fourth text view to the
                    // ColorIds.highlightText color list.
                    if ((options[3] != null) && (options[3].sortType == 1)) {
                        ColorStateList csl = mContext.getResources()
                                .getColorStateList(ColorIds.highlightText);
                        holder.textViews[3].setTextColor(csl);
                    }
                    holder.container.setTag("" + position);
                } catch (Exception e) {
                }

                // mIsEditable controls the action container, which is shown in edit mode and
                // hidden with GONE otherwise.
                if (mIsEditable) {
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.container.setVisibility(View.GONE);
                }

                // options[5] is read outside the try block, so getView needs at least six info
                // items in the array.
                if (options[5].enabled) {
                    holder.thumbnail.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(options[5].text)) {
                        ImageTask task = new ImageTask();
                        task.imageUrl = options[5].text;
                        task.subDir = "postImage";
                    } else {
                        holder.thumbnail.setTag((Object) null);
                    }
                } else {
                    holder.thumbnail.setVisibility(View.GONE);
                    String urls = post.getField("ThumbImageUrls");
                    if (urls != null) {
                        urls.length();
                    }
                }

                post.hasThumbs();
            } else {
                holder.textViews[0].setText("");
            }
        }
        return view;
    }

    /**
     * Null or empty input returns without a redraw, and mContent is created on first use. Each
     * element is cast to PostData2, so an element of any other type throws ClassCastException
     * after the earlier elements were added and before notifyDataSetChanged is called.
     */
    public final void addItems(Vector more) {
        if ((more != null) && !more.isEmpty()) {
            if (mContent == null) {
                mContent = new Vector(0);
            }
            Iterator it = more.iterator();
            while (it.hasNext()) {
                PostData2 post = (PostData2) it.next();
                mContent.add(post);
            }
            notifyDataSetChanged();
        }
    }
}
