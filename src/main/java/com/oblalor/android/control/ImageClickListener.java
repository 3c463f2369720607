/*
 * Implementers get only one int code per event. No view or item is passed with it.
 */
package com.oblalor.android.control;

/**
 * Told by the tool box's grids when the tools have been shown (-1) or one was tapped (1).
 */
public interface ImageClickListener {

    void onImageClick(int viewId);
}
