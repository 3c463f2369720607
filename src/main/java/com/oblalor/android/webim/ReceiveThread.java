/*
 * Background thread that keeps a long-lived HTTP receive connection open for the IM service and
 * hands the socket to its SocketManager owner. Each pass of the outer loop asks the owner whether
 * to connect. If so, it opens a fresh socket to SocketManager.serviceHost and serviceSetting,
 * sends a GET /recvmsg request carrying the current user id, and records the connect time in the
 * owner. It then calls SocketManager.onIdle whenever no heartbeat has been sent and
 * SocketManager.onSocket to process the socket, until the thread is stopped or the connection
 * ends. After each pass, and after any exception, it waits 5 seconds before trying again, and
 * shutdown stops the loop from another thread.
 */
package com.oblalor.android.webim;

import android.os.SystemClock;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.Logger;

import java.io.OutputStream;
import java.net.Socket;

final class ReceiveThread extends Thread {
    private OutputStream outputStream;
    private Socket socket;
    /**
     * Volatile so that shutdown, called on another thread, is seen by the loops in run.
     */
    private volatile boolean running = true;

    final SocketManager owner;

    public ReceiveThread(SocketManager socketManager) {
        super("ReceiveThread");
        this.owner = socketManager;
    }

    @Override
    public final void run() {
        while (this.running) {
            try {
                if (this.owner.shouldConnect()) {
                    Logger.debug("IMNetwork", "openSocket: " + GJApplication.appName);
                    // Releases any socket left from the previous pass before opening a new one.
                    closeSocket();
                    this.socket = new Socket(SocketManager.serviceHost, SocketManager.serviceSetting);
                    // Reads block for at most 210000 ms (210 s), the same limit the inner loop
                    // applies to the time since lastConnectTime.
                    this.socket.setSoTimeout(210000);
                    this.outputStream = this.socket.getOutputStream();
                    String userId = ImLoginIdProvider.getUserId(GJApplication.getInstance());
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("GET /recvmsg?userid=").append(userId).append("&version=android_gjsh_").append(GJApplication.versionName).append("&phonyOnlineSec=86400 HTTP/1.1\r\n");
                    stringBuffer.append("User-Agent: Android/").append(GJApplication.versionName).append("\r\n");
                    stringBuffer.append("Host: ").append(SocketManager.serviceHost).append(":").append(SocketManager.serviceSetting).append("\r\n");
                    stringBuffer.append("Accept: */*\r\n");
                    stringBuffer.append("Connection: keep-alive\r\n");
                    stringBuffer.append("\r\n");
                    this.outputStream.write(stringBuffer.toString().getBytes());
                    this.outputStream.flush();
                    // The inner loop measures its 210 s window from this owner field.
                    this.owner.lastConnectTime = SystemClock.elapsedRealtime();
                    if (Logger.enabled) {
                        Logger.debug("IMNetwork", stringBuffer.toString());
                    }
                    // read until stopped, disconnected, timed out or the peer has closed the socket
                    while (this.running && this.socket.isConnected()
                            && SystemClock.elapsedRealtime() - this.owner.lastConnectTime <= 210000
                            && !isSocketClosed(this.socket).booleanValue()) {
                        if (!this.owner.heartbeatSent) {
                            SocketManager.onIdle(this.owner);
                        }
                        SocketManager.onSocket(this.owner, this.socket);
                    }
                    Logger.warn("IMNetwork", "connection closed");
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                }
            } catch (Exception e2) {
                Logger.logException("IMNetwork", e2);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e3) {
                }
            } catch (Throwable th) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e4) {
                }
                // Errors other than Exception are rethrown after the pause, which ends run and the
                // thread.
                throw th;
            }
        }
    }

    private void closeSocket() {
        try {
            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (Exception e) {
            Logger.logException("IMNetwork", e);
        }
    }

    // sending urgent data fails once the connection is gone
    private static Boolean isSocketClosed(Socket socket) {
        try {
            socket.sendUrgentData(0);
            return Boolean.valueOf(false);
        } catch (Exception e) {
            return Boolean.valueOf(true);
        }
    }

    /**
     * Clearing running before closing the socket lets the blocked loop fail, pause and then exit
     * instead of reconnecting.
     */
    public final void shutdown() {
        this.running = false;
        closeSocket();
    }
}
