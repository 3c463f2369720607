/*
 * Full-screen pager over photo paths, where the user can tick or untick photos and then send or
 * return the selection. It is opened through start in one of two modes. Preview pages over the
 * selection itself; browse pages over every photo in dirPath and opens at img_position. The
 * selection arrives and leaves as a key into a shared store. Every exit goes through
 * finishWithResult, whose func value GJAlbumActivity reads under request code 1001.
 */
package com.oblalor.android.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * activity for browse photos in a directories, scrolled paging
 * 
 */
public class GJPhotoBrowseActivity extends GJActivity {

	TextView titleView;
	private ImageView backView;
	ImageView checkView;
	private Button sendButton;
	private ViewPager pager;
	private TextView countView;
	private Toast toast;
	/**
	 * Paths currently selected. In preview mode, photos starts as a separate copy of this list, so
	 * unticking a photo does not remove its page.
	 */
	List selected = new ArrayList();
	List photos = new ArrayList();
	/**
	 * Returned to the caller as img_position, so the grid can scroll to that photo.
	 */
	int position = 0;
	private String dirPath;
	private boolean preview = false;
	int photoRemain = 0;
	int photoCount = 0;

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(LayoutIds.activity_photo_browse);
		photoRemain = getIntent().getIntExtra("photoRemain", 0);
		photoCount = getIntent().getIntExtra("photoCount", 0);
		this.preview = getIntent().getBooleanExtra("isPreview", false);
		if (preview) {
			// Preview needs a non-empty selection; a missing key or an empty list closes the
			// screen immediately.
			String key = getIntent().getStringExtra("selected_img_data");
			if (key == null) {
				finish();
				return;
			}
			this.selected.clear();
			this.selected.addAll((List) AppPrefs.get(key, true));
			this.photos.clear();
			this.photos.addAll(this.selected);
			if (this.photos.size() == 0) {
				finish();
				return;
			}
		} else {
			// Browse mode may start with no selection. Only the directory is required; an empty
			// path, or a directory AlbumScanner cannot load, also closes the screen.
			String key = getIntent().getStringExtra("selected_img_data");
			this.selected.clear();
			if (key != null) {
				this.selected.addAll((List) AppPrefs.get(key, true));
			}
			this.dirPath = getIntent().getStringExtra(
					"dirPath");
			if (TextUtils.isEmpty(this.dirPath)) {
				finish();
				return;
			}
			AlbumDirInfo dir = AlbumScanner.getInstance(this).loadDir(
					this.dirPath);
			if (dir == null) {
				finish();
				return;
			}
			this.photos.clear();
			this.photos.addAll(dir.photos);
			// Only browse mode reads img_position, so preview always starts at page 0.
			this.position = getIntent().getIntExtra("img_position", 0);
		}
		titleView = ((TextView) findViewById(ViewIds.title_text));
		backView = ((ImageView) findViewById(ViewIds.browse_back_image));
		backView.setOnClickListener(new BrowseBackClickListener(this));
		pager = ((AlbumViewPager) findViewById(ViewIds.photo_pager));
		pager.setAdapter(new PhotoPagerAdapter(photos, this));
		pager.setOnPageChangeListener(new PhotoPageChangeListener(this));
		checkView = ((ImageView) findViewById(ViewIds.check_image));
		checkView.setOnClickListener(new PhotoCheckClickListener(this));
		sendButton = ((Button) findViewById(ViewIds.confirm_button));
		countView = ((TextView) findViewById(ViewIds.selected_count_text));
		sendButton.setOnClickListener(new PhotoSendClickListener(this));
		// On a new pager, setCurrentItem(0) would not report a page change. The title, check mark
		// and count for page 0 are therefore set here; other start pages rely on
		// PhotoPageChangeListener.
		if (this.position == 0) {
			// The title shows the 1-based page over the total; for example, the first of 12 photos
			// reads "1/12".
			titleView.setText((position + 1) + "/" + photos.size());
			if (selected.contains(photos.get(position))) {
				CheckStateHelper.setChecked(checkView, "true");
			} else {
				CheckStateHelper.setChecked(checkView, "false");
			}
			updateCount(this.selected.size());
		} else {
			this.pager.setCurrentItem(this.position);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	/**
	 * The selection is stored under a new key and only that key goes into the intent. The caller
	 * receives the result in its onActivityResult under request_code.
	 */
	public static void start(GJActivity activity, int request_code,
			boolean preview, List selected, String dirPath, int position,
			int photoRemain, int photoCount) {
		Intent intent = new Intent(activity, GJPhotoBrowseActivity.class);

		String key = AppDataUtil.nextKey();
		AppDataUtil.put(key, selected);
		intent.putExtra("selected_img_data", key);
		intent.putExtra("isPreview", preview);
		intent.putExtra("img_position", position);
		intent.putExtra("dirPath", dirPath);
		intent.putExtra("photoRemain", photoRemain);
		intent.putExtra("photoCount", photoCount);
		activity.startActivityForResult(intent, 1001);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back returns "update", so the caller keeps the edited selection. Other keys are reported
		// as unhandled and are not passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult("update");
			handled = true;
		}
		return handled;
	}

	void updateCount(int count) {
		countView.setText(String.valueOf(count));
	}

	/**
	 * removes the path from the selection and refreshes the count
	 */
	boolean removeSelected(String path) {
		// Returns false and changes nothing when the path is empty or not selected; otherwise it
		// removes the first equal entry and returns true.
		if (!TextUtils.isEmpty(path) && selected.contains(path)) {
			List list = selected;
			for (int i = 0; i < list.size(); i++) {
				if (((String) list.get(i)).equals(path)) {
					list.remove(i);
					break;
				}
			}
			updateCount(selected.size());
			return true;
		}
		return false;
	}

	public final void finishWithResult(final String func) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		Intent data = new Intent();
		// Every exit carries the current page, the func value and the selection under a fresh key.
		// The album screen replaces its own selection with this list and, on "ok", finishes with
		// it.
		data.putExtra("img_position", position);
		data.putExtra("func", func);
		String key = AppDataUtil.nextKey();
		AppDataUtil.put(key, selected);
		data.putExtra("selected_img_data", key);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	public final void showToast(String message) {
		// A single toast is reused, so a new message replaces the one showing; it is cancelled in
		// finishWithResult.
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

}
