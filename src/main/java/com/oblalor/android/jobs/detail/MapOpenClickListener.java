/*
 * Handles a tap on the map row of an interview post. It records a user trace, reads the post's
 * "lat,lng" value and opens a map at that point, labelled with the company name and address. Each
 * other outcome ends in the same short toast: an empty value, a parse error, or
 * AppDataUtil.needsUpdate() returning false.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.loader.MapLauncher;

import java.util.HashMap;

final class MapOpenClickListener implements View.OnClickListener {
    final InterviewFragment fragment;

    MapOpenClickListener(InterviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String categoryName = null;
        String subcategoryName;
        categoryName = this.fragment.activity.getCategoryName();
        subcategoryName = this.fragment.activity.getSubcategoryName();
        if(categoryName != null && !categoryName.equals("") && subcategoryName != null && !subcategoryName.equals("")) {
            HashMap<String, String> event = new HashMap<>();
            event.put("大类名称", categoryName);
            event.put("小类名称", subcategoryName);
        }

        // Trace 12 is recorded on every tap, before any location check.
        ClientApplication.getErrorReporter().recordUserTrace(12);

        String tag = (String)view.getTag();
        if(tag == null || tag.length() <= 0) {
            this.fragment.jobInfo.getLatLng();
        }

        // The location used always comes from the post, whatever the view's tag holds.
        tag = this.fragment.jobInfo.getLatLng();
        if(tag != null && tag.length() > 0) {
            try {
                // For example, "31.2,121.5" gives latitude 31.2 and longitude 121.5. A value with
                // no comma throws on latLng[1]; the empty catch swallows it, and control falls
                // through to the toast.
                String[] latLng = tag.split(",");
                double latitude = Double.valueOf(latLng[0]).doubleValue();
                double longitude = Double.valueOf(latLng[1]).doubleValue();
                // When needsUpdate returns false the map is not opened and the toast is shown
                // instead.
                if(!AppDataUtil.needsUpdate()) {
                    Toast.makeText(this.fragment.context, this.fragment.getString(StringIds.au), Toast.LENGTH_SHORT).show();
                    return;
                }

                MapLauncher.openMap(latitude,
                                    longitude,
                                    this.fragment.jobInfo.getField("CompanyNameText"),
                                    this.fragment.jobInfo.getField("CompanyAddress"),
                                    this.fragment.getActivity());
                return;
            }
            catch(Exception e) {
            }
        }

        Toast.makeText(this.fragment.context, this.fragment.getString(StringIds.au), Toast.LENGTH_SHORT).show();
    }
}
