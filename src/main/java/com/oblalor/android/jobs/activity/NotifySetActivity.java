/*
 * Shows push notification settings from the NotificationSetting singleton as on/off rows and
 * checkboxes. onCreate binds four switch rows, the sound and vibrate checkboxes and a time row,
 * and attaches listener objects built with this activity. It then draws the current state through
 * the refresh methods. refreshSwitchViews ends by calling refreshNotifyWayViews, so the way and
 * region views always follow the switch rows. Pressing back saves the settings and closes the
 * screen.
 */
package com.oblalor.android.jobs.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.jobs.R;

public class NotifySetActivity extends GJLifeActivity {

    /**
     * Settings object read by all three refresh methods and passed to NotificationSetting.save
     * when back is pressed.
     */
    NotificationSetting settings = null;
    private TextView titleText = null;
    private RelativeLayout goodChanceLayout = null;
    private LinearLayout goodChanceOpen = null;
    private LinearLayout goodChanceClose = null;

    private RelativeLayout invitationLayout = null;
    private LinearLayout invitationOpen = null;
    private LinearLayout invitationClose = null;

    private RelativeLayout downloadResumeLayout = null;
    private LinearLayout downloadResumeOpen = null;
    private LinearLayout downloadResumeClose = null;
    
    private RelativeLayout systemMessageLayout = null;
    private LinearLayout systemMessageOpen = null;
    private LinearLayout systemMessageClose = null;

    private LinearLayout notifyWayLayout = null;
    private CheckBox soundCheckBox = null;
    private CheckBox shakeCheckBox = null;
    private LinearLayout notifyTimeAllLayout = null;
    private RelativeLayout notifyTimeLayout = null;
    private LinearLayout notifyTimeOpen = null;
    private LinearLayout notifyTimeClose = null;

    private TextView regionText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited mApplicationStopedUnexpectedly flag is set, no layout is inflated,
        // and settings and every view field stay null.
        if (!mApplicationStopedUnexpectedly) {

            settings = NotificationSetting.getInstance();

            setContentView(R.layout.job_activity_notify_set);

            titleText = (TextView) findViewById(R.id.center_text);
            titleText.setText("推送设置");

            goodChanceLayout = (RelativeLayout) findViewById(R.id.good_chance_layout);
            // Each row contains children with the shared ids openid and closeid. The lookup starts
            // from the row so it gets that row's pair rather than the first match in the whole
            // layout.
            goodChanceOpen = (LinearLayout) findViewById(R.id.good_chance_layout).findViewById(R.id.openid);
            goodChanceClose = (LinearLayout) findViewById(R.id.good_chance_layout).findViewById(R.id.closeid);
            goodChanceLayout.setOnClickListener(new PushNotifyClickListener(this));

            invitationLayout = (RelativeLayout) findViewById(R.id.invitation_layout);
            invitationOpen = (LinearLayout) findViewById(R.id.invitation_layout).findViewById(R.id.openid);
            invitationClose = (LinearLayout) findViewById(R.id.invitation_layout).findViewById(R.id.closeid);
            invitationLayout.setOnClickListener(new InterviewNotifyClickListener(this));

            downloadResumeLayout = (RelativeLayout) findViewById(R.id.download_resume_layout);
            downloadResumeOpen = (LinearLayout) findViewById(R.id.download_resume_layout).findViewById(R.id.openid);
            downloadResumeClose = (LinearLayout) findViewById(R.id.download_resume_layout).findViewById(R.id.closeid);
            downloadResumeLayout.setOnClickListener(new NotifyToggleListener(this));
            
            systemMessageLayout = (RelativeLayout) findViewById(R.id.system_message_layout);
            systemMessageOpen = (LinearLayout) findViewById(R.id.system_message_layout).findViewById(R.id.openid);
            systemMessageClose = (LinearLayout) findViewById(R.id.system_message_layout).findViewById(R.id.closeid);
            systemMessageLayout.setOnClickListener(new NotifyToggleClickListener(this));

            notifyWayLayout = (LinearLayout) findViewById(R.id.notify_way);
            soundCheckBox = (CheckBox) findViewById(R.id.sound_id);
            // The checkbox listeners are registered before the refresh calls below, so the
            // setChecked calls in refreshNotifyWayViews reach them whenever a box changes state.
            soundCheckBox.setOnCheckedChangeListener(new PushNotifyCheckedListener(this));

            shakeCheckBox = (CheckBox) findViewById(R.id.shake_id);
            shakeCheckBox.setOnCheckedChangeListener(new InterviewNotifyCheckedListener(this));

            notifyTimeAllLayout = (LinearLayout) findViewById(R.id.notify_time_all_layout);
            notifyTimeLayout = (RelativeLayout) findViewById(R.id.notify_time_layout);
            notifyTimeOpen = (LinearLayout) findViewById(R.id.notify_time_layout).findViewById(R.id.openid);
            notifyTimeClose = (LinearLayout) findViewById(R.id.notify_time_layout).findViewById(R.id.closeid);
            notifyTimeLayout.setOnClickListener(new NotifyTimeClickListener(this));

            regionText = (TextView) findViewById(R.id.text_region_id);
            refreshSwitchViews();
            refreshNotifyTimeViews();
        }
    }

    /**
     * A flag equal to 1 shows a row's open view, and any other value shows its close view.
     */
    final void refreshSwitchViews() {
        if (settings.remindMode == 1) {
            goodChanceOpen.setVisibility(View.VISIBLE);
            goodChanceClose.setVisibility(View.GONE);
        } else {
            goodChanceOpen.setVisibility(View.GONE);
            goodChanceClose.setVisibility(View.VISIBLE);
        }

        if (settings.remind == 1) {
            invitationOpen.setVisibility(View.VISIBLE);
            invitationClose.setVisibility(View.GONE);
        } else {
            invitationOpen.setVisibility(View.GONE);
            invitationClose.setVisibility(View.VISIBLE);
        }

        if (settings.remindExtra == 1) {
            downloadResumeOpen.setVisibility(View.VISIBLE);
            downloadResumeClose.setVisibility(View.GONE);
        } else {
            downloadResumeOpen.setVisibility(View.GONE);
            downloadResumeClose.setVisibility(View.VISIBLE);
        }
        
        if (settings.receiveImState == 1) {
            systemMessageOpen.setVisibility(View.VISIBLE);
            systemMessageClose.setVisibility(View.GONE);
        } else {
            systemMessageOpen.setVisibility(View.GONE);
            systemMessageClose.setVisibility(View.VISIBLE);
        }

        // The way options and region text are hidden only when all four flags are exactly 0, so a
        // value such as 2 shows a closed row yet keeps them visible.
        if (settings.remindMode == 0 && settings.remind == 0 && settings.remindExtra == 0
                && settings.receiveImState == 0) {
            notifyWayLayout.setVisibility(View.GONE);
            regionText.setVisibility(View.GONE);
        } else {
            notifyWayLayout.setVisibility(View.VISIBLE);
            regionText.setVisibility(View.VISIBLE);
        }

        // Runs last, so its region text rule overrides the one just applied.
        refreshNotifyWayViews();
    }

    final void refreshNotifyWayViews() {
        if (settings.remindSound == 1) {
            soundCheckBox.setChecked(true);
        } else {
            soundCheckBox.setChecked(false);
        }

        if (settings.remindVibrate == 1) {
            shakeCheckBox.setChecked(true);
        } else {
            shakeCheckBox.setChecked(false);
        }

        // The time row appears when sound or vibrate is on. The region text then also needs at
        // least one non-zero switch flag. With neither box checked, the time row and region text
        // are both hidden.
        if (soundCheckBox.isChecked() || shakeCheckBox.isChecked()) {
            notifyTimeAllLayout.setVisibility(View.VISIBLE);
            if (settings.remindMode == 0 && settings.remind == 0 && settings.remindExtra == 0
                    && settings.receiveImState == 0) {
                regionText.setVisibility(View.GONE);
            } else {
                regionText.setVisibility(View.VISIBLE);
            }
        } else {
            notifyTimeAllLayout.setVisibility(View.GONE); // 选中复选框时显示
            regionText.setVisibility(View.GONE);
        }
    }

    final void refreshNotifyTimeViews() {
        // Only the exact pair 8 to 22 counts as on; 8 to 23, for example, shows the close view.
        if (settings.startTime == 8 && settings.endTime == 22) {
            notifyTimeOpen.setVisibility(View.VISIBLE);
            notifyTimeClose.setVisibility(View.GONE);
        } else {
            notifyTimeOpen.setVisibility(View.GONE);
            notifyTimeClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // backBtn comes from the parent class and may be null, so the listener is attached only
        // when it exists. This runs on every resume and replaces the previous listener.
        if (backBtn != null) {
            backBtn.setOnClickListener(new NotifyExitClickListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves settings before finishing and returns true so the default back
        // handling does not also run; any other key goes to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NotificationSetting.save(settings);

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
