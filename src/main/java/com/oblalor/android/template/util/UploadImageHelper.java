/*
 * Uploads photos to a form-style HTTP endpoint as hand-built multipart bodies and keeps track of
 * the server URLs that come back. Batch uploads start in uploadPhoto, which queues Task objects in
 * mTasks and runs postPhoto on a new thread. postPhoto fills in each Task's url and then fires the
 * OnCompleteListener, after which callers read results with isCompleted, isSuccess and
 * getAllSuccessUrl. uploadPhotoRealTimeResponse sends one image on the calling thread, reports
 * progress through a Handler, retries socket failures and hands its Task to an
 * OnCompletedListener. checkByHttpClient and removeByHttpClient send small form posts through the
 * shared RequestQueue, and every request picks its server operation with the "interface" header.
 */
package com.oblalor.android.template.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationTracker;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.PhotoBitmapUtil;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.PhotoFile;
import com.oblalor.android.template.data.PostData;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片管理辅助类。
 */
public class UploadImageHelper {

    /**
     * 图片上传完成 回调接口
     */
    public static interface OnCompleteListener {
        /**
         * Called by postPhoto on its worker thread, inside synchronized(this), once a batch has
         * either received URLs or been marked failed; UI work done here has to be posted to the
         * main thread.
         */
        void onComplete();
    }

    /**
     * Per-image callback for uploadPhotoRealTimeResponse. It runs from that method's finally
     * block, so it fires on success, on failure and when no network is available; task.result is
     * null unless a non-empty response was parsed.
     */
    public static interface OnCompletedListener {
        void onCompleted(Task task);
    }

    /**
     * Endpoint for every request in this class. Being a public static field, changing it redirects
     * the requests of all instances.
     */
    public static String basicURL = HttpRequestBuilder.dataShareUrl;
    /**
     * 任务列表
     */
    private ArrayList mTasks = new ArrayList();

    /**
     * 监听器
     */
    private OnCompleteListener mOnCompleteListener;

    /**
     * 接口
     */
    private static final String ATTR_NAME_INTERFACE = "interface";
    /**
     * Interface name for batch uploads; it also appears as the interface field in the profiling
     * record of both upload paths.
     */
    private static final String ATTR_NAME_INTERFACENAME = "UploadImages";

    /**
     * 中断上传连接
     */
    public static boolean INTERRUPTRUNNING = false;

    /**
     * 上传结果标志
     */
    public static boolean postSuccess = false;

    /**
     * One image in an upload. url stays null while its batch is pending, becomes "" when the batch
     * got no URLs, and holds the server URL on success; result, position and code are used only by
     * the real-time path.
     */
    public static class Task {
        /**
         * 图片
         */
        public Uri uri;
        /**
         * 结果
         */
        public HashMap result;
        /**
         * 图片Url
         */
        public String url;
        /**
         * 位置
         */
        public Integer position;

        /**
         * Sent as the value of "code" in the real-time jsonArgs. It is appended without quotes, so
         * it must already be a JSON value such as a number.
         */
        public String code;
    }

    /**
     * Uri-to-url map built by getAllSuccessUrl; it is null until that first call, which is why
     * removePhotoes checks it.
     */
    HashMap Uri_Urls = null;

    /**
     * 为false时中断实时上传
     */
    public boolean isUpload = false;

    String encode = "UTF-8";

    /**
     * Returns at once. Each Uri becomes a Task appended to mTasks, and only the new tasks go to
     * postPhoto on a fresh thread, so two calls run two independent uploads.
     */
    public void uploadPhoto(ArrayList uris) {
        ArrayList tasks = new ArrayList();
        Iterator<Uri> iter = uris.iterator();
        while (iter.hasNext()) {
            Uri uri = iter.next();
            Task task = new Task();
            task.uri = uri;
            Logger.info("upload_trace", "上传之前的URL:" + uri.toString());
            tasks.add(task);
        }
        // mTasks holds the same Task objects that postPhoto fills in, which is how isCompleted and
        // getAllSuccessUrl later see the URLs.
        mTasks.addAll(tasks);

        // 执行上传
        final ArrayList list = tasks;
        // The thread does blocking network I/O; results come back only through the Task objects
        // and mOnCompleteListener.
        Thread uploadThread = new Thread() {
            public void run() {
                postPhoto(list);
            }
        };
        uploadThread.start();
    }

    //将Uris从mTasks中删除
    public synchronized void removePhotoes(ArrayList uris) {
        // For each Uri, drops its entry from Uri_Urls and removes the first Task with an equal uri
        // from mTasks. The break right after remove stops using the iterator, which avoids a
        // ConcurrentModificationException. A Uri queued twice keeps its second Task.
        Iterator<Uri> iter = uris.iterator();
        while (iter.hasNext()) {
            Uri uri = iter.next();
            if (Uri_Urls != null) {
                Uri_Urls.remove(uri);
            }
            Iterator<Task> iterTasks = mTasks.iterator();
            while (iterTasks.hasNext()) {
                Task task = iterTasks.next();
                // task.uri is dereferenced, so every Task in mTasks must carry a non-null uri.
                if (task.uri.equals(uri)) {
                    mTasks.remove(task);
                    break;
                }
            }
        }
    }

    /**
     * 获取所有Uri与对应url，并清空任务列表
     */
    public HashMap getAllSuccessUrl() {
        // Snapshot of Uri to url for every task, including pending ones (null url) and failed ones
        // (""); a Uri queued twice ends up with the url of its later task.
        Uri_Urls = new HashMap();
        for (int i = 0; i < mTasks.size(); i++) {
            Uri_Urls.put(((Task) mTasks.get(i)).uri, ((Task) mTasks.get(i)).url);
        }

        // uploadImageHelper 对象清空
        mTasks.clear();
        // Clearing both mTasks and the listener makes this a one-shot read: a batch still running
        // afterwards updates only its own task list and notifies no one.
        mOnCompleteListener = null;

        return Uri_Urls;
    }

    /**
     * 是否全部完成
     */
    public synchronized boolean isCompleted() {
        // True when no task has a null url. Failed batches count as complete because postPhoto
        // sets their url to "", and an empty mTasks also gives true.
        boolean isCompleted = true;
        Iterator iter = mTasks.iterator();
        while (iter.hasNext()) {
            Task task = (Task) iter.next();
            if (task.url == null) {
                isCompleted = false;
                break;
            }
        }
        return isCompleted;
    }

    /**
     * 判断成功
     */
    public synchronized boolean isSuccess() {
        // Stricter than isCompleted: a task with "" (failed) or null (pending) makes this false.
        // For example, urls of a real address and "" give isCompleted true but isSuccess false.
        boolean isCompleted = true;
        Iterator iter = mTasks.iterator();
        while (iter.hasNext()) {
            Task task = (Task) iter.next();
            if (TextUtils.isEmpty(task.url)) {
                isCompleted = false;
                break;
            }
        }
        return isCompleted;
    }

    /**
     * 设置监听器
     */
    public synchronized void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }


    /**
     * Builds jsonArgs as {"code":<code>} or {"code":<code>,"confirm":<confirm>}, inserting both
     * values unquoted, and sends it as the url-encoded form field jsonArgs under interface
     * checkPcCode on the shared RequestQueue. Example: code 1234 and an empty confirm give
     * {"code":1234}. The response arrives through listener; if building the request throws, the
     * exception is only logged and listener is never called.
     */
    public synchronized void checkByHttpClient(String code, String confirm, CompletionListener listener) {
        try {
            HttpPost post = new HttpPost(basicURL);
            setHeader(post);
            // Set after setHeader so the interface header is present even when no PostData is
            // stored and setHeader adds nothing.
            post.setHeader(ATTR_NAME_INTERFACE, "checkPcCode");
            ArrayList paramList = new ArrayList();
            StringBuilder jsonArgs = new StringBuilder();
            jsonArgs.append("{\"code\":").append(code);
            if (!TextUtils.isEmpty(confirm)) {
                jsonArgs.append(",\"confirm\":").append(confirm);
            }
            jsonArgs.append("}");
            paramList.add(new BasicNameValuePair("jsonArgs", jsonArgs.toString()));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");

            post.setEntity(entity);

            ServiceRequest serviceRequest = new ServiceRequest(0, post, 100, null);
            serviceRequest.setListener(listener);
            RequestQueue.getInstance().enqueue(serviceRequest);
        } catch (Exception e) {
            Logger.debug("app_log", e.getMessage());
        }
    }

    /**
     * Same request shape as checkByHttpClient under interface delImageByCode, with imageUrl
     * wrapped in quotes and code inserted as is. Example: code 7 and imageUrl a/b.jpg give
     * {"code":7,"imageUrl":"a/b.jpg"}.
     */
    public synchronized void removeByHttpClient(String imageUrl, String code, CompletionListener listener) {
        try {
            HttpPost post = new HttpPost(basicURL);
            setHeader(post);
            post.setHeader(ATTR_NAME_INTERFACE, "delImageByCode");
            ArrayList paramList = new ArrayList();
            StringBuilder jsonArgs = new StringBuilder();
            jsonArgs.append("{\"code\":").append(code);
            jsonArgs.append(",\"imageUrl\":\"").append(imageUrl).append("\"}");
            paramList.add(new BasicNameValuePair("jsonArgs", jsonArgs.toString()));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");

            post.setEntity(entity);

            ServiceRequest serviceRequest = new ServiceRequest(0, post, 100, null);
            serviceRequest.setListener(listener);
            RequestQueue.getInstance().enqueue(serviceRequest);
        } catch (Exception e) {
            Logger.debug("app_log", e.getMessage());
        }
    }


    private void setHeader(HttpPost post) {

        // Copies session and device fields from the PostData stored under
        // "initPhoneUploadPostData" into headers. With nothing stored, the request gets none of
        // them. SessionId and Token are added only when present, and the other values are copied
        // as read.
        PostData serverData = (PostData) AppPrefs.get("initPhoneUploadPostData", false);

        if (serverData != null) {
            // 服务器规定的请求头参数
            post.setHeader("Connection", "Keep-Alive");
            post.setHeader("Charset", "UTF-8");
            post.setHeader("UserId", (String) serverData.get("UserId"));

            String sid = (String) serverData.get("SessionId");
            if (sid != null) {
                post.setHeader("SessionId", sid);
            }

            String token = (String) serverData.get("Token");
            if (token != null) {
                post.setHeader("Token", token);
            }

            post.setHeader("customerId", (String) serverData.get("customerId"));
            post.setHeader("contentformat", "bin");
            post.setHeader("model", (String) serverData.get("model"));
            post.setHeader("clientAgent", (String) serverData.get("clientAgent"));
            post.setHeader("mode", "vogin/lc6225");
            post.setHeader("clientTest", (String) serverData.get("clientTest"));
            post.setHeader("agency", (String) serverData.get("agency"));
            post.setHeader("VersionId", (String) serverData.get("VersionId"));
            post.setHeader("GjData-Version", "1.0");
            post.setHeader("ReferUIID", "20");
            post.setHeader("UIID", "3");
        }
    }


    /**
     * Uploads one image synchronously on the calling thread, so it must not run on the main
     * thread, and it also sleeps 100 ms in its finally block. isUpload starts false and is checked
     * on every chunk, so the caller must set it to true first or the method returns after the
     * first chunk. Progress goes to mHandler as message what 50 with arg1 = position, arg2 =
     * percent and obj = the image Uri.
     */
    public void uploadPhotoRealTimeResponse(Integer position, Uri uri, String code, Handler mHandler, OnCompletedListener listener) {
        Task task = new Task();
        task.position = position;
        task.uri = uri;
        task.code = code;
        // retryCount is shared by every call on this helper. Reaching 5 ends the attempt, reports
        // the Task with a null result and resets the count for the next image.
        if (retryCount >= 5) {
            if (listener != null) {
                listener.onCompleted(task);
            }
            retryCount = 0;
            return;
        }
        HttpURLConnection conn = null;
        try {
            // Without a network the whole block is skipped; retryCount is reset and the finally
            // block reports the Task with a null result.
            if (NetworkUtil.isNetworkAvailable(GJApplication.getInstance())) {
                PhotoFile file = HttpHelper.createPhotoFile(task.uri);
                URL url = new URL(basicURL);
                // Reads the same prefs key as setHeader, not the "initPostData" key used by
                // postPhoto.
                PostData serverData = (PostData) AppPrefs.get("initPhoneUploadPostData", false);
                if (serverData != null) {
                    conn = HttpHelper.createHttpConnection(url, serverData);
                    // CONNECT_TIMEOUT, 15000 ms, bounds only connection setup here.
                    conn.setConnectTimeout(CONNECT_TIMEOUT);
                }
                if (conn != null && file != null) {
                    String seqID = "";
                    if (GJApplication.profilingEnabled) {
                        seqID = DeviceUtil.generateUuid();
                        conn.setRequestProperty("SeqID", seqID);
                    }
                    // 设置请求数据头
                    conn.setRequestProperty("interface", "uploadImageByCode");
                    // jsonArgs carries only the upload code; code 42 gives {"code":42}.
                    StringBuffer jsonArgs = new StringBuffer();
                    jsonArgs.append("{\"code\":").append(task.code).append("}");
                    StringBuilder gjContent = new StringBuilder();
                    HashMap<String, String> headHashMap = HttpHelper.buildUploadPictureParam(serverData);
                    Set<Map.Entry<String, String>> headSet = headHashMap.entrySet();
                    for (Map.Entry<String, String> item : headSet) {
                        // Each key from buildUploadPictureParam becomes its own form-data part: a
                        // boundary line, a Content-Disposition header naming the field, a blank
                        // line, the value and a CRLF. The closing delimiter written at the end
                        // repeats the same boundary with a trailing "--".
                        gjContent.append("--").append("---------------------------7da2137580612").append("\r\n");
                        gjContent.append("Content-Disposition: form-data; name=\"" + item.getKey() + "\"\r\n\r\n").append(item.getValue());
                        gjContent.append("\r\n");
                    }
                    // 记录网络访问的开始时间
                    long startTime = SystemClock.uptimeMillis();
                    // Opening the output stream starts the request, which is why startTime is
                    // taken just before it.
                    BufferedOutputStream outStream = new BufferedOutputStream(conn.getOutputStream());
                    gjContent.append("--").append("---------------------------7da2137580612").append("\r\n");
                    gjContent.append("Content-Disposition: form-data; name=\"jsonArgs\"\r\n\r\n");
                    gjContent.append(jsonArgs.toString());
                    gjContent.append("\r\n");
                    // sendLenth counts characters of the text written, which equals the byte count
                    // for ASCII content.
                    outStream.write(gjContent.toString().getBytes());
                    int sendLenth = gjContent.length();

                    int fileExtIndex;
                    int i;
                    int j;
                    String fileType = null;
                    int progressSpace = 0;
                    StringBuilder fileContent = new StringBuilder();
                    fileContent.append("--").append("---------------------------7da2137580612").append("\r\n");
                    // Part header for the image. The field name, file name and content type come
                    // from the PhotoFile built by HttpHelper.createPhotoFile.
                    fileContent.append("Content-Disposition: form-data;" + "name=\"" + file.getFormName() + "\";" + "filename=\"" + file.getFilname() + "\"" + "\r\n");
                    fileContent.append("Content-Type: " + file.getContentType() + "\r\n\r\n");
                    outStream.write(fileContent.toString().getBytes());
                    sendLenth += fileContent.length();

                    //输出文件
                    Uri ImageUri = file.getUri();
                    // file: Uris are pathKind 2 and all others pathKind 1; pathKind decides how
                    // the file size is read and which JPEG quality is used below.
                    boolean isLocal = TextUtils.equals(ImageUri.getScheme(), "file");
                    // 2：file 类型的 Uri；1：其他 Uri
                    int pathKind = isLocal ? 2 : 1;

                    // 根据路径类型确定压缩质量
                    long fileSize = StorageUtil.getFileSize(GJApplication.getInstance(), ImageUri, pathKind);
                    // progressSpace is used as the JPEG quality, 80 for file: Uris and 50 for
                    // others. Only pathKind 1 resolves a filesystem path, and the text after its
                    // last dot becomes fileType.
                    if (pathKind == 2) {
                        progressSpace = 80;
                    } else if (pathKind == 1) {
                        progressSpace = 50;
                        String imgPath = StorageUtil.getPathFromUri(GJApplication.getInstance(), ImageUri);
                        // Without a dot, lastIndexOf gives -1 and substring(0) returns the whole
                        // path; "/sdcard/a.png" gives "png".
                        fileExtIndex = imgPath.lastIndexOf(".");
                        fileType = imgPath.substring(fileExtIndex + 1);
                    }

                    InputStream in = null;
                    // Images of 30 * 1024 = 30720 bytes or more are decoded at reduced size and
                    // recompressed to JPEG. Smaller ones are sent as they are unless they need
                    // converting.
                    if (fileSize >= 30 * 1024) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight
                        // without allocating pixels, which gives the original dimensions.
                        opts.inJustDecodeBounds = true;
                        Bitmap bitmap = null;
                        if (pathKind == 1) {
                            BitmapFactory.decodeFile(StorageUtil.getPathFromUri(GJApplication.getInstance(), ImageUri), opts);
                            i = opts.outWidth;
                            j = opts.outHeight;
                            // Both branches request each side capped at 600: a 1200 x 800 image
                            // asks for 600 x 600, and a 400 x 300 image asks for 400 x 300.
                            if (i <= 600 && j <= 600) {
                                bitmap = PhotoBitmapUtil.decodeBitmap(ImageUri, file.getResolver(), (i > 600 ? 600 : i), (j > 600 ? 600 : j), GJApplication.getScreenDensity());
                            } else {
                                bitmap = PhotoBitmapUtil.decodeBitmap(ImageUri, file.getResolver(), (i > 600 ? 600 : i), (j > 600 ? 600 : j), GJApplication.getScreenDensity());
                            }
                        } else {
                            // file: Uris are sized from the screen sides instead, each capped at
                            // 600, so a 720 x 1280 screen gives 600 x 600.
                            bitmap = PhotoBitmapUtil.decodeBitmap(ImageUri, file.getResolver(), (GJApplication.getScreenShortSide() > 600 ? 600 : GJApplication.getScreenShortSide()), (GJApplication.getScreenLongSide() > 600 ? 600 : GJApplication.getScreenLongSide()), GJApplication.getScreenDensity());
                        }

                        // A failure here is only logged and leaves in null.
                        try {
                            in = PhotoBitmapUtil.compressToStream(bitmap, Bitmap.CompressFormat.JPEG, progressSpace);
                        } catch (Exception e) {
                            Logger.debug("app_log", e.getMessage());
                        }
                    } else {
                        // Reached only for files under 30 KB. A non-jpg pathKind 1 image with a
                        // non-zero size is re-encoded as JPEG at quality 70. file: Uris never set
                        // fileType, so they and jpg files go out as the raw stream.
                        if (fileType != null && !(fileType.equalsIgnoreCase("jpg")) && (fileSize < 30 * 1024) && (fileSize > 0)) {
                            Bitmap bitmap = PhotoBitmapUtil.decodeBitmap(ImageUri,
                                    file.getResolver(),
                                    (GJApplication.getScreenShortSide() > 600 ? 600 : GJApplication.getScreenShortSide()),
                                    (GJApplication.getScreenLongSide() > 600 ? 600 : GJApplication.getScreenLongSide()),
                                    GJApplication.getScreenDensity());
                            in = PhotoBitmapUtil.compressToStream(bitmap, Bitmap.CompressFormat.JPEG, 70);
                        } else {
                            in = file.getInputStream();
                        }
                    }
                    // progressParts is the number of 128-byte chunks in one eighth of the
                    // available() estimate. Example: 102400 bytes give 102400 / 8 / 128 = 100, so
                    // j grows by 10 every 100 chunks and 10 to 70 percent are posted, seven
                    // messages. Under 1024 bytes it is 0 and no intermediate progress is sent.
                    int progressParts = in.available() / 8 / 128;
                    if (in != null) {
                        i = 0;
                        j = 0;
                        byte[] buffer = new byte[128];
                        int length = 0;
                        while ((length = in.read(buffer)) != -1) {
                            // Setting isUpload false from another thread stops the upload at the
                            // next 128-byte read; this return still runs the finally block, which
                            // calls listener and disconnects.
                            if (isUpload == false) {
                                in.close();
                                outStream.close();
                                return;
                            }
                            // 写入数据
                            outStream.write(buffer, 0, length);
                            sendLenth += length;
                            i++;
                            // Flushing after each chunk pushes the data out as it is read instead
                            // of leaving it in the buffer.
                            outStream.flush();
                            // 计数结束
                            if (progressParts > 0 && i % progressParts == 0) {
                                j += 10;
                                if (j < 80) {
                                    mHandler.obtainMessage(50, task.position, j, ImageUri).sendToTarget();
                                }
                            }
                        }
                        in.close();
                    }

                    /* 写下结束标志 */
                    outStream.write("\r\n".getBytes());
                    sendLenth += 2;
                    outStream.flush();
                    byte[] end_data = "-----------------------------7da2137580612--\r\n".getBytes();
                    outStream.write(end_data);
                    sendLenth += end_data.length;
                    outStream.flush();
                    outStream.close();

                    // Blocks until the server answers, so endTime - startTime covers sending plus
                    // waiting for the status line. The code itself is not checked, and
                    // getInputStream throws an IOException on error statuses, which lands in the
                    // catch blocks.
                    conn.getResponseCode();
                    // 取网络访问的结束时间
                    long endTime = SystemClock.uptimeMillis();
                    byte[] data = StreamUtils.readBytes(conn.getInputStream());

                    // 如果开启计时，记录网络访问的时间
                    if (GJApplication.profilingEnabled) {
                        LocationInfo lastInfo = LocationTracker.getInstance().getLastLocation();
                        // Comma-separated profiling record: sequence id, device id, version,
                        // network name with commas and pipes replaced by spaces so it stays one
                        // field, 0, interface name, bytes sent, bytes received, time to response,
                        // total time, city code or -1, network type and network code.
                        String timeInfo = seqID + "," + GJApplication.deviceId + "," + GJApplication.versionName + "," + NetworkUtil.getNetworkName(GJApplication.getInstance()).replace(",", " ").replace("|", " ") + "," + 0 + "," + ATTR_NAME_INTERFACENAME + "," + sendLenth + "," + data.length + "," + (endTime - startTime) + "," + (SystemClock.uptimeMillis() - startTime) + "," + (lastInfo == null ? -1 : lastInfo.cityCode) + "," + NetworkUtil.getNetworkType() + "," + LocationTracker.getNetworkCode();
                        GJApplication.getErrorReporter().recordUserTraceWithInfo(999998, timeInfo);
                    }

                    // A fixed 90 percent is posted once the response body has been read; the
                    // Handler never receives 100.
                    mHandler.obtainMessage(50, task.position, 90, ImageUri).sendToTarget();

                    // task.result stays null for an empty body; parser also returns null for text
                    // that is not a JSON object.
                    if (data != null && data.length != 0) {
                        String json = new String(data, "UTF-8");
                        task.result = parser(json);
                    }

                } else {
                    // 无连接或无文件时结束，不重置重试次数
                    return;
                }
            }
            // Success clears the shared counter so the next image gets its own five retries.
            retryCount = 0;
        } catch (SocketException e) {
            // retryCount is incremented before a retry recurses. Each nested attempt also runs its
            // own finally, so the listener can be called more than once for one image.
            if (retryCount < 5) {
                retryCount++;
                uploadPhotoRealTimeResponse(position, uri, code, mHandler, listener);
            }
            Logger.logException("UploadImageHelper", e);
        } catch (SocketTimeoutException e) {
            if (retryCount < 5) {
                retryCount++;
                uploadPhotoRealTimeResponse(position, uri, code, mHandler, listener);
            }
            Logger.logException("UploadImageHelper", e);
        } catch (ClientProtocolException e) {
            Logger.logException("UploadImageHelper", e);
        } catch (IOException e) {
            Logger.logException("UploadImageHelper", e);
        } catch (Exception e) {
            Logger.logException("UploadImageHelper", e);
        } finally {
            // Every exit passes through here, including the isUpload return and the early return
            // when there is no connection or file, so listener runs once per invocation.
            if (listener != null) {
                listener.onCompleted(task);
            }
            if (conn != null) {
                conn.disconnect();
            }
            try {
                // Fixed 100 ms pause after each attempt, blocking the calling thread.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger.debug("app_log", e.getMessage());
            }

        }
    }

    /**
     * Counts consecutive socket retries for uploadPhotoRealTimeResponse. It is an instance field,
     * so concurrent real-time uploads on one helper share the same budget of 5.
     */
    private int retryCount = 0;

    /**
     * 解析上传返回json
     */
    public HashMap parser(String json) {
        // Flattens a JSON object into a map of string values. Each top-level key maps to its
        // optString value, except "data", whose value is parsed recursively and merged into the
        // top level when it is an object. Example: {"status":0,"data":{"url":"u"}} gives
        // {status="0", url="u"}, while a "data" array stays under "data" as its JSON text. Returns
        // null for empty input or invalid JSON.
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jobject = new JSONObject(json);
                HashMap map = new HashMap();
                Iterator iterator = jobject.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if (!TextUtils.isEmpty(key)) {
                            if ("data".equals(key)) {
                                String value = jobject.optString(key);
                                if (value.startsWith("{") && value.endsWith("}")) {
                                    // Nested keys overwrite same-named keys already in the map,
                                    // and later top-level keys overwrite them in turn, so with
                                    // clashes the result depends on key order.
                                    map.putAll(parser(value));
                                } else {
                                    map.put(key, value);
                                }
                            } else {
                                String value = jobject.optString(key);
                                map.put(key, value);
                            }
                        }
                    }
                }
                return map;
            }
        } catch (JSONException e) {
            Logger.debug("app_log", e.getMessage());
        }
        return null;
    }

    /**
     * Connect timeout in milliseconds, applied only by uploadPhotoRealTimeResponse.
     */
    private static final int CONNECT_TIMEOUT = 15000;

    /**
     * Sends every task's image in a single multipart request and writes the returned URLs back
     * into the same Task objects by index, so the i-th URL in the response data array goes to the
     * i-th task. It runs on the thread started by uploadPhoto. If an exception escapes before the
     * synchronized block, the tasks keep a null url and mOnCompleteListener is not called, so
     * isCompleted stays false.
     */
    final void postPhoto(ArrayList tasks) {
        // A null or empty list returns without calling mOnCompleteListener.
        if (tasks == null || tasks.size() == 0) {
            return;
        }
        /*复制一份，脱离关联*/
        ArrayList list = new ArrayList();
        // Only the Uris are copied, for HttpHelper.createPhotoFiles; the Task objects updated at
        // the end are still the shared ones.
        Iterator iter = tasks.iterator();
        while (iter.hasNext()) {
            Task task = (Task) iter.next();
            list.add(task.uri);
        }

        try {
            // 上传完成后的网络地址列表，按照上传顺序存放
            ArrayList remoteUrlList = new ArrayList();
            // 判断网络是否可用
            upload:
            if (NetworkUtil.isNetworkAvailable(TemplateManager.getContext())) {
                // 创建网络连接对象
                URL url = new URL(basicURL);
                // Batch uploads read PostData from "initPostData", a different key from the one
                // setHeader and the real-time path use.
                PostData serverData = (PostData) AppPrefs.get("initPostData", false);
                HttpURLConnection conn = null;
                if (serverData != null) {
                    conn = HttpHelper.createHttpConnection(url, serverData);
                }
                if (conn == null) {
                    // break upload jumps past the request to the synchronized block, where the
                    // empty remoteUrlList marks every task failed and the listener still runs; an
                    // unavailable network takes the same path.
                    break upload;
                }
                String seqID = "";
                if (GJApplication.profilingEnabled) {
                    seqID = DeviceUtil.generateUuid();
                    conn.setRequestProperty("SeqID", seqID);
                }
                // 设置请求数据头
                conn.setRequestProperty(ATTR_NAME_INTERFACE, ATTR_NAME_INTERFACENAME);
                StringBuffer jsonArgs = new StringBuffer();
                // Tells the server how many file parts follow; three Uris give {"imageCount":3}.
                jsonArgs.append("{\"imageCount\":").append(list.size()).append("}");
                // 创建图片对象。
                ArrayList fileList = HttpHelper.createPhotoFiles(list);
                // 写入非文件的字段内容。
                int fileExtIndex;
                int i;
                int j;
                String fileType = null;
                StringBuilder gjContent = new StringBuilder();
                HashMap<String, String> headHashMap = HttpHelper.buildUploadPictureParam(serverData);
                Set<Map.Entry<String, String>> headSet = headHashMap.entrySet();
                for (Map.Entry<String, String> item : headSet) {
                    // Same field-part layout as the real-time upload; all files below share this
                    // boundary and one request body.
                    gjContent.append("--").append("---------------------------7da2137580612").append("\r\n");
                    gjContent.append("Content-Disposition: form-data; name=\"" + item.getKey() + "\"\r\n\r\n").append(item.getValue());
                    gjContent.append("\r\n");
                }

                // 记录网络访问的开始时间
                long startTime = SystemClock.uptimeMillis();
                BufferedOutputStream outStream = new BufferedOutputStream(conn.getOutputStream());
                gjContent.append("--").append("---------------------------7da2137580612").append("\r\n");
                gjContent.append("Content-Disposition: form-data; name=\"jsonArgs\"\r\n\r\n");
                gjContent.append(jsonArgs.toString());
                gjContent.append("\r\n");
                outStream.write(gjContent.toString().getBytes());
                int sendLenth = gjContent.length();

                Iterator files = fileList.iterator();
                int progressSpace = 0;
                while (files.hasNext()) {
                    PhotoFile file = (PhotoFile) files.next();
                    StringBuilder fileContent = new StringBuilder();
                    fileContent.append("--").append("---------------------------7da2137580612").append("\r\n");
                    fileContent.append("Content-Disposition: form-data;" + "name=\"" + file.getFormName() + "\";" + "filename=\"" + file.getFilname() + "\"" + "\r\n");
                    fileContent.append("Content-Type: " + file.getContentType() + "\r\n\r\n");
                    outStream.write(fileContent.toString().getBytes());
                    sendLenth += fileContent.length();
                    /*
                     * 写入文件内容之前先根据路径类型和图片大小来确定如何处理该图片
                     */
                    Uri ImageUri = file.getUri();
                    boolean isLocal = TextUtils.equals(ImageUri.getScheme(), "file");
                    // 2：file 类型的 Uri；1：其他 Uri
                    int pathKind = isLocal ? 2 : 1;

                    // 根据路径类型确定压缩质量
                    long fileSize = StorageUtil.getFileSize(TemplateManager.getContext(), ImageUri, pathKind);
                    if (pathKind == 2) {
                        progressSpace = 80;
                    } else if (pathKind == 1) {
                        progressSpace = 50;
                        String imgPath = StorageUtil.getPathFromUri(TemplateManager.getContext(), ImageUri);
                        fileExtIndex = imgPath.lastIndexOf(".");
                        fileType = imgPath.substring(fileExtIndex + 1);
                    }

                    // 输出文件内容
                    InputStream in = null;
                    // Same size and format rules as the real-time path, but the context and screen
                    // sizes come from TemplateManager: files of 30720 bytes or more are downscaled
                    // to at most 600 per side and recompressed with quality 80 or 50.
                    if (fileSize >= 30 * 1024) {
                        // 获取图片原始尺寸
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        Bitmap bitmap = null;
                        if (pathKind == 1) {
                            BitmapFactory.decodeFile(StorageUtil.getPathFromUri(TemplateManager.getContext(), ImageUri), opts);
                            i = opts.outWidth;
                            j = opts.outHeight;
                            if (i <= 600 && j <= 600) {
                                bitmap = PhotoBitmapUtil.decodeBitmap(ImageUri, file.getResolver(), (i > 600 ? 600 : i), (j > 600 ? 600 : j), TemplateManager.getDisplayDensity());
                            } else {
                                bitmap = PhotoBitmapUtil.decodeBitmap(ImageUri, file.getResolver(), (i > 600 ? 600 : i), (j > 600 ? 600 : j), TemplateManager.getDisplayDensity());
                            }
                        } else {
                            // Screen width and height are each capped at 600, so a 1080 x 1920
                            // screen asks for 600 x 600.
                            bitmap = PhotoBitmapUtil.decodeBitmap(ImageUri, file.getResolver(), (TemplateManager.getScreenWidth() > 600 ? 600 : TemplateManager.getScreenWidth()), (TemplateManager.getScreenHeight() > 600 ? 600 : TemplateManager.getScreenHeight()), TemplateManager.getDisplayDensity());
                        }

                        try {
                            in = PhotoBitmapUtil.compressToStream(bitmap, Bitmap.CompressFormat.JPEG, progressSpace);
                        } catch (Exception e) {
                            Logger.debug("app_log", e.getMessage());
                        }
                    } else {
                        if (fileType != null && !(fileType.equalsIgnoreCase("jpg")) && (fileSize < 30 * 1024) && (fileSize > 0)) {
                            Bitmap bitmap = PhotoBitmapUtil.decodeBitmap(ImageUri,
                                    file.getResolver(),
                                    (TemplateManager.getScreenWidth() > 600 ? 600 : TemplateManager.getScreenWidth()),
                                    (TemplateManager.getScreenHeight() > 600 ? 600 : TemplateManager.getScreenHeight()),
                                    TemplateManager.getDisplayDensity());
                            in = PhotoBitmapUtil.compressToStream(bitmap, Bitmap.CompressFormat.JPEG, 70);
                            // Set after compression, so it does not change the quality already
                            // used; the next file sets it again before use.
                            progressSpace = 70;
                        } else {
                            in = file.getInputStream();
                        }
                    }

                    if (in != null) {
                        byte[] buffer = new byte[128];
                        int length = 0;
                        while ((length = in.read(buffer)) != -1) {
                            // INTERRUPTRUNNING is static, so it is shared by every helper; it is
                            // checked once per 128-byte chunk and also clears postSuccess.
                            if (INTERRUPTRUNNING == true) {
                                in.close();
                                outStream.close();
                                conn.disconnect();
                                postSuccess = false;
                            }
                            // 写入数据
                            outStream.write(buffer, 0, length);
                            sendLenth += length;
                            outStream.flush();
                        }
                        in.close();
                    }
                    /* 写下结束标志 */
                    outStream.write("\r\n".getBytes());
                    sendLenth += 2;
                    outStream.flush();
                }

                // The closing delimiter is written once, after all file parts.
                byte[] end_data = "-----------------------------7da2137580612--\r\n".getBytes();
                outStream.write(end_data);
                sendLenth += end_data.length;
                outStream.flush();
                outStream.close();

                // Blocks until the status line arrives. The status is not checked; an error status
                // makes getInputStream throw, which skips the synchronized block.
                conn.getResponseCode();

                // 取网络访问的结束时间
                long endTime = SystemClock.uptimeMillis();
                byte[] data = StreamUtils.readBytes(conn.getInputStream());

                // 如果开启计时，记录网络访问的时间
                if (GJApplication.profilingEnabled) {
                    LocationInfo lastInfo = LocationTracker.getInstance().getLastLocation();
                    String timeInfo = seqID + "," + GJApplication.deviceId + "," + GJApplication.versionName + "," + NetworkUtil.getNetworkName(GJApplication.getInstance()).replace(",", " ").replace("|", " ") + "," + 0 + "," + ATTR_NAME_INTERFACENAME + "," + sendLenth + "," + data.length + "," + (endTime - startTime) + "," + (SystemClock.uptimeMillis() - startTime) + "," + (lastInfo == null ? -1 : lastInfo.cityCode) + "," + NetworkUtil.getNetworkType() + "," + LocationTracker.getNetworkCode();
                    GJApplication.getErrorReporter().recordUserTraceWithInfo(999998, timeInfo);
                }

                // Success requires status 0 in the response JSON, whose data array lists image
                // URLs in upload order. Any other status or an empty body sets postSuccess false,
                // and a parse failure is only logged.
                if (data.length != 0 && data != null) {
                    try {
                        JSONObject jObject = new JSONObject(new String(data, "UTF-8"));
                        int status = jObject.optInt("status", -1);
                        if (status == 0) {
                            Object obj = jObject.getJSONArray("data");
                            for (int k = 0; k < ((JSONArray) obj).length(); k++) {
                                String imgUrl = (String) ((JSONArray) obj).get(k);
                                Logger.info("upload_trace", "成功后的Url:" + imgUrl);
                                remoteUrlList.add(imgUrl);
                                postSuccess = true;
                            }
                        } else {
                            jObject.optString("errMessage");
                            jObject.optString("errDetail");
                            postSuccess = false;
                        }
                    } catch (JSONException e) {
                        Logger.debug("app_log", e.getMessage());
                    }
                } else {
                    postSuccess = false;
                }

                // 断开连接
                conn.disconnect();
            }
            // Locks on the helper, so the url writes and the listener call do not interleave with
            // removePhotoes, isCompleted or isSuccess, which use the same lock.
            synchronized (this) {
                /*一个回应都没返回，都设置上失败的标志*/
                if (remoteUrlList.size() == 0) {
                    iter = tasks.iterator();
                    while (iter.hasNext()) {
                        Task task = (Task) iter.next();
                        task.url = "";
                    }
                } else {
                    Logger.info("上传的图片地址", remoteUrlList.toString());
                    /*能走到这个地方，说明上传成功了，相应的结果回传*/
                    for (int i = 0; i < remoteUrlList.size(); i++) {
                        Uri uri = ((Task) tasks.get(i)).uri;
                        ((Task) tasks.get(i)).url = (String) remoteUrlList.get(i);
                    }
                }
                // 回调完成回调接口
                if (mOnCompleteListener != null) {
                    // Fires on the upload thread while the helper's lock is held.
                    mOnCompleteListener.onComplete();
                }
            }

        } catch (Exception e) {
            // Any exception that escapes, including failures to connect or write, is only logged
            // here.
            Logger.logException("UploadImageHelper", e);
        }
    }
}
