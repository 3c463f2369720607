/*
 * Entry point for recording traces. The record methods build comma-separated strings and queue
 * them on a background TraceQueueThread, which then calls recordTrace. recordTrace inserts a row
 * through TraceDbHelper and passes this object as the listener. onSaved and onReported compare the
 * pending count with getMaxRecords and call reportTraces when it is reached. The inserts, and the
 * uploads they start, therefore run on the worker thread. Static fields hold the report URLs and
 * form key names that TraceDbHelper reads.
 */
package com.oblalor.android.trace;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.debug.DateUtils;

public final class TraceManager implements TraceListener {
	// report addresses of user traces and action traces, also used to tell
	// the two kinds apart
	public static String userTraceType = "";
	public static String actionTraceType = "";

	// the following variables are key names for sending HttpPost requests to
	// server
	public static String uidKey = "uid";
	public static String customerIdKey = "customerId";
	public static String clientAgentKey = "clientAgent";
	public static String versionIdKey = "versionId";
	public static String logKey = "Log";
	public static String actionLogKey = "log";
	/**
	 * Joins the traces of one batch into a single form value.
	 */
	public static String separator = "|";

	private TraceQueueThread worker;
	private TraceDbHelper helper;
	private static TraceManager instance = null;

	public static boolean enabled = false;

	private final Context context;

	/**
	 * Set by setMaxRecordNumber for the life of the process; while it is 0, getMaxRecords reads
	 * the stored value instead.
	 */
	private int maxRecordOverride = 0; // maxRecordOverride > 0 overrides the
										// stored max record number

	private TraceManager(final Context context) {
		// Only the first caller's context is kept; later getInstance calls ignore theirs.
		this.context = context;
		helper = new TraceDbHelper(context);
		// The worker thread starts with the singleton and loops for as long as the process runs.
		worker = new TraceQueueThread(this);
		worker.start();
	}

	/**
	 * synchronized, so concurrent first calls create only one manager, one helper and one worker
	 * thread.
	 */
	public static synchronized TraceManager getInstance(final Context context) {
		if (instance == null) {
			instance = new TraceManager(context);
		}

		return instance;
	}

	public final void recordUserTrace(final int path) {
		if (GJApplication.ready) {
			// For example, path 12 gives "12," followed by the timestamp.
			String trace = "" + path + "," + DateUtils.getTimestamp();

			String type = userTraceType;
			worker.enqueue(trace, "userTraces", type);
		}
	}

	public final void recordUserTraceWithInfo(final int path, final String info) {
		if (GJApplication.ready) {
			String trace = "" + path + "," + DateUtils.getTimestamp() + "," + info;

			String type = userTraceType;
			worker.enqueue(trace, "userTraces", type);
		}
	}

	public final void recordActionTrace(final String path, final int channelId,
			final int cityId, final int subId, final String pageId,
			final String pos, final String target) {
		if (GJApplication.ready) {
			CityInfo cityInfo = AppPrefs.getCityInfo(GJApplication.getInstance());
			int provinceId = cityInfo.provinceId;
			int orderId = cityInfo.displayOrder;
			// Derived from the stored city; for example, provinceId 3 and displayOrder 7 give 307.
			int newCityId = provinceId * 100 + orderId;

			String newChannelId = "";
			if (channelId >= 0) {
				newChannelId = "" + channelId;
			}
			String newCityId_ = "";
			if (cityId >= 0) {
				newCityId_ = "" + cityId;
			}
			String newSubId = "";
			if (subId >= 0) {
				newSubId = "" + subId;
			}

			String newPageId = "";
			if (pageId != null) {
				newPageId = pageId;
			}
			String newPos = "";
			if (pos != null) {
				newPos = pos;
			}
			String newTarget = "";
			if (target != null) {
				newTarget = target;
			}

			// Negative ints and null strings become empty fields, so the string always has nine
			// fields in fixed positions.
			String trace = path + "," + DateUtils.getTimestamp() + "," + newCityId + ","
					+ newChannelId + "," + newCityId_ + "," + newSubId + ","
					+ newPageId + "," + newPos + "," + newTarget;

			String type = actionTraceType;
			worker.enqueue(trace, "actionUserTraces", type);
		}
	}

	public final void recordTrace(final String trace, final String tableName,
			final String type) {
		// Only user traces increment the stored counter.
		if (tableName.equals("userTraces")) {
			SharedPreferences shared = context.getSharedPreferences("general",
					Context.MODE_PRIVATE);
			int actionTims = shared.getInt("actionTims", 0);
			actionTims++;
			SharedPreferences.Editor edit = context.getSharedPreferences("general",
					Context.MODE_PRIVATE).edit();
			edit.putInt("actionTims", actionTims);
			edit.commit();
			boolean isShow = false;
			// Sets isShowMarket to true when the count is exactly 200, 600 or 1000; nothing here
			// sets it back to false.
			switch (actionTims) {
			case 200:
			case 600:
			case 1000:
				isShow = true;
				break;
			}
			if (isShow) {
				SharedPreferences.Editor marketEditor = context.getSharedPreferences("general",
						Context.MODE_PRIVATE).edit();
				marketEditor.putBoolean("isShowMarket", isShow);
				marketEditor.commit();
			}
		}
		TraceRecord userTrace = new TraceRecord();
		userTrace.trace = trace;
		// Milliseconds since the epoch; the helper sorts on this to take the oldest rows first.
		userTrace.addTime = System.currentTimeMillis();
		userTrace.table = tableName;
		userTrace.type = type;

		// Passing this makes onSaved run on this same thread right after the insert.
		helper.insertTrace(userTrace, this);
	}

	@Override
	public final void onSaved(TraceRecord trace) {
		if (trace != null) {
			int count = helper.countTraces(trace, 0);
			int max = getMaxRecords(trace);

			// For example, with a limit of 30, the thirtieth pending user trace triggers an
			// upload.
			if (count >= max) {
				helper.reportTraces(trace, this);
			}
		}
	}

	@Override
	public final void onReported(TraceRecord report) {
		if (report != null) {
			// After a successful batch, the sent rows are removed and the count is checked again,
			// so batches repeat until fewer than max rows are pending.
			helper.deleteReported(report);
			int count = helper.countTraces(report, 0);
			int max = getMaxRecords(report);
			if (count >= max) {
				helper.reportTraces(report, this);
			}
		}
	}

	/**
	 * Non-positive values are ignored.
	 */
	public final void setMaxRecordNumber(int max) {
		if (max > 0) {
			maxRecordOverride = max;
			// also store it to shared preferences
			SharedPreferences.Editor editor = context.getSharedPreferences("UserTracer", Context.MODE_PRIVATE).edit();
			editor.putInt("MAX_RECORD_NUMBER", max);
			editor.commit();
		}
	}

	public final int getMaxRecords(final TraceRecord trace) {
		// Null and action types get 5; the user type uses the override, else the stored value,
		// else 30.
		int maxRecords = 5; // 5 by default
		if (trace != null) {
			if(trace.type == null) {
				return maxRecords;
			}
			// type is userTraceType
			if (trace.type.equals(userTraceType)) {
				maxRecords = 30;// 30 by default

				if (maxRecordOverride > 0) {
					maxRecords = maxRecordOverride;
				} else {
					SharedPreferences pref = context.getSharedPreferences(
							"UserTracer", Context.MODE_PRIVATE);
					int recordNumber = pref.getInt("MAX_RECORD_NUMBER", maxRecords);
					maxRecords = recordNumber;
				}
			}
			// type is actionTraceType
			else if (trace.type.equals(actionTraceType)) {
				// action traces keep the default
			}
		}
		return maxRecords;
	}
}
