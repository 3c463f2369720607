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

/**
 * Parses the response that lists available times. Every UI change is posted to the activity
 * handler because this runs off the UI thread.
 */
final class PrecontractTimesCallback
    implements CompletionListener
{

    final PrecontractRefreshActivity activity;

    PrecontractTimesCallback(PrecontractRefreshActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest servicerequest)
    {
        // Once the activity is finishing, the response is dropped and nothing is posted.
        if(!activity.isFinishing()) {
            if(servicerequest.resultCode != 0) {
                activity.handler.post(new TimesNetworkErrorRunnable(this));
            } else {
                // A missing stream, or one that is not an InputStream, goes to the no-stream path
                // instead of failing in the parser.
                if(servicerequest.responseStream != null && (servicerequest.responseStream instanceof InputStream)) {
                    try {
                        String s = StreamUtils.readString((InputStream)servicerequest.responseStream);
                        JSONObject jsonobject1 = new JSONObject(s);
                        JSONObject jsonobject = jsonobject1.optJSONObject("header");

                        if(jsonobject != null) {
                            // A missing errCode defaults to -1, so only an explicit 0 counts as
                            // success.
                            int i = jsonobject.optInt("errCode", -1);
                            String s1 = jsonobject.optString("msg");
                            if(i == 0) {
                                // The list is shown before the times are filled in; the update is
                                // posted after it.
                                activity.handler.post(new TimesShowListRunnable(this));
                                Vector vector = new Vector();
                                Vector vector1 = new Vector();
                                JSONObject body = jsonobject1.optJSONObject("body");
                                if(body != null) {
                                    long l = body.optLong("now");
                                    activity.currentItemRefreshableCount = body.optInt("left");
                                    // When repeat is absent it defaults to 1.
                                    activity.autoRefreshMode = body.optInt("repeat", 1);
                                    JSONArray jsonarray = body.optJSONArray("times");
                                    Calendar calendar = Calendar.getInstance();
                                    // now is in seconds, so it is multiplied by 1000 to give
                                    // milliseconds for Calendar.
                                    calendar.setTimeInMillis(l * 1000L);
                                    // Fields 11 and 12 are HOUR_OF_DAY and MINUTE in the device's
                                    // default time zone.
                                    activity.startHour = calendar.get(11);
                                    activity.startMinute = calendar.get(12);
                                    // Encodes the time as HHMM so it compares directly with the
                                    // server values. For example, 9:05 becomes 905.
                                    int l1 = activity.startHour * 100 + activity.startMinute;
                                    if(jsonarray != null) {
                                        for(int k1 = 0; k1 < jsonarray.length(); k1++) {
                                            int j1 = jsonarray.optInt(k1);
                                            // Each entry is split as HHMM. For example, 1430
                                            // becomes hour 14, minute 30.
                                            TimeSlot timeslot = new TimeSlot(j1 / 100, j1 % 100);
                                            // Entries at or before the current HHMM go to vector.
                                            // Later entries go to vector1.
                                            if(j1 <= l1)
                                                vector.add(timeslot);
                                            else
                                                vector1.add(timeslot);
                                        }

                                    }
                                    PrecontractRefreshActivity.addFiveMinutes(activity, 5);
                                    // Carries minutes past 59 into the hour and wraps the hour at
                                    // 24. For example, 23:62 becomes 0:02.
                                    if(activity.startMinute >= 60) {
                                        activity.startMinute = activity.startMinute % 60;
                                        activity.startHour = 1 + activity.startHour;
                                        if(activity.startHour >= 24)
                                            activity.startHour = activity.startHour % 24;
                                    }
                                }
                                // vector1 holds the later times and vector holds the earlier ones,
                                // matching the constructor's parameter order.
                                TimesUpdateListRunnable timesupdatelistrunnable = new TimesUpdateListRunnable(this, vector1, vector);
                                activity.handler.post(timesupdatelistrunnable);
                            } else {
                                TimesServerErrorRunnable timesservererrorrunnable = new TimesServerErrorRunnable(this, s1);
                                activity.handler.post(timesservererrorrunnable);
                            }
                        } else {
                            activity.handler.post(new TimesMissingBodyRunnable(this));
                        }
                    }catch(Exception exception) {
                        Logger.debug("ganji", exception.getMessage());
                        activity.handler.post(new TimesParseErrorRunnable(this));
                    }
                } else {
                    activity.handler.post(new TimesNoStreamRunnable(this));
                }
            }
        }
    }
}
