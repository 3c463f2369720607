/*
 * Receives a CategoryVersion, or null when loading failed, through onCategoryLoaded.
 */
package com.oblalor.android.data.model2;

public interface CategoryListener
{

    public abstract void onCategoryLoaded(CategoryVersion categoryversion);
}
