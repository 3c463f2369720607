/*
 * Builds a form screen from a vector of UI components, pairing each component with its data item
 * from TemplateData and adding the component views to a container. It also keeps a list of photo
 * URIs, and on an activity result it merges them with the image URLs of the post being edited into
 * GalleryEntity objects. These travel to the image-handling components inside the result intent.
 * The other calls walk the same component vector: checkData validates every component,
 * loadUserPostData gathers form values from input-type components into one map, and release frees
 * them.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.template.data.IDataLoader;
import com.oblalor.android.template.data.IPostDataChecker;
import com.oblalor.android.template.data.IUIComponentType;
import com.oblalor.android.template.data.IUserPostDataHelper;
import com.oblalor.android.template.data.TemplateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Template extends AbsView implements IUserAgent, IDataLoader, IPostDataChecker, IUserPostDataHelper, IView {
    /**
     * 模板Activity
     */
    private TemplateActivity templateActivity;
    /**
     * Photo URIs picked for this form; recovered URIs from TemplateData or setPhotoUris can
     * replace the whole list, and getPhotoCount adds its size to the count of existing image URLs.
     */
    private ArrayList uriList = new ArrayList();
    /**
     * 模板UI组件列表
     */
    private Vector mUIComponents;

    /**
     * loadView runs at once, so the components and their data must be ready before construction; a
     * null or empty vector builds nothing.
     */
    public Template(TemplateActivity templateActivity, ViewGroup container, Vector vector, ReleasableItem data) {
        super(templateActivity, container, data);

        this.templateActivity = templateActivity;
        mUIComponents = vector;

        loadView(container, data);
    }

    @Override
    public void loadView(View container, ReleasableItem data) {
        if (mUIComponents == null || mUIComponents.size() <= 0) {
            return;
        }

        ViewGroup contanierViewGroup = (ViewGroup) container;

        //待创建的UI组件数据
        Vector vctData = null;
        //待创建的UI组件个数
        int uicNum = 0;

        // Data that is not TemplateData leaves uicNum at 0, so the build loop below is skipped and
        // the container gets no views.
        if (data instanceof TemplateData) {
            //获得待创建的UI组件数据和个数
            vctData = ((TemplateData) data).mUIComponentData;
            uicNum = ((TemplateData) data).mUIComponentNum;
            //恢复照片列表
            ArrayList recoveryPhotoUris = ((TemplateData) data).mRecoveryPhotoUris;
            // An empty recovered list keeps the current uriList rather than clearing it.
            if (recoveryPhotoUris != null && recoveryPhotoUris.size() > 0) {
                uriList = recoveryPhotoUris;
            }
        }
        // The component count must equal the declared count exactly; with 5 components and uicNum
        // 4 nothing is built. Component i takes element i of vctData, so both vectors share one
        // order.
        if (mUIComponents != null && uicNum > 0
                && mUIComponents.size() == uicNum) {
            for (int i = 0; i < uicNum; i++) {
                //创建模板UI组件
                ((UIComponent) mUIComponents.get(i)).createView();
                //设置模板UI组件数据
                ((UIComponent) mUIComponents.get(i)).setData((ReleasableItem) vctData.get(i));
                //模板UI组件向模板添加UI View
                contanierViewGroup.addView(((UIComponent) mUIComponents.get(i)).getView());
                // Only TYPE_2LABEL2ICON components get this Template as their user agent; every
                // other type gets none here.
                switch (((UIComponent) mUIComponents.get(i)).getType()) {
                    case IUIComponentType.TYPE_2LABEL2ICON:
                        //为该组件设置用户自定义接口
                        ((UIComponent) mUIComponents.get(i)).setUserAgent(this);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * 重新加载View
     */
    public void reLoad(ViewGroup container, Vector vector, ReleasableItem data) {
        // loadView only adds views to the container and removes none.
        mUIComponents = vector;
        loadView(container, data);
    }

    /**
     * 数据是否合法
     */
    @Override
    public boolean checkData() {
        // Starts true, so an empty or null component list counts as valid.
        boolean result = true;
        //校验所有UI组件
        if (mUIComponents != null && mUIComponents.size() > 0) {
            for (UIComponent component : (Vector<UIComponent>) mUIComponents) {
                // The non-short-circuit &= still calls checkData on every component after one
                // fails, so each component runs its own check.
                result &= component.checkData();
            }
        }


        return result;
    }

    public void setUIComponent(Vector vector) {
        mUIComponents = vector;
        // Rebuilds into the inherited mView with the inherited mData, which loadView casts to
        // ViewGroup.
        loadView(mView, mData);
    }


    @Override
    public void setUserAgent(IUserAgent userAgent) {
        mUserAgent = userAgent;
    }

    public Vector getUIComponents() {
        return mUIComponents;
    }

    /**
     * 设置URI列表
     *
     * @param uriList
     */
    public void setPhotoUris(ArrayList uriList) {
        this.uriList = uriList;
    }

    /**
     * 添加照片
     */
    public void putPhotoUri(Uri _uri, boolean shouldSetToModified) {
        // A null list is replaced by a new one, so a photo can still be added after
        // setPhotoUris(null).
        if (uriList == null) {
            uriList = new ArrayList();
        }
        // 添加照片
        if (uriList != null) {
            uriList.add(_uri);
        }
    }

    public ArrayList getPhotoUriList() {
        return uriList;
    }

    public void removePhotoUri(Uri uri, int index) {
    }

    /**
     * activity return 回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored unless components exist and mData is set.
        if (mUIComponents != null && mUIComponents.size() > 0 && mData != null) {
            Vector imageEntities = null;
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Entities are built only on RESULT_OK when at least one image exists;
                    // otherwise the intent reaches the components unchanged. Entities for existing
                    // image URLs come first, then those for local URIs.
                    if (templateActivity.imageUrlsFromEditingPost.size() > 0 || uriList.size() > 0) {
                        imageEntities = new Vector();
                        if (TemplateManager.getActivity().imageUrlsFromEditingPost != null) {
                            for (String imageUrl : (List<String>) TemplateManager.getActivity().imageUrlsFromEditingPost) {
                                GalleryEntity entity = new GalleryEntity();
                                entity.imageUrl = imageUrl;
                                imageEntities.add(entity);
                            }
                        }
                        switch (requestCode) {
                            case 1:
                            case GalleryAgent.PHOTOZOOM:

                                // Request 1 and PHOTOZOOM add the URIs newest first: uriList [a,
                                // b, c] becomes entities c, b, a after the URL entities. Other
                                // request codes not listed add only the URL entities.
                                ArrayList temp = new ArrayList();
                                //反序
                                for (int i = uriList.size() - 1; i >= 0; i--) {
                                    temp.add(uriList.get(i));
                                }
                                for (int i = 0; i < temp.size(); i++) {
                                    GalleryEntity entity = new GalleryEntity();
                                    entity.uri = (Uri) temp.get(i);
                                    String localPath = uriToFilePath(entity.uri);
                                    // When MediaStore gives no path, the URI's own path is used
                                    // instead.
                                    if (localPath == null) {
                                        localPath = entity.uri.getPath();
                                    }
                                    entity.path = localPath;
                                    imageEntities.add(entity);
                                }
                                break;
                            // Full-image results keep uriList in its stored order.
                            case GalleryAgent.REQUEST_GALLERY_FULL_IMAGE:
                                for (int i = 0; i < uriList.size(); i++) {
                                    GalleryEntity entity = new GalleryEntity();
                                    entity.uri = (Uri) uriList.get(i);

                                    String localPath = uriToFilePath(entity.uri);
                                    if (localPath == null) {
                                        localPath = entity.uri.getPath();
                                    }

                                    entity.path = localPath;
                                    imageEntities.add(entity);
                                }
                                break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gallery_entity_data",
                                imageEntities);

                        // The entity vector is attached to the result intent, so the components
                        // below read it under "gallery_entity_data".
                        if (data == null) {
                            // A null result intent is replaced so the extras still have a place to
                            // go.
                            data = new Intent();
                        }
                        data.putExtras(bundle);
                    }
                    break;
            }
            //将结果分发给相关的模板UI组件
            for (UIComponent component : (Vector<UIComponent>) mUIComponents) {
                // Only these three component types receive activity results.
                switch (component.getType()) {
                    case IUIComponentType.TYPE_2LABEL2ICON:
                    case IUIComponentType.TYPE_1LABEL1VIEW:
                    case IUIComponentType.TYPE_1LABEL1VIEW_NOCLICK:
                        component.onActivityResult(requestCode, resultCode, data);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of its first
     * row. Returns null when the query yields no cursor. Any exception, including the one
     * getString throws on an empty cursor or a missing column, falls back to uri.getPath().
     */
    private String uriToFilePath(Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = templateActivity.getContentResolver()
                    .query(uri, proj, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int col = cursor.getColumnIndexOrThrow(proj[0]);
                path = cursor.getString(col);
            }
        } catch (Exception ex) {
            path = uri.getPath();
        } finally {
            // Closing in finally releases the cursor on both the success and the exception path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return path;
    }


    @Override
    public HashMap loadUserPostData(HashMap listData) {
        // The same map is passed through each listed component type in vector order, and the map
        // each one returns is what the next one receives. Other types are skipped, and with no
        // components the input map comes back unchanged.
        if (mUIComponents != null && mUIComponents.size() > 0) {
            for (UIComponent component : (Vector<UIComponent>) mUIComponents) {
                switch (component.getType()) {

                    case IUIComponentType.TYPE_1LABEL1INPUTBOX:
                    case IUIComponentType.TYPE_2LABEL1INPUTBOX:
                    case IUIComponentType.TYPE_3LABEL2INPUTBOX:
                    case IUIComponentType.TYPE_3LABEL3INPUTBOX:
                    case IUIComponentType.TYPE_RADIOGROUP:
                    case IUIComponentType.TYPE_LABELSPINNER:
                    case IUIComponentType.TYPE_FEEDBACKBOX:
                    case IUIComponentType.TYPE_FEEDBACKBOX_JOB:
                    case IUIComponentType.TYPE_2LABEL1INPUTBOX_SEC_CAR_AIR:
                    case IUIComponentType.TYPE_1LABEL1INPUTBOX_SEC_CAR_TITLE:
                    case IUIComponentType.TYPE_1LABEL1CHECKBOXLAYOUT:
                    case IUIComponentType.TYPE_1LABEL1TEXTVIEW_NOCLICK:
                    case IUIComponentType.TYPE_LABELSPINNER_CHECKBOX:
                    case IUIComponentType.TYPE_1LABEL1INPUTBOX_AVILABLE:
                    case IUIComponentType.TYPE_4LABEL2INPUTBOX:
                    case IUIComponentType.TYPE_3LABEL2SPINNER:
                    case IUIComponentType.TYPE_1LABEL1VIEW:
                    case IUIComponentType.TYPE_1LABEL1VIEW_NOCLICK:
                    case IUIComponentType.TYPE_1LABEL1INPUTBOX1SPINNER:
                    case IUIComponentType.TYPE_LABELEDITSPINNER:
                    case IUIComponentType.TYPE_TEXTVIEW_UICOMPONENT44:
                        listData = component.loadUserPostData(listData);
                        break;
                }
            }
        }
        return listData;
    }

    public int getPhotoCount() {
        int photoCount = 0;
        // Total photos are the image URLs already on the post plus the newly picked URIs, for
        // example 2 + 3 = 5.
        photoCount = templateActivity.imageUrlsFromEditingPost.size();
        if (uriList != null) {
            photoCount += uriList.size();
        }
        return photoCount;
    }

    @Override
    public void release() {
        // Each component is released before the vector is cleared and set to null. Later calls
        // such as checkData then see no components and return their empty-case results.
        // super.release runs last.
        if (mUIComponents != null) {
            for (UIComponent component : (Vector<UIComponent>) mUIComponents) {
                component.release();
            }
            mUIComponents.clear();
            mUIComponents = null;
        }
        super.release();
    }
}
