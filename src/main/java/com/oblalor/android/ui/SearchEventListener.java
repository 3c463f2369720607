/*
 * Callbacks for search input: clear, dismiss, hide, query change and search.
 */
package com.oblalor.android.ui;

public interface SearchEventListener {
    void onClear();

    void onDismiss();

    void onHide();

    void onQueryChanged(String query);

    void onSearch();
}
