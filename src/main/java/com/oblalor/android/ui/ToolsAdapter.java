/*
 * Binds a Vector that mixes ToolItem and RecommendApp entries to grid cells showing a name, a logo
 * and a "new" mark. The constructor replaces a null vector with an empty one, so getCount and the
 * lookups never see null. For each entry, getView reads the name and logo url from whichever type
 * it is. It then hands a non-empty url to the shared ImageManager, which displays the logo.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.control.ImageClickListener;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model.RecommendApp;
import com.oblalor.android.data.model.ToolItem;

import java.util.Vector;

/**
 * Grid of the tool box: logo and name of each tool (with a "new" mark) or recommended app.
 */
public class ToolsAdapter extends BaseAdapter {

    private final Context context;
    private final Vector items;
    private final ImageClickListener listener;

    public ToolsAdapter(Context context, Vector items, ImageClickListener listener) {
        this.context = context;
        this.items = items != null ? items : new Vector();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.tool_grid_item, parent, false);
        Object item = items.get(position);
        String name;
        String logo;
        boolean isNew = false;
        // Any entry that is not a ToolItem is cast to RecommendApp, and a third type throws
        // ClassCastException. Only a ToolItem can turn on the new mark.
        if (item instanceof ToolItem) {
            name = ((ToolItem) item).getName();
            logo = ((ToolItem) item).getLogoUrl();
            isNew = ((ToolItem) item).isNew();
        } else {
            name = ((RecommendApp) item).getName();
            logo = ((RecommendApp) item).getLogoUrl();
        }
        ((TextView) view.findViewById(R.id.tool_item_name)).setText(name);
        view.findViewById(R.id.tool_item_new).setVisibility(isNew ? View.VISIBLE : View.GONE);
        ImageView logoView = (ImageView) view.findViewById(R.id.tool_item_logo);
        // A null or empty url skips ImageManager entirely.
        if (logo != null && logo.length() > 0) {
            ImageTask task = new ImageTask();
            task.imageUrl = logo;
            task.subDir = "actionImage";
            ImageManager.getInstance().display(task, logoView, null, null);
        }
        return view;
    }
}
