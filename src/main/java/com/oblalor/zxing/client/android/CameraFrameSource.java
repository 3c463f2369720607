/*
 * A static first-in, first-out queue of bitmaps shared by every caller in the process; all methods
 * lock the class, so frames can be offered from one thread and polled from another.
 */
package com.oblalor.zxing.client.android;

import android.graphics.Bitmap;

import java.util.LinkedList;

/**
 * Stand-in for the camera, a device this build has none of: frames are handed in with
 * {@link #offer(Bitmap)} (by a test, or by whatever feeds pictures) and the scanner takes them
 * one by one with {@link #poll()}.
 */
public final class CameraFrameSource {

	private static final LinkedList<Bitmap> frames = new LinkedList<Bitmap>();

	private CameraFrameSource() {
	}

	public static synchronized void offer(Bitmap frame) {
		// Null frames are dropped, so a null from poll always means the queue is empty.
		if (frame != null) {
			frames.addLast(frame);
		}
	}

	/** The next frame, or null when none is waiting. */
	public static synchronized Bitmap poll() {
		return frames.isEmpty() ? null : frames.removeFirst();
	}

	public static synchronized void clear() {
		frames.clear();
	}
}
