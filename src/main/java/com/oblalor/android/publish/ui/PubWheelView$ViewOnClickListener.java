package com.oblalor.android.publish.ui;

import android.view.View;

/**
 * Opens the wheel picker when the pick text is tapped.
 */
class PubWheelView$ViewOnClickListener implements android.view.View.OnClickListener
{
    final PubWheelView wheelView;

    PubWheelView$ViewOnClickListener(PubWheelView pubwheelview)
    {
        wheelView = pubwheelview;
    }

    @Override
    public void onClick(View view)
    {
        // Calls showDataTimer, which uses the activity given to setOwnActivity.
        wheelView.showDataTimer();
    }
}
