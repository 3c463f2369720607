/*
 * Shared, priority-ordered request queue drained by a fixed pool of worker threads. enqueue adds a
 * request, re-sorts and wakes waiting workers, which take requests from the front under this
 * object's lock. After shutdown, the next getInstance builds a fresh queue with new workers.
 */
package com.oblalor.android.lib.http;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.client.methods.HttpGet;

public final class RequestQueue {

    private static final int NUM_THREADS = 12;

    /**
     * Read by ResponseReader: when false, trace logs leave out request headers other than
     * interface, response headers and raw bodies.
     */
    static boolean verbose = true;

    private static RequestQueue instance;

    final private WorkerThread[] workers = new WorkerThread[NUM_THREADS];

    boolean running = true;

    ArrayList queue = new ArrayList();

    int sequence = 1;

    public static synchronized RequestQueue getInstance() {
        if ((instance == null) || !instance.isRunning()) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public RequestQueue() {
        for (int i = 0; i < NUM_THREADS; i++) {
            workers[i] = new WorkerThread(this);
            workers[i].start();
        }
    }

    public static void fetch(final String url, final String filePath, final CompletionListener listener) {
        try {
            HttpGet get = new HttpGet(url);
            ServiceRequest request = new ServiceRequest(0, get, ServiceRequest.NORMAL, null);
            request.saveToFile = true;
            request.filePath = filePath;
            // A larger value sorts this download before NORMAL requests.
            request.priority = ServiceRequest.HIGH;
            request.setListener(listener);
            RequestQueue.getInstance().enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void enqueue(ServiceRequest entry) {
        if (entry instanceof ApiRequest) {
            ((ApiRequest) entry).prepare();
        }

        queue.add(entry);

        // 优先级排序
        Collections.sort(queue);

        // Collections.sort is stable, so requests of equal priority keep their arrival order;
        // notifyAll wakes workers blocked in their timed wait.
        notifyAll();
    }

    public final synchronized void shutdown() {
        // Workers are not notified; each sees running as false after its current request or its
        // 3-second wait ends, then shuts down its client.
        running = false;
        instance = null;
    }

    private synchronized boolean isRunning() {
        return running;
    }
}
