package com.oblalor.android.lib.ui;

import java.util.ArrayList;

/**
 * 分类信息的树节点
 * 
 */
public interface TreeItem {

    /**
     * 获取节点名
     * 
     * @return
     */
    public abstract String getName();

    /**
     * 获取父节点
     * 
     * @return
     */
    public abstract TreeItem getParent();

    /**
     * 获取子节点
     * 
     * @return
     */
    public abstract ArrayList getChildren();

    /**
     * 获取节点数据
     * 
     * @return
     */
    public abstract Object getData();

}
