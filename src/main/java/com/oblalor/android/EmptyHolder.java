/*
 * Declares a final class with no fields, methods or behaviour.
 */
package com.oblalor.android;

public final class EmptyHolder {
	
}
