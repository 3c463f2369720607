package com.oblalor.android.lib.camera;

/**
 * 监听焦点状态变更的接口.
 */
public interface FocusStateListener {

    /**
     * Called when a focus state is changed.
     * 
     * @param focused 是否对焦
     */
    void onFocusStateChanged(boolean focused);
}
