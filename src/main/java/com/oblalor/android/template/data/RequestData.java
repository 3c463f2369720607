package com.oblalor.android.template.data;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.HashMap;

/**
 * 请求参数数据访问结构 类型
 * 
 */
public final class RequestData implements ReleasableItem {
    /** 模板ID的key */
    public static final String KEY_XML_CONFIG_TEMPLATE_ID = "xml_config_template_id";
    /** 模板xml内容的key */
    public static final String KEY_XML_CONFIG_TEMPLATE_CONTENT = "xml_config_template_content";

    // 一级类目
    private final int mCategory;
    // 二级类目
    private final int mMicroCategory;

    // 用户持久化的xml,用于初始化必要参数的.
    private HashMap mConfigXMLUris = null;

    // 选择者初始化数据
    private ReleasableItem mInitData = null;
    // 数据持久化结构
    private ReleasableItem mPersetData = null;

    private ViewGroup mTemplateView = null;
    private View mErrorView = null;// 大类未准备的view

    public Context mContext = null;

    /**
     * All arguments are checked here: context and both views must be non-null and both categories
     * must be at least 0, otherwise IllegalArgumentException.
     */
    public RequestData(final Context context, final int category, final int microCategory, final ViewGroup templateview, final View errorView) {
        if (context == null || category < 0 || microCategory < 0 || templateview == null || errorView == null) {
            throw (new IllegalArgumentException("Context must request to load resource from xml,\n"
                    + " category and microCategory must >=0 ," + "TemplateView and ErrorView must not be null"));
        }
        mContext = context;
        mCategory = category;
        mMicroCategory = microCategory;
        this.mTemplateView = templateview;
        this.mErrorView = errorView;
    }

    /**
     * @return the category
     * @uml.property name="mCategory"
     */
    public final int getCategory() {
        return mCategory;
    }

    /**
     * @return the microCategory
     * @uml.property name="mMicroCategory"
     */
    public final int getMicroCategory() {
        return mMicroCategory;
    }

    /**
     * 返回 mPersetData的值。
     * 
     * @return mPersetData的值。
     * @uml.property name="mPersetData"
     */
    public final ReleasableItem getPersetData() {
        return mPersetData;
    }

    /**
     * 設置 mPersetData的值。
     * 
     * @param newPersistence
     *            設給mPersetData。
     * @uml.property name="mPersetData"
     */
    public final void setPersetData(final ReleasableItem newPersistence) {
        this.mPersetData = newPersistence;
    }

    /**
     * 返回 ViewGroup mTemplateView的值。
     * 
     * @return ViewGroup mTemplateView的值。
     * @uml.property name="mTemplateView"
     */
    public final ViewGroup getTemplateView() {
        return mTemplateView;
    }

    /**
     * 返回 View mErrorView的值。
     * 
     * @return View mErrorView的值。
     * @uml.property name="mErrorView"
     */
    public final View getErrorView() {
        return mErrorView;
    }

    /**
     * Returns the ConfigXMLUri, if exists, associated with the given tempid.
     * 
     * @param tempid
     *            模板id
     * @return A hierarchical {@link Uri}
     */
    public final Uri getConfigXMLUri(CharSequence tempid) {
        Uri configxmluri = null;
        if (null != mConfigXMLUris) {
            configxmluri = (Uri) mConfigXMLUris.get(tempid);
        }
        return configxmluri;
    }

    /**
     * 返回 mInitData的值。
     * 
     * @return mInitData的值。
     * @uml.property name="mInitData"
     */
    public final ReleasableItem getInitData() {
        return mInitData;
    }

    /**
     * 設置 mInitData的值。
     * 
     * @param newData
     *            設給mInitData。
     * @uml.property name="mInitData"
     */
    public final void setInitData(final ReleasableItem newData) {
        this.mInitData = newData;
    }

    /**
     * Associates the ConfigXMLUri.
     * 
     * @param tempid
     *            模板id
     * @param uri
     *            A hierarchical {@link Uri}
     */
    public final void putConfigXMLUri(CharSequence tempid, final Uri uri) {
        if (tempid != null && uri != null) {
            if (null == mConfigXMLUris) {
                mConfigXMLUris = new HashMap();
            }
            mConfigXMLUris.put(tempid, uri);
        }
    }

    /**
     * Drops the context and views and releases the init and perset data it holds; getters return
     * null afterwards, so the object must not be reused.
     */
    @Override
    public final void release() {
        mContext = null;
        mTemplateView = null;
        mErrorView = null;
        if (null != mConfigXMLUris) {
            mConfigXMLUris.clear();
            mConfigXMLUris = null;
        }
        if (null != mInitData) {
            mInitData.release();
            mInitData = null;
        }
        if (null != mPersetData) {
            mPersetData.release();
            mPersetData = null;
        }
    }
}
