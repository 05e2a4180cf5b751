/*
 * Maps index i to minValue + i, so index 0 is minValue and the last index is maxValue.
 */
package com.hq.xectw.date;

/**
 * The whole numbers from minValue to maxValue, each shown through the format when one is given.
 */
public class DateNumericWheelAdapter implements DateWheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public DateNumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public DateNumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// Outside 0..count-1 it gives null, which the wheel leaves as an empty row.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		// Room for a minus sign: the range -5..10 gives 2 digits plus 1, so 3.
		return minValue < 0 ? maxLen + 1 : maxLen;
	}
}
