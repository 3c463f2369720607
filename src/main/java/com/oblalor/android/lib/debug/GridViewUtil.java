/*
 * Sizes a GridView to its content by summing measured item heights and writing the total into its
 * existing layout params. Both methods round the item count up to whole rows and measure the first
 * rowCount adapter items, one per row. They differ only in how extra height is added: a single
 * pixel, or a per-row spacing.
 */
package com.oblalor.android.lib.debug;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

final public class GridViewUtil
{

    /**
     * 根据行数设置GridView的高度
     * 
     * @param gridView
     * @param column
     *            设置每行显示的列数
     */
    public static void setGridViewHeight(GridView gridView, int column)
    {
        if (gridView == null)
        {
            return;
        }

        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null)
        {
            return;
        }

        int totalHeight = 0;
        int rowCount = gridViewAdapter.getCount();
        // This is ceiling division: 7 items in 3 columns give 7/3 + 1 = 3 rows, and 6 items give
        // exactly 2. A column of 0 throws ArithmeticException.
        if (rowCount % column == 0)
        {
            rowCount = rowCount / column;
        }
        else
        {
            rowCount = rowCount / column + 1;
        }

        for (int i = 0; i < rowCount; i++)
        {
            View listItem = gridViewAdapter.getView(i, null, gridView);
            if (listItem != null)
            {
                // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height
                // regardless of the grid's width.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Only the height field of the existing params object is changed, set to the summed
        // heights plus one pixel.
        params.height = totalHeight + 1;
    }
    
    /**
     * 根据行数及行间距设置GridView的高度
     * @param gridView
     * @param column 设置每行显示的列数
     * @param ySpacing 每行附加的间距
     */
    public static void setGridViewHeightWithSpacing(GridView gridView,int column,int ySpacing){
        if(gridView == null){
            return ;
        }
        
        ListAdapter gridViewAdapter = gridView.getAdapter() ;
        if(gridViewAdapter == null){
            return ;
        }
        
        int totalHeight = 0 ;
        int rowCount = gridViewAdapter.getCount() ;
        
        if(rowCount % column == 0){    
            rowCount = rowCount / column ;
        }else{
            rowCount = rowCount / column + 1 ;
        } 
        
        for(int i = 0 ; i < rowCount ; i++){
            View listItem = gridViewAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            // Each row contributes its item height plus ySpacing, so 3 rows of 100px with ySpacing
            // 10 give 330; no extra pixel is added here.
            totalHeight += (listItem.getMeasuredHeight() + ySpacing);
        }
        
        ViewGroup.LayoutParams params = gridView.getLayoutParams() ;
        params.height = totalHeight ;
    }
}
