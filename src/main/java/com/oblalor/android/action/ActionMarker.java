package com.oblalor.android.action;

/**
 * empty marker interface
 * 
 */
public interface ActionMarker {
}
