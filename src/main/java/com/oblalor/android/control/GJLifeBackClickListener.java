/*
 * Click handler for the back button of GJLifeActivity.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class GJLifeBackClickListener
        implements View.OnClickListener
{
    final GJLifeActivity activity;

    GJLifeBackClickListener(GJLifeActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // After the back press, the soft keyboard is hidden using the window token of backBtn, so
        // it does not stay open once the screen goes back.
        this.activity.onBackPressed();
        ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.backBtn.getApplicationWindowToken(), 0);
    }
}
