/*
 * Directory chooser opened by GJAlbumActivity. It lists photo directories in a grid filled by
 * LoadDirsTask and reports back through the activity result. Picking a directory is handled by
 * DirItemClickListener. Cancelling, with either the button or the back key, returns RESULT_OK with
 * func "cancel", which makes the album screen finish as well.
 */
package com.oblalor.android.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.GJActivity;

import java.util.ArrayList;
import java.util.List;

public class GJImgDirsActivity extends GJActivity {

	private TextView titleView;
	private TextView cancelView;
	private GridView gridView;

	/**
	 * Shared with AlbumDirAdapter, which reads this list directly.
	 */
	List dirs = new ArrayList();
	AlbumDirAdapter adapter;

	private int photoRemain = 0;
	private int photoCount = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(LayoutIds.activity_img_dirs);
		this.photoRemain = getIntent().getIntExtra("photoRemain", 0);
		this.photoCount = getIntent().getIntExtra("photoCount", 0);
		titleView = ((TextView) findViewById(ViewIds.title_text));
		cancelView = ((TextView) findViewById(ViewIds.dirs_cancel_text));
		gridView = (GridView) findViewById(ViewIds.photo_grid);
		titleView.setText("本地相册");
		cancelView.setText("取消");
		cancelView.setVisibility(View.VISIBLE);
		cancelView.setOnClickListener(new CancelDirsClickListener(this));
		adapter = new AlbumDirAdapter(this, dirs);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new DirItemClickListener(this));
		// Directories load in the background; the grid stays empty until the task fills the list.
		new LoadDirsTask(this).execute(new String[0]);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is handled like the cancel button rather than as a plain finish, so the caller
		// always gets an explicit "cancel" result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithCancel();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	final void finishWithCancel() {
		Intent data = new Intent();
		data.putExtra("func", "cancel");
		// RESULT_OK is set even for a cancel; the func extra carries the actual outcome, and
		// GJAlbumActivity ignores results that are not RESULT_OK.
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

}
