/*
 * Uploads one batch of UploadItems in a single multipart POST to ImageUploader.uploadUrl and
 * writes the returned URLs back into those items. run builds the request headers from login and
 * app data, writes a JSON part with the image count, and then writes one file part per image.
 * Images of 30720 bytes or more, and smaller non-JPEG ones, are shrunk and re-encoded as JPEG
 * first. The response's data array is mapped onto the batch by position under the uploader's lock,
 * after which the listener receives the static uploadSuccess flag and the uploader's errorMessage.
 * On any exception, items left without a URL are set to "" and failure is reported.
 */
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

final class UploadThread extends Thread
{
  /**
   * The batch list from addImages; the same UploadItem objects also sit in the uploader's item
   * list, so writes here show up there.
   */
  final ArrayList items;
  final ImageUploader uploader;

  UploadThread(ImageUploader uploader, ArrayList items)
  {
    this.uploader = uploader;
    this.items = items;
  }

  @Override
  public final void run()
  {
    // An empty or null batch returns without notifying the listener.
    if ((this.items == null) || (this.items.size() == 0)) {
      return;
    }

    ArrayList localUris = new ArrayList();
    for (UploadItem item : (ArrayList<UploadItem>) this.items) {
      localUris.add(item.localUri);
    }
    try
    {
      GJApplication app = ClientApplication.getInstance();
      String uploadUrl = ImageUploader.uploadUrl;
      HttpURLConnection connection = null;
      URL url = new URL(uploadUrl);
      connection = NetworkUtil.openConnection(app, url);
      connection.setConnectTimeout(15000);
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setDoInput(true);
      connection.setUseCaches(false);
      connection.setRequestProperty("interface", "UploadImages");
      connection.setRequestProperty("Connection", "Keep-Alive");
      connection.setRequestProperty("Charset", "UTF-8");
      // The boundary in this header must match the one written before each part below and in the
      // closing line.
      connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=---------------------------7da2137580612");

      // The userId and Token headers are sent only when non-empty, so a request without login data
      // leaves them out.
      String userId = AppPrefs.getUserId(this.uploader.activity);
      if ((userId != null) && (userId.length() > 0)) {
        connection.setRequestProperty("userId", userId);
      }

      String token = LoginHelper.getToken(this.uploader.activity);
      if ((token != null) && (token.length() > 0)) {
        connection.setRequestProperty("Token", token);
      }
      connection.setRequestProperty("customerId", GJApplication.appName);

      connection.setRequestProperty("contentformat", "bin");
      connection.setRequestProperty("model", this.uploader.activity.getResources().getString(StringIds.modelName));
      connection.setRequestProperty("clientAgent", GJApplication.getDeviceInfo());
      connection.setRequestProperty("versionId", GJApplication.versionName);
      String clientTest = this.uploader.activity.getResources().getString(StringIds.clientTest);
      if ((clientTest != null) && (clientTest.length() > 0)) {
        connection.setRequestProperty("clientTest", clientTest);
      }

      String agencyId = GJApplication.getAgencyId();
      if ((agencyId != null) && (agencyId.length() > 0)) {
        connection.setRequestProperty("agency", agencyId);
      }

      if (GJApplication.profilingEnabled) {
        connection.setRequestProperty("SeqID", DeviceUtil.generateUuid());
      }

      ArrayList photoFiles = HttpHelper.createPhotoFiles(localUris);
      StringBuilder jsonPart = new StringBuilder();

      String boundary = "---------------------------7da2137580612";
      BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());

      StringBuffer jsonArgs = new StringBuffer();
      // Example: a batch of three Uris sends {"imageCount":3} as the jsonArgs field.
      jsonArgs.append("{\"imageCount\":").append(localUris.size()).append("}");
      jsonPart.append("--");
      jsonPart.append(boundary);
      jsonPart.append("\r\n");
      jsonPart.append("Content-Disposition: form-data; name=\"jsonArgs\"\r\n\r\n");
      jsonPart.append(jsonArgs.toString());
      jsonPart.append("\r\n");
      out.write(jsonPart.toString().getBytes());

      // total request size, reported by profiling
      int imageByteTotal = jsonPart.length();

      String imageFormat = null;
      int compressQuality = 0;
      Iterator iterator = photoFiles.iterator();

      while (iterator.hasNext()) {
        PhotoFile photoFile = (PhotoFile)iterator.next();
        StringBuilder photoHeader = new StringBuilder();
        photoHeader.append("--");
        photoHeader.append(boundary);
        photoHeader.append("\r\n");
        photoHeader.append("Content-Disposition: form-data;name=\"" + photoFile.getFormName() + "\";filename=\"" + photoFile.getFilname() + "\"\r\n");
        photoHeader.append("Content-Type: " + photoFile.getContentType() + "\r\n\r\n");
        out.write(photoHeader.toString().getBytes());
        imageByteTotal += photoHeader.length();

        Uri uri = photoFile.getUri();

        // Uris with a file scheme are read as files (type 2); every other scheme takes the content
        // path (type 1), which also resolves a filesystem path so the extension can be read.
        int sourceType = 1; // content
        if (TextUtils.equals(uri.getScheme(), "file"))
          sourceType = 2;

        long fileSize = StorageUtil.getFileSize(this.uploader.activity, uri, sourceType);

        // The quality chosen here is used by the large-image re-encode below: 80 for file Uris and
        // 50 for content Uris.
        if (sourceType == 2) { // file
          compressQuality = 80;
        }
        else if (sourceType == 1) { // content
          String s = StorageUtil.getPathFromUri(this.uploader.activity, uri);
          compressQuality = 50;
          // Takes the text after the last dot; for a path ending in photo.png this gives "png".
          imageFormat = s.substring(s.lastIndexOf(".") + 1);
        }

        InputStream imageStream = null;
        // Images of 30720 bytes or more are decoded at a smaller size and re-encoded as JPEG.
        // Smaller ones are re-encoded only when their extension is known and is not jpg.
        // Everything else is sent as its original bytes.
        if (fileSize >= 30720L) {
          BitmapFactory.Options opts = new BitmapFactory.Options();
          int width;
          int height;
          // With inJustDecodeBounds set, only the size is read into outWidth and outHeight,
          // without decoding any pixels.
          opts.inJustDecodeBounds = true;
          Bitmap bitmap = null;
          if (sourceType == 1) {
            BitmapFactory.decodeFile(StorageUtil.getPathFromUri(this.uploader.activity, uri), opts);
            width = opts.outWidth;
            height = opts.outHeight;
            // Each side is capped at 600 separately: 1200x800 decodes with a 600x600 target,
            // 500x800 with 500x600, and 400x300 stays at 400x300.
            if ((width > 600) || (height > 600)) {
              if (width > 600) {
                width = 600;
              }
              int cappedHeight;
              if (height > 600) {
                cappedHeight = 600;
              }
              else {
                cappedHeight = height;
              }
              bitmap = PhotoBitmapUtil.decodeBitmap(uri, photoFile.getResolver(), width, cappedHeight, this.uploader.activity.getScreenDensity());
            }
            else {
              bitmap = PhotoBitmapUtil.decodeBitmap(uri, photoFile.getResolver(), width > 600 ? 600 : width, height > 600 ? 600 : height, this.uploader.activity.getScreenDensity());
            }
          }
          else {
            // File Uris use the screen's sides, each capped at 600, instead of the image size; a
            // 480x800 screen gives a 480x600 target.
            int maxWidth;
            if (this.uploader.activity.getSmallerScreenSide() > 600)
              maxWidth = 600;
            else
              maxWidth = this.uploader.activity.getSmallerScreenSide();
            int maxHeight;
            if (this.uploader.activity.getLargerScreenSide() > 600)
              maxHeight = 600;
            else
              maxHeight = this.uploader.activity.getLargerScreenSide();
            bitmap = PhotoBitmapUtil.decodeBitmap(uri, photoFile.getResolver(), maxWidth, maxHeight, this.uploader.activity.getScreenDensity());
          }
          try
          {
            imageStream = PhotoBitmapUtil.compressToStream(bitmap, Bitmap.CompressFormat.JPEG, compressQuality);
          }
          catch (Exception e)
          {
            // A failed compression leaves imageStream null, so this part is sent with an empty
            // body.
            Logger.debug("mobileapp", e.getMessage());
            imageStream = null;
          }
        } else if ((imageFormat != null) && (!imageFormat.equalsIgnoreCase("jpg")) && (fileSize < 30720L) && (fileSize > 0L)) {
          Bitmap imageBitmap = PhotoBitmapUtil.decodeBitmap(uri, photoFile.getResolver(), this.uploader.activity.getSmallerScreenSide() > 600 ? 600 : this.uploader.activity.getSmallerScreenSide(), this.uploader.activity.getLargerScreenSide() > 600 ? 600 : this.uploader.activity.getLargerScreenSide(), this.uploader.activity.getScreenDensity());
          imageStream = PhotoBitmapUtil.compressToStream(imageBitmap, Bitmap.CompressFormat.JPEG, 70);
          compressQuality = 70;
        }
        else {
          imageStream = photoFile.getInputStream();
        }
        if (imageStream != null) {
          // Copies in 128-byte chunks, flushing after each one and adding its length to the
          // profiling total.
          byte[] buffer = new byte[128];
          while (true) {
            int read = imageStream.read(buffer);
            if (read == -1) {
              break;
            }
            out.write(buffer, 0, read);

            imageByteTotal += read;
            out.flush();
          }
          imageStream.close();
        }
        // The CRLF ends each part's body before the next boundary line.
        out.write("\r\n".getBytes());
        imageByteTotal += 2;
        out.flush();
      }

      // The closing delimiter is the boundary with two dashes before it and two after it.
      out.write("-----------------------------7da2137580612--\r\n".getBytes());
      imageByteTotal += "-----------------------------7da2137580612--\r\n".getBytes().length;
      out.flush();
      out.close();

      // getResponseCode completes the request and waits for the reply; only a 200 response is read
      // further.
      int http_status = connection.getResponseCode();
      ArrayList resUrls = new ArrayList();
      if (http_status ==  200) {
        byte[] body = StreamUtils.readBytes(connection.getInputStream());
        if ((body == null) || (body.length == 0)) {
          ImageUploader.uploadSuccess = false;
          this.uploader.errorMessage = "解析图片数据有误";
        }
        else {
          try {
            JSONObject content = new JSONObject(new String(body, "UTF-8"));
            // Status 0 means success, and data then holds one URL string per stored image. Any
            // other status builds errorMessage from errMessage and errDetail. uploadSuccess is set
            // true only when at least one URL is added.
            if (content.optInt("status", -1) == 0) {
              JSONArray urls = content.getJSONArray("data");
              for (int n = 0; n < urls.length(); n++) {
                Logger.info("jdoe", "成功后的Url:" + (String)urls.get(n));
                resUrls.add((String)urls.get(n));
                ImageUploader.uploadSuccess = true;
              }
            }
            else {
              this.uploader.errorMessage = (content.optString("errMessage") + "(" + content.optString("errDetail") + ")");
              ImageUploader.uploadSuccess = false;
            }
          }
          catch (JSONException e)
          {
            // A malformed body is only logged; resUrls stays empty, and the items get "" below.
            Logger.debug("mobileapp", e.getMessage());
          }

          if (GJApplication.profilingEnabled) {
            long startTime = SystemClock.uptimeMillis();
            long endTime = SystemClock.uptimeMillis();
            LocationInfo locationInfo = LocationTracker.getInstance().getLastLocation();

            // Builds one comma-separated record; commas and pipes in the network name are replaced
            // by spaces so they cannot split the fields.
            String profileCollection = DeviceUtil.generateUuid() + "," + GJApplication.versionName + "," + GJApplication.deviceId + "," + NetworkUtil.getNetworkName(GJApplication.getInstance()).replace(",", " ").replace("|", " ") + ",0,UploadImages" + "," + imageByteTotal + "," + body.length + "," + (endTime - startTime) + "," + (SystemClock.uptimeMillis() - startTime) + "," + (locationInfo == null ? -1 : locationInfo.cityCode) + "," + NetworkUtil.getNetworkType() + "," + LocationTracker.getNetworkCode();
            GJApplication.getErrorReporter().recordUserTraceWithInfo(999998, profileCollection);
          }
        }
      }
      else {
        ImageUploader.uploadSuccess = false;
        this.uploader.errorMessage = "网络连接异常";
      }
      connection.disconnect();

      // Results are written while holding the uploader's monitor, the same lock that
      // ImageUploader's synchronized checks use.
      synchronized (this.uploader) {
        // With no URLs, every item in the batch gets "", which isAllUploaded treats as finished
        // and isAllUrlReady treats as not ready.
        if (resUrls.size() == 0) {
          for (UploadItem item : (ArrayList<UploadItem>) this.items) {
            item.remoteUrl = "";
          }
        }
        else {
          Logger.info("上传的图片地址", resUrls.toString());

          // URLs are matched to items by position: with three items and two returned URLs, the
          // first two are set and the third stays null.
          for (int i = 0; i < resUrls.size(); i++)
          {
            Uri localUri1 = ((UploadItem)this.items.get(i)).localUri;

            ((UploadItem)this.items.get(i)).remoteUrl = ((String)resUrls.get(i));
          }
        }
        // The listener is called on this background thread, so any Android UI work it does has to
        // be moved to the main thread.
        if (this.uploader.listener != null)
          this.uploader.listener.onUploadResult(ImageUploader.uploadSuccess, this.uploader.errorMessage);
      }
    }
    catch (Exception e)
    {
      // Any exception reports failure to the listener, and items still without a URL are marked "".
      synchronized (this.uploader) {
        // Only null URLs are overwritten, so items that were filled before the failure keep their
        // URL.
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
