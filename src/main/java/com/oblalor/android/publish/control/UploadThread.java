package com.oblalor.android.publish.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.PhotoBitmapUtil;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationTracker;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.template.data.PhotoFile;
import com.oblalor.android.template.util.HttpHelper;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one batch in a single multipart POST and writes the returned URLs back to its items by
 * position.
 */
final class UploadThread extends Thread
{
  final ArrayList items;
  final ImageUploader uploader;

  UploadThread(ImageUploader paramImageUploader, ArrayList paramArrayList)
  {
    this.uploader = paramImageUploader;
    this.items = paramArrayList;
  }

  @Override
  public final void run()
  {
    // An empty batch sends no request and never calls the listener.
    if ((this.items == null) || (this.items.size() == 0)) {
      return;
    }

    ArrayList localArrayList1 = new ArrayList();
    for (UploadItem localUploadItem : (ArrayList<UploadItem>) this.items) {
      localArrayList1.add(localUploadItem.localUri);
    }
    try
    {
      GJApplication localGJApplication = ClientApplication.getInstance();
      String str1 = ImageUploader.uploadUrl;
      HttpURLConnection url = null;
      URL url1 = new URL(str1);
      url = NetworkUtil.openConnection(localGJApplication, url1);
      url.setConnectTimeout(15000);
      url.setRequestMethod("POST");
      url.setDoOutput(true);
      url.setDoInput(true);
      url.setUseCaches(false);
      url.setRequestProperty("interface", "UploadImages");
      url.setRequestProperty("Connection", "Keep-Alive");
      url.setRequestProperty("Charset", "UTF-8");
      // The boundary here must match the one written before each part and the closing marker.
      url.setRequestProperty("Content-Type", "multipart/form-data;boundary=---------------------------7da2137580612");

      String userId = AppPrefs.getUserId(this.uploader.activity);
      if ((userId != null) && (userId.length() > 0)) {
        url.setRequestProperty("userId", userId);
      }

      String token = LoginHelper.getToken(this.uploader.activity);
      if ((token != null) && (token.length() > 0)) {
        url.setRequestProperty("Token", token);
      }
      url.setRequestProperty("customerId", GJApplication.appName);

      url.setRequestProperty("contentformat", "bin");
      url.setRequestProperty("model", this.uploader.activity.getResources().getString(StringIds.modelName));
      url.setRequestProperty("clientAgent", GJApplication.getDeviceInfo());
      url.setRequestProperty("versionId", GJApplication.versionName);
      String str2 = this.uploader.activity.getResources().getString(StringIds.clientTest);
      if ((str2 != null) && (str2.length() > 0)) {
        url.setRequestProperty("clientTest", str2);
      }

      String str3 = GJApplication.getAgencyId();
      if ((str3 != null) && (str3.length() > 0)) {
        url.setRequestProperty("agency", str3);
      }

      if (GJApplication.profilingEnabled) {
        url.setRequestProperty("SeqID", DeviceUtil.generateUuid());
      }

      ArrayList localArrayList2 = HttpHelper.createPhotoFiles(localArrayList1);
      StringBuilder localStringBuilder1 = new StringBuilder();

      String boundary = "---------------------------7da2137580612";
      BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(url.getOutputStream());

      StringBuffer localStringBuffer = new StringBuffer();
      // The jsonArgs part tells the server how many images follow.
      localStringBuffer.append("{\"imageCount\":").append(localArrayList1.size()).append("}");
      localStringBuilder1.append("--");
      localStringBuilder1.append(boundary);
      localStringBuilder1.append("\r\n");
      localStringBuilder1.append("Content-Disposition: form-data; name=\"jsonArgs\"\r\n\r\n");
      localStringBuilder1.append(localStringBuffer.toString());
      localStringBuilder1.append("\r\n");
      localBufferedOutputStream.write(localStringBuilder1.toString().getBytes());

      // total request size, reported by profiling
      int imageByteTotal = localStringBuilder1.length();

      String imageFormat = null;
      int compressQuality = 0;
      Iterator localIterator = localArrayList2.iterator();

      while (localIterator.hasNext()) {
        PhotoFile photoFile = (PhotoFile)localIterator.next();
        StringBuilder photoHeader = new StringBuilder();
        photoHeader.append("--");
        photoHeader.append(boundary);
        photoHeader.append("\r\n");
        photoHeader.append("Content-Disposition: form-data;name=\"" + photoFile.getFormName() + "\";filename=\"" + photoFile.getFilname() + "\"\r\n");
        photoHeader.append("Content-Type: " + photoFile.getContentType() + "\r\n\r\n");
        localBufferedOutputStream.write(photoHeader.toString().getBytes());
        imageByteTotal += photoHeader.length();

        Uri localUri2 = photoFile.getUri();

        // A "file" scheme selects mode 2. Any other scheme is treated as content, mode 1.
        int i = 1; // content
        if (TextUtils.equals(localUri2.getScheme(), "file"))
          i = 2;

        long fileSize = StorageUtil.getFileSize(this.uploader.activity, localUri2, i);

        if (i == 2) { // file
          compressQuality = 80;
        }
        else if (i == 1) { // content
          // Only content Uris set imageFormat, so the re-encode branch below never applies to file
          // Uris.
          String s = StorageUtil.getPathFromUri(this.uploader.activity, localUri2);
          compressQuality = 50;
          imageFormat = s.substring(s.lastIndexOf(".") + 1);
        }

        InputStream localInputStream = null;
        // Files of 30720 bytes (30 KB) or more are decoded smaller and re-compressed as JPEG.
        if (fileSize >= 30720L) {
          BitmapFactory.Options opts = new BitmapFactory.Options();
          int m;
          int n;
          opts.inJustDecodeBounds = true;
          Bitmap bitmap = null;
          if (i == 1) {
            BitmapFactory.decodeFile(StorageUtil.getPathFromUri(this.uploader.activity, localUri2), opts);
            m = opts.outWidth;
            n = opts.outHeight;
            // Each side is capped at 600 on its own. For example, 1200x400 is requested as
            // 600x400.
            if ((m > 600) || (n > 600)) {
              if (m > 600) {
                m = 600;
              }
              int i1;
              if (n > 600) {
                i1 = 600;
              }
              else {
                i1 = n;
              }
              bitmap = PhotoBitmapUtil.decodeBitmap(localUri2, photoFile.getResolver(), m, i1, this.uploader.activity.getScreenDensity());
            }
            else {
              bitmap = PhotoBitmapUtil.decodeBitmap(localUri2, photoFile.getResolver(), m > 600 ? 600 : m, n > 600 ? 600 : n, this.uploader.activity.getScreenDensity());
            }
          }
          else {
            // File Uris are sized from the screen rather than the image, with each side capped at
            // 600.
            int k;
            if (this.uploader.activity.getSmallerScreenSide() > 600)
              k = 600;
            else
              k = this.uploader.activity.getSmallerScreenSide();
            int j;
            if (this.uploader.activity.getLargerScreenSide() > 600)
              j = 600;
            else
              j = this.uploader.activity.getLargerScreenSide();
            bitmap = PhotoBitmapUtil.decodeBitmap(localUri2, photoFile.getResolver(), k, j, this.uploader.activity.getScreenDensity());
          }
          try
          {
            localInputStream = PhotoBitmapUtil.compressToStream(bitmap, Bitmap.CompressFormat.JPEG, compressQuality);
          }
          catch (Exception localException)
          {
            Logger.debug("mobileapp", localException.getMessage());
            localInputStream = null;
          }
        } else if ((imageFormat != null) && (!imageFormat.equalsIgnoreCase("jpg")) && (fileSize < 30720L) && (fileSize > 0L)) {
          Bitmap imageBitmap = PhotoBitmapUtil.decodeBitmap(localUri2, photoFile.getResolver(), this.uploader.activity.getSmallerScreenSide() > 600 ? 600 : this.uploader.activity.getSmallerScreenSide(), this.uploader.activity.getLargerScreenSide() > 600 ? 600 : this.uploader.activity.getLargerScreenSide(), this.uploader.activity.getScreenDensity());
          localInputStream = PhotoBitmapUtil.compressToStream(imageBitmap, Bitmap.CompressFormat.JPEG, 70);
          compressQuality = 70;
        }
        else {
          localInputStream = photoFile.getInputStream();
        }
        // A null stream sends an empty part, and the part's closing CRLF is still written.
        if (localInputStream != null) {
          byte[] arrayOfByte = new byte[128];
          while (true) {
            int read = localInputStream.read(arrayOfByte);
            if (read == -1) {
              break;
            }
            localBufferedOutputStream.write(arrayOfByte, 0, read);

            imageByteTotal += read;
            localBufferedOutputStream.flush();
          }
          localInputStream.close();
        }
        localBufferedOutputStream.write("\r\n".getBytes());
        imageByteTotal += 2;
        localBufferedOutputStream.flush();
      }

      // The closing marker is the boundary with a trailing "--".
      localBufferedOutputStream.write("-----------------------------7da2137580612--\r\n".getBytes());
      imageByteTotal += "-----------------------------7da2137580612--\r\n".getBytes().length;
      localBufferedOutputStream.flush();
      localBufferedOutputStream.close();

      int http_status = url.getResponseCode();
      ArrayList resUrls = new ArrayList();
      if (http_status ==  200) {
        byte[] arrayOfByte = StreamUtils.readBytes(url.getInputStream());
        if ((arrayOfByte == null) || (arrayOfByte.length == 0)) {
          ImageUploader.uploadSuccess = false;
          this.uploader.errorMessage = "解析图片数据有误";
        }
        else {
          try {
            JSONObject content = new JSONObject(new String(arrayOfByte, "UTF-8"));
            // Only status 0 counts as success, and only then does uploadSuccess become true.
            if (content.optInt("status", -1) == 0) {
              JSONArray localJSONArray = content.getJSONArray("data");
              for (int n = 0; n < localJSONArray.length(); n++) {
                Logger.info("jdoe", "成功后的Url:" + (String)localJSONArray.get(n));
                resUrls.add((String)localJSONArray.get(n));
                ImageUploader.uploadSuccess = true;
              }
            }
            else {
              this.uploader.errorMessage = (content.optString("errMessage") + "(" + content.optString("errDetail") + ")");
              ImageUploader.uploadSuccess = false;
            }
          }
          catch (JSONException localJSONException)
          {
            Logger.debug("mobileapp", localJSONException.getMessage());
          }

          if (GJApplication.profilingEnabled) {
            // Both times are taken back to back, so the duration field is close to zero.
            long startTime = SystemClock.uptimeMillis();
            long endTime = SystemClock.uptimeMillis();
            LocationInfo locationInfo = LocationTracker.getInstance().getLastLocation();

            String profileCollection = DeviceUtil.generateUuid() + "," + GJApplication.versionName + "," + GJApplication.deviceId + "," + NetworkUtil.getNetworkName(GJApplication.getInstance()).replace(",", " ").replace("|", " ") + ",0,UploadImages" + "," + imageByteTotal + "," + arrayOfByte.length + "," + (endTime - startTime) + "," + (SystemClock.uptimeMillis() - startTime) + "," + (locationInfo == null ? -1 : locationInfo.cityCode) + "," + NetworkUtil.getNetworkType() + "," + LocationTracker.getNetworkCode();
            GJApplication.getErrorReporter().recordUserTraceWithInfo(999998, profileCollection);
          }
        }
      }
      else {
        ImageUploader.uploadSuccess = false;
        this.uploader.errorMessage = "网络连接异常";
      }
      url.disconnect();

      // Locks the uploader so its synchronized checks see a consistent set of URLs.
      synchronized (this.uploader) {
        // No URLs marks every item with "", so isAllUploaded returns true while isAllUrlReady
        // returns false.
        if (resUrls.size() == 0) {
          for (UploadItem item : (ArrayList<UploadItem>) this.items) {
            item.remoteUrl = "";
          }
        }
        else {
          Logger.info("上传的图片地址", resUrls.toString());

          // URLs are matched to items by position, assuming the server returns them in request
          // order.
          for (int i = 0; i < resUrls.size(); i++)
          {
            Uri localUri1 = ((UploadItem)this.items.get(i)).localUri;

            ((UploadItem)this.items.get(i)).remoteUrl = ((String)resUrls.get(i));
          }
        }
        if (this.uploader.listener != null)
          this.uploader.listener.onUploadResult(ImageUploader.uploadSuccess, this.uploader.errorMessage);
      }
    }
    catch (Exception localException1)
    {
      // Any exception reports failure to the listener, and items still without a URL are marked "".
      synchronized (this.uploader) {
        for (UploadItem item : (ArrayList<UploadItem>) this.items) {
          if (item.remoteUrl == null) {
            item.remoteUrl = "";
          }
        }
      }
      ImageUploader.uploadSuccess = false;
      this.uploader.errorMessage = "对不起，图片上传失败了";
      if (this.uploader.listener != null)
        this.uploader.listener.onUploadResult(ImageUploader.uploadSuccess, this.uploader.errorMessage);
    }
  }
}
