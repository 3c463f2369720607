/*
 * Photo picker screen: shows one directory's photos in a grid, tracks which file paths are
 * selected and returns them to its caller. LoadPhotosTask fills dirPhotos in the background, and
 * the PhotoGridAdapter shares that list along with selectedPhotos. The package's listeners change
 * those lists and call back into updateSelectedCount, openDirs, showToast and finishWithSelection.
 * The directory chooser answers under request code 1000 and the photo browser under 1001; their
 * results either finish this screen, reload it or replace the selection. The final selection
 * leaves as a key into AppPrefs, not inside the intent.
 */
package com.oblalor.android.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AnimResources;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.Logger;

import java.util.ArrayList;
import java.util.List;

public class GJAlbumActivity extends GJActivity {
	TextView titleView;
	private TextView cancelView;
	private ImageView backView;
	private GridView gridView;
	private Button confirmButton;
	private TextView selectedCountView;
	private Button previewButton;

	PhotoGridAdapter adapter;

	/**
	 * Paths of the photos in the current directory. The grid adapter holds this same list object,
	 * so it is cleared and refilled in place.
	 */
	ArrayList dirPhotos = new ArrayList();
	/**
	 * Paths the user has ticked, in tick order. This list is shared with the adapter, copied into
	 * the browser and finally returned to the caller.
	 */
	ArrayList selectedPhotos = new ArrayList();

	String dirPath = null;
	String dirName = null;
	/**
	 * photoRemain minus photoCount is the selection limit that PhotoCheckListener enforces; for
	 * example, 9 and 3 allow 6 photos.
	 */
	int photoRemain = 0;
	int photoCount = 0;

	private Toast toast;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After an unexpected application stop, all setup is skipped, including the photo load.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(LayoutIds.activity_album);
		this.dirPath = getIntent().getStringExtra("dirPath");
		this.photoRemain = getIntent().getIntExtra("photoRemain", 0);
		this.photoCount = getIntent().getIntExtra("photoCount", 0);
		titleView = ((TextView) findViewById(ViewIds.title_text));
		this.cancelView = ((TextView) findViewById(ViewIds.cancel_text));
		this.backView = ((ImageView) findViewById(ViewIds.back_image));
		this.gridView = ((GridView) findViewById(ViewIds.photo_grid));
		this.confirmButton = ((Button) findViewById(ViewIds.confirm_button));
		this.selectedCountView = ((TextView) findViewById(ViewIds.selected_count_text));
		this.previewButton = ((Button) this
				.findViewById(ViewIds.preview_button));
		titleView.setText("");
		this.cancelView.setText("取消");
		this.cancelView.setVisibility(View.VISIBLE);
		this.backView.setBackgroundResource(DrawableIds.title_button_bg);
		this.backView.setImageResource(DrawableIds.album_dirs_icon);
		this.backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OpenDirsClickListener(this));
		this.cancelView.setOnClickListener(new AlbumCancelClickListener(this));
		// The adapter receives the activity's own lists, so later changes only need
		// notifyDataSetChanged.
		this.adapter = new PhotoGridAdapter(this, this.dirPhotos,
				this.selectedPhotos);
		this.gridView.setAdapter(adapter);
		this.adapter.setCallback(new PhotoCheckListener(this));
		this.gridView.setOnItemClickListener(new PhotoItemClickListener(this));
		this.confirmButton.setOnClickListener(new SendClickListener(this));
		this.previewButton.setOnClickListener(new PreviewClickListener(this));
		// Starts with the intent's dirPath; an empty path makes LoadPhotosTask scan every album
		// and show the combined set.
		loadPhotos();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Code 1000 is the directory chooser: "cancel" closes this screen too, and "update"
			// reloads with the chosen directory.
			if (requestCode == 1000) {
				if (data != null) {
					if ("cancel".equals(data.getStringExtra("func"))) {
						finish();
					} else if ("update".equals(data.getStringExtra("func"))) {
						this.dirPath = data
								.getStringExtra("dirPath");
						loadPhotos();
					}
				}
			} else if (requestCode == 1001) {
				if (data != null) {
					List selected = (List) AppDataUtil.get(
							data.getStringExtra("selected_img_data"),
							true);
					// The browser's list fully replaces the local selection; on "ok" it is handed
					// straight to the caller.
					selectedPhotos.clear();
					if ("ok".equals(data.getStringExtra("func"))) {
						finishWithSelection(selected);
					} else if ("update".equals(data.getStringExtra("func"))) {
						if (selected != null) {
							selectedPhotos.addAll(selected);
						}
						adapter.notifyDataSetChanged();
						// Scrolls the grid to the photo last shown in the browser; -1 means no
						// position came back.
						final int position = data.getIntExtra(
								"img_position", -1);
						if (position != -1) {
							// Any failure while scrolling is ignored, so the result is still
							// applied.
							try {
								gridView.smoothScrollToPosition(position);
							} catch (Exception e) {
							}
						}
						updateSelectedCount(selectedPhotos.size());
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadPhotos() {
		// dirName is the text after the last slash; for example, "/sdcard/DCIM/Camera" gives
		// "Camera". Without a slash, lastIndexOf returns -1 and the whole path is kept.
		if (!TextUtils.isEmpty(this.dirPath)) {
			try {
				this.dirName = this.dirPath.substring(
						this.dirPath.lastIndexOf("/") + 1, this.dirPath.length());
			} catch (Exception e) {
				Logger.debug("ganji", e.getMessage());
			}
		}
		// Loading a directory clears the current selection and count before the task refills the
		// photos.
		this.dirPhotos.clear();
		this.selectedPhotos.clear();
		this.updateSelectedCount(0);
		new LoadPhotosTask(this).execute(new String[] { dirPath });
	}

	void updateSelectedCount(int count) {
		this.selectedCountView.setText(String.valueOf(count));
		// Preview is enabled only while at least one photo is selected.
		if (count > 0) {
			this.previewButton.setEnabled(true);
		} else {
			this.previewButton.setEnabled(false);
		}
	}

	final void openDirs() {
		cancelToast();
		Intent intent = new Intent(this, GJImgDirsActivity.class);
		intent.putExtra("extra_open_anim_in", AnimResources.openAnimIn);
		// The chooser's answer arrives in onActivityResult under code 1000.
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onDestroy() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Stops all pending loads of the shared ImageLoader when this screen is destroyed.
		imageLoader.cancelAll();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back opens the directory chooser instead of closing. A cancel there returns "cancel",
		// which then finishes this activity as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openDirs();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	void finishWithSelection(final List selectedList) {
		cancelToast();
		Intent data = new Intent();
		// The list is stored in AppPrefs under a fresh key, and only that key travels in the
		// result, as image_data.
		String key = AppPrefs.nextKey();
		AppPrefs.put(key, selectedList);
		data.putExtra("image_data", key);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	public final void showToast(String message) {
		// One toast is reused, so a new message replaces the text of the toast already showing.
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public final void cancelToast() {
		if (toast != null) {
			toast.cancel();
			// Clearing the field makes the next showToast create a new toast.
			toast = null;
		}
	}
}
