/*
 * Handles a tap on one card of an ExpandableCardAdapter list: it shows or hides the card's
 * expanded area, sets each of the three action buttons' enabled state and look from its flag, and
 * then posts the new state to the adapter's handler. The adapter holds the shared state:
 * expandState (0 or 1 after every click), expandePosition, and the three layouts of the last card
 * touched. onClick stores those layouts at its end, so that the next click on a different card can
 * collapse that card first. Each listener keeps one card's position, holder and flags.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;

/**
 * Click on a card. It expands the card and collapses the one expanded before, then reports the new
 * state to the handler.
 */
final class CardExpandClickListener implements View.OnClickListener {
    final ExpandableCardAdapter adapter;
    final int position;
    final CardViewHolder holder;
    final int canCard;
    /**
     * A button is allowed only when its flag equals 1; any other value disables the button and
     * grays its icon and text.
     */
    final int canEdit;
    final int canDelete;

    CardExpandClickListener(final ExpandableCardAdapter adapter, final int position, final CardViewHolder holder, final int canCard, final int canEdit, final int canDelete) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.canCard = canCard;
        this.canEdit = canEdit;
        this.canDelete = canDelete;
    }

    @Override
    public final void onClick(final View v) {
        // Example sequence: at state 0, a click on card 3 takes the default branch and expands it,
        // leaving state 1. A second click on card 3 takes the first branch and collapses it,
        // leaving state 0.
        switch (adapter.expandState) {
        // State 1: a click on the card that is already expanded collapses it. A click on another
        // card first collapses the last one through the saved layouts.
        case 1:
            // On collapse expandePosition is left as is, so arg2 of the message still reports this
            // card.
            if (adapter.expandePosition == position) {
                holder.expandLayout.setVisibility(View.GONE);
                holder.toggleLayout.setBackgroundResource(DrawableIds.bp);

                holder.detailLayout.setFocusable(false);
                holder.detailLayout.setEnabled(false);
            } else {
                // The saved layouts stay null until one click has finished, so each is checked
                // before use.
                if (adapter.lastDetailLayout != null) {
                    adapter.lastDetailLayout.setVisibility(View.GONE);
                }

                if (adapter.lastActionLayout != null) {
                    adapter.lastActionLayout.setBackgroundResource(DrawableIds.bp);
                }

                if (adapter.lastFooterLayout != null) {
                    adapter.lastFooterLayout.setFocusable(false);
                    adapter.lastFooterLayout.setEnabled(false);
                }

                // Example: at state 1, card 5 is tapped while card 3 is open. expandState goes
                // from 1 to 2 at the increment below and to 3 at the toggle after the switch, and
                // 3 % 2 leaves 1, so the state still says a card is open.
                adapter.expandePosition = position;
                // The increment here is overwritten by the modulo below, so only the final toggle
                // counts.
                adapter.expandState++;
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.detailLayout.setFocusable(true);
                holder.detailLayout.setEnabled(true);
                if (canCard == 1) {
                    holder.cardButtonLayout.setEnabled(true);
                } else {
                    holder.cardButtonLayout.setEnabled(false);
                    // A disallowed action is disabled and restyled with a gray icon and text
                    // color; the allowed branch never resets the style on reuse.
                    holder.cardIcon.setBackgroundDrawable(com.oblalor.android.GJApplication.getInstance().getResources().getDrawable(DrawableIds.bT));
                    holder.cardButtonText.setTextColor(com.oblalor.android.GJApplication.getInstance().getResources().getColorStateList(ColorIds.H));
                }
                if (canEdit == 1) {
                    holder.editButtonLayout.setEnabled(true);

                } else {
                    holder.editButtonLayout.setEnabled(false);
                    holder.editIcon.setBackgroundDrawable(com.oblalor.android.GJApplication.getInstance().getResources().getDrawable(DrawableIds.aL));
                    holder.editButtonText.setTextColor(com.oblalor.android.GJApplication.getInstance().getResources().getColorStateList(ColorIds.H));
                }

                if (canDelete == 1) {
                    holder.deleteButtonLayout.setEnabled(true);

                } else {
                    holder.deleteButtonLayout.setEnabled(false);
                    holder.deleteIcon.setBackgroundDrawable(com.oblalor.android.GJApplication.getInstance().getResources().getDrawable(DrawableIds.aX));
                    holder.deleteButtonText.setTextColor(com.oblalor.android.GJApplication.getInstance().getResources().getColorStateList(ColorIds.H));
                }

                // DrawableIds.t is set whenever a card expands, and DrawableIds.bp whenever one
                // collapses.
                holder.toggleLayout.setBackgroundResource(DrawableIds.t);
            }
            break;

        // Any state other than 1 expands this card without touching the previously expanded one.
        default:
            // These are the same steps as the expand half of state 1, but without the extra
            // increment, so the toggle below turns state 0 into 1.
            adapter.expandePosition = position;
            holder.expandLayout.setVisibility(View.VISIBLE);
            holder.detailLayout.setFocusable(true);
            holder.detailLayout.setEnabled(true);
            if (canCard == 1) {
                holder.cardButtonLayout.setEnabled(true);
            } else {
                holder.cardButtonLayout.setEnabled(false);
                holder.cardIcon.setBackgroundDrawable(com.oblalor.android.GJApplication.getInstance().getResources().getDrawable(DrawableIds.bT));
                holder.cardButtonText.setTextColor(com.oblalor.android.GJApplication.getInstance().getResources().getColorStateList(ColorIds.H));
            }
            if (canEdit == 1) {
                holder.editButtonLayout.setEnabled(true);

            } else {
                holder.editButtonLayout.setEnabled(false);
                holder.editIcon.setBackgroundDrawable(com.oblalor.android.GJApplication.getInstance().getResources().getDrawable(DrawableIds.aL));
                holder.editButtonText.setTextColor(com.oblalor.android.GJApplication.getInstance().getResources().getColorStateList(ColorIds.H));
            }

            if (canDelete == 1) {
                holder.deleteButtonLayout.setEnabled(true);

            } else {
                holder.deleteButtonLayout.setEnabled(false);
                holder.deleteIcon.setBackgroundDrawable(com.oblalor.android.GJApplication.getInstance().getResources().getDrawable(DrawableIds.aX));
                holder.deleteButtonText.setTextColor(com.oblalor.android.GJApplication.getInstance().getResources().getColorStateList(ColorIds.H));
            }
            holder.toggleLayout.setBackgroundResource(DrawableIds.t);
            break;
        }

        // Toggles 0 and 1 on every click. Example: state 1 gives 0 and state 0 gives 1.
        adapter.expandState = ++adapter.expandState % 2;

        // Message 257 carries the new state in arg1 and the expanded position in arg2.
        final Message m = adapter.handler.obtainMessage(257, adapter.expandState, adapter.expandePosition, null);
        // The handler receives only the state and the position, never the views; the views are
        // saved after the send.
        adapter.handler.sendMessage(m);

        // Saved so that the next expansion can collapse this card.
        adapter.lastDetailLayout = holder.expandLayout;
        adapter.lastActionLayout = holder.toggleLayout;
        adapter.lastFooterLayout = holder.detailLayout;
    }
}
