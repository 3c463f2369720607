/*
 * Posts a user's listing to a server on a background thread and reports the outcome to an
 * OnPostListener. onPublish stores the inputs in fields and starts a thread that runs run(). run
 * calls onUpLoadUserData, hands the parsed result fields to the listener, then clears isPosting
 * and calls release(). onUpLoadUserData builds the URL with HttpHelper, sends the data through
 * SocketHttpRequester, and parses the UTF-8 JSON reply. onCancel sets SocketHttpRequester's static
 * interrupt flag and interrupts the thread, and run clears that flag when it starts.
 */
package com.oblalor.android.template.control;

import android.os.Environment;
import android.util.Log;

import com.oblalor.android.data.model.Releasable;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.template.util.HttpHelper;
import com.oblalor.android.template.util.SocketHttpRequester;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送用户数据到服务器端
 */
public final class UserPoster implements Releasable, Runnable {

	/**
	 * 是否正在发送数据
	 */
	private boolean isPosting = false;

	/**
	 * 发送数据的线程
	 */
	private Thread mThread;

	/**
	 * 发送的数据
	 */
	private ReleasableItem mInitPostData;
	private ReleasableItem mUserPostData;
	private ArrayList mPhotoUriList;
	private boolean mIsLogined;
	private boolean mIsResume;
	private int mFromType;

	/**
	 * 发布结果 Code —— 错误代码 PostId ——服务器返回的需要统计的参数 PostName ——服务器上贴的名称 UserId ——
	 * 服务器上的userid
	 */
	int code = -1;
	String postId = null;
	String postName = null;
	String message = null;
	// 错误详情
	String detail = null;
	String userId = null;
	String puid = null;
	// 免费标签
	boolean premiered = true;

	// 帖子标签
	String[] tags = null;

	/**
	 * 发送数据结束的监听器
	 */
	private OnPostListener mPostListener;

	/**
	 * 
	 * 发布自己的内容
	 * 
	 * @param initPostData 初始化中的数据源，主要拿它的标题，引导页，公司信息之类用户不能修改的
	 * @param userPostData 用户已发帖子,里面含有每个item的编码和值
	 * @param photoList 图片地址列表
	 * @param islogined 标记这条信息是否为用户登录状态发的
	 * @param onPostListener 发帖动作的监听器，当帖子发送结束后，会调用 {@code onPostOver}方法
	 */
	public final synchronized void onPublish(final ReleasableItem initPostData, final ReleasableItem userPostData, final ArrayList photoList,
			final boolean islogined, final OnPostListener onPostListener, boolean isResume, int fromType) {
		// Set before the thread starts, so isPosting() reports true as soon as onPublish returns.
		isPosting = true;
		this.mInitPostData = initPostData;
		this.mUserPostData = userPostData;
		this.mPhotoUriList = photoList;
		this.mIsLogined = islogined;
		this.mPostListener = onPostListener;
		this.mIsResume = isResume;
		this.mFromType = fromType;
		/**
		 * 开启线程，处理发送动作
		 */
		mThread = new Thread(this);
		// Both onPublish and run synchronize on this instance, so the new thread waits for
		// onPublish to return. A second onPublish blocks while a run is in progress.
		mThread.start();
	}

	@Override
	public final synchronized void run() {
		// The flag is static and shared by every poster, so it is cleared here to keep an earlier
		// cancel from aborting this post.
		SocketHttpRequester.INTERRUPTRUNNING = false;
		boolean result = onUpLoadUserData(mInitPostData, mUserPostData, mPhotoUriList, mIsResume,
				mFromType);
		if (mPostListener != null) {
			// The listener is called on the worker thread, not the UI thread.
			mPostListener.onPostOver(result, message, detail, tags, postId, postName, userId, puid,
					premiered);
		}
		isPosting = false;
		// release() runs after the listener returns. It releases the initial data and clears the
		// photo list that was passed to onPublish.
		release();
	}

	/**
	 * 
	 * 是否正在发布数据
	 * 
	 * @return boolean
	 */
	public final boolean isPosting() {
		return isPosting;
	}

	/**
	 * 
	 * 发布自己的内容
	 * 
	 * @param initPostData 初始化中的数据源，主要拿他的标题，引导页，公司信息之类用户不能修改的
	 * @param postData 用户已发帖子,里面含有每个item的编码和值
	 * @param filePaths 图片地址
	 */
	public final synchronized boolean onUpLoadUserData(final ReleasableItem initPostData, final ReleasableItem postData,
			final ArrayList filePaths, boolean isResume, int fromType) {
		String url = HttpHelper.buildHttpBasicURL(initPostData,
				1, isResume, fromType);
		// code is reset to -1 so that a missing reply or an early exception makes the result
		// false.
		code = -1;
		try {
			byte[] result = SocketHttpRequester.postData(url, initPostData, postData, filePaths,
					"UTF-8", fromType);
			if (result != null && result.length > 0) {
				JSONObject postSuccessed = new JSONObject(new String(result,
						"UTF-8"));
				code = BitmapUtil.parseInt(postSuccessed.getString("Code"), 0);
				if (code == 0) {
					postId = postSuccessed.getString("PostId");
					postName = postSuccessed.getString("PostName");
					userId = postSuccessed.getString("UserId");
					puid = postSuccessed.getString("puid");
					// premiered is replaced only when the reply has a non-null value; otherwise it
					// keeps its current value, which starts as true.
					if (!postSuccessed.isNull("premiered")) {
						premiered = postSuccessed.getBoolean("premiered");
					}
					// A missing "tags" array throws JSONException after code is already 0, so the
					// method still returns true, and tags keeps its earlier value.
					JSONArray jArray = postSuccessed.getJSONArray("tags");
					tags = new String[jArray.length()];
					for (int ii = 0; ii < jArray.length(); ii++) {
						tags[ii] = jArray.getString(ii);
					}
				} else {
					message = postSuccessed.getString("Message");
					detail = postSuccessed.getString("Detail");
				}
			} else {
				// An empty or null reply leaves code at -1 and sets only the message.
				message = "抱歉，服务器正在维护，请您稍后重试。";
			}

		} catch (IllegalStateException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		}
		// Success depends only on code. Other result fields are not reset, so values from a previous
		// post on this instance can remain.
		return code == 0;
	}

	/**
	 * 获取发帖，联网的状态，时间
	 * 
	 * @return string
	 */
	public final String getTimeStamp() {
		// 获取系统时间
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1. Fields are not zero-padded, so 9h 5m 7s
		// prints as "9:5:7".
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		Log.i("GJStatisticsModel", year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
		return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
	}

	/**
	 * 将发帖，联网异常或其他的状态写入文件
	 * 
	 * @param content string
	 * @param fileName String
	 */
	public final void writeDealInfo(final String content, final String fileName) {
		FileWriter fw = null;
		try {
			// Opens the file in append mode under the external storage root. Any failure is
			// printed and does not reach the caller.
			fw = new FileWriter(Environment.getExternalStorageDirectory() + "/" + fileName, true);
			fw.write(getTimeStamp() + " : " + content + "\r\n");
		} catch (Exception e) {
			System.out.println("书写日志发生错误：" + e.toString());
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 
	 * 取消发送用户内容
	 */
	public final void onCancel() {
		// Because the flag is static, every SocketHttpRequester transfer sees it, not just this
		// poster's.
		SocketHttpRequester.INTERRUPTRUNNING = true;
		if (mThread != null) {
			mThread.interrupt();
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		// 释放自身
		release();
		super.finalize();
	}

	@Override
	public final void release() {
		/**
		 * 释放线程，对象，以及属性
		 */
		mThread = null;
		if (mInitPostData != null) {
			mInitPostData.release();
			mInitPostData = null;
		}
		if (mUserPostData != null) {
			mUserPostData = null;
		}
		if (mPhotoUriList != null) {
			// Clears the list object the caller passed in, not a copy of it.
			mPhotoUriList.clear();
			mPhotoUriList = null;
		}
		mPostListener = null;
	}
}
