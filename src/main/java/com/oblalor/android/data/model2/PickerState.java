/*
 * Plain mutable holder for a label with its index, count and selected flag.
 */
package com.oblalor.android.data.model2;

public final class PickerState
{

    public int count;
    public int index;
    public String label;
    public boolean selected;
}
