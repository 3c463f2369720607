/*
 * Contract for an object that accepts a list of items and a parameter map, returns its items, and
 * receives activity results.
 */
package com.oblalor.android.ui;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

public interface PostDataCallback {
    public void setItems(ArrayList items);

    public void setParams(HashMap params);

    public ArrayList getItems();

    void handleActivityResult(final int requestCode, final int resultCode, final Intent data);
}
