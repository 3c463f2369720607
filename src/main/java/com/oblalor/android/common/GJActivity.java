/*
 * Base activity that relaunches the app from its launcher entry when GJApplication.lock is null,
 * applies opening and closing transitions taken from intent extras, and offers one shared set of
 * managed alert, confirm and progress dialogs plus toasts. Each show method calls reset, stores
 * title, message, cancelable flag and callbacks in fields, then calls showDialog. onCreateDialog
 * builds a dialog once per id, and onPrepareDialog copies the stored fields into it on every show.
 * When customDialogLayoutResID is positive, all three ids use one layout whose views are cached in
 * fields; otherwise stock AlertDialog and ProgressDialog are used. The package's listener classes
 * read the callback fields at click time, so they call whatever the latest show stored.
 */
package com.oblalor.android.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AnimResources;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.Logger;

public class GJActivity extends FragmentActivity {

	/**
	 * An EXTRA_OPEN_ANIM_IN of -1 turns off the opening override and the derived closing one. An
	 * EXTRA_CLOSE_ANIM_OUT that is absent or -1 means the closing animation is derived from the
	 * opening one.
	 */
	public static final String	EXTRA_OPEN_ANIM_IN	                       = "extra_open_anim_in";
	public static final String	EXTRA_OPEN_ANIM_OUT	                       = "extra_open_anim_out";
	public static final String	EXTRA_CLOSE_ANIM_IN	                       = "extra_close_anim_in";
	public static final String	EXTRA_CLOSE_ANIM_OUT	                   = "extra_close_anim_out";

	/**
	 * Managed dialog ids handled by onCreateDialog and onPrepareDialog; any other id falls through
	 * to the superclass.
	 */
	public static final int	DIALOG_ID_CONFIRM	                       = 670;
	public static final int	DIALOG_ID_PROGRESS	                       = 671;
	public static final int	DIALOG_ID_ALERT	                           = 689;

	/**
	 * Left (cancel) and right (OK) buttons of the custom layout. They are only assigned in custom
	 * mode, so they stay null when stock dialogs are used.
	 */
	protected Button	         	mLeftBtn;
	protected Button	         	mRightBtn;

	/**
	 * Callbacks for the current dialog, read by the listener classes when a button is pressed or
	 * the dialog is cancelled. reset clears the two click callbacks but never mOnCancelListener.
	 */
	DialogInterface.OnCancelListener	mOnCancelListener;
	DialogInterface.OnClickListener	  mOnOkButtonClickListener;
	DialogInterface.OnClickListener	  mOnCancelButtonClickListener;

	/**
	 * Staging values written by the show methods and applied in onPrepareDialog; they hold only
	 * the latest request.
	 */
	private boolean	mCancelable	            = true;

	private String	mDialogTitle;
	private String	mDialogMessage;

	/**
	 * Fixed in onCreate and never changed afterwards, it picks the branch of onCreateDialog and
	 * onPrepareDialog for the activity's whole life.
	 */
	private boolean	mIsCustomDialog;

	/**
	 * The custom dialog last created or prepared, whatever its id. onPrepareDialog reassigns it so
	 * the click listeners pass the dialog actually shown.
	 */
	Dialog	 	      mCustomDialog;
	/**
	 * Static and shared by all activities: a value above zero switches activities created
	 * afterwards to custom dialogs, while zero or less keeps stock dialogs.
	 */
	public static int	customDialogLayoutResID	= 0;
	AlertDialog	      mAlertDialog;
	AlertDialog	      mConfirmDialog;
	private AlertDialog	mProgressDialog;

	/**
	 * Views of the custom layout. Each id gets its own Dialog, so these are re-read from whichever
	 * dialog is being prepared.
	 */
	private View	    mMainPanel;
	private View	    mTitlePanel;
	private TextView	mTitleView;
	private View	    mProgressbar;
	private TextView	mMessageView;
	private View	    mButtonPanel;

	/**
	 * Shared by toast(String), so repeated messages reuse one Toast and its inflated view.
	 */
	public static Toast toast ;

	/**
	 * Opening animation used when the intent has no EXTRA_OPEN_ANIM_IN; it is also the base for
	 * deriving the closing one. Subclasses must set it before onCreate reads it.
	 */
	protected int	mDefaultOpenAnimationIn	= AnimResources.defaultOpenIn;

	/**
	 * Set after finish when onCreate found no application state, so subclass code running after
	 * super.onCreate can see it.
	 */
	protected boolean	mApplicationStopedUnexpectedly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read only here, so later changes to customDialogLayoutResID do not affect this activity.
		mIsCustomDialog = customDialogLayoutResID > 0;

		// A null lock means the application state is gone. The activity starts the package's
		// launcher activity and finishes itself instead of building on missing state.
		if (GJApplication.lock == null) {
			startActivity(getPackageManager().getLaunchIntentForPackage(
			  getPackageName()));
			finish();
			mApplicationStopedUnexpectedly = true;
		} else {
			int animIn = getIntent().getIntExtra(EXTRA_OPEN_ANIM_IN,
			  mDefaultOpenAnimationIn);
			// A value of -1 leaves the system default transition. The out animation defaults to
			// AnimResources.counterpartAnim.
			if (animIn != -1) {
				int animOut = getIntent().getIntExtra(EXTRA_OPEN_ANIM_OUT,
				  AnimResources.counterpartAnim);
				overridePendingTransition(animIn, animOut);
			}
		}
	}

	/**
	 * An explicit EXTRA_CLOSE_ANIM_OUT wins; otherwise the closing animation is derived from the
	 * opening one. Example: opened with openInSecond and no close extras, it uses closeOutSecond
	 * with counterpartAnim as the in animation. An opening value of -1, or any value outside the
	 * three known ones, leaves animCloseOut at -1 and no override is made.
	 */
	private void configCloseAnimation() {
		Intent intent = getIntent();
		int animCloseOut = intent.getIntExtra(EXTRA_CLOSE_ANIM_OUT, -1);
		if (animCloseOut == -1) {
			// derive the closing animation from the opening one
			int openAnimIn = intent.getIntExtra(EXTRA_OPEN_ANIM_IN,
			  mDefaultOpenAnimationIn);
			if (openAnimIn != -1) {
				if (openAnimIn == AnimResources.openInSecond) {
					animCloseOut = AnimResources.closeOutSecond;
				} else if (openAnimIn == AnimResources.openInThird) {
					animCloseOut = AnimResources.closeOutThird;
				} else if (openAnimIn == AnimResources.defaultOpenIn) {
					animCloseOut = AnimResources.defaultCloseOut;
				}
			}
		}
		if (animCloseOut != -1) {
			int animCloseIn = intent.getIntExtra(EXTRA_CLOSE_ANIM_IN,
			  AnimResources.counterpartAnim);
			overridePendingTransition(animCloseIn, animCloseOut);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		configCloseAnimation();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish because overridePendingTransition applies to the transition just
		// requested.
		configCloseAnimation();
	}

	public Dialog showAlertDialog(String message) {
		return showAlertDialog(null, message, null);
	}

	/**
	 * Returns null while the activity is finishing; otherwise it returns the dialog just shown,
	 * since showDialog creates and prepares it before returning. A null title keeps the default
	 * that reset has just set.
	 */
	public Dialog showAlertDialog(String title, String message,
	    DialogInterface.OnClickListener okListener) {
		if (!isFinishing()) {
			reset();
			mDialogTitle = title != null ? title : mDialogTitle;
			mDialogMessage = message;
			mOnOkButtonClickListener = okListener;
			showDialog(DIALOG_ID_ALERT);
			return mIsCustomDialog ? mCustomDialog : mAlertDialog;
		} else {
			return null;
		}
	}

	public Dialog showConfirmDialog(String message,
	    DialogInterface.OnClickListener okListener) {
		return showConfirmDialog(null, message, okListener, null);
	}

	/**
	 * okListener serves the right or positive button and cancelListener the left or negative one.
	 * The listener classes call them with which 0 and 1 respectively.
	 */
	public Dialog showConfirmDialog(String title, String message,
	    DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		if (!isFinishing()) {
			reset();
			mDialogTitle = title != null ? title : mDialogTitle;
			mDialogMessage = message;
			mOnOkButtonClickListener = okListener;
			mOnCancelButtonClickListener = cancelListener;
			showDialog(DIALOG_ID_CONFIRM);
			return mIsCustomDialog ? mCustomDialog : mConfirmDialog;
		} else {
			return null;
		}
	}

	public Dialog showProgressDialog(String message) {
		return showProgressDialog(message, true);
	}

	/**
	 * cancelable controls back-key cancelling. mOnCancelListener is left as it was, so a listener
	 * set by an earlier three-argument call still fires.
	 */
	public Dialog showProgressDialog(String message, boolean cancelable) {
		if (!isFinishing()) {
			reset();
			mCancelable = cancelable;
			mDialogMessage = message;
			showDialog(DIALOG_ID_PROGRESS);
			return mIsCustomDialog ? mCustomDialog : mProgressDialog;
		} else {
			return null;
		}
	}

	/**
	 * cancelListener outlives this dialog, because reset does not clear it.
	 */
	public Dialog showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		if (!isFinishing()) {
			reset();
			mCancelable = cancelable;
			mDialogMessage = message;
			mOnCancelListener = cancelListener;
			showDialog(DIALOG_ID_PROGRESS);
			return mIsCustomDialog ? mCustomDialog : mProgressDialog;
		} else {
			return null;
		}
	}

	/**
	 * Clears the staged state, then removes the dialog so the next progress show rebuilds it. In
	 * custom mode the check looks at mCustomDialog, which may have come from another id.
	 */
	public void dismissProgressDialog() {
		reset();
		if ((mIsCustomDialog ? mCustomDialog : mProgressDialog) != null) {
			removeDialog(DIALOG_ID_PROGRESS);
		}
	}

	/**
	 * These setters only affect custom dialogs, and every show method's reset restores the default
	 * labels. Call them after the show method, not before.
	 */
	public void setDialogRightButtonText(String message) {
		if (this.mRightBtn != null) {
			this.mRightBtn.setText(message);
		}
	}

	public void setDialogLeftButtonText(String message) {
		if (this.mLeftBtn != null) {
			this.mLeftBtn.setText(message);
		}
	}

	/**
	 * Centers the custom dialog's message text; it has no effect before a custom dialog exists.
	 */
	public void setDialogCenterMessageCenter() {
		if (this.mMessageView != null) {
			this.mMessageView.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * The framework calls this once per id until removeDialog. It builds the dialog shell with
	 * placeholder content and leaves title and message to onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (mIsCustomDialog) {
			switch (id) {
				case DIALOG_ID_ALERT :
				case DIALOG_ID_CONFIRM :
				case DIALOG_ID_PROGRESS :
					// Each id gets its own Dialog from the same layout. The button listeners carry
					// the id so they remove exactly this one.
					mCustomDialog = new Dialog(this);
					Window window = mCustomDialog.getWindow();
					// Must come before setContentView, since window features cannot be requested
					// once content is added.
					window.requestFeature(Window.FEATURE_NO_TITLE);
					// The window is transparent so the main panel's background, chosen per id in
					// onPrepareDialog, is what shows.
					window.setBackgroundDrawableResource(android.R.color.transparent);
					mCustomDialog.setContentView(customDialogLayoutResID);
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					mCustomDialog.findViewById(ViewIds.dialogLeftButton)
					  .setOnClickListener(new CustomCancelClickListener(this, id));
					mCustomDialog.findViewById(ViewIds.dialogRightButton).setOnClickListener(
					  new CustomOkClickListener(this, id));
					// Handles back-key or outside cancellation, which bypasses the button
					// listeners.
					mCustomDialog
					  .setOnCancelListener(new CustomCancelListener(this));

					mMainPanel = mCustomDialog
					  .findViewById(ViewIds.dialogMainPanel);
					mTitlePanel = mCustomDialog.findViewById(ViewIds.dialogTitlePanel);
					mTitleView = (TextView) mCustomDialog
					  .findViewById(ViewIds.dialogTitle);
					mProgressbar = mCustomDialog
					  .findViewById(ViewIds.dialogProgressbar);
					mMessageView = (TextView) mCustomDialog
					  .findViewById(ViewIds.dialogMessage);
					mButtonPanel = mCustomDialog
					  .findViewById(ViewIds.dialogButtonPanel);
					mLeftBtn = (Button) mCustomDialog.findViewById(ViewIds.dialogLeftButton);
					mRightBtn = (Button) mCustomDialog
					  .findViewById(ViewIds.dialogRightButton);

					// Initial labels only: onPrepareDialog overwrites the title, and reset
					// rewrites the button texts on every show.
					mTitleView.setText(this.getString(StringIds.dialogTitle));
					mLeftBtn.setText("取消");
					mRightBtn.setText("确定");

					return mCustomDialog;
			}
		} else {
			switch (id) {
				case DIALOG_ID_CONFIRM :
					// The single-space message is a placeholder; onPrepareDialog sets the real
					// title and message on each show.
					mConfirmDialog = (new AlertDialog.Builder(this))
					  .setTitle(this.getString(StringIds.dialogTitle))
					  .setMessage(" ")
					  .setPositiveButton("确定",
					    new ConfirmOkClickListener(this))
					  .setNegativeButton("取消",
					    new ConfirmCancelClickListener(this)).create();
					return mConfirmDialog;
				case DIALOG_ID_PROGRESS :
					// A ProgressDialog has no buttons, so only cancellation is forwarded, to
					// mOnCancelListener.
					mProgressDialog = new ProgressDialog(this);
					mProgressDialog
					  .setOnCancelListener(new ProgressCancelListener(this));
					return mProgressDialog;
				case DIALOG_ID_ALERT :
					mAlertDialog = (new AlertDialog.Builder(this))
					  .setTitle(this.getString(StringIds.dialogTitle))
					  .setMessage(" ")
					  .setPositiveButton("确定", new AlertOkClickListener(this))
					  .create();
					return mAlertDialog;
			}
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Runs on every showDialog, including repeats, so it applies the values staged by the latest
	 * show method.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (mIsCustomDialog) {
			switch (id) {
				case DIALOG_ID_ALERT :
				case DIALOG_ID_CONFIRM :
				case DIALOG_ID_PROGRESS :
					// Rebinds the cached fields to this dialog, since the previous show may have
					// used another id with its own Dialog.
					mCustomDialog = dialog;
					mMainPanel = dialog.findViewById(ViewIds.dialogMainPanel);
					mTitlePanel = dialog.findViewById(ViewIds.dialogTitlePanel);
					mTitleView = (TextView) dialog.findViewById(ViewIds.dialogTitle);
					mProgressbar = dialog.findViewById(ViewIds.dialogProgressbar);
					mMessageView = (TextView) dialog.findViewById(ViewIds.dialogMessage);
					mButtonPanel = dialog.findViewById(ViewIds.dialogButtonPanel);
					mLeftBtn = (Button) dialog.findViewById(ViewIds.dialogLeftButton);
					mRightBtn = (Button) dialog.findViewById(ViewIds.dialogRightButton);
					// Visibility depends on the id. Progress shows only spinner and message on the
					// progress background; alert shows title, message and the right button;
					// confirm also shows the left button.
					mTitlePanel.setVisibility(id == DIALOG_ID_PROGRESS
					  ? View.GONE
					  : View.VISIBLE);
					mProgressbar.setVisibility(id == DIALOG_ID_PROGRESS
					  ? View.VISIBLE
					  : View.GONE);
					mButtonPanel.setVisibility(id == DIALOG_ID_PROGRESS
					  ? View.GONE
					  : View.VISIBLE);
					mLeftBtn.setVisibility(id != DIALOG_ID_ALERT
					  ? View.VISIBLE
					  : View.GONE);

					if (id == DIALOG_ID_PROGRESS) {
						mMainPanel.setBackgroundResource(DrawableIds.progressDialogBackground);
					} else {
						mMainPanel.setBackgroundResource(DrawableIds.dialogBackground);
					}

					((TextView) dialog.findViewById(ViewIds.dialogTitle))
					  .setText(mDialogTitle);
					mMessageView.setText(mDialogMessage);

					// Only the progress methods change mCancelable; alert and confirm always get
					// true from reset.
					dialog.setCancelable(mCancelable);
					return;
			}
		} else {
			switch (id) {
				case DIALOG_ID_CONFIRM :
					mConfirmDialog.setTitle(mDialogTitle);
					mConfirmDialog.setMessage(mDialogMessage);
					return;
				case DIALOG_ID_PROGRESS :
					mProgressDialog.setMessage(mDialogMessage);
					mProgressDialog.setCancelable(mCancelable);
					return;
				case DIALOG_ID_ALERT :
					mAlertDialog.setTitle(mDialogTitle);
					mAlertDialog.setMessage(mDialogMessage);
					return;
			}
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Restores defaults before each show so nothing from the previous dialog carries over: default
	 * title, cancelable, no message, no click callbacks and default button labels.
	 * mOnCancelListener is left alone.
	 */
	private void reset() {
		mCancelable = true;
		mDialogTitle = "提示";
		mDialogMessage = null;
		mOnOkButtonClickListener = null;
		mOnCancelButtonClickListener = null;

		if (mLeftBtn != null) {
			mLeftBtn.setText("取消");
		}

		if (mRightBtn != null) {
			mRightBtn.setText("确定");
		}
	}

	/**
	 * Reuses the static toast and its view, replacing only the text. If anything fails while
	 * inflating or updating, a plain system toast with the same message is shown instead.
	 */
	public void toast(String message) {
		try {

			if (toast == null) {
				toast = new Toast(GJApplication.getInstance());
				LinearLayout view = (LinearLayout) LayoutInflater.from(this)
				  .inflate(LayoutIds.toastLayout, null);
				((TextView) view.findViewById(ViewIds.toastText))
				  .setText(message);
				toast.setView(view);
				toast.setDuration(Toast.LENGTH_LONG);
			} else {
				((TextView) toast.getView()
				  .findViewById(ViewIds.toastText)).setText(message);
				toast.setDuration(Toast.LENGTH_LONG);
			}
			toast.show();

		} catch (Exception e) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a fresh toast on each call, separate from the shared one. The drawable resource id is
	 * decoded and scaled by 1.5 on both sides, e.g. a 40 by 40 bitmap becomes 60 by 60. The image
	 * view is made visible and ivImage goes into the text view.
	 */
	public void toast(int id, String ivImage) {
		Toast toast = new Toast(this);
		LinearLayout view = (LinearLayout) LayoutInflater.from(this)
		  .inflate(LayoutIds.toastLayout, null);
		ImageView iv = (ImageView) view.findViewById(ViewIds.toastImage);
		iv.setVisibility(View.VISIBLE);
		TextView tv = (TextView) view.findViewById(ViewIds.toastText);
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), id);
		Matrix matrix = new Matrix();
		matrix.postScale(1.5f, 1.5f); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(mBitmap, 0, 0,
		  mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);

		BitmapDrawable drawable = new BitmapDrawable(getResources(), resizeBmp);
		iv.setBackgroundDrawable(drawable);
		tv.setText(ivImage);

		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Shows a managed dialog by id only while the activity is not finishing.
	 */
	protected void preShowDialog(int id) {
		if (!this.isFinishing()) {
			this.showDialog(id);
		}
	}

	/**
	 * dismissDialog throws IllegalArgumentException when no dialog with this id was ever created;
	 * here that case is only logged.
	 */
	public void preDismissDialog(int id) {
		try {
			this.dismissDialog(id);
		} catch (IllegalArgumentException e) {
			Logger.debug(getClass().getName(), e.toString());
		}
	}
}
