/*
 * Finishes a request that failed or got no usable response, on its own thread started by
 * WorkerThread.deliver. It picks a message and timing figures from the result code and buffers any
 * body the server sent, so the listener can read it. It can log the exchange, then calls the
 * listener and records a profiling line. The listener still runs if reading the body throws,
 * because that exception is swallowed.
 */
package com.oblalor.android.lib.http;

import android.os.SystemClock;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationTracker;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

final class CallbackThread extends Thread {

    final ServiceRequest entry;

    final WorkerThread worker;

    final String seqId;

    /**
     * Holds the worker's receive time: the constructor stores its first long argument here and the
     * second in sendTime, matching the order WorkerThread.deliver passes them.
     */
    final long receiveTime;

    final long sendTime;

    CallbackThread(WorkerThread worker, ServiceRequest entry, long st, long rt, String seqId) {

        super();

        this.worker = worker;
        this.entry = entry;
        this.receiveTime = st;
        this.sendTime = rt;
        this.seqId = seqId;
    }

    @Override
    public final void run() {

        long responseDelay = 0;
        long dataProcessDelay = 0;
        // Codes follow ServiceRequest.resultCode. Codes 2 and 5 had a response, so both delays are
        // measured from sendTime; codes 1 and 3 had none and record -1; any other code records -2.
        // For example, sent at 1000 ms, received at 1400 and reaching this line at 1550 gives
        // responseDelay 400 and dataProcessDelay 550.
        if (entry.resultCode == 1) {
            responseDelay = -1;
            dataProcessDelay = -1;
            entry.message = "网络连接失败，请稍后重试";
        } else if (entry.resultCode == 2) {
            dataProcessDelay = SystemClock.uptimeMillis() - sendTime;
            responseDelay = receiveTime - sendTime;
            entry.message = "服务器暂时不可用，请稍后重试";
        } else if (entry.resultCode == 3) {
            responseDelay = -1;
            dataProcessDelay = -1;
            entry.message = "服务器暂时不可用，请稍后重试";
        } else if (entry.resultCode == 5) {
            dataProcessDelay = SystemClock.uptimeMillis() - sendTime;
            responseDelay = receiveTime - sendTime;
            entry.message = "没有新数据";
        } else {
            dataProcessDelay = -2;
            responseDelay = -2;
        }
        try {
            InputStream in = null;
            // A failed status can still carry a body, such as a server error page; it is read here
            // so the listener sees it through responseStream.
            if ((entry != null) && (entry.response != null) && (entry.response.getEntity() != null)) {
                InputStream _in = entry.response.getEntity().getContent();
                Header[] hs = entry.response.getHeaders("Content-Encoding");
                if ((hs != null) && (hs.length > 0)) {
                    if (entry.response.getHeaders("Content-Encoding")[0].getValue().equals("gzip")) {
                        if (_in != null) {
                            _in = new GZIPInputStream(_in);
                        }
                    }
                }
                in = StreamUtils.toByteArrayStream(_in);
                entry.responseStream = in;
                // The body is already in memory, so consuming the entity frees the connection
                // while the listener works from the copy.
                entry.response.getEntity().consumeContent();
            }

            if (Logger.enabled && !entry.saveToFile && (in != null)) {
                try {
                    // The trace reads the whole body as a string, then in.reset() rewinds it to
                    // the mark so the listener can still read the body; without mark support the
                    // reset would fail, so nothing is logged.
                    if (in.markSupported()) {
                        String tag = "ServiceClientTracer[" + System.currentTimeMillis() + "]";
                        Logger.error(tag, entry.request.getRequestLine().toString());
                        if (entry.request.getAllHeaders() != null) {
                            for (Header hs : entry.request.getAllHeaders()) {
                                Logger.error(tag, hs.getName() + ": " + hs.getValue());
                            }
                        }
                        if (entry.request instanceof HttpPost) {
                            HttpPost post = (HttpPost) entry.request;
                            // EntityUtils.toString reads the post entity's content, so the body is
                            // only logged when that content stream supports mark.
                            if ((post.getEntity() != null) && (post.getEntity().getContent() != null)
                                    && post.getEntity().getContent().markSupported()) {
                                String postBody = EntityUtils.toString(post.getEntity());
                                Logger.error(tag, "　");
                                Logger.error(tag, postBody);
                                Logger.error(tag, "post body(formatted): " + URLDecoder.decode(postBody));
                            } else {
                                Logger.error(tag, "unknown postBody or inputstream isn't markSupported");
                            }
                        }
                        Logger.error(tag, entry.response.getStatusLine().toString());
                        if (entry.response.getAllHeaders() != null) {
                            for (Header hs : entry.response.getAllHeaders()) {
                                Logger.error(tag, hs.getName() + ": " + hs.getValue());
                            }
                        }
                        String ret = StreamUtils.readString(in);
                        Logger.error(tag, "　");
                        Logger.error(tag, ret);
                        Logger.error(tag, "response body(formatted): " + BitmapUtil.formatBody(ret));
                        Logger.error(tag,
                                "---------------------------------------------------------------------------------------");
                        in.reset();
                    }
                } catch (Exception e) {
                    Logger.logException("ServiceClientTracer", e);
                }
            }
        } catch (Exception e) {
        }

        // Called on this background thread, not on the thread that enqueued the request.
        if (entry.listener != null) {
            entry.listener.onHttpComplete(entry);
        }

        // Profiling is only reported with a live network; file downloads count only when image
        // profiling is on.
        if (GJApplication.profilingEnabled && NetworkUtil.isNetworkAvailable(GJApplication.getInstance())) {
            if (!entry.saveToFile || GJApplication.profilingImageEnabled) {
                LocationInfo loc = LocationTracker.getInstance().getLastLocation();
                // One comma-separated line: sequence id, app version, device id, network name with
                // commas and pipes turned into spaces so it stays one field, 1 for a .jpg URL else
                // 0, the interface header or empty, request body size, -1 for response size, both
                // delays, city code or -1, carrier and network code.
                String profilingData = seqId + "," + GJApplication.versionName + "," + GJApplication.deviceId
                        + ","
                        + NetworkUtil.getNetworkName(GJApplication.getInstance()).replace(",", " ").replace("|", " ")
                        + ","
                        + (entry.request.getURI().toString().toLowerCase().endsWith(".jpg") ? 1 : 0)
                        + ","
                        + (entry.request.containsHeader("interface") ?
                                entry.request.getHeaders("interface")[0].getValue()
                                : "")
                        + "," + WorkerThread.getBodySize(entry) + ",-1" + "," + responseDelay + ","
                        + dataProcessDelay + "," + (loc == null ? -1 : loc.cityCode) + "," + NetworkUtil.getCarrier()
                        + "," + LocationTracker.getNetworkCode();
                GJApplication.getErrorReporter().recordUserTraceWithInfo(999998, profilingData);
            }
        }
    }

}
