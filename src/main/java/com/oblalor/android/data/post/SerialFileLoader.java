/*
 * Reads a serialized PostData2 back from a file in an app-private directory; getDir creates the
 * directory if needed, and a file holding another type fails the cast.
 */
package com.oblalor.android.data.post;

import android.content.Context;

import com.oblalor.android.lib.debug.DisplayUtil;

import java.io.File;

public final class SerialFileLoader {
	public static final PostData2 loadObject(final Context context, final String folder, final String name) {
		final String path = context.getDir(folder, Context.MODE_PRIVATE).getAbsolutePath();
		final String filename = path + File.separator + name;
		return (PostData2) DisplayUtil.readObject(new File(filename).getAbsolutePath());
	}
}
