/*
 * Reads the hour and minute wheels and, if the pick is not earlier than startHour:startMinute,
 * applies it according to mode; otherwise it shows a toast and leaves the dialog open. The wheels'
 * item indexes are used directly as the hour and minute. Mode 0 moves the start time, and modes 1
 * and 2 rewrite one slot in place after a duplicate check, refresh that list's adapter and close
 * the dialog.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ui.TimeSlot;

/**
 * Confirms the time chosen on the wheels. Mode 0 edits the start time, 1 edits a
 * selected slot, and 2 edits a generated slot.
 */
final class TimePickerConfirmListener implements View.OnClickListener {
    final PrecontractRefreshActivity activity;
    /**
     * Only the values 0, 1 and 2 are handled; any other value makes onClick do nothing.
     */
    final int mode;
    /**
     * Index into selectedTimes in mode 1 and into generatedTimes in mode 2; mode 0 does not use
     * it.
     */
    final int slotIndex;

    TimePickerConfirmListener(PrecontractRefreshActivity activity, int mode, int slotIndex) {
        this.activity = activity;
        this.mode = mode;
        this.slotIndex = slotIndex;
    }

    @Override
    public final void onClick(View view) {
        int currentHour = activity.hourWheel.getCurrentItem();
        int currentMinute = activity.minuteWheel.getCurrentItem();
        if(mode == 0) {
            // Compares hour first, then minute: with a start of 14:05, both 14:05 and 15:00 pass
            // and 14:04 fails, so a pick equal to the start is allowed.
            if(currentHour > activity.startHour || currentHour == activity.startHour && currentMinute >= activity.startMinute) {
                // Accepting a pick moves the lower bound that modes 1 and 2 check later, since
                // they compare against these same fields.
                activity.startHour = currentHour;
                activity.startMinute = currentMinute;
                // Formats both values as two digits with fixed text between them; for example, 9
                // and 5 become "09" and "05".
                activity.startTimeText.setText((new StringBuilder()).append(String.format("%02d", new Object[] {
                    Integer.valueOf(activity.startHour)
                })).append("\u65F6-").append(String.format("%02d", new Object[] {
                    Integer.valueOf(activity.startMinute)
                })).append("\u5206").toString());
                activity.timePickerDialog.dismiss();
                return;
            } else {
                activity.toast("\u8D77\u59CB\u65F6\u95F4\u9700\u8981\u81F3\u5C11\u5728\u670D\u52A1\u5668\u5F53\u524D\u65F6\u95F4\u57FA\u7840\u4E0A\u5EF6\u8FDF5\u5206\u949F");
                return;
            }
        }
        if(mode == 1) {
            if(currentHour > activity.startHour || currentHour == activity.startHour && currentMinute >= activity.startMinute) {
                TimeSlot chosenSlot = new TimeSlot(currentHour, currentMinute);
                // Only selectedTimes is checked for a duplicate in this mode, while mode 2 checks
                // generatedTimes as well.
                if(!PrecontractRefreshActivity.containsTime(activity, activity.selectedTimes, chosenSlot)) {
                    activity.stepHour = currentHour;
                    activity.stepMinute = currentMinute;
                    // Modes 1 and 2 also write the picked time into startTimeText, the same view
                    // that mode 0 updates.
                    activity.startTimeText.setText((new StringBuilder()).append(String.format("%02d", new Object[] {
                        Integer.valueOf(activity.stepHour)
                    })).append("\u65F6-").append(String.format("%02d", new Object[] {
                        Integer.valueOf(activity.stepMinute)
                    })).append("\u5206").toString());
                    // The existing TimeSlot is changed in place, so anything else holding the same
                    // object sees the new time; a slotIndex outside the list makes Vector.get
                    // throw.
                    TimeSlot editedSlot = (TimeSlot)activity.selectedTimes.get(slotIndex);
                    editedSlot.hour = activity.stepHour;
                    editedSlot.minute = activity.stepMinute;
                    // The adapter needs this refresh because the list's contents changed without
                    // any add or remove.
                    activity.selectedAdapter.notifyDataSetChanged();
                    activity.timePickerDialog.dismiss();
                    return;
                } else {
                    activity.toast("\u8FD9\u4E2A\u65F6\u95F4\u5DF2\u7ECF\u6709\u4E86");
                    return;
                }
            } else {
                activity.toast("\u8FD9\u4E2A\u65F6\u95F4\u5DF2\u7ECF\u8FC7\u4E86");
                return;
            }
        }
        if(mode == 2) {
            // These are set from the wheels before validation, so they keep a rejected pick even
            // when a toast is shown instead.
            activity.stepHour = activity.hourWheel.getCurrentItem();
            activity.stepMinute = activity.minuteWheel.getCurrentItem();
            if(currentHour > activity.startHour || currentHour == activity.startHour && currentMinute >= activity.startMinute) {
                TimeSlot chosenSlot = new TimeSlot(currentHour, currentMinute);
                // Mode 2 rejects a time that is already in either list.
                if(!PrecontractRefreshActivity.containsTime(activity, activity.generatedTimes, chosenSlot) && !PrecontractRefreshActivity.containsTime(activity, activity.selectedTimes, chosenSlot)) {
                    activity.stepHour = currentHour;
                    activity.stepMinute = currentMinute;
                    activity.startTimeText.setText((new StringBuilder()).append(String.format("%02d", new Object[] {
                        Integer.valueOf(activity.stepHour)
                    })).append("\u65F6-").append(String.format("%02d", new Object[] {
                        Integer.valueOf(activity.stepMinute)
                    })).append("\u5206").toString());
                    TimeSlot editedSlot = (TimeSlot)activity.generatedTimes.get(slotIndex);
                    editedSlot.hour = activity.stepHour;
                    editedSlot.minute = activity.stepMinute;
                    activity.generatedAdapter.notifyDataSetChanged();
                    activity.timePickerDialog.dismiss();
                    return;
                } else {
                    activity.toast("\u540C\u6837\u7684\u65F6\u95F4\u5DF2\u7ECF\u5B58\u5728\uFF01");
                    return;
                }
            } else {
                activity.toast("\u8FD9\u4E2A\u65F6\u95F4\u5DF2\u7ECF\u8FC7\u53BB\u4E86\uFF01");
            }
        }
    }
}
