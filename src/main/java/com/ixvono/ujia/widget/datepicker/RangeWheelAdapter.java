package com.ixvono.ujia.widget.datepicker;

/**
 * The whole numbers from min to max, both included, each followed by a unit (e.g. "2016年").
 */
public class RangeWheelAdapter implements WheelAdapter {

	private final int min;
	private final int max;
	private final String unit;

	public RangeWheelAdapter(int min, int max, String unit) {
		this.min = min;
		this.max = max;
		this.unit = unit;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return (min + index) + unit;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(String.valueOf(min).length(), String.valueOf(max).length()) + unit.length();
	}
}
