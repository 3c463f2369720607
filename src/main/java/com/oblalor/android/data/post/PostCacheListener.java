/*
 * Declares no methods; PostCache stores the instance passed to setListener.
 */
package com.oblalor.android.data.post;

public interface PostCacheListener {
}
