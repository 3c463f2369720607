/*
 * Activity that collects photos from the camera preview or from an album, shows them as thumbnails
 * in a sliding bottom gallery, and returns the uri list to its caller. onCreate reads the caller's
 * limits from intent extras, wires the buttons and starts a background camera service, which
 * onDestroy stops. A shutter touch feeds FocusDelayHandler; when focus ends, onFocusStateChanged
 * starts autofocus and capture, and the PickerCallback methods (showProgress, addPhoto,
 * onCaptureFinished) report back. Every thumbnail goes through createPhotoView, which appends to
 * photoUris and, for new photos, raises photoCount, so updateButtons can gate the shutter and
 * album buttons against the limit.
 */
package com.oblalor.android.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.oblalor.android.AnimResources;
import com.oblalor.android.AppConfig;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.album.GJAlbumActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.camera.FocusDelayHandler;
import com.oblalor.android.lib.camera.FocusStateListener;
import com.oblalor.android.lib.camera.PickerCallback;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StorageType;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.ui.UploadPhotoGridAdapter;
import com.oblalor.android.ui.GalleryLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 相机拍摄
 */
public final class CameraPicker extends GJLifeActivity implements
		View.OnClickListener, View.OnTouchListener, FocusStateListener, PickerCallback {

	/**
	 * 照片路径
	 */
	ArrayList photoUris;

	/**
	 * 进度对话框
	 */
	private Dialog progressDialog;

	/**
	 * 拍照预览区域
	 */
	CameraPreviewer cameraPreview;

	/**
	 * 相册浏览区域
	 */

	GalleryLayout galleryLayout;

	/**
	 * 照片预览
	 */
	ImageView previewImage;

	/**
	 * 快门
	 */
	private ImageButton shutterButton;

	/**
	 * 相册按钮
	 */
	private Button albumButton;

	/**
	 * 照片数量容器
	 */
	private LinearLayout galleryContainer;

	/**
	 * 像册浏览弹框
	 */
	private SlidingDrawer bottomDrawer;

	/**
	 * 当前拍摄照片的路径
	 */
	private Uri currentUri;

	/**
	 * 取消按钮
	 */
	private ImageView closeButton;

	/**
	 * 确认按钮
	 */
	private Button confirmButton;

	/**
	 * 图片浏览
	 */
	HorizontalScrollView galleryScroll;

	/**
	 * 有多少照片已经被拍摄
	 */
	private int photoCount = 0;

	/**
	 * 还有多少照片能被拍摄
	 */

	private int photoRemain = 0;

	/**
	 * 照片类型
	 */
	int photoType = 0;

	/**
	 * 正在拍摄
	 */
	boolean capturing = false;

	/**
	 * 页面是否已经被销毁
	 */
	boolean destroyed = false;

	/**
	 * 相机控制开关
	 */
	private FocusDelayHandler cameraController = new FocusDelayHandler();

	/**
	 * 异步任务
	 */
	private Handler handler = new PickerHandler(this);

	/**
	 * 查找照片在列表中的位置，未找到时返回0
	 */
	final int indexOfPhoto(Uri uri) {
		// Matches by path rather than by Uri equality, so two uris with the same path count as the
		// same photo; a null uri or no match yields 0.
		if (uri != null) {
			for (int i = 0; i < photoUris.size(); i++) {
				if (uri.getPath().equals(((Uri) photoUris.get(i)).getPath())) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * 创建
	 */
	@Override
	public void onCreate(Bundle data) {
		super.onCreate(data);
		// When the base activity's unexpected-stop flag is set, all setup below is skipped,
		// leaving photoUris and every view field null.
		boolean stats = mApplicationStopedUnexpectedly;
		if (!stats) {
			GJApplication.getErrorReporter().recordUserTrace(31);
			setContentView(LayoutIds.camera_picker);
			// The list is created empty here, so the isEmpty check below disables the confirm
			// button until a photo is added.
			photoUris = new ArrayList();
			// 要拍摄的照片最多有多少张
			photoRemain = getIntent().getIntExtra("photoRemain", 0);
			// photoCount starts at the caller's value and each new photo raises it, so the limit
			// checks compare against this running total rather than photoUris.size().
			photoCount = getIntent().getIntExtra("photoCount", 0);
			photoType = getIntent().getIntExtra("photoType", 0);

			cameraPreview = (CameraPreviewer) findViewById(ViewIds.camera_previewer);
			cameraPreview.setCameraListener(this);

			closeButton = (ImageView) findViewById(ViewIds.btn_close);
			closeButton.setOnClickListener(this);

			albumButton = (Button) findViewById(ViewIds.btn_album);
			albumButton.setOnClickListener(this);

			shutterButton = (ImageButton) findViewById(ViewIds.btn_shutter);
			shutterButton.setOnTouchListener(this);

			confirmButton = (Button) findViewById(ViewIds.btn_confirm);

			if (!photoUris.isEmpty()) {
				confirmButton.setEnabled(true);
			} else {
				confirmButton.setEnabled(false);
			}
			confirmButton.setOnClickListener(this);

			galleryLayout = (GalleryLayout) findViewById(ViewIds.gallery_layout);
			previewImage = (ImageView) findViewById(ViewIds.preview_image);

			galleryContainer = (LinearLayout) findViewById(ViewIds.gallery_container);
			ViewGroup.LayoutParams params = galleryContainer.getLayoutParams();
			// The strip is one thumbnail tall plus 10 pixels; e.g. itemWidth 120 gives a 130-pixel
			// container.
			params.height = galleryLayout.itemWidth + 10;
			galleryContainer.setLayoutParams(params);

			bottomDrawer = (SlidingDrawer) findViewById(ViewIds.bottom_drawer);
			bottomDrawer
					.setOnDrawerCloseListener(new DrawerCloseListener(this));
			bottomDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));

			galleryScroll = (HorizontalScrollView) findViewById(ViewIds.gallery_scroll);

			// Passes 800 to the controller as its focus delay and registers this activity for the
			// focus-state callbacks.
			cameraController.setFocusDelay(800);
			cameraController.setListener(this);

			// 后台相机服务
			Intent svc = new Intent(AppConfig.packageName
					+ ".camera.action.CameraService");
			// Setting the package makes the intent resolve only within this app.
			svc.setPackage(getPackageName());
			startService(svc);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		// The preview is restarted on every resume because onPause releases the camera.
		cameraPreview.sendStartMessages();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		cameraPreview.releaseCamera();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog id 0 is the capture progress dialog: showProgress shows it through
		// preShowDialog(0), onCaptureFinished dismisses it, and the user can cancel it.
		case 0:
			dialog = new ProgressDialog(this);
			progressDialog = dialog;
			((ProgressDialog) progressDialog).setMessage(this
					.getString(StringIds.progress_message));
			((ProgressDialog) progressDialog).setCancelable(true);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 获得照片数量
	 */
	@Override
	public int getPhotoCount() {
		// photoUris is null before onCreate builds it, or when setup was skipped, so 0 is reported
		// then.
		if (photoUris != null) {
			return photoUris.size();
		}
		return 0;
	}

	/**
	 * 获取可拍摄的最大数量
	 */
	@Override
	public int getPhotoRemain() {
		return photoRemain;
	}

	/**
	 * 新照片URI
	 * 
	 * @param uri
	 */
	@Override
	public void addPhoto(Uri uri) {
		// Only records the pending capture's uri. It joins photoUris later in createPhotoView once
		// the capture succeeds, or is passed to removePhoto on failure.
		currentUri = uri;
	}

	/**
	 * 获取缓存目录
	 * 
	 * @return
	 */
	@Override
	public String getStoragePath() {

		// 选择cache or sdcard
		StorageType type = !Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? StorageType.CACHE
				: StorageType.SDCARD;

		// 获取目录
		String dir = StorageUtil.getPathForType(getApplicationContext(), type);

		return dir;
	}

	/**
	 * 显示进度条
	 */
	@Override
	public void showProgress() {
		// The disabled shutter blocks further captures until onCaptureFinished re-enables it,
		// through addPhotoView on success or directly on failure.
		shutterButton.setEnabled(false);
		preShowDialog(0);
	}

	/**
	 * 拍照结束
	 */
	@Override
	public void onCaptureFinished(boolean bSuccess) {
		try {
			// notify shot finished
			if (progressDialog != null && progressDialog.isShowing()) {
				preDismissDialog(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs whether or not dismissing the dialog threw, so the preview restarts after
			// every capture.
			cameraPreview.sendStartMessages();
			if (bSuccess) {
				// notify shot finished
				if (progressDialog != null && progressDialog.isShowing()) {
					preDismissDialog(0);
				}
				addPhotoView();
			} else {
				Toast.makeText(getApplicationContext(), StringIds.capture_failed,
						Toast.LENGTH_LONG).show();
				if (progressDialog != null && progressDialog.isShowing()) {
					preDismissDialog(0);
				}
				// removePhoto lowers photoCount only if this uri is already in photoUris.
				removePhoto(currentUri);
				shutterButton.setEnabled(true);
			}
		}
	}

	/**
	 * 添加到下方相册浏览
	 */
	private void addPhotoView() {
		cameraPreview.sendStartMessages();
		shutterButton.setEnabled(true);

		// createPhotoView returns null when no bitmap can be loaded or memory runs out; then
		// nothing is added and the drawer is left as it is.
		View view = createPhotoView(currentUri, true);
		if (view != null) {

			// createPhotoView has already appended the new uri, so the size here includes it. From
			// the fifth photo on, the invisible trailing spacer is removed first, so the new
			// thumbnail lands after the real ones.
			if (photoUris.size() > 4){
				View lastchild = galleryLayout.getChildAt(galleryLayout.getChildCount()-1);
				if (lastchild.getTag() != null && lastchild.getTag().equals("placeView")){
					galleryLayout.removeItem(lastchild);
				}
			}

			galleryLayout.addView(view);
			confirmButton.setEnabled(true);

			if (photoUris.size() > 4) {
				if (photoUris.size() < 8){
					View placeView = new View(this);
					placeView.setTag("placeView");
					// The spacer pads the row to eight slots: with 6 photos it is 2 × itemWidth
					// wide, and at 8 or more no spacer is added.
					placeView.setLayoutParams(new LinearLayout.LayoutParams(galleryLayout.itemWidth*(8-photoUris.size()),
						ViewGroup.LayoutParams.WRAP_CONTENT));
					galleryLayout.addView(placeView);
					placeView.setVisibility(View.INVISIBLE);
				}
			
				// Posting defers the scroll task to the scroll view's queue, so it runs after the
				// additions above.
				galleryScroll.post(new ScrollDownTask(this));
			}
			if (!bottomDrawer.isOpened()) {
				bottomDrawer.open();
			}
		}
	}

	/**
	 * 拍照
	 */
	private synchronized void takePicture() {

		cameraPreview.autoFocus();
	}

	/**
	 * 业务处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed and routed to the same discard confirmation as the close button instead
		// of finishing directly.
		case KeyEvent.KEYCODE_BACK:
			confirmDiscard();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 删除图片
	 * 
	 * @param uri
	 */
	public void removePhoto(Uri uri) {
		if (uri != null) {
			// photoCount drops only for a uri that was in the list.
			if (photoUris.remove(uri)) {
				photoCount--;
			}

			if (photoUris.size() == 0) {
				confirmButton.setEnabled(false);
			}

			// This runs after the removal, so a drop from five photos to four still takes the
			// trailing spacer away if one is last.
			if (photoUris.size() >= 4){
				View lastchild = galleryLayout.getChildAt(galleryLayout.getChildCount()-1);
				if ("placeView".equals(lastchild.getTag())){
					galleryLayout.removeItem(lastchild);
				}
				
			}

		}
		System.gc();
	}

	/**
	 * 异常
	 */
	@Override
	public void onCaptureError(Exception e) {
		e.printStackTrace();
	}

	/**
	 * 对焦 功能
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (v.getId() == ViewIds.btn_shutter) {
			// 点击拍照按钮
			ClientApplication.getErrorReporter().recordUserTrace(540);
			// 类型1的照片最多8张
			if (photoType == 1) {
				// Type 1 is capped at 8 regardless of photoRemain. E.g. photoCount 8 leaves 0, so
				// both add buttons are disabled and the touch is consumed.
				if (8 - photoCount <= 0) {
					toast("照片数量已达上限，最多" + this.photoRemain + "张");
					albumButton.setEnabled(false);
					shutterButton.setEnabled(false);
					return true;
				}
			} else {
				if (photoRemain - photoCount <= 0) {
					toast("照片数量已达上限，最多" + this.photoRemain + "张");
					albumButton.setEnabled(false);
					shutterButton.setEnabled(false);
					return true;
				}
			}

			// The focus cycle is started on the first touch; after that, every touch event is
			// forwarded to the controller.
			if (!cameraController.isActive()) {
				cameraController.startFocus();
			}

			cameraController.handleTouch(e);

		}
		// Returning false leaves the touch unconsumed, so the view's default handling still runs.
		return false;
	}

	/**
	 * 相机调整
	 */
	@Override
	public void onFocusStateChanged(boolean start) {

		// A capture starts only when focus ends and no capture is in progress; PickerHandler clears
		// capturing (message 555) once the focus is reset.
		if (!start && !capturing) {
			takePicture();
			capturing = true;
		}
	}

	/**
	 * 页面注销
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		cameraController.stopFocus();

		if (cameraPreview != null) {
			cameraPreview.destroy();
		}

		progressDialog = null;
		cameraPreview = null;
		shutterButton = null;
		albumButton = null;
		confirmButton = null;
		currentUri = null;

		// 后台相机服务：关闭
		Intent svc = new Intent(AppConfig.packageName
				+ ".camera.action.CameraService");
		svc.setPackage(getPackageName());
		stopService(svc);

		System.gc();
	}

	/**
	 * 调整完成中间步骤
	 */
	@Override
	public void scheduleFocusReset() {
		// scheduleFocusReset and scheduleFocusRetry both post message 555 half a second later for
		// PickerHandler to handle.
		handler.sendEmptyMessageDelayed(555, 500L);
	}

	/**
	 * 获取屏幕宽度
	 */
	@Override
	public int getDisplayLongSide() {
		// Returns the display width in pixels for the current orientation; getDisplayLongSideAlt
		// returns the height.
		return getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 获取屏幕高度
	 */
	@Override
	public int getDisplayLongSideAlt() {
		return getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * 聚焦中间步骤
	 */
	@Override
	public void scheduleFocusRetry() {
		handler.sendEmptyMessageDelayed(555, 500L);
	}

	/**
	 * 业务
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.btn_album) {
			ClientApplication.getErrorReporter().recordUserTrace(541);
			DisplayUtil.trackEvent(GJApplication.getInstance(), "bn_albums");
			if (photoType == 1) {
				// The album uses the same cap as the shutter, so it cannot open once the count
				// reaches 8 for type 1, or photoRemain otherwise.
				if (8 - photoCount <= 0) {
					toast("照片数量已达上限，最多" + this.photoRemain + "张");
					albumButton.setEnabled(false);
					shutterButton.setEnabled(false);
					return;
				}
			} else {
				if (photoRemain - photoCount <= 0) {
					albumButton.setEnabled(false);
					shutterButton.setEnabled(false);
					toast("照片数量已达上限，最多" + this.photoRemain + "张");
					return;
				}
			}

			// 获取SD卡状态
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// Album import needs mounted external storage; without it, only this toast is
				// shown.
				toast(getResources().getString(StringIds.sdcard_unavailable));
			} else {
				// 进入相册
				Intent intent = new Intent(this, GJAlbumActivity.class);
				// The album receives the same cap used here (8 for type 1, otherwise photoRemain)
				// together with the current photoCount.
				intent.putExtra("photoRemain",
						photoType == 1 ? 8 : photoRemain);
				intent.putExtra("photoCount", photoCount);
				intent.putExtra("extra_open_anim_in",
						AnimResources.album_open_in);
				try {
					// In onActivityResult, request code 2 is read as a multi-select result; other
					// codes apart from 99 are read as a single uri from getData.
					startActivityForResult(intent, 2);
				} catch (ActivityNotFoundException anfe) {
					Logger.debug("ganji", anfe.getMessage());
					toast("未找到系统相册");
				}
			}
		} else if (v.getId() == ViewIds.btn_confirm) {
			ClientApplication.getErrorReporter().recordUserTrace(542);
			// 确定按钮
			if (photoUris != null) {
				Intent it = getIntent();
				if (it == null) {
					it = new Intent();
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("photoUrisList", photoUris);
				it.putExtras(bundle);
				setResult(Activity.RESULT_OK, it);
				finish();
			}
		} else if (v.getId() == ViewIds.btn_close) {
			// 取消按钮
			confirmDiscard();
		}
	}

	/**
	 * 相册浏览的态
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The preview is restarted for every result, including cancelled ones where data is null.
		cameraPreview.sendStartMessages();

		// 从拍照图片编辑加工中返回
		if (99 == requestCode) {
			if (data != null) {
				String key = data.getStringExtra("image_data");
				if (key != null) {
					Vector editVec = (Vector) AppPrefs.get(key, true);
					if (editVec != null) {

						// photoCount drops by the number of photos removed in the editor; e.g. 5
						// listed, 3 returned and a count of 7 gives 5. The rebuilt views pass
						// addPhoto false, so they are not counted again.
						photoCount = photoCount
								- (photoUris.size() - editVec.size());

						photoUris.clear();
						galleryLayout.removeAllViews();

						for (Iterator i = editVec.iterator(); i.hasNext();) {
							GalleryEntity entity = (GalleryEntity) i.next();
							View editView = createPhotoView(entity.uri, false);
							if (editView != null) {
								galleryLayout.addView(editView);
							}
						}

						bottomDrawer.open();
					}

					updateButtons();
				}
			}
		} else {
			if (data != null) { // 从相册返回
				ArrayList<Uri> mChoosedImage = new ArrayList<Uri>();
				if (2 == requestCode) {// 多选返回

					String key = data.getStringExtra("image_data");
					if (key == null) {
						return;
					}
					List<String> chooseImages = (List<String>) AppPrefs.get(
							key, true);
					if (chooseImages != null) {
						for (int i = 0; i < chooseImages.size(); i++) {
							String newPath = chooseImages.get(i);
							if ((newPath != null) &&
								// 过滤file://,否则生成Uri处理不正确
								(!newPath.startsWith("file://"))) {
								mChoosedImage.add(Uri.parse("file://"
										+ newPath));
							}
						}
					}

				} else {// 单张返回
					Uri srcPath = data.getData();
					if (srcPath == null) {
						return;
					} else {
						mChoosedImage.add(srcPath);
					}
				}

				if (mChoosedImage.size() == 0) {
					return;
				} else {
					// Each chosen uri goes through createPhotoView with addPhoto true, which
					// counts it and lists it in photoUris.
					for (Uri uri : mChoosedImage) {
						currentUri = uri;
						View view = createPhotoView(currentUri, true);
						if (view == null) {
							return;
						}
						if (photoUris.size() > 4){
							View lastchild = galleryLayout.getChildAt(galleryLayout.getChildCount()-1);
							if (lastchild.getTag() != null && lastchild.getTag().equals("placeView")){
								galleryLayout.removeItem(lastchild);
							}
					    }

						galleryLayout.addView(view);
					}
					// The spacer and scroll steps run once after the whole batch, using the final
					// list size.
					if (photoUris.size() > 4) {
						
						
						if (photoUris.size() < 8){
							View placeView = new View(this);
							placeView.setTag("placeView");
							placeView.setLayoutParams(new LinearLayout.LayoutParams(galleryLayout.itemWidth*(8-photoUris.size()),
								ViewGroup.LayoutParams.WRAP_CONTENT));
							galleryLayout.addView(placeView);
							placeView.setVisibility(View.INVISIBLE);
						}
						galleryScroll.post(new ScrollDownRetryTask(this));
					}
					if (!bottomDrawer.isOpened()) {
						bottomDrawer.open();
					}
				}
			}
		}
	}

	/**
	 * 相册浏览生成器
	 * 
	 * 
	 */
	private View createPhotoView(Uri uri, boolean addPhoto) {
		View photoView = LayoutInflater.from(this).inflate(LayoutIds.gallery_item, null, false);

		ImageView imageView = (ImageView) photoView.findViewById(ViewIds.photo_image);
		ImageView deleteBtn = (ImageView) photoView.findViewById(ViewIds.btn_delete);
		ImageTask imgTask = new ImageTask();
		// The thumbnail is requested as an itemWidth square, decoded from the file path that
		// getFilePath resolves.
		imgTask.setFilePath(getFilePath(uri));
		imgTask.requestWidth = galleryLayout.itemWidth;
		imgTask.requestHeight = galleryLayout.itemWidth;
		try {
			Bitmap bm = ImageManager.getInstance().getBitmap(imgTask);
			// 缓存中的bitmap已被回收时重新加载
			if (bm != null && bm.isRecycled()) {
				bm = ImageManager.getInstance().loadBitmap(imgTask);
			}
			if (bm == null) {
				return null;
			}
			// Rounds the corners with radius 5 before display.
			Bitmap rbm = UploadPhotoGridAdapter.toRoundedBitmap(bm, 5);
			imageView.setImageBitmap(rbm);
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
			return null;
		}
		// The check ignores case. Files outside a /cache/ path are sent to the media scanner;
		// cached files are not.
		if (uri.toString().toLowerCase().contains("/cache/") == false) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(uri);
			this.sendBroadcast(intent);
		}

		if (photoUris == null) {
			photoUris = new ArrayList();
		}
		// The uri is listed only after its bitmap loaded, so a view that failed to load never
		// enters photoUris.
		photoUris.add(uri);
		if (addPhoto) {
			photoCount++;
		}
		// The delete and open listeners each capture this view and uri, so every thumbnail acts on
		// its own entry.
		deleteBtn.setOnClickListener(new PhotoClickListener(this, photoView,
				uri));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(galleryLayout.itemWidth,
				galleryLayout.itemWidth);
		photoView.setLayoutParams(params);

		photoView.setOnClickListener(new GalleryOpenListener(this, uri));
		updateButtons();
		return photoView;
	}

	/**
	 * The add buttons stay enabled only while photoCount is under the cap (8 for type 1, otherwise
	 * photoRemain). Confirm is enabled whenever at least one uri is listed. E.g. photoRemain 3 and
	 * photoCount 3 turn shutter and album off and leave confirm on.
	 */
	final void updateButtons() {
		if (photoType == 1) {
			if (8 - photoCount <= 0) {
				albumButton.setEnabled(false);
				shutterButton.setEnabled(false);
				if (photoUris.size() > 0) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			} else {
				albumButton.setEnabled(true);
				shutterButton.setEnabled(true);
				if (photoUris.size() > 0) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			}
		} else {
			if (photoRemain - photoCount <= 0) {
				albumButton.setEnabled(false);
				shutterButton.setEnabled(false);
				if (photoUris.size() > 0) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			} else {
				albumButton.setEnabled(true);
				shutterButton.setEnabled(true);
				if (photoUris.size() > 0) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * 由Uri获取文件路径，查询失败时使用Uri的路径
	 * 
	 * @param uri
	 * @return
	 */
	final String getFilePath(Uri uri) {
		String picPath = null;
		Cursor cursor = null;
		try {
			final String[] projection = new String[] { MediaStore.Images.Media.DATA };
			cursor = getContentResolver().query(uri, projection, null, null,
					null);
			if (cursor != null) {
				cursor.moveToFirst();
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				picPath = cursor.getString(columnIndex);
			} else {
				picPath = uri.getPath();
			}
		} catch (Exception e) {
			picPath = uri.getPath();
		} finally {
			// Closing in finally releases the cursor on both the success path and the exception
			// path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return picPath;
	}

	/**
	 * 从拍摄页返回按钮
	 */
	private void confirmDiscard() {
		// Type 1 asks only whether to give up shooting; other types also ask whether to leave
		// phone upload. ExitDialogListener receives the confirmation.
		showConfirmDialog("提示",
				photoType == 1 ? "确定放弃拍照吗?"
						: "确定放弃拍照并退出手机传图吗?", new ExitDialogListener(this), null);
	}

	/**
	 * 内存不足
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
