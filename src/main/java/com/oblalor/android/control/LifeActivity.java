package com.oblalor.android.control;

import android.os.Bundle;

import com.oblalor.android.LayoutIds;

/**
 * Screen that only shows the life layout.
 */
public class LifeActivity extends GJLifeActivity {
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If application was stopped, just exit this activity
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.life);
    }
}
