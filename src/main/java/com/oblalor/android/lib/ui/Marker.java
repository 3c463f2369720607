package com.oblalor.android.lib.ui;

/**
 * The Marker is a super interface.
 * 
 */
public interface Marker {
	
}
