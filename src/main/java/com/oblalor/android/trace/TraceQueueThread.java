/*
 * Single-consumer FIFO queue. enqueue appends a task from any thread and wakes the worker. run
 * loops forever: it takes the oldest task under the lock and then calls recordTrace outside it, so
 * callers are not blocked by database or network work.
 */
package com.oblalor.android.trace;

import java.util.ArrayList;

final class TraceQueueThread extends Thread {
	final TraceManager manager;
	private ArrayList queue = new ArrayList();

	TraceQueueThread(final TraceManager manager) {
		super();
		this.manager = manager;
	}

	public synchronized void enqueue(final String trace,
			final String table, final String type) {
		TraceTask task = new TraceTask(manager);
		task.trace = trace;
		task.table = table;
		task.type = type;
		queue.add(task);
		notify();
	}

	@Override
	public void run() {
		TraceTask task;
		while (true) {
			synchronized (this) {
				// The loop checks again after each wake-up, and interrupts are ignored.
				while (queue.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
				task = (TraceTask) queue.remove(0);
			}

			manager.recordTrace(task.trace, task.table, task.type);
		}
	}
}
