/*
 * One of RequestQueue's pool threads: it takes the highest-priority request, sends it with its own
 * HttpClient and decides the outcome. A 200 response goes to a new ResponseReader thread;
 * failures, 304s and other statuses go to deliver, which starts a CallbackThread. Either way the
 * listener runs off this thread. An I/O error gets one resend, and I/O errors and 304s make the
 * worker rebuild its client. The current, seqId and time fields are overwritten for each request
 * and read by deliver.
 */
package com.oblalor.android.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.NetworkUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class WorkerThread extends Thread {

    final RequestQueue owner;

    private DefaultHttpClient client;

    ThreadSafeClientConnManager connManager = null;

    private ServiceRequest current;

    /**
     * Set only when this worker adds a SeqID header for profiling; otherwise it keeps its last
     * value.
     */
    private String seqId;

    /**
     * Both times come from SystemClock.uptimeMillis, so their difference is elapsed milliseconds
     * unaffected by wall-clock changes.
     */
    private long sendTime;

    private long receiveTime;

    WorkerThread(RequestQueue owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Requests are removed from the front under the queue's lock; when none are waiting, the
        // 3-second timed wait lets the loop see running become false even without a notify.
        mainloop:
        while (owner.running) {
            current = null;
            try {
                synchronized (owner) {
                    if (owner.queue.size() > 0) {
                        current = (ServiceRequest) owner.queue.remove(0);
                    } else {
                        owner.wait(3000);
                    }
                }
            } catch (Exception e) {
            }

            // A request cancelled while still queued is dropped without calling its listener.
            if ((current == null) || current.cancelled) {
                continue mainloop;
            }

            // The client is built lazily on the first real request and reused until a restart or
            // shutdown.
            if ((current != null) && (client == null)) {
                boolean active = false;

                ConnectivityManager cm = (ConnectivityManager) GJApplication.getInstance().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                // A connected or connecting mobile network gets doubled timeouts: 30 s to connect
                // and 60 s per read, against 15 s and 30 s otherwise.
                if (cm != null) {
                    android.net.NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if ((info != null)
                            && ((info.getState() == android.net.NetworkInfo.State.CONNECTED) || (info.getState() == android.net.NetworkInfo.State.CONNECTING))) {
                        active = true;
                    }
                }

                final HttpParams httpParams = new BasicHttpParams();

                HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
                HttpConnectionParams.setConnectionTimeout(httpParams, active ? 30000 : 15000);
                HttpConnectionParams.setSoTimeout(httpParams, active ? 60000 : 30000);
                HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
                // With redirects off, a 3xx response other than 304 is reported as a server error
                // (code 2).
                HttpClientParams.setRedirecting(httpParams, false);

                // Register standard protocols.
                final SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
                ThreadSafeClientConnManager mHttpManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

                client = new DefaultHttpClient(mHttpManager, httpParams);

                NetworkUtil.configureClient(GJApplication.getInstance(), client);
            }

            // 初始状态为SEND
            boolean isSend = true;

            // 如果作为连接错误重新启动RESTART状态
            boolean restart = false;

            // 连接重试次数
            final int maxRetry = 1;

            // With maxRetry 1, an I/O error allows one resend; two failures in a row deliver code
            // 1.
            int retries = 0;

            while (isSend) {
                isSend = false;

                boolean success = false;

                try {
                    // A resend keeps the header already added, so both attempts share one id.
                    if (GJApplication.profilingEnabled && (!current.saveToFile || GJApplication.profilingImageEnabled)) {
                        if (!current.request.containsHeader("SeqID")) {
                            seqId = DeviceUtil.generateUuid();
                            current.request.addHeader("SeqID", seqId);
                        }
                    }
                    sendTime = SystemClock.uptimeMillis();

                    // execute blocks this worker until the status line and headers arrive; the
                    // body is read later by ResponseReader or CallbackThread.
                    current.response = client.execute(current.request);

                    receiveTime = SystemClock.uptimeMillis();

                    // Any non-200 status records statusCode; 304 becomes code 5 and also triggers
                    // a client rebuild, everything else becomes code 2. Neither is resent.
                    if (current.response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        success = true;
                    } else {
                        current.statusCode = current.response.getStatusLine().getStatusCode();
                        if (current.response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
                            current.resultCode = 5;
                            restart = true;
                        } else {
                            current.resultCode = 2;
                        }
                    }

                    if (!success) {
                        if (current.retryMode == 1) {
                            isSend = false;
                        } else {
                            isSend = false;
                        }
                    }
                } catch (IOException e) {
                    // Only IOExceptions are resent, each time with a rebuilt client; any other
                    // exception is delivered at once as code 1.
                    current.resultCode = 1;
                    Logger.logExceptionWithMessage("ServiceClient", current.toString(), e);
                    isSend = true;
                    restart = true; // 如果这一条HTTP连接出错那么下一部重试会自动重新启动一条
                } catch (Exception e) {
                    current.resultCode = 1;
                    Logger.logExceptionWithMessage("ServiceClient", current.toString(), e);
                    success = false;
                    isSend = false;
                }

                // The client is rebuilt with fresh timeouts because the old connection manager may
                // hold broken connections. Only its idle connections are closed: a ResponseReader
                // may still be reading an earlier body over one of its leased connections.
                if (restart) {
                    restart = false;
                    if (client != null) {
                        client.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);

                        boolean active = false;

                        ConnectivityManager cm = (ConnectivityManager) GJApplication.getInstance().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                        if (cm != null) {
                            android.net.NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            if ((info != null)
                                    && ((info.getState() == android.net.NetworkInfo.State.CONNECTED) || (info.getState() == android.net.NetworkInfo.State.CONNECTING))) {
                                active = true;
                            }
                        }

                        final HttpParams httpParams = new BasicHttpParams();

                        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
                        HttpConnectionParams.setConnectionTimeout(httpParams, active ? 30000 : 15000);
                        HttpConnectionParams.setSoTimeout(httpParams, active ? 60000 : 30000);
                        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
                        HttpClientParams.setRedirecting(httpParams, false);

                        // Register standard protocols.
                        final SchemeRegistry schemeRegistry = new SchemeRegistry();
                        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

                        ThreadSafeClientConnManager mHttpManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

                        client = new DefaultHttpClient(mHttpManager, httpParams);

                        NetworkUtil.configureClient(GJApplication.getInstance(), client);
                    }
                }

                // A cancelled request is dropped silently, and no listener is called; aborting it
                // hands its connection back to the pool.
                if (current.cancelled) {
                    current.request.abort();
                    break;
                } else if (!success) {
                    // Trace: a first IOException finds retries 0 < 1, so retries becomes 1 and the
                    // request is resent; a second IOException finds retries 1 >= 1 and delivers
                    // with code 1.
                    if (isSend) {
                        if (retries >= maxRetry) {
                            isSend = false;

                            deliver(current);
                        } else {
                            retries++;
                            continue;
                        }
                    } else {
                        deliver(current);
                    }
                } else {
                    ServiceRequest entry = current;

                    // success is only true after a 200, so this normally reaches the last branch.
                    if (entry.response == null) {
                        entry.resultCode = 1;
                        deliver(entry);
                    } else if (entry.response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        if (entry.response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
                            entry.resultCode = 5;
                        } else {
                            entry.resultCode = 2;
                        }
                        deliver(entry);
                    } else {
                        entry.resultCode = 0;
                        // The reader owns the response from here, reading the body and calling the
                        // listener, while this worker loops to its next request; the connection
                        // stays leased until the reader consumes the entity.
                        new ResponseReader(this, receiveTime, sendTime, entry, seqId).start();
                    }
                }
            }
        }

        // Shutting down the manager closes this worker's connections once the queue stops running.
        if (client != null) {
            client.getConnectionManager().shutdown();
            client = null;
        }
    }

    /**
     * Passes the worker's current receive and send times and seqId; the CallbackThread derives its
     * message and delays from entry.resultCode.
     */
    final void deliver(ServiceRequest entry) {
        long st = receiveTime;
        long rt = sendTime;
        new CallbackThread(this, entry, st, rt, seqId).start();
    }

    /**
     * Reports request body size for profiling: the bytes available from a POST entity whose stream
     * supports mark, -1 if it does not, and 0 for non-POST requests or when reading fails.
     */
    static int getBodySize(ServiceRequest entry) {
        int size = 0;
        if (entry.request instanceof HttpPost) {
            HttpPost post = (HttpPost) entry.request;
            try {
                if ((post.getEntity() != null) && (post.getEntity().getContent() != null)
                        && post.getEntity().getContent().markSupported()) {
                    size = post.getEntity().getContent().available();
                } else {
                    size = -1;
                }
            } catch (Exception ignored) {
            }
        }
        return size;
    }
}
