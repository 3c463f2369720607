/*
 * On submit, this listener records a trace and an analytics event and refuses when unusedCountB is
 * 0 and no times are selected. It then rebuilds pendingTimes as HHMM strings, selectedTimes first
 * and availableTimes after, shows a progress dialog and sends the list with the activity's
 * refreshCallback.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.ui.TimeSlot;

import java.util.Iterator;
import java.util.Vector;

final class PrecontractSubmitClickListener implements View.OnClickListener {
    final PrecontractRefreshActivity activity;

    PrecontractSubmitClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GJApplication.getErrorReporter().recordUserTrace(793);
        DisplayUtil.trackEvent("refresh_bn_submit");
        if(activity.unusedCountB == 0 && (activity.selectedTimes == null || activity.selectedTimes.size() == 0)) {
            activity.toast("\u8BF7\u6DFB\u52A0\u9884\u7EA6\u65F6\u95F4\u70B9");
            return;
        }
        // pendingTimes is reused across clicks, so it is cleared before each send to keep earlier
        // entries from going out again.
        activity.pendingTimes.removeAllElements();
        if(activity.selectedTimes != null && activity.selectedTimes.size() != 0) {
            TimeSlot timeslot;
            Vector vector;
            // Each slot becomes hour * 100 + minute as a string, with no leading zero; for
            // example, 9:05 gives "905" and 14:30 gives "1430".
            for(Iterator iterator = activity.selectedTimes.iterator(); iterator.hasNext(); vector.add((new StringBuilder()).append(timeslot.minute + timeslot.hour * 100).append("").toString())) {
                timeslot = (TimeSlot)iterator.next();
                vector = activity.pendingTimes;
            }

        }
        // availableTimes are added only when selectedTimes is also non-empty, so with no selection
        // but unusedCountB above 0 an empty list is sent.
        if(activity.selectedTimes != null && activity.selectedTimes.size() != 0 && activity.availableTimes != null && activity.availableTimes.size() != 0) {
            TimeSlot timeslot1;
            Vector vector1;
            for(Iterator iterator1 = activity.availableTimes.iterator(); iterator1.hasNext(); vector1.add((new StringBuilder()).append(timeslot1.minute + timeslot1.hour * 100).append("").toString())) {
                timeslot1 = (TimeSlot)iterator1.next();
                vector1 = activity.pendingTimes;
            }

        }
        activity.showProgressDialog("\u8BF7\u7A0D\u5019...");
        RequestSender.getInstance();
        // The arguments after the callback come from activity state, such as autoRefreshMode,
        // which the times reply sets from its repeat field.
        RequestSender.sendRefreshTimes(activity.refreshCallback, activity.postId, activity.subcategoryId, 4, activity.autoRefreshMode, activity.pendingTimes);
    }
}
