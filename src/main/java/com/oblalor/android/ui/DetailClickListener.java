/*
 * Forwards each click to SectionListAdapter.onItemViewClick with the stored adapter and the
 * clicked view.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * 点击事件监听器，交给SectionListAdapter处理。
 */
final class DetailClickListener implements View.OnClickListener {

    final SectionListAdapter presenter;

    DetailClickListener(SectionListAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        SectionListAdapter.onItemViewClick(presenter, v);
    }

}
