/*
 * Stores trace strings in SQLite and uploads them in batches. There are two tables with the same
 * columns, and each row has a report state of 0, 1 or 2. insertTrace adds rows with state 0. Once
 * the number of state-0 rows reaches TraceManager's limit, reportTraces reads up to that many of
 * the oldest ones and marks them 1. It joins them with the separator and posts them to the URL
 * held in trace.type. It then sets them to 2 on HTTP 200, or back to 0 otherwise. deleteReported
 * removes rows in state 2. One writable database, opened in the constructor, is shared by every
 * method.
 */
package com.oblalor.android.trace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

public final class TraceDbHelper extends SQLiteOpenHelper {
	/**
	 * Every insert, query, update and delete goes through this handle, and each method skips its
	 * database work when it is null.
	 */
	private SQLiteDatabase database = null;

	protected TraceDbHelper(Context context) {
		// Schema version 2; opening a file stored under another version runs onUpgrade.
		super(context, "userTrace.db", null, 2);
		synchronized (this) {
			if (database != null && database.isOpen()) {
				database.close();
			}
			// getWritableDatabase may create the file and run onCreate or onUpgrade before the
			// constructor returns.
			database = this.getWritableDatabase();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Both tables share one column layout, so the same queries work on either one, picked by
		// table name.
		createTable(db, "userTraces");
		createTable(db, "actionUserTraces");
	}

	private static void createTable(final SQLiteDatabase db,
			final String table_name) {
		final StringBuilder sbCreateTable = new StringBuilder();
		sbCreateTable.append("CREATE TABLE IF NOT EXISTS").append(" ").append(
				table_name).append(" (");
		sbCreateTable.append("_id").append(" ").append("INTEGER").append(" ")
				.append("PRIMARY KEY");
		sbCreateTable.append(", ");
		sbCreateTable.append("userTrace").append(" ").append("TEXT").append(" ")
				.append("NOT NULL");
		sbCreateTable.append(", ");
		sbCreateTable.append("addTime").append(" ").append("TEXT").append(" ")
				.append("NOT NULL");
		sbCreateTable.append(", ");
		// report defaults to 0, so a row inserted without that column starts in the pending state.
		sbCreateTable.append("report").append(" ").append("INTEGER").append(" ")
				.append("NOT NULL").append(" ").append("DEFAULT").append(" ")
				.append(0);
		sbCreateTable.append(" ").append(");");

		try {
			db.execSQL(sbCreateTable.toString());
		} catch (SQLException e) {

		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any old version other than 2 drops both tables, discarding unsent traces, and then
		// recreates them empty.
		if (oldVersion != 2) {
			db.execSQL("DROP TABLE IF EXISTS " + "userTraces");
			db.execSQL("DROP TABLE IF EXISTS " + "actionUserTraces");
			onCreate(db);
		}
	}

	public final void insertTrace(final TraceRecord trace,
			final TraceListener listener) {
		if (trace != null) {
			ContentValues cvTrace = new ContentValues();
			cvTrace.put("userTrace", trace.trace);
			cvTrace.put("addTime", trace.addTime);
			cvTrace.put("report", 0);
			if (database != null) {
				// insert returns the new row id, or -1 on failure; the listener is called only for
				// a positive id, so a failed insert never starts a report check.
				if (database.insert(trace.table, null, cvTrace) > 0) {
					if (listener != null) {
						listener.onSaved(trace);
					}
				}
			}
		}
	}

	/**
	 * Counts the rows of trace.table whose report is 0 and closes the cursor; returns 0 if no
	 * cursor is obtained.
	 */
	public final int countTraces(TraceRecord trace, int count) {
		Cursor c = queryTraces(trace, 0);
		int result = 0;
		if (c != null) {
			result = c.getCount();
			c.close();
		}
		return result;
	}

	/**
	 * Returns rows of trace.table with the given report value, oldest addTime first, or null when
	 * trace or the database is null; the caller must close the cursor.
	 */
	private Cursor queryTraces(final TraceRecord trace, int report) {
		Cursor c = null;
		if (trace != null) {
			StringBuilder sbSelection = new StringBuilder("report").append(" ")
					.append("=").append(" ").append(report);
			StringBuilder sbOrderBy = new StringBuilder("addTime").append(" ")
					.append("ASC");

			SQLiteQueryBuilder sqlQueryBuilder = new SQLiteQueryBuilder();
			sqlQueryBuilder.setTables(trace.table);
			if (database != null) {
				c = sqlQueryBuilder.query(database, null, sbSelection
						.toString(), null, null, null, sbOrderBy.toString());
			}
		}

		return c;
	}

	/**
	 * synchronized serializes batch runs on this helper, so one batch's rows are marked before
	 * another call reads the pending rows.
	 */
	public final synchronized void reportTraces(final TraceRecord trace,
			final TraceListener listener) {

		if (trace != null) {
			int numbers = countTraces(trace, 0);
			TraceManager manager = TraceManager.getInstance(GJApplication.getInstance());
			int max = manager.getMaxRecords(trace);
			// No upload until the threshold is reached; for example, with max 30 and 29 pending
			// rows nothing happens.
			if (numbers >= max) {
				ArrayList<TraceRecord> list = null;
				if (trace != null) {
					Cursor c = queryTraces(trace, 0);

					if (c != null) {
						if (c.getCount() > 0) {
							list = new ArrayList<TraceRecord>(max);
							int idIndex = c.getColumnIndex("_id");
							int traceIndex = c.getColumnIndex("userTrace");
							int reportIndex = c.getColumnIndex("report");

							c.moveToFirst();
							int count = 0;
							while (!c.isAfterLast()) {
								TraceRecord curTrace = new TraceRecord();
								curTrace.id = c.getLong(idIndex);
								curTrace.trace = c.getString(traceIndex);
								curTrace.report = c.getInt(reportIndex);
								list.add(curTrace);

								count++;
								// Stops after max rows, so one request carries at most max traces;
								// later pending rows wait for the recount in onReported.
								if (count >= max) {
									break;
								}
								c.moveToNext();
							}
						}

						c.close();
					}
				}

				int size = 0;
				if (list != null && (size = list.size()) != 0) {
					ContentValues cvReport = new ContentValues();
					// State 1 takes rows out of report = 0 queries while the request is in flight.
					cvReport.put("report", 1);
					StringBuilder bufTraces = new StringBuilder();
					for (int i = 0; i < size; i++) {
						TraceRecord curReport = list.get(i);
						if (curReport != null) {
							// Rows with empty text are neither appended nor marked 1.
							if (!TextUtils.isEmpty(curReport.trace)) {
								bufTraces.append(curReport.trace);
								// Adds the separator between entries but not after the last; for
								// example, "a", "b" and "c" become "a|b|c".
								if (i < size - 1) {
									bufTraces.append(manager.separator);
								}
								StringBuilder sbWhere = new StringBuilder("_id")
										.append(" = ").append(curReport.id);
								if (database != null) {
									database.update(trace.table, cvReport,
											sbWhere.toString(), null);
								}
							}
						}
					}

					String traces = bufTraces.toString();
					if (!TextUtils.isEmpty(traces)) {
						List params = new ArrayList();
						String uid = AppPrefs.getUserId(GJApplication.getInstance());
						String customerId = GJApplication.appName;
						String logKey = manager.logKey;
						// Action traces are sent under a different form key than user traces.
						if(trace.type.equals(manager.actionTraceType)) {
							logKey = manager.actionLogKey;
						}
						params.add(new BasicNameValuePair(
								manager.uidKey, uid));
						params.add(new BasicNameValuePair(manager.customerIdKey,
								customerId));
						params.add(new BasicNameValuePair(
								manager.clientAgentKey, GJApplication.getDeviceInfo()));
						params.add(new BasicNameValuePair(manager.versionIdKey,
								GJApplication.versionName));
						params.add(new BasicNameValuePair(logKey,
								traces));

						// trace.type is passed as the request URL.
						int response = ReportSender.sendRequest(GJApplication.getInstance(),
								trace.type, params);
						// On 200, every row read into the batch is set to 2, and the listener then
						// deletes those rows and may start the next batch.
						if (response == HttpStatus.SC_OK) {
							for (int i = 0; i < size; i++) {
								TraceRecord curReport = list.get(i);
								ContentValues cv = new ContentValues();
								cv.put("report", 2);
								StringBuilder sbWhere = new StringBuilder("_id")
										.append(" = ").append(curReport.id);
								if (database != null) {
									database.update(trace.table, cv, sbWhere
											.toString(), null);
								}
							}

							if (listener != null) {
								listener.onReported(trace);
							}
						} else {
							// On any other result, including -1, the batch goes back to 0, so it
							// is resent at a later threshold check.
							for (int i = 0; i < size; i++) {
								TraceRecord curReport = list.get(i);
								ContentValues cv = new ContentValues();
								cv.put("report", 0);

								StringBuilder sbWhere = new StringBuilder("_id")
										.append(" = ").append(curReport.id);
								if (database != null) {
									database.update(trace.table, cv, sbWhere
											.toString(), null);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes every row in report.table whose report is 2.
	 */
	public final void deleteReported(final TraceRecord report) {
		StringBuilder sbWhere = new StringBuilder("report").append(" = ").append(2);
		if (database != null) {
			database.delete(report.table, sbWhere.toString(), null);
		}
	}
	
	/**
	 * Closes the helper's database when this object is finalized.
	 */
	@Override
	protected final void finalize() throws Throwable {
		close();
		super.finalize();
	}
}
