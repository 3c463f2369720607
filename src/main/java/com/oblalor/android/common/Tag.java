package com.oblalor.android.common;

/**
 * Marker interface.
 */
public interface Tag {

}
