/*
 * Subtype of Releasable that adds no members; ReleasableEntry implements it.
 */
package com.oblalor.android.data.model;

public interface ReleasableItem extends Releasable {

}
