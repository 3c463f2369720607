/*
 * Binds PostData2 items to expandable card rows and turns button clicks into messages for the
 * Handler given to the constructor. getView inflates a row when needed and caches its child views
 * in a CardViewHolder kept as the row's tag. For the current item it then sets the title, scope
 * and state texts and installs four click listeners bound to the position: CardExpandClickListener
 * on the card body, and PrimaryActionListener, SecondaryActionListener and TertiaryActionListener
 * on the three buttons, which send messages 258, 259 and 260. setItems, appendItems and removeItem
 * change the content and each calls notifyDataSetChanged.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class ExpandableCardAdapter extends ContentListAdapter {
    /**
     * These three layouts and expandState are not read or written anywhere in this class; they are
     * package-visible state.
     */
    LinearLayout lastActionLayout;
    LinearLayout lastDetailLayout;
    LinearLayout lastFooterLayout;
    int expandState;
    /**
     * Receives the action listeners' messages; it must be non-null before any button is clicked.
     */
    Handler handler;

    public ExpandableCardAdapter(final Context context, final Handler handler, final int state) {
        super(context);

        expandState = state;
        this.handler = handler;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the list. The given Vector itself
     * becomes the content, so later changes to it show up on the next binding.
     */
    public final void setItems(final Vector items) {
        if (items == null || items.size() <= 0)
            return;

        mContent = items;
        notifyDataSetChanged();
    }

    public final void appendItems(final Vector items) {
        if (items == null || items.size() <= 0)
            return;

        if (mContent == null) {
            mContent = new Vector();
        } else if (mContent.size() > 0 && (mContent.get(0) instanceof String)) {
            mContent.removeAllElements();
        }

        // Elements are copied one by one, so unlike setItems the caller's Vector is not shared.
        for (int i = 0; i < items.size(); ++i) {
            mContent.add(items.get(i));
        }
        notifyDataSetChanged();
    }

    public final void removeItem(final int index) {
        // Indices outside 0..size-1 are ignored; for example, index 3 on a 3-item list does
        // nothing.
        if (index < 0 || mContent.size() <= 0 || index >= mContent.size())
            return;

        mContent.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        final PostData2 data = (PostData2)mContent.elementAt(position);
        // A null item returns convertView as given, which may be null.
        if (data != null) {
            // A recycled view is reused only when its id equals ViewIds.fT. Any other view, or
            // none, gets a fresh inflation and a new holder.
            if (convertView == null || convertView.getId() != ViewIds.fT) {
                convertView = mInflater.inflate(LayoutIds.cJ, null);

                final CardViewHolder holder = new CardViewHolder(this, (byte) 0);

                holder.titleText = (TextView) convertView.findViewById(ViewIds.fT);
                holder.scopeText = (TextView) convertView.findViewById(ViewIds.nY);
                holder.stateText = (TextView) convertView.findViewById(ViewIds.oe);

                holder.cardLayout = (LinearLayout) convertView.findViewById(ViewIds.dn);
                holder.toggleLayout = (LinearLayout) convertView.findViewById(ViewIds.tK);
                holder.toggleLayout.setBackgroundResource(DrawableIds.bp);
                holder.detailLayout = (LinearLayout) convertView.findViewById(ViewIds.iT);

                holder.expandLayout = (LinearLayout) convertView.findViewById(ViewIds.pq);
                // Visibility is set only here, at inflation, and is not reset on reuse, so a
                // recycled row keeps whatever state was last set on these layouts.
                holder.expandLayout.setVisibility(View.GONE);

                holder.sectionLayout = (LinearLayout) convertView.findViewById(ViewIds.sA);
                holder.sectionLayout.setVisibility(View.VISIBLE);
                holder.cardButtonLayout = (LinearLayout) convertView.findViewById(ViewIds.hX);
                holder.cardButtonLayout.setVisibility(View.VISIBLE);
                holder.cardButtonText = (TextView) convertView.findViewById(ViewIds.gA);

                holder.cardIcon = (ImageView) convertView.findViewById(ViewIds.jf);
                holder.cardButtonText.setText("打卡");

                holder.editButtonText = (TextView) convertView.findViewById(ViewIds.tT);
                holder.editButtonLayout = (LinearLayout) convertView.findViewById(ViewIds.bC);
                holder.editButtonLayout.setVisibility(View.VISIBLE);
                holder.editIcon = (ImageView) convertView.findViewById(ViewIds.bz);

                holder.deleteButtonText = (TextView) convertView.findViewById(ViewIds.ol);
                holder.deleteButtonLayout = (LinearLayout) convertView.findViewById(ViewIds.ti);
                holder.deleteButtonLayout.setVisibility(View.VISIBLE);
                holder.deleteIcon = (ImageView) convertView.findViewById(ViewIds.kf);

                convertView.setTag(holder);
            }

            final CardViewHolder holder = (CardViewHolder)convertView.getTag();

            final int canCard = BitmapUtil.parseInt(data.getField("CanCard"), 0);
            final int canEdit = BitmapUtil.parseInt(data.getField("CanEdit"), 0);
            final int canDelete = BitmapUtil.parseInt(data.getField("CanDelete"), 0);

            final String title = data.getField("Title");
            // Empty values and the literal text null count as missing; a missing value leaves the
            // text from the row's previous binding in place.
            if (title != null && title.length() > 0 && !title.equals("null")) {
                holder.titleText.setText(title);
            }

            final String scope = data.getField("ScopeItems");
            if (scope != null && scope.length() > 0 && !scope.equals("null")) {
                holder.scopeText.setText(scope);
            }

            final String state = data.getField("PostState");
            if (state != null && state.length() > 0 && !state.equals("null")) {
                holder.stateText.setText(state);
            }

            // isShown is true only when the layout and all its ancestors are visible. The layout
            // is disabled and unfocusable while shown and enabled again when hidden, which is the
            // state of a freshly inflated row.
            if (holder.expandLayout.isShown()) {
                holder.expandLayout.setEnabled(false);
                holder.expandLayout.setFocusable(false);
            } else {
                holder.expandLayout.setEnabled(true);
                holder.expandLayout.setFocusable(true);
            }
            // Listeners are rebuilt on every binding so the captured position and flags match the
            // item now in the row.
            holder.cardLayout.setOnClickListener(new CardExpandClickListener(this, position, holder, canCard, canEdit, canDelete));

            holder.cardButtonLayout.setOnClickListener(new PrimaryActionListener(this, position));
            holder.editButtonLayout.setOnClickListener(new SecondaryActionListener(this, position));
            holder.deleteButtonLayout.setOnClickListener(new TertiaryActionListener(this, position));
        }
        return convertView;
    }
}
