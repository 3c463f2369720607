/*
 * Pages over a list of photo paths. It creates a new PhotoView whenever the ViewPager asks for a
 * page and removes that view when the page is dropped.
 */
package com.oblalor.android.album;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.ui.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

final class PhotoPagerAdapter extends PagerAdapter {

	private List photos = new ArrayList();
	private GJActivity activity;

	public PhotoPagerAdapter(List photos, GJActivity activity) {
		this.photos = photos;
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return photos.size();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own view, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Pages are created fresh and never reused, so each call starts a new image load for its
		// path.
		PhotoView photoView = new PhotoView(container.getContext());
		photoView.setPadding(2, 0, 2, 0);
		ImageLoader.getInstance().display(photoView, (String) photos.get(position),
				-1);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}
}
