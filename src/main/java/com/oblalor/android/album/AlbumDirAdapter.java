/*
 * Feeds a grid of album directories. Each cell shows a square cover thumbnail, the directory's
 * photo count and its name. The list is used as given, so its owner fills it and calls
 * notifyDataSetChanged. Cells are inflated once and reused through an AlbumDirViewHolder stored as
 * the view's tag. Every getView call rebinds all three fields from the AlbumDirInfo at that index.
 */
package com.oblalor.android.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.List;

/**
 * grid adapter for album directories
 * 
 */
public final class AlbumDirAdapter extends BaseAdapter {

	private Context context;
	private List dirs;
	private int imageSize = 0;

	public AlbumDirAdapter(Context context, List dirs) {
		this.context = context;
		this.dirs = dirs;
		// Two square covers share the screen's short side after 84 dp of margins. For example, a
		// 720 px side at 3x density loses 252 px, giving (720 - 252) / 2 = 234 px per cover.
		this.imageSize = (GJApplication.getScreenShortSide() - DisplayUtil
				.dipToPx(84.0F)) / 2;
	}

	public final int getCount() {
		// A null list is treated as empty.
		return (this.dirs == null) ? 0 : this.dirs.size();
	}

	public final Object getItem(int index) {
		return (AlbumDirInfo) this.dirs.get(index);
	}

	public final long getItemId(int index) {
		// Every item reports id 0, so ids do not identify rows.
		return 0;
	}

	public final View getView(int index, View view, ViewGroup group) {
		if (null == view) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(LayoutIds.item_album_dir, group,
					false);
			AlbumDirViewHolder holder = new AlbumDirViewHolder(this);
			holder.cover = (ImageView) view.findViewById(ViewIds.dir_cover_image);
			// The cover is sized once, when the cell is inflated; reused cells keep this size.
			holder.cover.getLayoutParams().width = imageSize;
			holder.cover.getLayoutParams().height = imageSize;
			holder.nameView = (TextView) view.findViewById(ViewIds.dir_name_text);
			holder.countView = (TextView) view.findViewById(ViewIds.dir_count_text);
			view.setTag(holder);
		}
		AlbumDirViewHolder holder = (AlbumDirViewHolder) view.getTag();
		String coverPath = ((AlbumDirInfo) dirs.get(index)).cover;
		if (!TextUtils.isEmpty(coverPath)) {
			// The image is requested at the cell size, imageSize by imageSize, with the default
			// cover as the placeholder resource.
			ImageLoader.getInstance().display(holder.cover, coverPath,
					DrawableIds.default_cover, imageSize, imageSize);
		}
		// The count is the number of photo entries in the directory.
		holder.countView.setText((new StringBuilder())
				.append(((AlbumDirInfo) dirs.get(index)).photos.size())
				.toString());
		String name = ((AlbumDirInfo) dirs.get(index)).name;
		// A null or empty name shows a fixed fallback label instead.
		if (TextUtils.isEmpty(name)) {
			holder.nameView.setText("未知");
		} else {
			holder.nameView.setText(name);
		}
		return view;
	}
}
