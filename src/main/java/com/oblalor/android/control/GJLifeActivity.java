/*
 * Base activity for the app's screens. onCreate stores the context, and onContentChanged wires the
 * title bar's back button after each setContentView. requestCheckVersion starts an update check
 * guarded by a flag, so only one check runs at a time. The update dialog pairs confirm and decline
 * listeners with a relabelled right button.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.AppPrefs;

/**
 * Base of the app's screens: the context, the title bar's back button and the update check.
 */
public class GJLifeActivity extends GJActivity {

	public Context mContext;

	/**
	 * This is read in onContentChanged, so a subclass must set it before it calls setContentView.
	 */
	protected boolean mShowBackButtonInTitleBar = true;

	public View backBtn;

	boolean mApplicationUpdateChecking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		backBtn = findViewById(ViewIds.backButton);
		if (backBtn != null) {
			backBtn.setVisibility(mShowBackButtonInTitleBar ? View.VISIBLE : View.GONE);
			backBtn.setOnClickListener(new GJLifeBackClickListener(this));
		}
	}

	public static Dialog getCustomListDialog(Context context) {
		Dialog dialog = new Dialog(context, StyleIds.fourthId);
		dialog.setContentView(LayoutIds.custom_list_dialog);
		return dialog;
	}

	public void requestCheckVersion(boolean silent) {
		// The flag is only ever set here. While it stays true, every further request returns at
		// once, silent or not.
		if (mApplicationUpdateChecking) {
			return;
		}
		mApplicationUpdateChecking = true;
		// A silent check shows no progress dialog and passes silent on to the check itself.
		if (!silent) {
			showProgressDialog("正在检查更新...");
		}
		AppPrefs.checkVersion(this, new GJLifeUpdateCheckCallback(this, silent),
				AppPrefs.getCityInfo(this).getSortKey(), silent);
	}

	public void showApplicationUpdateDialog() {
		showConfirmDialog(null, "发现新版本，是否更新？", new GJLifeUpdateConfirmListener(this),
				new GJLifeUpdateDeclineListener(this));
		// Set after the dialog is shown, replacing the right button's default label.
		setDialogRightButtonText("更新");
	}
}
