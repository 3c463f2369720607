/*
 * Computes wheel items on demand from an inclusive integer range: index i maps to minValue + i,
 * formatted through the optional format string, and the widest value's character count sizes the
 * wheel unless a width is given.
 */
package com.oblalor.android.wheelview;

/**
 * The numbers from minValue to maxValue, each shown through an optional format such as "%02d".
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private final int maximumLength;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this(minValue, maxValue, format, -1);
	}

	/**
	 * @param maximumLength the width, in characters, the wheel reserves for an item; -1 takes it from the values
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format, int maximumLength) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.maximumLength = maximumLength;
	}

	@Override
	public int getItemsCount() {
		// Inclusive range, so 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Indexes outside the range give null, which WheelView skips when drawing.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		if (maximumLength > 0) {
			return maximumLength;
		}
		// Counts the digits of the larger magnitude and adds one for a minus sign: the range -5 to
		// 12 gives "12", which is 2 digits, plus 1, so 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int length = Integer.toString(max).length();
		if (minValue < 0) {
			length++;
		}
		return length;
	}
}
