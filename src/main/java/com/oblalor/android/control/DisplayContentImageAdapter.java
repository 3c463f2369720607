/*
 * Pager adapter for an image viewer. Each page is built for one URL from the list the activity
 * supplies, and it starts with only its loading view visible. The page view and URL are then
 * passed to the activity's showImage. Pages are added to the pager container when they are
 * instantiated and removed when they are destroyed, and the page view itself serves as the page
 * key. Taps on the page's views go to the activity's listeners.
 */
package com.oblalor.android.control;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 图片浏览适配器
 */
final class DisplayContentImageAdapter extends PagerAdapter {
    /**
     * The constructor replaces this initial list with the caller's Vector and keeps that same
     * reference, so getCount follows the caller's list.
     */
    private List photos = new ArrayList();

    final DisplayContentImageActivity activity;

    public DisplayContentImageAdapter(DisplayContentImageActivity activity,
            Vector photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public final int getCount() {
        return this.photos.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the layout's root parameters are dropped; the view is
        // attached below with MATCH_PARENT for both sizes.
        View view = LayoutInflater.from(container.getContext()).inflate(
                LayoutIds.displayImageItem, null);

        // The holder is stored as the view's tag, so code that has only the page view can still
        // reach its child views and its URL.
        ImageViewHolder holder = new ImageViewHolder();
        holder.imageView = ((ImageView) view.findViewById(ViewIds.image));
        holder.photoView = ((PhotoView) view
                .findViewById(ViewIds.photoView));
        holder.loadingView = view.findViewById(ViewIds.loading);
        view.setTag(holder);
        ((ImageViewHolder) view.getTag()).photoView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.VISIBLE);
        // The position indexes photos directly, and the cast requires every element to be a
        // String.
        holder.url = ((String) this.photos.get(position));
        DisplayContentImageActivity.showImage(this.activity, view, holder.url);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.photoView
                .setOnPhotoTapListener(this.activity.photoTapListener);
        holder.loadingView
                .setOnClickListener(this.activity.clickListener);
        holder.imageView
                .setOnClickListener(this.activity.clickListener);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position,
            Object object) {
        // The object here is the view that instantiateItem returned, so removing it detaches
        // exactly that page.
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // An identity comparison is enough, because instantiateItem returns the page view itself
        // as its key.
        return view == object;
    }
}
