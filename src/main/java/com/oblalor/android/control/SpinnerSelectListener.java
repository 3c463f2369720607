/*
 * Records the spinner position on the activity. For a real type item, it also stores the item,
 * hides the type error text and has the activity refresh the description.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * Choosing a feedback type keeps it and shows its description.
 */
final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    final FeedbackNewActivity activity;

    SpinnerSelectListener(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is kept even when the item is not a TypeItem, such as the plain placeholder
        // string the adapter returns before the list arrives.
        activity.selectedTypeIndex = position;
        Object item = parent.getItemAtPosition(position);
        // After the list has loaded, position 0 is also a TypeItem (the placeholder with value
        // "0"), so choosing it passes this check too.
        if (item instanceof TypeItem) {
            activity.selectedType = (TypeItem) item;
            activity.typeErrorText.setVisibility(View.GONE);
            activity.showTypeDescription();
        }
    }

    /**
     * Nothing happens when the selection is cleared, so the last chosen type stays on the
     * activity.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
