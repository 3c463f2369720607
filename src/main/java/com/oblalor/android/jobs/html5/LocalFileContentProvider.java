/*
 * Serves web assets from the app's private webview directory through content URIs, and fetches
 * them from the static web app server when they are missing or older. syncLocalFile turns a
 * content URI into a local path and a remote URL, compares the query's version with the one in
 * fileVersions, and downloads the file. openFile then opens that same file read-only.
 */
package com.oblalor.android.jobs.html5;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

public class LocalFileContentProvider extends ContentProvider {
    // 保存文件对应的版本号
	public static Hashtable fileVersions = new Hashtable();

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * 同步本地与服务端的文件版本
	 * 
	 * @param url
	 */
	public static void syncLocalFile(String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		// The expected authority depends on whether the application is initialized. A URL under
		// the other authority is ignored.
		String append = "";
		if (GJApplication.initialized) {
			append = "content://com.oblalor.html5.localfile/";
		} else {
			append = "content://com.oblalor.html5.localfile.1/";
		}

		if (!url.startsWith(append)) {
			return;
		}
		String content = url.substring(append.length());
		if (content == null || content.length() <= 0) {
			return;
		}

		// Drops the query, so css/a.css?v=3 becomes css/a.css, which serves both as the
		// fileVersions key and as the relative local path.
		int idx = content.lastIndexOf("?");
		if (idx >= 0) {
			content = content.substring(0, idx);
		}

		// 不允许写到 webview 目录之外
		if (content.indexOf("..") >= 0) {
			return;
		}

		// The filename is the part after the last slash before the query.
		int idx2 = url.indexOf("?");
		int idx1 = idx2 >= 0 ? url.lastIndexOf("/", idx2) : url.lastIndexOf("/");
		if (idx1 < 0) {
			return;
		}

		String filename = null;
	
		if (idx2 >= 0) {
			filename = url.substring(idx1 + 1, idx2);
		} else {
			filename = url.substring(idx1 + 1);
		}
		
		if (filename == null || filename.length() <= 0) {
			return;
		}

		// 远程地址
		String url_request = null;
		
		boolean match = false;
		if (filename.endsWith(".css")) {
			url_request = HttpRequestBuilder.staticWebappUrl + "css/" + filename;
			match = true;
		} else if (filename.endsWith(".js")) {
			url_request = HttpRequestBuilder.staticWebappUrl + "js/" + filename;
			match = true;
		} else if (filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".gif")) { // 图片先另外单独的分类
			url_request = HttpRequestBuilder.staticWebappUrl + "image/" + filename;
			match = true;
		}
		
		if (!match) {
			return;
		}

		// 查询远程的文件版本号
		int version = 1;
		int version_remote = 1;
		// Both versions default to 1, and any parse failure is swallowed. Example: ?v=3 with a
		// stored "2" gives version_remote 3 and version 2, so an existing file is downloaded
		// again. If no number follows the first '=', the remote version stays 1.
		try {
			String v = (String) fileVersions.get(content);
			if (v != null) {
				version = Integer.parseInt(v);
			}
			version_remote = Integer.parseInt(url.substring(idx2 + 1).substring(url.substring(idx2 + 1).indexOf("=") + 1));
		} catch (Exception e) {
			// ignore
		}

		// Keeps the content's subdirectories, for example <webview dir>/css/a.css. openFile builds
		// the same path from the URI path.
		String localPath = GJApplication.getInstance().getDir("webview",Context.MODE_PRIVATE).getAbsolutePath() + File.separator + content;

		// 本地文件是否存在
		boolean exist = false;
		File file = new File(localPath);
		if (file.exists()) {
			exist = true;
		}

		boolean download = false;

		// 1.不存在则下载 2.存在但版本较低，则下载
		if (!exist) {
			download = true;
		} else {
			if (version_remote > version) {
				download = true;
			}
		}

		// After a download, the version is written both to memory and to the webview_version
		// preferences; this method never reads those preferences. Any failure is ignored and
		// leaves the old version recorded.
		if (download) {
			InputStream is = null;
			HttpURLConnection httpConnection = null;

			try {
				URL remote = new URL(url_request);
				httpConnection = (HttpURLConnection) remote.openConnection();
				httpConnection.setRequestMethod("GET");
				// Output stays disabled, as no body is written.
				httpConnection.setDoOutput(false);
				httpConnection.connect();

				is = httpConnection.getInputStream();

				// 保存
				StreamUtils.writeToFile(is, localPath);
				is.close();

				httpConnection.disconnect();
				// 保存文件版本
				String v = version_remote + "";
				fileVersions.put(content, v);

				SharedPreferences preferences = GJApplication.getInstance().getSharedPreferences("webview_version", 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(content, v);
				editor.commit();

			} catch (Exception e) {
				// ignore
			}
		}

	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		ParcelFileDescriptor file = null;
		if (uri != null) {
			String path = uri.getPath();
			if (!TextUtils.isEmpty(path) && path.indexOf("..") < 0) {
				String localPath = GJApplication.getInstance().getDir("webview",Context.MODE_PRIVATE).getAbsolutePath()
						+ path;
				File f = new File(localPath);
				try {
					file = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		return file;
	}

}
