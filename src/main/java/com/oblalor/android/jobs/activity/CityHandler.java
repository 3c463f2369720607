/*
 * Processes messages posted to CityActivity's handler and turns load results into UI steps.
 * Message 1 starts locating. Message 6 reports category data (from CityLoadCallback) and message 7
 * reports city area data (from CityLoadFailCallback); arg1 8 means success and 9 failure. Success
 * sets cityLoaded or positioning, and applySelectedCity runs once both are set, whichever message
 * arrives second. Failure hides the progress dialog and shows a dialog with retry and ignore
 * listeners.
 */
package com.oblalor.android.jobs.activity;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.AppDataUtil;

final class CityHandler extends Handler {
    final CityActivity activity;

    CityHandler(CityActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        // Messages that arrive after the activity started finishing are dropped, so no dialog is
        // shown on a closing screen.
        if (!this.activity.isFinishing()) {
            switch (message.what) {
                case 1:
                    this.activity.startLocating();
                    break;
                case 6:
                    if (message.arg1 == 8) {
                        this.activity.cityLoaded = true;
                        // The selected city is saved and applySelectedCity runs only when cityLoaded and
                        // positioning are both true.
                        if (this.activity.cityLoaded && this.activity.positioning) {
                            // Only this category path saves the selected city info before applying
                            // it; the area path below applies without saving.
                            AppDataUtil.saveCityInfo(this.activity.getApplicationContext(), this.activity.selectedCity);
                            this.activity.applySelectedCity();
                        }
                    } else if (message.arg1 == 9) {
                        this.activity.dismissProgressDialog();
                        // The right button is relabelled 重试 (retry) after the dialog is built;
                        // RetryCityDataListener reloads the selected city and
                        // IgnoreCityDataListener does nothing.
                        this.activity.showConfirmDialog("提示 ", "加载城市信息失败，请重试！ ", new RetryCityDataListener
                                        (this)
                                , new IgnoreCityDataListener(this));
                        this.activity.setDialogRightButtonText("重试");
                    }
                    break;
                case 7:
                    if (message.arg1 == 8) {
                        this.activity.positioning = true;
                        // If cityLoaded is still false, nothing is applied here and message 6 with
                        // arg1 8 completes the pair later.
                        if (this.activity.cityLoaded && this.activity.positioning) {
                            this.activity.applySelectedCity();
                        }
                    } else if (message.arg1 == 9) {
                        this.activity.dismissProgressDialog();
                        this.activity.showConfirmDialog("提示 ", "加载城市信息失败，请重试！ ", new RetryCityAreaListener(this),
                                new IgnoreCityAreaListener(this));
                        this.activity.setDialogRightButtonText("重试");
                    }
                    break;
            }
        }

    }
}
