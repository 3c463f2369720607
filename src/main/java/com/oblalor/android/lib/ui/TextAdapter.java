/*
 * Binds a Vector of entries to text rows for lists and spinners. Each list row is inflated from
 * mTextViewResourceId, and its text view is either the row itself or the child with mTextViewId.
 * The text is the entry's key in FROM_TEMPLATE_OTHERITEM mode and its toString otherwise. mStytle
 * then picks the text color. The constructors fill mContent from a list, an array or a given
 * vector.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.model.ReleasableEntry;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TextAdapter extends ContentListAdapter {
    /**
     * Values for mStytle, mapped to color resources at the end of getView.
     */
    public static final int STYLE_TEXT_COLOR_BLACK = 1;
    public static final int STYLE_TEXT_COLOR_BLACK_TURN_WHITE = 0;
    public static final int STYLE_TEXT_COLOR_BLUE_TURN_WHITE = 3;
    public static final int STYLE_TEXT_COLOR_PINK_TURN_WHITE = 2;
    private boolean isCenter = false;
    /**
     * Only FROM_TEMPLATE_OTHERITEM changes binding in getView; the other FROM_ constants are not
     * compared there.
     */
    private int mItemType;
    /**
     * -1 means no id, so a row whose root is not a TextView gets no text or color.
     */
    private int mTextViewId = -1;
    private int mTextViewResourceId = LayoutIds.text_list_item;
    public int mStytle = STYLE_TEXT_COLOR_BLACK;
    public static final int FROM_TEMPLATE_OTHERITEM = 100;
    public static final int FROM_TOPCONTENT_OTHERITEM = 102;
    public static final int FROM_TAGTOPCONTENT_OTHERITEM = 103;
    public static final int FROM_TEMPLATE_STOREITEM = 104;

    public int getmItemType() {
        return this.mItemType;
    }

    public void setmItemType(int itemType) {
        this.mItemType = itemType;
    }

    public TextAdapter(Context context) {
        super(context);
    }

    /**
     * Appends every list element in order, creating mContent if the superclass left it null; a
     * null list throws.
     */
    public TextAdapter(Context context, List list) {
        super(context);
        if (this.mContent == null) {
            this.mContent = new Vector();
        }
        
        Iterator iter = list.iterator();
        while(iter.hasNext()) {
            this.mContent.add(iter.next());
        }
    }

    public TextAdapter(Context context, Vector content) {
        super(context, content);
    }

    /**
     * Each array element becomes one entry, in order.
     */
    public TextAdapter(Context context, String items[]) {
        super(context);
        if (this.mContent == null) {
            this.mContent = new Vector();
        }

        for (String item : items) {
            this.mContent.add(item);
        }
    }

    /**
     * Same as the array constructor, but it also sets the color style.
     */
    public TextAdapter(Context context, String items[], int stytle) {
    	super(context);
    	this.mStytle = stytle;
      if(this.mContent == null) {
    	  this.mContent = new Vector();
      }
  	
      for(String item : items) {
    	  this.mContent.add(item);
      }
    }

    public void setGravityCenter(boolean center) {
        this.isCenter = center;
    }

    public void setTextViewResource(int resourceId) {
        this.mTextViewResourceId = resourceId;
    }

    public int getTextViewResource() {
        return this.mTextViewResourceId;
    }

    public void setTextViewId(int textViewId) {
        this.mTextViewId = textViewId;
    }

    public int getTextViewId() {
        return this.mTextViewId;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = this.mInflater;
        TextView textView;
        // A null entry yields null text, which the TextView shows as empty.
        String content = this.mContent.get(position) == null ? null : this.mContent.get(position).toString();

        View itemView;
        // Only a TextView convertView is reused; anything else is replaced by a fresh
        // simple_spinner_dropdown_item row.
        if (convertView != null && convertView instanceof TextView) {
            itemView = convertView;
        } else {
            itemView = null;
        }
        
        if (itemView == null) {
            itemView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
      
        if (itemView instanceof TextView) {
            textView = (TextView) itemView;
            textView.setText(content);
        }

        return itemView;
    }

    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = mInflater.inflate(this.mTextViewResourceId, parent, false);
        }

        TextView textView;
        String content;
        Vector items = this.mContent;
        if (v instanceof TextView) {
            textView = (TextView) v;
        } else if (this.mTextViewId != -1) {
            textView = (TextView) v.findViewById(this.mTextViewId);
        } else {
            textView = null;
        }

        if (textView != null) {
            // In this mode each entry must be a ReleasableEntry or null. The cast sits outside the
            // try, so another type throws ClassCastException, while a failing getKey shows an
            // empty string.
            if (mItemType == FROM_TEMPLATE_OTHERITEM) {
                ReleasableEntry item_postable = (ReleasableEntry) items.get(position);
                if (item_postable != null) {
                    try {
                        content = item_postable.getKey();
                    } catch (Exception e) {
                        content = "";
                    }
                } else {
                    content = "";
                }
            } else {
                content = "";
                // An index out of range or a null entry throws here and leaves the empty string.
                try {
                    content = items.get(position).toString();
                } catch (Exception e) {
                    // 取不到内容时显示空串
                }
            }
            textView.setText(content);
            // This only sets centering; false leaves whatever gravity the layout or an earlier
            // binding gave.
            if (this.isCenter) {
                textView.setGravity(Gravity.CENTER);
            }

            // Makes the text view take its drawable state from its parent, so the color state
            // lists below follow that state.
            textView.setDuplicateParentStateEnabled(true);
            if (this.mStytle == STYLE_TEXT_COLOR_BLACK_TURN_WHITE) {
                textView.setTextColor(mContext.getResources().getColorStateList(ColorIds.text_black_turn_white));
              } else if (this.mStytle == STYLE_TEXT_COLOR_BLACK) {
                  // A plain color, not a state list, so this style does not change when the row is
                  // pressed.
                  textView.setTextColor(mContext.getResources().getColor(ColorIds.text_black));  
            } else{
            	// Any other style value leaves the color the row already had.
            	if (this.mStytle == STYLE_TEXT_COLOR_PINK_TURN_WHITE) {
                    textView.setTextColor(mContext.getResources().getColorStateList(ColorIds.text_pink_turn_white));
                  } else if (this.mStytle == STYLE_TEXT_COLOR_BLUE_TURN_WHITE) {
            	    textView.setTextColor(mContext.getResources().getColorStateList(ColorIds.text_blue_turn_white));
                  }
            }

        }

        return v;
    }
}
