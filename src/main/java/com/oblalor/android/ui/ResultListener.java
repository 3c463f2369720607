package com.oblalor.android.ui;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One step in a chain of selection screens. It receives earlier results and selections and reports
 * its own result through the callback.
 */
public interface ResultListener {

    /**
     * 传入前一个结果的信息
     *
     * @param params 前一个的结果
     */
    void setParams(HashMap params);

    /**
     * 往后传入所有选中的集合
     *
     * @param selectedItems 已选中的结果集合
     */
    void setItems(ArrayList selectedItems);

    /**
     * 设置回调;
     *
     * @param callback callback
     */
    void setCallback(ListCallback callback);

    /**
     * 获取指定结果的界面是否准备完毕
     *
     * @return 是否准备完毕
     */
    boolean isReady();
}
