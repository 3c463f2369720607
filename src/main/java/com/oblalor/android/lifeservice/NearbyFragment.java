/*
 * Inflates the same tab layout as MyXqFragment and puts only the fixed nearby text in its message
 * view; it reads no data, so the view is the same every time.
 */
package com.oblalor.android.lifeservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;

/**
 * Content of LifeFragment's "nearby" tab.
 */
public class NearbyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.lifeTabContent, container, false);
        ((TextView) view.findViewById(IdIds.lifeTabMessage)).setText(StringRes.lifeNearbyMessage);
        return view;
    }
}
