/*
 * Tracks the images picked for a post and uploads them in the background. Each addImages call
 * wraps the given Uris in UploadItems, appends them to the shared item list and starts an
 * UploadThread for just that batch. The thread later fills in remoteUrl on those same objects.
 * Callers check isAllUploaded or isAllUrlReady, or register an UploadListener, and then read the
 * Uri-to-URL pairs with getUrlMap. The synchronized methods lock on the uploader, which is the
 * same monitor the thread holds while it writes results.
 */
package com.oblalor.android.publish.control;

import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.debug.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ImageUploader
{
  /**
   * Read by each UploadThread as the target of its POST.
   */
  static String uploadUrl = HttpRequestBuilder.dataShareUrl;
  PubBaseTemplateActivity activity;
  /**
   * Holds every UploadItem still attached to the post, across all batches; removeImages takes
   * items out and UploadThread writes into them.
   */
  private ArrayList items = new ArrayList();

  UploadListener listener;
  String errorMessage;
  /**
   * Static, so it is shared by all uploaders and holds the result that an upload thread last
   * wrote.
   */
  public static boolean uploadSuccess = false;
  /**
   * Stays null until getUrlMap first builds it, so removeImages only prunes it after that.
   */
  private HashMap urlMap = null;

  public ImageUploader(PubBaseTemplateActivity activity)
  {
    this.activity = activity;
  }

  public final void addImages(ArrayList uris)
  {
    ArrayList batch = new ArrayList();
    Iterator iterator = uris.iterator();

    while (iterator.hasNext()) {
      Uri uri = (Uri)iterator.next();
      UploadItem item = new UploadItem();
      item.localUri = uri;
      if (uri != null) {
        Logger.info("jdoe", "上传之前的URL:" + uri.toString());
      }
      batch.add(item);
    }
    this.items.addAll(batch);
    new UploadThread(this, batch).start();
  }

  public final synchronized void removeImages(ArrayList uris)
  {
    Iterator uriIterator = uris.iterator();
    while (uriIterator.hasNext()) {
      Uri uri = (Uri)uriIterator.next();
      if (this.urlMap != null)
        this.urlMap.remove(uri);
      Iterator itemIterator = this.items.iterator();
      while (itemIterator.hasNext()) {
        UploadItem item = (UploadItem)itemIterator.next();
        // For each given Uri, only the first matching item is removed; the break ends the loop
        // right after the removal, before the iterator moves on over the changed list.
        if (!item.localUri.equals(uri))
          continue;
        this.items.remove(item);
        break;
      }
    }
  }

  /**
   * Builds a fresh map on every call from the current items, including items whose remoteUrl is
   * still null or "".
   */
  public final HashMap getUrlMap()
  {
    this.urlMap = new HashMap();
    for (int i = 0; i < this.items.size(); i++) {
      this.urlMap.put(((UploadItem)this.items.get(i)).localUri, ((UploadItem)this.items.get(i)).remoteUrl);
    }
    return this.urlMap;
  }

  public final synchronized boolean isAllUploaded()
  {
    boolean allUploaded = true;
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext()) {
      // A failed batch sets remoteUrl to "", which counts as finished here but is rejected by
      // isAllUrlReady; after such a failure this returns true while isAllUrlReady returns false.
      if (((UploadItem)iterator.next()).remoteUrl == null) {
        allUploaded = false;
        break;
      }
    }
    return allUploaded;
  }

  public final synchronized boolean isAllUrlReady()
  {
    boolean isUrlReady = true;
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext()) {
      if (TextUtils.isEmpty(((UploadItem)iterator.next()).remoteUrl)) {
        isUrlReady = false;
        break;
      }
    }

    return isUrlReady;
  }

  public final synchronized void setListener(UploadListener listener)
  {
    this.listener = listener;
  }
}
