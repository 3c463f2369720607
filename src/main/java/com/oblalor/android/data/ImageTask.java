/*
 * Describes one image to show: source URL, optional tag, decode size, cache use and storage
 * subfolder. getFilePath derives the local file once, from a hash of the URL, or else from the tag
 * or the current time. getCacheKey joins the source with the requested size, so one image at two
 * sizes is cached twice. Tasks are equal when URL and tag are equal, which isViewTagged relies on,
 * and they sort by creation time.
 */
package com.oblalor.android.data;

import android.text.TextUtils;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.StorageUtil;

import java.io.File;

public final class ImageTask implements Comparable {

    public String imageUrl;
    public Object tag;

    public int requestWidth;
    public int requestHeight;
    public boolean useCache;
    public String subDir;
    public boolean animate;

    public ImageLoadCallback callback;

    // 用于校验ImageView的tag是否仍指向本任务
    protected ImageView imageView;

    private String filePath;
    public long createTime;

    public ImageTask() {
        // By default the decode targets the full screen, with width from the short side and height
        // from the long side.
        requestWidth = GJApplication.getScreenShortSide();
        requestHeight = GJApplication.getScreenLongSide();
        useCache = true;
        subDir = "postImage";
        animate = false;

        createTime = System.currentTimeMillis();
    }

    public int compareTo(final Object obj) {
        ImageTask other = (ImageTask) obj;
        // Returns the creation-time difference in milliseconds, so earlier tasks sort first.
        return (int)(createTime - other.createTime);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        if (filePath == null) {
            String fileName;
            if (TextUtils.isEmpty(imageUrl)) {
                if (tag == null) {
                    fileName = String.valueOf(System.currentTimeMillis());
                }
                else {
                    fileName = tag.toString();
                }
            }
            else {
                fileName = BitmapUtil.hashKey(imageUrl);
            }

            String parentDir = StorageUtil.getStorageDir(GJApplication.getInstance(), subDir);
            // Created here so the download has a folder to write into.
            StorageUtil.createDir(parentDir);
            filePath = parentDir + File.separator + fileName;
        }

        return filePath;
    }

    public final boolean isViewTagged() {
        // A task never tied to a view always passes. Otherwise the view's tag must equal this
        // task, and since equality is by URL and tag, a new task with the same URL and tag also
        // passes.
        return imageView == null || equals(imageView.getTag(ViewIds.image_task_tag));
    }

    public String getCacheKey() {
        // For URL U at 480 by 800 the key is "U|480|800"; without a URL the file path stands in
        // for it.
        return new StringBuilder()
                .append(imageUrl == null ? getFilePath() : imageUrl)
                .append("|").append(requestWidth).append("|").append(requestHeight).toString();
    }

    public boolean equals(final Object o) {
        boolean ret = false;
        if (o instanceof ImageTask) {
            ImageTask other = (ImageTask)o;
            // Each part matches when both are null or both are equal.
            ret = (imageUrl != null && imageUrl.equals(other.imageUrl) || imageUrl == other.imageUrl)
                    && (tag != null && tag.equals(other.tag) || tag == other.tag);
        }
        return ret;
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("requestWidth: ")
                .append(requestWidth)
                .append(", requestHeight: ")
                .append(requestHeight)
                .append(", tag: ")
                .append(tag)
                .append(", imageUrl: ")
                .append(imageUrl)
                .append(", localPath: ")
                .append(getFilePath());

        return sb.toString();
    }

}
