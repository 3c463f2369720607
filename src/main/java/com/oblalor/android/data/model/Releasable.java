/*
 * Declares a single release() operation for objects that can be released.
 */
package com.oblalor.android.data.model;

/**
 * 释放
 *
 */
public interface Releasable {

    public void release();
 
}
