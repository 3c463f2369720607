/*
 * Lets the user get a verification code, either by scanning a QR code in CaptureActivity or by
 * typing it, and checks it through UploadImageHelper. It then collects picked photo Uris into
 * photoList and uploads them on a worker thread. The upload button's text is the state:
 * updateUploadButton maps 0, 1 and 2 to three labels, and onClick, onResume and onActivityResult
 * branch by comparing against those labels. uploadHelper.isUpload is the shared run flag:
 * uploadPhoto sends only while it is set, and pausing or stopping clears it. A GalleryEntity whose
 * url is still null counts as not uploaded. The handler and the listener objects each receive this
 * activity and call back into its package-private members.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.util.UploadImageHelper;
import com.oblalor.android.ui.UploadPhotoGridAdapter;
import com.oblalor.zxing.client.android.CaptureActivity;
import com.oblalor.zxing.client.android.CustomerResult;

import java.util.ArrayList;
import java.util.Vector;

public class PhoneUploadPhotoActivity extends GJLifeActivity implements
		View.OnClickListener {

	final boolean debug = false;

	public int uploadState = 0;

	private TextView codeText;
	private EditText verifyCodeInput; // 验证码输入框

	private ImageView sampleImage;
	private Button scanButton;
	private ImageView resultImage;
	private Button verifyButton;
	private LinearLayout titleBar;
	private RelativeLayout photoPanel;
	
	private Button uploadButton; // 上传按钮
	private GridView photoGrid; // 拍摄图片列表

	/**
	 * Last QR scan result from request code 0, kept for its bitmap and text.
	 */
	private CustomerResult scanResult;
	private Toast toast;
	
	UploadImageHelper uploadHelper; // 图片上传数据助手
	/**
	 * Raw Vector of GalleryEntity, created on the first photo pick and appended to after that, or
	 * replaced wholesale by the request 99 result.
	 */
	Vector photoList; // 图片列表
	UploadPhotoGridAdapter photoAdapter; // 图片列表适配器
	
	int pendingCount = 0;
	String verifyCode; // 手机传图验证码
	/**
	 * Time of the last accepted upload-button tap, used for the 200 ms throttle in onClick.
	 */
	private long lastClickTime = 0;

	/**
	 * 拍摄照片列表项点击事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new PhoneUploadItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views and fields are bound only when the inherited flag is false; otherwise every view
		// field stays null.
		if (!mApplicationStopedUnexpectedly) {
			ClientApplication.getErrorReporter().recordUserTrace(518);
			setContentView(LayoutIds.pinche_upload_phone_photo);
			uploadHelper = new UploadImageHelper();

			// init header view
			titleBar = (LinearLayout) findViewById(ViewIds.top_header);
			TextView textView = (TextView) titleBar
					.findViewById(ViewIds.bar_title);
			textView.setText("手机传图");

			// 扫一扫
			scanButton = (Button) findViewById(ViewIds.scan_button);
			scanButton.setOnClickListener(this);

			// 验证码输入框
			verifyCodeInput = (EditText) findViewById(ViewIds.upload_phone_photo_code_input);

			// 验证按钮
			verifyButton = (Button) findViewById(ViewIds.verify_button);
			verifyButton.setOnClickListener(this);

			// init title info
			photoPanel = (RelativeLayout) findViewById(ViewIds.linear_body);
			textView = (TextView) photoPanel.findViewById(
					ViewIds.reply_detail_title_bar).findViewById(
					ViewIds.bar_title);
			textView.setText("上传图片");
			((ImageView) photoPanel.findViewById(
					ViewIds.reply_detail_title_bar).findViewById(
					ViewIds.bar_right_button)).setOnClickListener(this);

			// 跳过按钮
			final ImageView skipButton = (ImageView) photoPanel.findViewById(
					ViewIds.reply_detail_title_bar).findViewById(
					ViewIds.bar_right_button);
			skipButton.setImageDrawable(getResources().getDrawable(
					DrawableIds.upload_phone_photo_submit_button));

			skipButton.setVisibility(View.VISIBLE);
			skipButton.setOnClickListener(new PhoneUploadClickListener(this));

			// 示例图片
			sampleImage = (ImageView) findViewById(ViewIds.sample_image);
			// Tries the sample drawable twice with a gc in between, then falls back to a default
			// drawable; an OutOfMemoryError on that third load is not caught.
			try {
				sampleImage.setImageDrawable(getResources().getDrawable(
						DrawableIds.upload_phone_photo_sample_image));
			} catch (OutOfMemoryError e) {
				System.gc();
				try {
					sampleImage.setImageDrawable(getResources().getDrawable(
							DrawableIds.upload_phone_photo_sample_image));
				} catch (OutOfMemoryError ex) {
					System.gc();
					sampleImage.setImageDrawable(getResources().getDrawable(
							DrawableIds.post_brand_image_default));
				}
			}

			// 扫一扫结果显示
			codeText = (TextView) findViewById(ViewIds.code_text);

			// 二维码图片显示
			resultImage = (ImageView) findViewById(ViewIds.result_image);

			uploadButton = (Button) findViewById(ViewIds.media_upload_button);
			uploadButton.setOnClickListener(this);

			photoGrid = (GridView) findViewById(ViewIds.photo_grid);
			photoGrid.setSelector(ColorIds.default_layout_selection);
			// Starts with no contents; setContents supplies photoList later, and the handler lets
			// the adapter post messages back to this activity.
			photoAdapter = new UploadPhotoGridAdapter(this, null);
			photoAdapter.setHandler(handler);
			photoGrid.setAdapter(photoAdapter);
			photoGrid.setOnItemClickListener(itemClickListener);
			// Builds the shared PostData only while AppPrefs has nothing under this key, so the
			// values are captured once and kept on later launches.
			if (AppPrefs.get("initPhoneUploadPostData", false) == null) {
				PostData pd = new PostData();
				pd
						.put("customerId",
								(String) AppDataUtil.get("customerId", false));
				pd.put("model", (String) AppDataUtil.get("model", false));
				pd.put("clientAgent", (String) AppDataUtil.get("clientAgent", false));
				pd.put("clientTest", (String) AppDataUtil.get("clientTest", false));
				pd.put("agency", (String) AppDataUtil.get("agency", false));
				pd.put("VersionId", GJApplication.versionName);
				pd.put("UserId", AppPrefs.getUserId(this));
				AppPrefs.put("initPhoneUploadPostData", pd);
			}
		}
	}

	@Override
	protected void onResume() {
		// In the finished state, only the not-yet-uploaded items are flagged in the adapter.
		// Otherwise the label is recomputed. For three photos where the second has a null url, the
		// loop stops at i=1 and the label goes back to state 0. An empty list leaves allUploaded
		// true and gives state 2.
		if ("完成上传".equals(uploadButton.getText())) {
			if (photoList != null)
				for (int i = 0; i < photoList.size(); i++) {
					if (((GalleryEntity) photoList.get(i)).url == null) {
						photoAdapter.updateLoadState(i, false, true);
					}
				}
		} else if (photoList != null) {
			boolean allUploaded = true;
			for (int i = 0; i < photoList.size(); i++) {
				if (((GalleryEntity) photoList.get(i)).url == null) {
					// 如果有一个没有上传成功即设置为false
					allUploaded = false;
					break;
				}
			}
			if (allUploaded) {
				updateUploadButton(2); //完成上传
			} else {
				updateUploadButton(0);
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		cancelToast();

		// Clearing the flag makes any later uploadPhoto call by the worker do nothing, so leaving
		// the screen halts uploading.
		uploadHelper.isUpload = false;

		super.onPause();
	}

	/**
	 * Show toast
	 */
	public final void showToast(String msg) {
		// A single Toast is reused, so a new message replaces the one on screen instead of
		// queueing behind it.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * Cancel toast.
	 */
	public final void cancelToast() {
		if (toast != null)
			toast.cancel();
	}

	/**
	 * Both error dialogs pass the caller's listener and null to the inherited showConfirmDialog
	 * and differ only in their message.
	 */
	void showNetworkErrorDialog(DialogInterface.OnClickListener listener) {
		showConfirmDialog("\u63d0\u793a",
				"\u62b1\u6b49\uff0c\u60a8\u7684\u7f51\u7edc\u65e0\u6cd5\u8fde\u901a\uff0c\u662f\u5426\u91cd\u8bd5\uff1f",
				listener, null);
	}

	void showServerErrorDialog(DialogInterface.OnClickListener listener) {
		showConfirmDialog("\u63d0\u793a",
				"\u670d\u52a1\u5668\u6682\u65f6\u4e0d\u53ef\u7528\uff0c\u662f\u5426\u91cd\u8bd5\uff1f", listener, null);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		// Id 57 is the progress dialog raised by checkCode and by the finish branch of onClick; it
		// can be cancelled, and its cancel and dismiss listeners receive this activity.
		case 57:
			ProgressDialog progress;
			progress = new ProgressDialog(this);
			dlg = progress;
			progress.setMessage("请稍等...");
			progress.setIndeterminate(true);
			progress.setCancelable(true);
			progress.setOnCancelListener(new PhoneUploadCancelListener(this));
			progress.setOnDismissListener(new PhoneUploadDismissListener(this));
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.scan_button) {
			ClientApplication.getErrorReporter().recordUserTrace(537);
			// Request code 0 routes the scan result to the first case of onActivityResult.
			startActivityForResult(new Intent(this, CaptureActivity.class), 0);

		} else if (v.getId() == ViewIds.verify_button) {
			// An empty input sends message 51 with a prompt string to the handler instead of
			// checking.
			if (!TextUtils.isEmpty(verifyCodeInput.getText())) {
				codeText.setVisibility(View.VISIBLE);
				resultImage.setVisibility(View.GONE);
				codeText.setText(verifyCodeInput.getText());
				verifyCode = verifyCodeInput.getText().toString();
				ClientApplication.getErrorReporter().recordUserTrace(536);
				// 验证码校验
				checkCode();
			} else {
				handler.obtainMessage(51, "请输入验证码").sendToTarget();
			}

		} else if (v.getId() == ViewIds.media_upload_button) {
			// 防止点多次
			if (!clickEnabled) {
				return;
			}
			clickEnabled = false;
			
			try {
				if (System.currentTimeMillis() - lastClickTime > 200) {
					lastClickTime = System.currentTimeMillis();
					// The current label picks the action: stop clears the run flag, start launches
					// a worker, and finish re-checks the code.
					if ("停止上传".equals(uploadButton.getText())) {
						uploadHelper.isUpload = false;
						updateUploadButton(0);
					} else if ("开始上传".equals(uploadButton.getText())) {
						ClientApplication.getErrorReporter().recordUserTrace(538);
						
						// Without any picked photos the start tap does nothing and the label stays
						// unchanged.
						if (photoList != null) {
							// 自动开始上传
							if (uploadThread != null && uploadThread.isAlive()) {
								try {
									uploadThread.stop();
									uploadThread = null;
								} catch (Exception e) {
									Logger.debug("ganji", e.getMessage());
								}
							}

							Thread thread = new PhoneUploadWorkerThread(this);
							thread.start();
							uploadThread = thread;
							updateUploadButton(1);
						}

					} else if ("完成上传".equals(uploadButton.getText())) {
						ClientApplication.getErrorReporter().recordUserTrace(539);
						// The finish branch checks the code again with "1" as the second argument;
						// PhoneUploadHttpListener handles the reply.
						preShowDialog(57);
						// 检验验证码是否有效
						uploadHelper.checkByHttpClient(verifyCode, "1", new PhoneUploadHttpListener(this));
					}
				} else {
					showToast("操作太频繁哦");
				}
			}
			finally
			{
				clickEnabled = true;
			}
		}
	}
	/**
	 * Set false for the duration of an upload-button click and restored in its finally block.
	 */
	boolean clickEnabled = true; 
	// 后台上传文件线程
	Thread uploadThread = null;

	/**
	 * Receives messages such as 51 with a string; the same handler is given to the grid adapter
	 * and to each uploadPhotoRealTimeResponse call.
	 */
	final Handler handler = new PhoneUploadHandler(this);
	DialogInterface.OnClickListener positiveClickListener = new PhoneUploadRetryListener(this);
	DialogInterface.OnClickListener negativeClickListener = null;

	/**
	 * Both the typed and the scanned paths set verifyCode before calling this; the progress dialog
	 * is shown first, and PhoneUploadVerifyCallback gets the result.
	 */
	final void checkCode() {
		preShowDialog(57);
		uploadHelper.checkByHttpClient(verifyCode, null, new PhoneUploadVerifyCallback(this));
	}
	
	/**
	 * 上传单张图片
	 */
	final synchronized void uploadPhoto(Integer photoCount, Uri uri, String code,
			boolean fast) {
		if (uploadHelper.isUpload) {
			uploadHelper.uploadPhotoRealTimeResponse(photoCount, uri, code, handler,
					new PhotoUploadCompletedListener(this, photoCount, fast, code));
		}
	}

	/**
	 * Returns 0 for null or empty input and for text that is not an int, logging the parse error.
	 * For example, "42" gives 42, while "4a" and "" give 0.
	 */
	static int parseIntSafe(String integer) {
		int res = 0;
		try {
			if (!TextUtils.isEmpty(integer)) {
				res = Integer.parseInt(integer);
			}
		} catch (NumberFormatException e) {
			Logger.debug("ganji", e.getMessage());
		}
		return res;
	}

	/**
	 * These labels are exactly what onClick, onResume and onActivityResult compare against, so
	 * changing a text here breaks those branches. Any value outside 0 to 2 leaves the label
	 * unchanged.
	 */
	void updateUploadButton(int uplState) {
		switch (uplState) {
			case 0:
				uploadButton.setText("开始上传");
				break;
			case 1:
				uploadButton.setText("停止上传");
				break;
			case 2:
				uploadButton.setText("完成上传");
				break;
			default:
				break;
		}
	}

	final void confirmExit() {
		// The prompt and its confirm listener depend on whether an upload is running, so exiting
		// mid-upload goes through PhoneUploadDiscardListener.
		if (uploadHelper.isUpload) {
			showConfirmDialog("提示", "确定停止上传并退出手机传图吗?",
					new PhoneUploadDiscardListener(this), null);
		} else {
			showConfirmDialog("提示", "确定退出手机传图吗?",
					new PhoneUploadExitListener(this), null);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only once the photo panel is visible, that is after photos were
		// picked; before that, the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && photoPanel.getVisibility() == View.VISIBLE) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Only RESULT_OK results are processed, and resultCode 1000 closes this screen. The early
		// return in case 99 is the one path that skips the call to super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 扫一扫事件回调处理
			case 0: 
				scanResult = (CustomerResult) data.getParcelableExtra("result");
				if (scanResult != null) {
					codeText.setVisibility(View.GONE);
					resultImage.setVisibility(View.VISIBLE);
					resultImage.setImageBitmap(scanResult.getBitmap());
					// 获取验证码
					verifyCode = scanResult.getText();
					
					// 验证码校验
					checkCode();
				}
				break;	
			case 1:
			case 2: // 选取图片进入上传
				// Request codes 1 and 2 append the returned Uris to any earlier ones, so repeated
				// picks accumulate. The header is then swapped for the photo panel and the label
				// reset to start.
				Bundle extras = data.getExtras();  
				ArrayList<Uri> photoUrisList = null;  
                if (extras != null) {  
                    photoUrisList = (ArrayList<Uri>) extras.getSerializable("photoUrisList");  
                }
			    if(photoUrisList != null){  				
					if (photoList == null) {
						photoList = new Vector();
					}
					for(Uri u : photoUrisList)
					{
						GalleryEntity entity = new GalleryEntity();
						entity.uri = u;
						photoList.add(entity);
					}
					photoAdapter.setContents(photoList);
					
					titleBar.setVisibility(View.GONE);
					photoPanel.setVisibility(View.VISIBLE);	
					updateUploadButton(0);
				}
				
				break;
			case 99:
				// The extra is a key into AppPrefs that yields a saved photo Vector, which
				// replaces photoList. Unlike onResume, this branch leaves the label unchanged when
				// some photo is still unuploaded.
				String prompt = data.getStringExtra("image_data");
				if (prompt == null) {
					return;
				}
				Vector lastPhotoList = (Vector) AppPrefs.get(prompt, true);
				if (lastPhotoList != null) {
					photoList = lastPhotoList;
					photoAdapter.setContents(photoList);
					if("完成上传".equals(uploadButton.getText()))
					{
						if (photoList != null)
							for (int i = 0; i < photoList.size(); i++) {
								if (((GalleryEntity) photoList.get(i)).url==null) {
									photoAdapter.updateLoadState(i,false, true);
								}
							}
					}
					else if (photoList != null)
					{
						boolean allUploaded = true;
						for (int i = 0; i < photoList.size(); i++) {
							if (((GalleryEntity) photoList.get(i)).url == null) {
								// 如果有一个没有上传成功即设置为false
								allUploaded = false;
								break;
							}
						}
						if(allUploaded)
						{
							updateUploadButton(2);//完成上传
						}
					}
				}
				break;
			default:				
			}
		} else if (resultCode == 1000) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Asks the VM to collect garbage whenever the system reports low memory.
		System.gc();
	}
}
