/*
 * Stores the city filter data requested by AppPrefs.requestLastGeography. On a successful response
 * it buffers the body and checks that it parses as a FilterConfig with groups. If it does, the raw
 * bytes go to the per-city file that AppPrefs.loadCityData reads. When the parsed version differs
 * from the city's spell, the city table row is updated with the new version. A given receiver
 * always gets the outcome, which is false on any failure.
 */
package com.oblalor.android.data;

import android.content.ContentValues;
import android.content.Context;

import com.oblalor.android.data.city.CityDatabase;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model.FilterConfig;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ResultReceiver;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

final class CityDataCallback implements CompletionListener {
	final Context context;
	final CityInfo cityRequest;
	final ResultReceiver listener;

	CityDataCallback(Context context, CityInfo cityInfo,
			ResultReceiver receiver) {
		this.context = context;
		this.cityRequest = cityInfo;
		this.listener = receiver;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		boolean result = false;
		if ((request != null) && (request.resultCode == 0)
				&& (request.responseStream != null)) {
			try {
				// Copies the response into memory so it can be read twice: once to parse it and
				// once to save it.
				ByteArrayInputStream in = StreamUtils
						.toByteArrayStream((InputStream) request.responseStream);
				// ByteArrayInputStream always supports mark, and its reset returns to the mark
				// whatever the read limit, so mark(0) is enough to rewind to the start.
				if (in.markSupported()) {
					in.mark(0);

					FilterConfig template = FilterConfig.parse(in);
					if ((template != null) && (template.getGroups() != null)) {

						// Rewinds so the file gets the full original bytes, not just what parsing
						// left unread.
						in.reset();

						// Same directory and name pattern as AppPrefs.loadCityData: code 12 is
						// saved as 12_cityInfor_data in the private cityInfor directory.
						String path = this.context
								.getDir("cityInfor", Context.MODE_PRIVATE).getAbsolutePath()
								+ File.separator
								+ cityRequest.code + "_cityInfor_data";
						StreamUtils.writeToFile(in, path);
						result = true;
						// The file already counts as saved even if the version update below fails.
						boolean equal = template.version
								.equals(cityRequest.spell);
						// Only a version change touches the database; the copied fields rebuild
						// the row so that its stored version becomes the downloaded one.
						if (!equal) {
							CityInfo info = new CityInfo();
							info.code = this.cityRequest.code;
							info.cityId = this.cityRequest.cityId;
							info.cityName = this.cityRequest.cityName;
							info.displayOrder = this.cityRequest.displayOrder;
							info.priority = this.cityRequest.priority;
							info.spell = template.version;

							this.context.getContentResolver();

							try {
								String whereClause = null;
								String[] whereArgs = null;
								// Targets the row whose id equals the city code.
								if ((info != null) && (info.code != null)
										&& (info.code.length() > 0)) {
									whereClause = "id = ?";
									whereArgs = new String[] { info.code };
								}
								ContentValues values = new ContentValues();
								values.put("id", info.code);
								values.put("name", info.cityName);
								values.put("script_index",
										Integer.valueOf(info.displayOrder));
								values.put("display_order",
										Integer.valueOf(info.priority));
								values.put("version", info.spell);

								CityDatabase.getDatabase().update("city",
										values, whereClause, whereArgs);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}
			} catch (Exception e) {
				// Any read, parse or write error reports failure, even when the file was already
				// written.
				result = false;
			}
		}
		if (this.listener != null)
			this.listener.deliver(result, request);
	}
}
