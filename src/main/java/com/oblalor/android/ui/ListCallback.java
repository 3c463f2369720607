/*
 * Callback that hands a list of selected results back to the earlier controller.
 */
package com.oblalor.android.ui;

import java.util.ArrayList;

public interface ListCallback {

    /**
     * 设置结果到之前的控制器
     */
    void onResult(ArrayList results);
}
