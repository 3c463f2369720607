/*
 * Reads the body of a 200 response on its own thread, which WorkerThread starts so it can send its
 * next request meanwhile. It decompresses gzip bodies, usually buffers the body in memory, then
 * either saves it to a file or hands it to the listener through responseStream. A read failure
 * becomes a result code passed to WorkerThread.deliver, whose CallbackThread calls the listener
 * instead, so each read ends in one listener call. Afterwards it releases the connection and
 * records a profiling line.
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

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

final class ResponseReader extends Thread {

    final WorkerThread worker;

    final ServiceRequest entry;

    final String seqId;

    final long receiveTime;

    final long sendTime;

    /**
     * The first long argument is the receive time and the second the send time, matching
     * WorkerThread's call.
     */
    ResponseReader(WorkerThread worker, long st, long rt, ServiceRequest entry, String seqId) {
        super();

        this.worker = worker;
        this.receiveTime = st;
        this.sendTime = rt;
        this.entry = entry;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        long bodySize = 0;
        long rt = receiveTime;
        long st = sendTime;
        // Time from sending until the response line arrived; for example, sent at 2000 ms and
        // received at 2300 ms gives 300.
        long responseDelay = rt - st;
        long dataProcessDelay = 0;
        try {
            // An IllegalStateException, which getContent throws when the content was already read,
            // is reported as a network error (1) like other failures.
            InputStream in = entry.response.getEntity().getContent();
            Header[] hs = entry.response.getHeaders("Content-Encoding");
            if ((hs != null) && (hs.length > 0)) {
                if (entry.response.getHeaders("Content-Encoding")[0].getValue().equals("gzip")) {
                    if (in != null) {
                        in = new GZIPInputStream(in);
                    }
                }
            }
            // With skipParsing the body stays an unread network stream: bodySize and
            // dataProcessDelay stay 0, and the listener must read responseStream before returning,
            // because the entity is consumed right afterwards.
            if (!entry.skipParsing) {
                in = StreamUtils.toByteArrayStream(in);
                // Measured from sendTime to the end of buffering, so it includes responseDelay.
                dataProcessDelay = SystemClock.uptimeMillis() - st;
                bodySize = in.available();
            }

            // A saved body does not set responseStream; the listener finds the data at filePath.
            // writeToFile reads the buffered copy unless skipParsing is set.
            if (entry.saveToFile) {
                StreamUtils.writeToFile(in, entry.filePath);
            } else {
                entry.responseStream = in;

                if (Logger.enabled && !entry.skipParsing) {
                    try {
                        // Logging reads the body to the end, then reset rewinds it for the
                        // listener; streams without mark support are not logged.
                        if (in.markSupported()) {
                            String tag = "ServiceClientTracer[" + System.currentTimeMillis() + "]";
                            Logger.debug(tag, entry.request.getRequestLine().toString());
                            if (entry.request.getAllHeaders() != null) {
                                for (Header header : entry.request.getAllHeaders()) {
                                    // Without verbose, only the request's interface header is
                                    // logged.
                                    if (RequestQueue.verbose) {
                                        Logger.debug(tag, header.getName() + ": " + header.getValue());
                                    } else {
                                        if (header.getName().equals("interface")) {
                                            Logger.debug(tag, header.getName() + ": " + header.getValue());
                                        }
                                    }
                                }
                            }
                            if (entry.request instanceof HttpPost) {
                                HttpPost post = (HttpPost) entry.request;
                                if ((post.getEntity() != null) && (post.getEntity().getContent() != null)
                                        && post.getEntity().getContent().markSupported()) {
                                    String postBody = EntityUtils.toString(post.getEntity());
                                    Logger.debug(tag, "　");
                                    if (RequestQueue.verbose) {
                                        Logger.debug(tag, postBody);
                                    }
                                    Logger.debug(tag, "post body(formatted): " + URLDecoder.decode(postBody));
                                } else {
                                    Logger.debug(tag, "unknown postBody or inputstream isn't markSupported");
                                }
                            }
                            String ret = StreamUtils.readString(in);
                            Logger.debug(tag, entry.response.getStatusLine().toString());
                            if (RequestQueue.verbose) {
                                if (entry.response.getAllHeaders() != null) {
                                    for (Header hs2 : entry.response.getAllHeaders()) {
                                        Logger.debug(tag, hs2.getName() + ": " + hs2.getValue());
                                    }
                                }
                            }
                            Logger.debug(tag, "　");
                            if (RequestQueue.verbose) {
                                Logger.debug(tag, ret);
                            }
                            Logger.debug(tag, "response body(formatted): " + BitmapUtil.formatBody(ret));
                            Logger.debug(tag,
                                    "---------------------------------------------------------------------------------------");
                            in.reset();
                        }
                    } catch (Exception e) {
                        Logger.logException("ServiceClientTracer", e);
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so it has to be caught first to be
            // reported as a timeout (3) rather than a network error (1).
            entry.resultCode = 3;
            // Returning here keeps the listener from also being called below; the CallbackThread
            // calls it with the code set.
            worker.deliver(entry);
            return;
        } catch (IllegalStateException e) {
            entry.resultCode = 1;
            worker.deliver(entry);
            return;
        } catch (IOException e) {
            entry.resultCode = 1;
            worker.deliver(entry);
            return;
        } catch (Exception e) {
            entry.resultCode = 1;
            worker.deliver(entry);
            return;
        }

        // A loader's listener may send the same request again for its next page, which replaces
        // entry.response; the response read here is the one to release.
        HttpResponse response = entry.response;
        if (entry.listener != null) {
            entry.listener.onHttpComplete(entry);
        }

        try {
            if (response != null) {
                // Consuming the entity after the listener drains what is left and frees the
                // connection; failures are ignored.
                response.getEntity().consumeContent();
            }
        } catch (Exception e) {
        }

        // Unlike CallbackThread, this does not check network availability, and it reports the
        // buffered body size instead of -1.
        if (GJApplication.profilingEnabled) {
            if (!entry.saveToFile || GJApplication.profilingImageEnabled) {
                LocationInfo loc = LocationTracker.getInstance().getLastLocation();
                // Same comma-separated layout as CallbackThread's line, with bodySize in the
                // response size field.
                String profilingData = seqId + "," + GJApplication.versionName + "," + GJApplication.deviceId
                        + ","
                        + NetworkUtil.getNetworkName(GJApplication.getInstance()).replace(",", " ").replace("|", " ")
                        + ","
                        + (entry.request.getURI().toString().toLowerCase().endsWith(".jpg") ? 1 : 0)
                        + ","
                        + (entry.request.containsHeader("interface") ?
                                entry.request.getHeaders("interface")[0].getValue()
                                : "")
                        + "," + WorkerThread.getBodySize(entry) + "," + bodySize + "," + responseDelay + ","
                        + dataProcessDelay + "," + (loc == null ? -1 : loc.cityCode) + "," + NetworkUtil.getCarrier()
                        + "," + LocationTracker.getNetworkCode();
                GJApplication.getErrorReporter().recordUserTraceWithInfo(999998, profilingData);
            }
        }
    }

}
