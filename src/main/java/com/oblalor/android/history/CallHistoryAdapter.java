/*
 * Binds saved call records to rows of a call history list, reusing one view holder per row to
 * avoid repeated view lookups. Callers fill it through setItems or removeItem, and each change
 * triggers a redraw. getView reads each record's post summary, price, call count, call time and
 * the poster's online status into the row. It also tags the row's container with its position, so
 * the shared click listener can tell which record was tapped. The editable flag only switches the
 * selection icon drawn on every row.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.status.StatusManager;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

/**
 * Rows come from mContent, which setItems fills with CallRecord objects only.
 */
public final class CallHistoryAdapter extends ContentListAdapter {
    /**
     * One listener is shared by every row container; it receives the position from the container's
     * tag.
     */
    private View.OnClickListener clickListener;

    public CallHistoryAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A recycled view is reused only when its id equals the row layout id; anything else gets
        // a fresh inflate plus a new holder stored as its tag.
        if (convertView != null && convertView.getId() == LayoutIds.call_history_item) {
            view = convertView;
        } else {
            view = mInflater.inflate(LayoutIds.call_history_item, parent, false);

            // The byte argument only selects the package-visible CallViewHolder constructor.
            CallViewHolder holder = new CallViewHolder(this, (byte) 0);
            holder.textViews[0] = (TextView) view.findViewById(ViewIds.call_history_title);
            holder.textViews[1] = (TextView) view.findViewById(ViewIds.call_history_count);
            holder.textViews[2] = (TextView) view.findViewById(ViewIds.call_history_price);
            holder.textViews[3] = (TextView) view.findViewById(ViewIds.call_history_detail);
            holder.textViews[4] = (TextView) view.findViewById(ViewIds.call_history_subtitle);
            holder.textViews[5] = (TextView) view.findViewById(ViewIds.call_history_time);
            holder.container = (LinearLayout) view.findViewById(ViewIds.call_history_item_layout);
            holder.selectIcon = (ImageView) view.findViewById(ViewIds.call_history_select_icon);

            holder.statusIcon = (ImageView) view.findViewById(ViewIds.call_history_status_icon);
            view.setTag(holder);
        }
        // Both branches above leave a CallViewHolder in the tag, so this cast holds for every
        // returned row.
        CallViewHolder holder = (CallViewHolder) view.getTag();

        if (mContent.get(position) instanceof CallRecord) {
            CallRecord call = (CallRecord) mContent.elementAt(position);
            if (call != null) {
                // Summary list positions used below: 4 and 0 form the title, 1 is the price, 2 the
                // detail text, 3 the subtitle.
                Vector summaryList = call.info.getSummaryList();

                // Any failure while filling the row, such as a short summary list or a wrong
                // element type, ends the filling silently, and the row keeps whatever it already
                // showed.
                try {

                    holder.textViews[0].setText((String) summaryList.get(4) + (String) summaryList.get(0));

                    String price = (String) summaryList.get(1);
                    // A null, empty or literal "null" price is shown as "面议" instead.
                    if (price == null || price.length() == 0 || price.trim().equals("null")) {
                        price = "面议";
                    }
                    // A price starting with "0", such as "0元", hides the price view; "面议" or
                    // "1500元" keep it visible.
                    if (price != null && price.trim().startsWith("0")) {
                        holder.textViews[2].setVisibility(View.GONE);
                    } else {
                        holder.textViews[2].setVisibility(View.VISIBLE);
                    }
                    holder.textViews[2].setText(price);

                    holder.textViews[3].setText((CharSequence) summaryList.get(2));

                    holder.textViews[4].setText((CharSequence) summaryList.get(3));

                    // A record called three times shows "(3次)".
                    if (call.count > 1) {
                        String countText = "(" + call.count + "次)";
                        int countWidth = (int) holder.textViews[1].getPaint().measureText(countText);

                        holder.textViews[1].setText(countText);

                        // The subtitle's right padding reserves the count text's measured width
                        // plus 5dp rounded to pixels. At density 2.0 that is (int)(10.5) = 10 px
                        // extra.
                        holder.textViews[4].setPadding(0,
                                0,
                                countWidth
                                        + (int) (ClientApplication.getInstance().getResources()
                                                .getDisplayMetrics().density * 5.0F + 0.5F),
                                0);
                    } else {
                        holder.textViews[4].setPadding(0, 0, 0, 0);
                        holder.textViews[1].setVisibility(View.GONE);
                    }
                    TextView timeView = holder.textViews[5];

                    long time = call.callTime;

                    // The calendar is moved back to today's local midnight to mark where "today"
                    // starts.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    long todayStart = calendar.getTimeInMillis();
                    long current = System.currentTimeMillis();

                    String result = "";
                    // Calls between midnight and now show only "HH:mm". Earlier calls, and any
                    // time later than now, show "MM-dd HH:mm".
                    if (time >= todayStart && time <= current) {
                        result = DateUtils.format(time, "HH:mm");
                    } else {
                        result = DateUtils.format(time, "MM-dd HH:mm");
                    }
                    timeView.setText(result);

                    holder.container.setOnClickListener(this.clickListener);

                    // The position stored here is how clickListener maps a tapped container back
                    // to an index in mContent.
                    holder.container.setTag(Integer.valueOf(position));

                    // The online icon needs both a user id on the post and StatusManager reporting
                    // that id online.
                    if (call.info.hasUserId() && StatusManager.isOnline(call.info.getUserId())) {
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.statusIcon.setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }

                // This runs even if filling the row failed above, so the icon always follows the
                // current mode.
                if (mIsEditable) {
                    holder.selectIcon.setImageResource(DrawableIds.call_history_icon_editing);
                } else {
                    holder.selectIcon.setImageResource(DrawableIds.call_history_icon_normal);
                }
            } else {
                // A null record at this position only blanks the title; the other views keep their
                // old text.
                holder.textViews[0].setText("");
            }

        }

        return view;
    }

    @Override
    public final boolean isEditable() {

        return this.mIsEditable;
    }

    /**
     * The redraw makes every visible row switch its selection icon.
     */
    @Override
    public final void setEditable(boolean isEditable) {
        this.mIsEditable = isEditable;
        notifyDataSetChanged();
    }

    public final void removeItem(int position) {
        // A null list or an index past the end leaves everything unchanged.
        if (mContent == null || position >= mContent.size()) {

            return;
        }

        mContent.remove(position);
        notifyDataSetChanged();
    }

    public final void setItems(Vector cache) {
        // A null or empty cache is ignored, so the list keeps its previous records instead of
        // clearing.
        if (cache == null || cache.isEmpty()) {

            return;
        }

        if (mContent != null) {
            mContent.clear();
            mContent = null;
        }

        // A new Vector is built rather than keeping the caller's, so later changes to cache don't
        // reach the list.
        mContent = new Vector(0);

        for (Iterator It = cache.iterator(); It.hasNext();) {
            // Every element must be a CallRecord; any other type throws ClassCastException here.
            mContent.add((CallRecord) It.next());
        }

        notifyDataSetChanged();
    }
}
