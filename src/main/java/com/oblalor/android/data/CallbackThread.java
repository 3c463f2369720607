/*
 * Runs one background job per subclass and hands its result to every registered callback.
 * getInstance keeps at most one live thread per class, created by reflection, so a subclass needs
 * a public no-argument constructor. The first addCallback starts the thread, which runs the
 * subclass's execute, and callbacks fire only when notifyCallbacks is called. That call also
 * removes the thread from the registry, so a later callback gets a fresh instance and a fresh run.
 */
package com.oblalor.android.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CallbackThread extends Thread {
    private static Map instances = new HashMap();

    private ArrayList callbacks = new ArrayList();
    private boolean started;
    private boolean finished;

    public static synchronized CallbackThread getInstance(final Class workClass) {
        CallbackThread task;
        if (instances.containsKey(workClass)) {
            task = (CallbackThread) instances.get(workClass);
        } else {
            try {
                task = (CallbackThread) workClass.newInstance();
                instances.put(workClass, task);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return task;
    }

    public final synchronized void addCallback(final ResultCallback callback) {
        if (finished) {
            // This finished instance is no longer in the map, so getInstance creates a new thread
            // and the callback goes to it.
            getInstance(getClass()).addCallback(callback);
            return;
        }

        // Null and already registered callbacks are ignored, so each one is told at most once per
        // run.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (!started) {
            started = true;
            start();
        }
    }

    public void run() {
        execute();
    }

    protected void execute() {
    }

    public final synchronized void notifyCallbacks(final Object data) {
        for (Iterator it = callbacks.iterator(); it.hasNext();) {
            ((ResultCallback) it.next()).onResult(data);
        }
        callbacks.clear();

        finished = true;
        synchronized (CallbackThread.class) {
            instances.remove(getClass());
        }
    }
}
