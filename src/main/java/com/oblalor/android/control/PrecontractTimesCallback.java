/*
 * Handles the reply that lists a post's refresh times. On errCode 0 it first posts the runnable
 * that reveals the list layouts, then reads now, left, repeat and times from the body, stores the
 * remaining count, the repeat mode and a start time, splits the times around now and posts both
 * lists. A failed request, a missing stream, a missing header, a non-zero errCode or a parse
 * exception each post a runnable that toasts and finishes the activity. Nothing is posted once the
 * activity is finishing.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.ui.TimeSlot;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrecontractTimesCallback
    implements CompletionListener
{

    final PrecontractRefreshActivity activity;

    PrecontractTimesCallback(PrecontractRefreshActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request)
    {
        if(!activity.isFinishing()) {
            if(request.resultCode != 0) {
                activity.handler.post(new TimesNetworkErrorRunnable(this));
            } else {
                if(request.responseStream != null && (request.responseStream instanceof InputStream)) {
                    try {
                        String responseText = StreamUtils.readString((InputStream)request.responseStream);
                        JSONObject json = new JSONObject(responseText);
                        JSONObject header = json.optJSONObject("header");

                        if(header != null) {
                            // errCode defaults to -1 here, so a header without errCode is an
                            // error, unlike the submit reply, where a missing code counts as
                            // success.
                            int errCode = header.optInt("errCode", -1);
                            String errMessage = header.optString("msg");
                            if(errCode == 0) {
                                // This is posted before the body is parsed, so the list layouts
                                // are shown even if parsing later throws and the parse-error
                                // runnable then finishes the activity.
                                activity.handler.post(new TimesShowListRunnable(this));
                                Vector earlierTimes = new Vector();
                                Vector laterTimes = new Vector();
                                JSONObject body = json.optJSONObject("body");
                                // A missing body still posts the update below with two empty
                                // lists, and left, repeat and the start time keep their old
                                // values.
                                if(body != null) {
                                    // now is in seconds and is multiplied by 1000 for
                                    // setTimeInMillis; a missing now gives 0, which is the epoch.
                                    long now = body.optLong("now");
                                    activity.currentItemRefreshableCount = body.optInt("left");
                                    // repeat becomes autoRefreshMode and defaults to 1 when
                                    // absent.
                                    activity.autoRefreshMode = body.optInt("repeat", 1);
                                    JSONArray times = body.optJSONArray("times");
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(now * 1000L);
                                    // Both are read in the device's default time zone.
                                    activity.startHour = calendar.get(Calendar.HOUR_OF_DAY);
                                    activity.startMinute = calendar.get(Calendar.MINUTE);
                                    // This is computed before the start time is moved forward
                                    // below, so the split uses the server's current minute, not
                                    // the later start time the picker enforces.
                                    int currentHhmm = activity.startHour * 100 + activity.startMinute;
                                    if(times != null) {
                                        for(int index = 0; index < times.length(); index++) {
                                            // Each entry is an HHMM integer, so 1430 becomes hour
                                            // 14 and minute 30; a non-numeric entry reads as 0,
                                            // becomes 00:00 and always lands in earlierTimes.
                                            int hhmm = times.optInt(index);
                                            TimeSlot timeslot = new TimeSlot(hhmm / 100, hhmm % 100);
                                            // Entries at or before the current HHMM go to earlierTimes.
                                            // Later entries go to laterTimes.
                                            if(hhmm <= currentHhmm)
                                                earlierTimes.add(timeslot);
                                            else
                                                laterTimes.add(timeslot);
                                        }

                                    }
                                    PrecontractRefreshActivity.addFiveMinutes(activity, 5);
                                    // A startMinute of 60 or more wraps: 63 becomes 3 and
                                    // startHour goes up by one, and an hour of 24 wraps to 0.
                                    if(activity.startMinute >= 60) {
                                        activity.startMinute = activity.startMinute % 60;
                                        activity.startHour = 1 + activity.startHour;
                                        if(activity.startHour >= 24)
                                            activity.startHour = activity.startHour % 24;
                                    }
                                }
                                // The later times come first, matching the constructor's parameter
                                // order.
                                TimesUpdateListRunnable timesupdatelistrunnable = new TimesUpdateListRunnable(this, laterTimes, earlierTimes);
                                activity.handler.post(timesupdatelistrunnable);
                            } else {
                                TimesServerErrorRunnable timesservererrorrunnable = new TimesServerErrorRunnable(this, errMessage);
                                activity.handler.post(timesservererrorrunnable);
                            }
                        } else {
                            // A reply without a header is reported through its own runnable, which
                            // also toasts and finishes the activity.
                            activity.handler.post(new TimesMissingBodyRunnable(this));
                        }
                    }catch(Exception exception) {
                        Logger.debug("ganji", exception.getMessage());
                        // The toast and finish happen even if TimesShowListRunnable was already
                        // posted for this reply.
                        activity.handler.post(new TimesParseErrorRunnable(this));
                    }
                } else {
                    activity.handler.post(new TimesNoStreamRunnable(this));
                }
            }
        }
    }
}
