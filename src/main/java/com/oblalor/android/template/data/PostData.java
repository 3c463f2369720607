/*
 * Collects key/value text pairs for a post request in a lazily created map. put replaces any value
 * under an equal key, get returns null until something is put, and getPostData hands out the map
 * itself, creating it if needed.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.HashMap;

/**
 * 发布的数据封装类
 */
public final class PostData implements ReleasableItem {

    private HashMap mClientPostData = null;

    /**
     * 相当于 client_post_data的put 同名则自动替换
     * 
     * @param key
     *            属性名称
     * @param value
     *            属性
     */
    public final void put(final CharSequence key, final CharSequence value) {
        if (mClientPostData == null) {
            mClientPostData = new HashMap();
        }
        mClientPostData.put(key, value);
    }

    /**
     * 获取发布数据内容
     * 
     * @param key
     *            属性名称
     * @return 属性的当前值
     */
    public final CharSequence get(final CharSequence key) {
        CharSequence result = null;
        if (mClientPostData != null) {
            // Lookup uses the key's equals and hashCode, so a String key and a StringBuilder with
            // the same characters do not match each other.
            result = (CharSequence) mClientPostData.get(key);
        }
        return result;
    }

    /**
     * 获取发布数据内容
     * 
     * @return HashMap 客戶端上传数据
     */
    public final HashMap getPostData() {
        if (mClientPostData == null) {
            mClientPostData = new HashMap();
        }
        return mClientPostData;
    }

    /**
     * Does nothing; the map is cleared and dropped only in finalize.
     */
    @Override
    public final void release() {

    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        if (null != mClientPostData) {
            mClientPostData.clear();
            mClientPostData = null;
        }
    }

}
