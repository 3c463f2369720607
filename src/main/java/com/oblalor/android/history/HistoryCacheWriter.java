/*
 * Saves a filter history entry to HistoryDatabase and keeps a per-city snapshot of the files
 * needed to reopen that filter. Cache entries for the same category and subcategory from other
 * cities are deleted first; then the city info, the category list and the filter definition are
 * copied into history/cityId-categoryId-subCategoryId.
 */
package com.oblalor.android.history;

import android.content.Context;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * 将筛选记录写入到数据库已经缓存文件
 */
public  final class HistoryCacheWriter
{
    /**
     * Returns at once on any null argument. After the database insert, a failure in the copy step
     * is swallowed and skips every copy after it.
     */
    public static void write(Context context, FilterHistoryItem filterHistoryItem, String cityId) {

        if (context == null || filterHistoryItem == null || cityId == null)
            return;
        HistoryDatabase.getInstance().addFilterHistory(context, filterHistoryItem);
        int categoryId = filterHistoryItem.categoryId;
        String subCategoryId = filterHistoryItem.subCategoryId;
        /**
         * 先删除三级目录相同但城市不同的历史缓存
         */
        File dir = context.getDir("history", Context.MODE_PRIVATE);
        String path = dir.getAbsolutePath();
        File[] files = new File(path).listFiles();
        String fileNames;
        for (File temp : files) {
            fileNames = temp.getName();
            // With cityId 12, categoryId 7 and subCategoryId 3, an entry named 5-7-3 is deleted
            // while 12-7-3 is kept.
            if (fileNames.endsWith("-" + categoryId + "-" + subCategoryId) && !fileNames.equals(cityId + "-" + categoryId + "-" + subCategoryId)) {
                StorageUtil.deleteQuietly(temp);
            }
        }

        /**
         * 将当前城市的文件拷贝到本地
         */

        int companyType = filterHistoryItem.categoryId;
        String subType = filterHistoryItem.subCategoryId;
        try {
            File cityInfor = context.getDir("cityInfor", Context.MODE_PRIVATE);
            String cityInforPath = cityInfor.getAbsolutePath();
            String cityInforFilePath = cityInforPath + File.separator + cityId + "_cityInfor_data";
            // 复制到本地
            InputStream cityFis = StreamUtils.openFile(cityInforFilePath);

            String cityHistoryPath = context.getDir("history", Context.MODE_PRIVATE).getAbsolutePath();
            String destFilePath = cityHistoryPath + File.separator + cityId + "-" + companyType + "-" + subType;
            File f = new File(destFilePath);
            // The snapshot directory is created before any file is written into it.
            if (!f.exists()) {
                f.mkdirs();
            }
            destFilePath = destFilePath + File.separator + "cityinfor";
            StreamUtils.writeToFile(cityFis, destFilePath);

            String aCategoriesFilePath = context.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "acategories_data";
            File aCategoriestemp = new File(aCategoriesFilePath);
            // The category list is copied only if it exists; its absence does not stop the filter
            // copy.
            if (aCategoriestemp.exists()) {
                Vector vector = (Vector) DisplayUtil.readObject(aCategoriesFilePath);
                String aCategoriesDest = cityHistoryPath + File.separator + cityId + "-" + companyType + "-"
                        + subType + File.separator + "acategories_data";
                DisplayUtil.writeObject(vector, aCategoriesDest);
            }

            File filterVersionDir = context.getDir("filterVersion", Context.MODE_PRIVATE);
            String filterVersionDirPath = filterVersionDir.getAbsolutePath() + File.separator + cityId;
            File filterVersiontemp = new File(filterVersionDirPath);
            if (!filterVersiontemp.exists()) {
                filterVersiontemp.mkdirs();
            }
            // Category 14 uses the category id alone as file name; others append the subcategory,
            // so category 7 with subcategory 3 reads 7_3.
            String filterVersionDirStr = filterVersionDirPath + File.separator + companyType + (companyType == 14 ? "" : "_" + subType);
            File filterFile = new File(filterVersionDirStr);
            // A missing filter file makes this constructor throw, which ends the method through
            // the empty catch.
            InputStream fis = new FileInputStream(filterFile);
            DataInputStream dis = new DataInputStream(fis);
            String fileInforDest = cityHistoryPath + File.separator + cityId + "-" + companyType + "-"
                    + subType + File.separator + "filter";
            StreamUtils.writeToFile(dis, fileInforDest);


        } catch (Exception e) {
        }
    }
}
