/*
 * Pairs a text label with a count that starts at zero.
 */
package com.oblalor.android.data.city;

public final class NameValue {
	public String label;

	public int count = 0;
}
