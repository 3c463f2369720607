/*
 * Keeps one IM receive connection per process and posts outgoing messages over HTTP. connect and
 * disconnect, both synchronized on the singleton, start and stop a ReceiveThread and a daemon
 * ForegroundWatcher. shouldConnect, setReconnecting, onIdle and onSocket are package-level hooks
 * that take the manager as owner: they decide when to open a connection, mark it expired or open,
 * and read it line by line. socket, reader, headerDone, heartbeatSent and lastConnectTime are
 * shared between threads, which is why most are volatile or changed under the instance lock.
 * Received messages leave this class only as two broadcasts.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.oblalor.android.AppConfig;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.model.MessageCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * IM connection: a ReceiveThread keeps a long-lived GET /recvmsg open on
 * serviceHost:serviceSetting and every JSON line the server writes is a new message, which is
 * broadcast to the chat room and to the notification receiver. Messages are sent by HTTP POST
 * to serviceUrl.
 */
public final class SocketManager {

    /** IM backend */
    public static String backendUrl = "http://mbbackend.classifieds.example/";
    /** IM service: messages are posted here */
    public static String serviceUrl = "http://im.classifieds.example:17810/index.php";
    /** IM service: host of the receiving socket */
    public static String serviceHost = "im.classifieds.example";
    /** IM service: port of the receiving socket */
    public static int serviceSetting = 17810;
    /** Port of the test environment's IM service */
    public static final int testSetting = 17810;
    /** Host and port of the web6 test environment's IM service */
    public static final String web6Host = "192.168.113.106";
    public static final int web6Setting = 17810;

    /** Opens MessageActivity for a message notification ("extra_msg_type" 3 system, 5 operation) */
    public static final String ACTION_MESSAGE = AppConfig.packageName + ".webim.action.ACTION_MESSAGE";
    /** Notification of a system message */
    public static final String systemMsgAction = ACTION_MESSAGE;
    /** Opens the operation message list */
    public static final String NOTIFICATION_ACTION = AppConfig.packageName + ".webim.action.ACTION_OPERATE_MESSAGE_LIST";
    /** The unread message count changed */
    public static final String ACTION_REFRESH_UNREAD = AppConfig.packageName + ".webim.action.ACTION_REFRESH_UNREAD";

    /** A message notification that arrived while the app was not running, kept for later */
    public static Intent pendingIntent;
    /** An operation list notification that arrived while the app was not running */
    public static Intent savedIntent;

    /**
     * Created on the first getInstance call under the class lock, so every caller shares one
     * connection state.
     */
    private static SocketManager instance;

    /** When the current connection was opened (elapsedRealtime) */
    volatile long lastConnectTime;
    /** Whether the current connection has been announced as open */
    volatile boolean heartbeatSent;

    private ReceiveThread receiveThread;
    /** Reconnects when the app comes back to the foreground */
    private ForegroundWatcher foregroundWatcher;
    /** connect() was asked for and disconnect() was not */
    private volatile boolean active;
    /**
     * The socket onSocket last read from; volatile so isConnected sees it without locking, and
     * nulled by disconnect.
     */
    private volatile Socket socket;
    /**
     * Reader over the socket's input; null forces onSocket to build a new one and restart header
     * parsing.
     */
    private BufferedReader reader;
    /**
     * False until the blank line ending the HTTP response headers has been read through the
     * current reader.
     */
    private boolean headerDone;

    private SocketManager() {
    }

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /** Starts the receiving thread; it opens the connection once a user is signed in. */
    public synchronized void connect() {
        // Set first so shouldConnect can return true once a user and a network are present.
        active = true;
        if (foregroundWatcher == null) {
            // Started once per manager; disconnect does not stop it.
            foregroundWatcher = new ForegroundWatcher(this, (byte) 0);
            foregroundWatcher.setDaemon(true);
            foregroundWatcher.start();
        }
        // A second connect while the thread runs does nothing here; a finished thread is replaced
        // by a new one.
        if (receiveThread == null || !receiveThread.isAlive()) {
            receiveThread = new ReceiveThread(this);
            receiveThread.start();
        }
    }

    /** Closes the connection and stops the receiving thread. */
    public synchronized void disconnect() {
        active = false;
        if (receiveThread != null) {
            // The thread is asked to stop and then forgotten, so a later connect starts a fresh
            // one.
            receiveThread.shutdown();
            receiveThread = null;
        }
        // Together with active set to false, these make isConnected return false and make the next
        // onSocket build a fresh reader.
        socket = null;
        reader = null;
        heartbeatSent = false;
    }

    public boolean isConnected() {
        // Copied once so every check below looks at the same socket even if another thread swaps
        // it. The connection counts only for 210000 ms (3.5 minutes) after lastConnectTime: if it
        // opened at elapsedRealtime 1,000,000, it counts as connected until 1,210,000.
        Socket current = socket;
        return active && heartbeatSent && current != null && current.isConnected()
                && !current.isClosed()
                && SystemClock.elapsedRealtime() - lastConnectTime <= 210000;
    }

    /** Whether the receiving thread should open a connection now. */
    boolean shouldConnect() {
        Context context = GJApplication.getInstance();
        // All four must hold: connect was requested, the application exists, the IM user id is
        // non-empty and a network is available.
        return active && context != null
                && ImLoginIdProvider.getUserId(context).length() > 0
                && NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * Posts one message. The listener gets the request back with the conversation in userData.
     */
    public void sendMessage(Context context, ChatData chatData, String messageData,
            CompletionListener listener) {
        // Form-encoded body in which the user id and the message text are URL-encoded as UTF-8; a
        // null message is sent as an empty data field.
        StringBuilder query = new StringBuilder();
        try {
            query.append("action=sendmsg");
            query.append("&userid=").append(URLEncoder.encode(ImLoginIdProvider.getUserId(context), "UTF-8"));
            query.append("&version=android_gjsh_").append(GJApplication.versionName);
            query.append("&data=").append(URLEncoder.encode(messageData == null ? "" : messageData, "UTF-8"));
        } catch (IOException e) {
            // UTF-8 is a charset every Java platform must support, so this only logs, and the
            // request still goes out with whatever query was built so far.
            Logger.logException("IMNetwork", e);
        }
        HttpUriRequest request = HttpRequestBuilder.buildRequest(context, serviceUrl,
                query.toString(), "json2", "sendmsg", true);
        // Queued at ServiceRequest.HIGH priority, with chatData attached to the request.
        ServiceRequest serviceRequest = new ServiceRequest(0, request, ServiceRequest.HIGH, chatData);
        serviceRequest.setListener(listener);
        RequestQueue.getInstance().enqueue(serviceRequest);
    }

    /** Whether one of the app's processes is in the foreground. */
    static boolean isAppForeground(SocketManager owner) {
        Context context = GJApplication.getInstance();
        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager or no process list, the app counts as background.
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null
                : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
            // Matching on the package-name prefix also counts the app's extra processes, which are
            // named package:suffix.
            if (info.processName != null && info.processName.startsWith(context.getPackageName())
                    && info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** A new connection is wanted: the current one, if any, counts as expired and is reopened. */
    static void setReconnecting(SocketManager owner, boolean reconnecting) {
        if (reconnecting) {
            // Clearing both makes isConnected false until onIdle marks a new connection open;
            // passing false changes nothing.
            synchronized (owner) {
                owner.heartbeatSent = false;
                owner.lastConnectTime = 0;
            }
        }
    }

    /** The new connection is open: a new response is read from its start. */
    static void onIdle(SocketManager owner) {
        synchronized (owner) {
            // Nulling the reader makes the next onSocket wrap the socket anew and expect HTTP
            // headers again.
            owner.heartbeatSent = true;
            owner.reader = null;
        }
        Logger.debug("IMNetwork", "connection open");
    }

    /**
     * Reads one line of the open connection. Header lines and chunk sizes are skipped; a JSON
     * line is a message. A closed stream closes the socket, which ends the reading loop.
     */
    static void onSocket(SocketManager owner, Socket socket) throws IOException {
        BufferedReader in;
        synchronized (owner) {
            // A new socket, or a reader cleared by onIdle or disconnect, gets a fresh UTF-8 reader
            // and header parsing starts over; otherwise the same buffered reader is reused, so
            // bytes it has already buffered are not lost between calls.
            if (owner.socket != socket || owner.reader == null) {
                owner.socket = socket;
                owner.reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                owner.headerDone = false;
            }
            in = owner.reader;
        }
        String line;
        try {
            // The blocking read happens outside the lock, so connect, disconnect and the other
            // hooks are not held up while this waits for data.
            line = in.readLine();
        } catch (SocketTimeoutException e) {
            // A read timeout returns with nothing read and keeps the socket open for the next
            // call.
            return;
        }
        if (line == null) {
            // End of stream means the server ended the response, so the socket is closed as well.
            socket.close();
            return;
        }
        line = line.trim();
        // Every line up to and including the first empty one is an HTTP response header and is
        // dropped.
        if (!owner.headerDone) {
            if (line.length() == 0) {
                owner.headerDone = true;
            }
            return;
        }
        // In the body, chunk-size lines such as "1a" and blank separators do not start with a
        // brace and are skipped.
        if (!line.startsWith("{")) {
            return;
        }
        Logger.debug("IMNetwork", "recv: " + line);
        ChatData data = MessageCodec.parseSession(line);
        // A line the codec cannot turn into a ChatData is dropped without any broadcast.
        if (data == null) {
            return;
        }
        Context context = GJApplication.getInstance();
        // The same ChatData goes out twice under "recv_webim_result": first to the notification
        // receiver, then to the chat room.
        Intent toPost = new Intent(BroadcastActions.webImMsgToPostNotificationAction);
        toPost.putExtra("recv_webim_result", data);
        context.sendBroadcast(toPost);
        Intent toRoom = new Intent(BroadcastActions.webImRecvMsgAction);
        toRoom.putExtra("recv_webim_result", data);
        context.sendBroadcast(toRoom);
    }
}
