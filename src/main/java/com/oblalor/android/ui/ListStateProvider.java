/*
 * Reports whether a list has more items and whether it is loading.
 */
package com.oblalor.android.ui;

public interface ListStateProvider {
    boolean hasMore();

    boolean isLoading();
}
