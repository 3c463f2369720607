/*
 * Keeps one shared manager that builds a form page from loader data, routes photo picking,
 * cropping and gallery results into the current Template, uploads the photos, and assembles the
 * data handed to the poster on publish. The usual order is setActivity, setLoader,
 * setPageLoadListener, setUserDataSaver and setPoster, then createTemplate, which calls
 * initTemplate, which calls loadTemplate, which reports through pageLoaded. The context, activity,
 * component list and sequence id are static, so they are shared across instances and can outlive
 * release. Photo requests from the template come back through startActivityForResult and
 * onActivityResult here before reaching the outer user agent.
 */
package com.oblalor.android.template.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.lib.debug.FileType;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.template.data.IXmlTemplateLoader;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.data.RequestData;
import com.oblalor.android.template.data.TemplateData;
import com.oblalor.android.template.data.UIComponentData;
import com.oblalor.android.template.ui.GalleryAgent;
import com.oblalor.android.template.ui.Template;
import com.oblalor.android.template.ui.UIComponent;
import com.oblalor.android.template.util.HttpHelper;
import com.oblalor.android.template.util.UploadImageHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * 模板管理器
 */
public class TemplateManager implements IUserAgent {
    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance
     * builds a fresh manager with the context passed at that time.
     */
    public static TemplateManager instance = null;

    // 上下文
    protected static Context mContext;
    // 模板Activity
    protected static TemplateActivity templateActivity;
    // UI组件数据
    public static Vector uiComponents = null;

    // 图片临时路径
    Uri mCurrentPhotoUri = null;

    // 图库代理
    private GalleryAgent galleryAgent;

    // 图片上传工具类
    private UploadImageHelper mUploadImageHelper;

    /**
     * Set through setLoader; createTemplate builds a page only when it is present and otherwise
     * shows the error view.
     */
    private IXmlTemplateLoader mTemplateLoader;

    // 加载回调
    private OnPageLoadListener mLoadListener;

    /**
     * Optional; without it onSaveUserData returns false and onRecoveryUserData returns null.
     */
    private UserDataSaver mUserDataSaver;

    /**
     * Created on the first loadTemplate and reused through reLoad on later loads; onDestroy clears
     * it.
     */
    private Template currentTemplate;

    /**
     * Initial data from the request, read by isUserLogined and passed to the poster as given.
     */
    private ReleasableItem mInitPostData;
    /**
     * Rebuilt from the template on every publish, so onSaveUserData does nothing until a publish
     * has filled it.
     */
    private ReleasableItem mUserPostData;

    /**
     * Performs the actual publish; publish returns silently while it is null.
     */
    private UserPoster mPoster;

    /**
     * Receives forwarded startActivityForResult calls; the template gets this manager as its own
     * agent, so its requests pass through here first.
     */
    private IUserAgent mUserAgent;

    private ViewGroup mTemplateView;

    private View mErrorView;

    /**
     * Categories come from RequestData in createTemplate; fromType is only set through setFromType
     * and is forwarded unchanged on publish.
     */
    private int mCategory, mMicroCategory, fromType;

    /**
     * Static, so a sequence id set before release survives into a new instance; publish uses it
     * once and clears it.
     */
    private static String mUUID = null;

    /**
     * True only for categories 8 and 11, worked out in createTemplate and passed to the poster.
     */
    private boolean isResume;

    // 模板定义的最大图片上传数量
    public static final int PHOTO_MAX_COUNT = 8;

    /**
     * The constructor runs only while instance is null, so the context given on later calls is
     * ignored until release.
     */
    public static TemplateManager getInstance(Context context) {
        if (instance == null)
            instance = new TemplateManager(context);
        return instance;
    }

    /**
     * 构造函数
     * 
     * @param context
     */
    private TemplateManager(Context context) {
        super();
        // Stored in the static field so the static getters and every instance see the same
        // context.
        mContext = context;
        // One helper per manager; it keeps the upload results that publish later turns into image
        // URLs.
        mUploadImageHelper = new UploadImageHelper();
    }

    /**
     * 图库代理
     */
    public GalleryAgent getGalleryAgent() {
        // Built on first use with the activity set at that moment; a later setActivity does not
        // replace it.
        if (galleryAgent == null) {
            galleryAgent = new GalleryAgent(templateActivity);
        }

        return galleryAgent;
    }

    /**
     * 上下文
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth() {
        // Needs setActivity first. Returns the shorter side whatever the orientation, e.g.
        // 1080x1920 or 1920x1080 both give 1080.
        Display display = templateActivity.getWindowManager()
                .getDefaultDisplay();
        int displayW = display.getWidth();
        int displayH = display.getHeight();
        return displayW > displayH ? displayH : displayW;
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight() {
        Display display = templateActivity.getWindowManager()
                .getDefaultDisplay();
        int displayW = display.getWidth();
        int displayH = display.getHeight();
        // Returns the longer side, so the same two displays both give 1920.
        return displayW > displayH ? displayW : displayH;
    }

    public static float getDisplayDensity() {
        DisplayMetrics metrics = templateActivity.getResources().getDisplayMetrics();
        return metrics.density;
    }

    /**
     * 模板Activity
     * 
     * @return
     */
    public static TemplateActivity getActivity() {
        return templateActivity;
    }

    /**
     * 模板Activity
     */
    public static void setActivity(TemplateActivity activity) {
        // A null activity is ignored, so setActivity cannot clear it; only release does.
        if (activity != null) {
            templateActivity = activity;
        }
    }

    /**
     * 布局工厂
     * 
     * @return
     */
    public static LayoutInflater getLayoutInflater() {
        LayoutInflater mInflater;
        // Yields null when no activity is set, so callers must handle a null inflater.
        mInflater = (LayoutInflater) (templateActivity != null ? templateActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                : null);
        return mInflater;
    }

    /**
     * 请求数据
     * 
     * @param requestData
     */
    public void createTemplate(ReleasableItem requestData) {
        // Anything that is not RequestData, null included, skips setup and goes straight to the
        // failure notice below.
        if (requestData instanceof RequestData) {
            RequestData data = (RequestData) requestData;

            mCategory = data.getCategory();
            mMicroCategory = data.getMicroCategory();

            // Categories 8 and 11 mark the publish as a resume; every other category clears the
            // flag.
            if (mCategory == 8 || mCategory == 11) {
                isResume = true;
            } else {
                isResume = false;
            }

            mTemplateView = data.getTemplateView();
            mErrorView = data.getErrorView();
            // With a loader, the initial data is kept for login checks and publishing, and the
            // return skips the failure notice because initTemplate reports its own outcome.
            if (mTemplateLoader != null) {
                mInitPostData = data.getInitData();
                ReleasableItem userData = data.getPersetData();
                initTemplate(mTemplateView, userData);
                return;
            }

            // Without a loader the error view is shown and control falls through to
            // pageLoaded(false).
            mErrorView.setVisibility(View.VISIBLE);
        }

        pageLoaded(false);
    }

    /**
     * 初始化模板
     * 
     * @param parent
     * @param userData
     */
    public void initTemplate(ViewGroup parent, ReleasableItem userData) {
        // Saved user data is recovered first and passed with the preset data to the loader; the
        // cast requires the saver to return PostData or null.
        PostData initUserData = (PostData) onRecoveryUserData();
        // 加载模板数据
        TemplateData templateData = (TemplateData) mTemplateLoader
                .getTemplateData(mContext, userData, initUserData);
        if (templateData != null) {
            // The static component list is replaced on each load and holds one UIComponent per
            // component entry, in the same order; empty component data still loads an empty page.
            uiComponents = new Vector();
            Vector uicd = templateData.mUIComponentData;
            if (uicd != null && uicd.size() > 0) {
                for (Enumeration componentData = uicd.elements(); componentData
                        .hasMoreElements();) {
                    UIComponentData data = (UIComponentData) componentData
                            .nextElement();

                    // UI组件类型
                    int componentType = data.mType;
                    UIComponent component = new UIComponent(mContext,
                            componentType, null, null);

                    uiComponents.add(component);
                }
            }

            loadTemplate(uiComponents, parent, templateData);
        } else {
            // A null template result shows the error view and reports failure.
            mErrorView.setVisibility(View.VISIBLE);
            pageLoaded(false);
        }
    }

    /**
     * 加载模板
     * 
     * @param uiComponents
     * @param parent
     * @param templateData
     */
    public void loadTemplate(Vector uiComponents, ViewGroup parent,
            ReleasableItem templateData) {
        // The parent is emptied first so views from an earlier template do not remain beside the
        // new ones.
        parent.removeAllViews();
        if (currentTemplate == null) {
            currentTemplate = new Template(templateActivity, parent,
                    uiComponents, templateData);
        } else {
            currentTemplate.reLoad(parent, uiComponents, templateData);
        }

        // Set on every load so the template's photo requests are routed through this manager.
        this.currentTemplate.setUserAgent(this);
        // Success is reported before clear runs.
        pageLoaded(true);
        clear();
    }

    /**
     * 页面加载监听
     * 
     * @param listener
     */
    public void setPageLoadListener(OnPageLoadListener listener) {
        mLoadListener = listener;
    }

    /**
     * 模板解析
     * 
     * @param loader
     */
    public void setLoader(IXmlTemplateLoader loader) {
        mTemplateLoader = loader;
    }

    /**
     * 通知加载事件
     * 
     * @param success
     */
    private void pageLoaded(boolean success) {
        // Without a listener, load results are dropped.
        if (mLoadListener != null) {
            mLoadListener.onPageLoaded(success);
        }
    }

    /**
     * 设置用户数据保持者
     * 
     * @param saver
     */
    public void setUserDataSaver(UserDataSaver saver) {
        mUserDataSaver = saver;
    }

    /**
     * 保存用户数据
     * 
     * @param reset
     *            是否重置
     * @return 是否保存成功
     */
    public boolean onSaveUserData(boolean reset) {
        // Returns false while there is no saver or no publish data yet.
        boolean flag = false;
        if (mUserDataSaver != null && mUserPostData != null) {
            // Each photo URI is stored under a generated name at the same index, e.g. two photos
            // get the two names from createImageNames(2), each paired with its URI string, in the
            // same map publish filled.
            if (currentTemplate != null
                    && currentTemplate.getPhotoUriList().size() > 0) {
                ArrayList photoList = currentTemplate.getPhotoUriList();
                ArrayList photoNames = HttpHelper
                        .createImageNames(photoList.size());

                for (int i = 0; i < photoList.size(); i++) {
                    Uri photo = (Uri) photoList.get(i);
                    CharSequence name = (CharSequence) photoNames.get(i);
                    ((PostData) mUserPostData).put(name, photo.toString());
                }
            }

            flag = mUserDataSaver.onSaveUserData(mContext, mUserPostData,
                    reset);
        }
        return flag;
    }

    /**
     * 检查模板总页
     * 
     * @return
     */
    public boolean checkData(Template template) {
        // A null template gives false, so isPostReady is false before any page has loaded.
        boolean flag = false;

        if (template != null) {
            flag = template.checkData();
        }
        return flag;
    }

    /**
     * 设置发送类
     * 
     * @param poster
     */
    public void setPoster(UserPoster poster) {
        mPoster = poster;
    }

    /**
     * 用户是否已登录
     * 
     * @return
     */
    public boolean isUserLogined() {
        // parseBoolean is true only for "true" in any case; no initial data, no "isLogin" key or
        // any other value yields false.
        String result = null;
        if (mInitPostData != null) {
            PostData postData = (PostData) mInitPostData;
            HashMap values = postData.getPostData();
            String loginValue = (String) values.get("isLogin");
            result = loginValue;
        }
        return Boolean.parseBoolean(result);
    }

    /**
     * 清除内部数据
     */
    public void clear() {

    }

    /***************************************************************************
     * 实现传递的接口
     **************************************************************************/

    @Override
    public void setUserAgent(IUserAgent userAgent) {
        this.mUserAgent = userAgent;
    }

    /**
     * 照片移除
     * 
     * @param photoUri
     */
    @Override
    public void onPhotoRemoved(Uri photoUri, int position) {
        // Does nothing until a template has loaded.
        if (currentTemplate != null) {
            currentTemplate.removePhotoUri(photoUri, position);
        }
    }

    /**
     * Activity跳转
     * 
     * @param intent
     * @param requestCode
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The new flow forwards the intent unchanged; in both flows it is dropped silently without
        // an agent or a template.
        if (ClientApplication.useNewFlow) {
            if (mUserAgent != null && currentTemplate != null) {
                mUserAgent.startActivityForResult(intent, requestCode);
            }
        } else {
            if (mUserAgent != null && currentTemplate != null) {
                int count = currentTemplate.getPhotoCount();

                // getExtras may be null, so a new bundle is made and merged back with putExtras.
                // With 3 photos the picker gets photoCount 3 and photoRemain 5.
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("photoCount", count);
                bundle.putInt("photoRemain", (PHOTO_MAX_COUNT - count));
                bundle.putBoolean("photoSingel", false);
                bundle.putInt("photoType", 1);

                intent.putExtras(bundle);

                mUserAgent.startActivityForResult(intent, requestCode);
            }
        }

    }

    public void intoFullImageActivity(Intent intent, int requestCode) {
        // Forwards directly, without the photo extras and without requiring a current template.
        mUserAgent.startActivityForResult(intent, requestCode);
    }

    /**
     * 回调函数
     * 
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new flow needs the activity, because results are shown in its postImage view;
        // otherwise the old multi-photo flow below runs.
        if (ClientApplication.useNewFlow
                && TemplateManager.getActivity() != null) {
            final ImageView imageView = (ImageView) (TemplateManager
                    .getActivity().findViewById(ViewIds.postImage));
            // For PHOTOINIT the first URL from the post being edited is shown as an 80 dp square
            // image, cached under "postImage", with loading and failure drawables; this runs
            // whatever the result code.
            if (requestCode == GalleryAgent.PHOTOINIT) {
                if (templateActivity.imageUrlsFromEditingPost != null
                        && templateActivity.imageUrlsFromEditingPost.size() > 0) {
                    String currentUrl = (String) templateActivity.imageUrlsFromEditingPost
                            .get(0);
                    ImageTask task = new ImageTask();
                    if (currentUrl != null) {
                        task.imageUrl = BitmapUtil.getSizedImageUrl(currentUrl,
                                DisplayUtil.dipToPx(80.0F),
                                DisplayUtil.dipToPx(80.0F), true);
                        task.subDir = "postImage";
                        ImageManager.getInstance().display(task, imageView,
                                Integer.valueOf(DrawableIds.postImageLoading),
                                Integer.valueOf(DrawableIds.postImageFailed));
                    }
                }
            }
            // Any result other than cancelled goes on to the cases below.
            if (resultCode != Activity.RESULT_CANCELED) {
                // The target file is created once as a timestamped jpg in app storage and reused
                // for later results; on IOException the URI stays null.
                if (mCurrentPhotoUri == null) {
                    try {
                        File imageFile = StorageUtil
                                .getTimestampedFile(
                                        StorageUtil.getStoragePath(TemplateManager
                                                .getActivity()
                                                .getApplicationContext()),
                                        FileType.image, "jpg");
                        mCurrentPhotoUri = Uri.fromFile(imageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                switch (requestCode) {
                // A camera shot is sent to the media scanner only when its path does not contain
                // "/cache/", ignoring case, so files in cache directories stay out of the system
                // gallery; the shot then goes to cropping.
                case GalleryAgent.PHOTOHRAPH:
                    if (!mCurrentPhotoUri.toString().toLowerCase()
                            .contains("/cache/")) {
                        // 通知系统图库更新
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(mCurrentPhotoUri);
                        mContext.sendBroadcast(mediaScanIntent);
                    }
                    startPhotoZoom(mCurrentPhotoUri);
                    break;
                // A picked image is passed on to cropping.
                case GalleryAgent.PHOTOZOOM:
                    if (data != null) {
                        Uri photoUri = data.getData();
                        startPhotoZoom(photoUri);
                    }
                    break;
                // The crop result carries the bitmap in the "data" extra because startPhotoZoom
                // asks for return-data; it is saved, which also records and uploads it, and then
                // shown.
                case GalleryAgent.PHOTORESOULT:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Bitmap roundBitmap = (Bitmap) bundle
                                    .getParcelable("data");
                            SavePicInLocal(roundBitmap);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            roundBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
                            imageView.setImageBitmap(roundBitmap);

                        }
                    }
                    break;
                default:
                    break;
                }
            }

        } else {
            // The old flow acts only on RESULT_OK with a loaded template; flag decides whether the
            // template also sees the result.
            if (resultCode == Activity.RESULT_OK && currentTemplate != null) {
                boolean flag = true;
                switch (requestCode) {
                // Case 1 reads a list of URIs from "photoUrisList"; once a non-cache URI is seen,
                // isCache stays false for the rest of the list. The list is uploaded in one call
                // when it has entries, and an empty list sets flag false so the template is not
                // told.
                case 1:
                    {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        ArrayList vector = (ArrayList) bundle
                                .getSerializable("photoUrisList");

                        boolean isCache = true;
                        boolean hasImageChanged = false;
                        for (Uri uri : (ArrayList<Uri>) vector) {
                            // 通知系统图库更新
                            if (!uri.toString().toLowerCase()
                                    .contains("/cache/")) {
                                Intent mediaScanIntent = new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                mediaScanIntent.setData(uri);
                                mContext.sendBroadcast(mediaScanIntent);
                                isCache = false;
                            }

                            currentTemplate.putPhotoUri(uri, isCache);
                            hasImageChanged = true;
                        }
                        if (hasImageChanged) {
                            mUploadImageHelper.uploadPhoto(vector);
                        }
                        flag = hasImageChanged;
                    }
                    break;
                // Request code 2 and PHOTOZOOM carry one URI, added as non-cache and uploaded
                // alone.
                case 2:
                case GalleryAgent.PHOTOZOOM:
                    {
                        Uri imageUri = data.getData();
                        currentTemplate.putPhotoUri(imageUri, false);

                        ArrayList tempUri = new ArrayList();
                        tempUri.add(data.getData());
                        mUploadImageHelper.uploadPhoto(tempUri);
                    }
                    break;
                // The extra is a key into AppPrefs for the edited gallery. Entries with a remote
                // imageUrl rebuild the editing-post URL list, entries with only a local URI become
                // the template's new photo list, and entries with neither are dropped.
                case GalleryAgent.REQUEST_GALLERY_FULL_IMAGE:
                    {
                        String imagesKey = data.getStringExtra("image_data");
                        if (imagesKey == null) {
                            return;
                        }
                        Vector<GalleryEntity> contentValues = (Vector) AppPrefs
                                .get(imagesKey, true);
                        ArrayList tempUri = new ArrayList();
                        templateActivity.imageUrlsFromEditingPost = new ArrayList<>();
                        for (GalleryEntity entry : contentValues) {
                            if (entry.imageUrl != null) {
                                templateActivity.imageUrlsFromEditingPost
                                        .add(entry.imageUrl);
                                continue;
                            }
                            if (entry.uri != null) {
                                tempUri.add(entry.uri);
                            }
                        }
                        currentTemplate.setPhotoUris(tempUri);
                        String photoUriStringKey = data
                                .getStringExtra("local_image_deleted");
                        // Local images deleted in the gallery are read through a second key and
                        // removed from the upload helper.
                        if (photoUriStringKey != null) {
                            ArrayList localImages = (ArrayList) AppPrefs
                                    .get(photoUriStringKey, true);
                            mUploadImageHelper.removePhotoes(localImages);
                        }
                    }
                    break;
                }
                // The template sees the result unless case 1 found no URIs.
                if (flag) {
                    currentTemplate.onActivityResult(requestCode, resultCode,
                            data);
                }
            }
        }

    }

    public void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 crop at 256x256 with the bitmap returned in the result extras; the result
        // comes back as PHOTORESOULT, and in the old flow the photo extras are added on the way
        // out.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, GalleryAgent.PHOTORESOULT);

    }

    /**
     * Encodes the bitmap as PNG in memory, writes the bytes to a new timestamped file in app
     * storage, and then records and uploads that file.
     */
    private void SavePicInLocal(Bitmap bm) {
        BufferedOutputStream bos = null;
        ByteArrayOutputStream baos = null;
        FileOutputStream out = null;
        File imageFile = null;
        Uri savedUri = null;
        try {
            baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] buffer = baos.toByteArray();
            try {
                imageFile = StorageUtil
                        .getTimestampedFile(
                                StorageUtil.getStoragePath(TemplateManager
                                        .getActivity()
                                        .getApplicationContext()),
                                FileType.image, "jpg");
                out = new FileOutputStream(imageFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bos = new BufferedOutputStream(out);
            bos.write(buffer);// 将byte数组写入文件
            bos.flush();
            // Set only after the write and flush succeed, so the record and upload in finally run
            // only for a written file.
            savedUri = Uri.fromFile(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block records the newly written file in the template and uploads it,
            // only when writing the new file succeeded.
            if (savedUri != null) {
                ArrayList currentUris = new ArrayList();
                currentUris.add(savedUri);
                currentTemplate.putPhotoUri(savedUri, false);
                mUploadImageHelper.uploadPhoto(currentUris);
            }
            // Each stream is closed in its own try, so one failing close does not skip the others.
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    /**
     * 检查是否准备就绪
     * 
     * @return 是否准备就绪
     */
    public boolean isPostReady() {
        // True only when a template is loaded and its checkData passes.
        return checkData(currentTemplate);
    }

    public UploadImageHelper getUploadImageHelper() {
        return mUploadImageHelper;
    }

    /**
     * 发布
     * 
     * @param reset
     *            是否重置
     * @param callback
     *            发布回调
     */
    public synchronized void publish(boolean reset, OnPostListener callback) {
        // Returns silently if the template fails its check, or if poster, template or callback is
        // missing.
        if (!checkData(currentTemplate) || mPoster == null
                || currentTemplate == null || callback == null) {
            return;
        }

        // With no network the user id is fetched and a toast is shown, and no post data is built.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            AppDataUtil.fetchUserId(mContext);
            AppDataUtil.showToast(mContext, "网络异常，请稍后重试！");
            return;
        }

        // Fresh post data on each publish, filled by the template; a pending sequence id is added
        // as "SeqID" once and then cleared, so a repeated publish lacks it unless set again.
        mUserPostData = new PostData();
        currentTemplate.loadUserPostData(((PostData) mUserPostData)
                .getPostData());
        String uuid = getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            ((PostData) mUserPostData).put("SeqID", uuid);
            clearUUID();
        }

        ArrayList imageUrls = new ArrayList();

        // Maps local URIs to uploaded URLs; only photos whose upload is in this map contribute, in
        // the template's photo order.
        HashMap uriMap = mUploadImageHelper.getAllSuccessUrl();
        ArrayList photoUris = currentTemplate.getPhotoUriList();

        // New flow: uploaded URLs come first; with an empty map all editing-post URLs follow,
        // otherwise those from index 1 on. E.g. editing URLs [a, b, c] with one uploaded u give
        // [u, b, c]; with nothing uploaded they give [a, b, c].
        if (ClientApplication.useNewFlow) {
            for (Uri uri : (ArrayList<Uri>) photoUris) {
                if (uriMap != null && uriMap.containsKey(uri)) {
                    imageUrls.add(uriMap.get(uri));
                }
            }

            ArrayList laterEditedUrls = new ArrayList();
            if (uriMap != null && uriMap.size() == 0) {
                imageUrls.addAll(templateActivity.imageUrlsFromEditingPost);
            } else if (templateActivity.imageUrlsFromEditingPost != null
                    && templateActivity.imageUrlsFromEditingPost.size() > 0) {
                for (int i = 1; i < templateActivity.imageUrlsFromEditingPost
                        .size(); i++) {
                    laterEditedUrls.add(templateActivity.imageUrlsFromEditingPost
                            .get(i));
                }
            }
            imageUrls.addAll(laterEditedUrls);
        } else {

            // Old flow: the editing-post URLs come first, followed by the uploaded ones.
            imageUrls.addAll(templateActivity.imageUrlsFromEditingPost);

            for (Uri uri : (ArrayList<Uri>) photoUris) {
                if (uriMap != null && uriMap.containsKey(uri)) {
                    imageUrls.add(uriMap.get(uri));
                }
            }
        }

        int length = imageUrls.size();
        for (int i = 0; i < length; i++) {
            String url = (String) imageUrls.get(i);
            if (url.toLowerCase().startsWith("http://")) {
                int index = url.indexOf("/", "http://".length());
                if (index >= 0) {
                    url = url.substring(index + 1);
                    imageUrls.set(i, url);
                }
            }
        }
        Logger.info("修改后", imageUrls.toString());
        mPoster.onPublish(mInitPostData, mUserPostData, imageUrls, reset,
                callback, isResume, fromType);
    }

    /**
     * 取消发布
     */
    public synchronized void cancelPublish() {
        // Cancels only while the poster reports a publish in progress.
        if (mPoster != null && mPoster.isPosting()) {
            mPoster.onCancel();
        }
    }

    /**
     * 初始化模板后填写的用户数据
     * 
     * @return 用户数据
     */
    public ReleasableItem onRecoveryUserData() {
        ReleasableItem userData = null;
        if (mUserDataSaver != null) {
            userData = mUserDataSaver.onRecoveryUserData(mContext);
        }
        return userData;
    }

    /**
     * 是否是带图片模版
     */
    public boolean isPhotoTemplate() {
        // True only with a loaded template holding at least one photo.
        return (currentTemplate != null)
                && (currentTemplate.getPhotoCount() > 0);
    }

    public int getCategory() {
        return mCategory;
    }

    public int getMicroCategory() {
        return mMicroCategory;
    }

    public Template getCurrentTemplate() {
        return currentTemplate;
    }

    public void release() {
        // Drops the static activity, the singleton and the component list; mContext and the
        // sequence id are static too but are kept.
        templateActivity = null;
        instance = null;
        uiComponents = null;
    }

    public void onDestroy() {
        // Releases both data items and drops references, but keeps the singleton and the activity;
        // release is the call that drops those.
        if (mInitPostData != null) {
            mInitPostData.release();
            mInitPostData = null;
        }

        if (mUserPostData != null) {
            mUserPostData.release();
            mUserPostData = null;
        }

        mPoster = null;
        mUserDataSaver = null;
        currentTemplate = null;
        uiComponents = null;
    }

    public void setUUID(String uuid) {
        // Kept in a static field until publish uses it or clearUUID runs.
        mUUID = uuid;
    }

    String getUUID() {
        return mUUID;
    }

    void clearUUID() {
        mUUID = null;
    }

    /**
     * Forwarded to the poster on publish.
     */
    public void setFromType(int type) {
        fromType = type;
    }
}
