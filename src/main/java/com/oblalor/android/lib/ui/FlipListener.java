package com.oblalor.android.lib.ui;

/**
 * 图片流的翻页事件监听器
 *
 */
public interface FlipListener {
	
   /** 手指放下。*/
   public void onDown();
	
	/**
	 * 触摸移动事件
	 * 
	 * @param direction
	 *            -1 用户向前翻页;1 用户向后翻页
	 * @return 必须为true表示接受翻页
	 */
	public boolean onMove(int direction);


    /**
     * 已经切换到了待显示页面,即将完成flipping动作
     * @param pageIndex
     */
    public void onFlipCompleted(int pageIndex);

    /** 已经开始进入flipping状态，即已经不是表示一个视图的静止状态。*/
    public void onFlipStarted();
}
