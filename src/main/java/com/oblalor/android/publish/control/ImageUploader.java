package com.oblalor.android.publish.control;

import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.debug.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Tracks the images picked for a post and their uploaded URLs, starting one UploadThread for each
 * added batch.
 */
public final class ImageUploader
{
  static String uploadUrl = HttpRequestBuilder.dataShareUrl;
  PubBaseTemplateActivity activity;
  private ArrayList items = new ArrayList();

  UploadListener listener;
  String errorMessage;
  /**
   * This is static, so it holds the result of the most recent upload across all instances.
   */
  public static boolean uploadSuccess = false;
  private HashMap urlMap = null;

  public ImageUploader(PubBaseTemplateActivity paramPubBaseTemplateActivity)
  {
    this.activity = paramPubBaseTemplateActivity;
  }

  /**
   * Only the new batch goes to the thread. Items added earlier keep their own thread.
   */
  public final void addImages(ArrayList paramArrayList)
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = paramArrayList.iterator();

    while (localIterator.hasNext()) {
      Uri localUri = (Uri)localIterator.next();
      UploadItem localUploadItem = new UploadItem();
      localUploadItem.localUri = localUri;
      if (localUri != null) {
        Logger.info("jdoe", "上传之前的URL:" + localUri.toString());
      }
      localArrayList.add(localUploadItem);
    }
    this.items.addAll(localArrayList);
    new UploadThread(this, localArrayList).start();
  }

  /**
   * Only the first item matching each Uri is removed. The method is synchronized with the thread's
   * result writes.
   */
  public final synchronized void removeImages(ArrayList paramArrayList)
  {
    Iterator localIterator1 = paramArrayList.iterator();
    while (localIterator1.hasNext()) {
      Uri localUri = (Uri)localIterator1.next();
      if (this.urlMap != null)
        this.urlMap.remove(localUri);
      Iterator localIterator2 = this.items.iterator();
      while (localIterator2.hasNext()) {
        UploadItem localUploadItem = (UploadItem)localIterator2.next();
        if (!localUploadItem.localUri.equals(localUri))
          continue;
        this.items.remove(localUploadItem);
        break;
      }
    }
  }

  /**
   * The map is rebuilt from the items on every call. removeImages also removes entries from the
   * last map built.
   */
  public final HashMap getUrlMap()
  {
    this.urlMap = new HashMap();
    for (int i = 0; i < this.items.size(); i++) {
      this.urlMap.put(((UploadItem)this.items.get(i)).localUri, ((UploadItem)this.items.get(i)).remoteUrl);
    }
    return this.urlMap;
  }

  /**
   * A null remoteUrl means still pending, while an empty one means the upload failed. This returns
   * true once none are pending.
   */
  public final synchronized boolean isAllUploaded()
  {
    boolean allUploaded = true;
    Iterator localIterator = this.items.iterator();
    while (localIterator.hasNext()) {
      if (((UploadItem)localIterator.next()).remoteUrl == null) {
        allUploaded = false;
        break;
      }
    }
    return allUploaded;
  }

  /**
   * Unlike isAllUploaded, this returns true only when every item has a non-empty URL.
   */
  public final synchronized boolean isAllUrlReady()
  {
    boolean isUrlReady = true;
    Iterator localIterator = this.items.iterator();
    while (localIterator.hasNext()) {
      if (TextUtils.isEmpty(((UploadItem)localIterator.next()).remoteUrl)) {
        isUrlReady = false;
        break;
      }
    }

    return isUrlReady;
  }

  public final synchronized void setListener(UploadListener paramUploadListener)
  {
    this.listener = paramUploadListener;
  }
}
