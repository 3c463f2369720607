/*
 * Reads the framework layout_height and layout_width attributes when inflated from XML, and
 * converts fixed sizes and the icon and minimum-height defaults from dip to pixels. A static table
 * shared by every instance maps the integers 1 to 10 to drawable resources. The item, pending,
 * selected and view lists start empty. The one-argument constructor skips all of this setup, so on
 * that path the context and image loader stay null and the sizes keep their dip defaults.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CombinationView extends LinearLayout {
    /**
     * Namespace passed to getAttributeIntValue so the framework's own layout attributes are read
     * rather than app-defined ones.
     */
    private String androidNs = "http://schemas.android.com/apk/res/android";
    private Context context;
    private List itemViews = new ArrayList();
    private List pendingViews = new ArrayList();
    public List itemList = new ArrayList();
    public List selectedList = new ArrayList();
    protected ImageLoader imageLoader;
    private float textSize = 12f;
    private float iconSize = 24f;
    private float minHeight = 44f;
    /**
     * -2f equals WRAP_CONTENT; negative layout values stay as LayoutParams constants, and only
     * non-negative ones become pixel sizes.
     */
    private float layoutHeight = -2f;
    private float layoutWidth = -2f;
    private int layoutGravity = -1;
    private int orientation = -1;
    /**
     * Static, so every CombinationView shares one table, filled once when the class loads.
     */
    private static Map iconResMap = new HashMap();
    static {
        iconResMap.put(1, Integer.valueOf(DrawableIds.combination_icon_1));
        iconResMap.put(2, Integer.valueOf(DrawableIds.combination_icon_2));
        iconResMap.put(3, Integer.valueOf(DrawableIds.combination_icon_3));
        iconResMap.put(4, Integer.valueOf(DrawableIds.combination_icon_4));
        iconResMap.put(5, Integer.valueOf(DrawableIds.combination_icon_5));
        iconResMap.put(6, Integer.valueOf(DrawableIds.combination_icon_6));
        iconResMap.put(7, Integer.valueOf(DrawableIds.combination_icon_7));
        iconResMap.put(8, Integer.valueOf(DrawableIds.combination_icon_8));
        iconResMap.put(9, Integer.valueOf(DrawableIds.combination_icon_9));
        iconResMap.put(10, Integer.valueOf(DrawableIds.combination_icon_10));
    }


    public CombinationView(Context context) {
        super(context);
    }


    public CombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        if (attrs != null) {
            // WRAP_CONTENT is returned as the default when the attribute cannot be read as an int,
            // so the later check sees a negative value and keeps it unconverted.
            float layoutHeight = attrs.getAttributeIntValue(androidNs,
                    "layout_height", ViewGroup.LayoutParams.WRAP_CONTENT);
            float layoutWidth = attrs.getAttributeIntValue(androidNs,
                    "layout_width", ViewGroup.LayoutParams.WRAP_CONTENT);
            // Negative constants such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through
            // unchanged; only non-negative values are treated as dip and converted.
            this.layoutHeight = layoutHeight < 0 ? layoutHeight : DisplayUtil
                    .dipToPx(layoutHeight);
            this.layoutWidth = layoutWidth < 0 ? layoutWidth : DisplayUtil
                    .dipToPx(layoutWidth);
            // Converted only inside the attrs branch, so the defaults become pixels only when
            // attributes were supplied.
            this.iconSize = DisplayUtil.dipToPx(this.iconSize);
            this.minHeight = DisplayUtil.dipToPx(this.minHeight);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
