/*
 * Inflates the shared tab layout and fills its message with the saved community's name, or with a
 * no-community text when nothing is saved. The read runs on the UI thread each time the view is
 * created, so the text picks up changes made since the last view.
 */
package com.oblalor.android.lifeservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.data.model2.XiaoquItem;

/**
 * Content of LifeFragment's "my community" tab: the community chosen in XiaoQuListActivity.
 */
public class MyXqFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.lifeTabContent, container, false);
        XiaoquItem item = AppDataUtil.loadXiaoquInfo(inflater.getContext());
        TextView message = (TextView) view.findViewById(IdIds.lifeTabMessage);
        if (item != null) {
            // The name goes into the string's format argument.
            message.setText(getString(StringRes.lifeMyXqMessage, item.name));
        } else {
            message.setText(StringRes.lifeNoXqMessage);
        }
        return view;
    }
}
