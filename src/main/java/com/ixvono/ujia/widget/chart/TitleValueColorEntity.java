package com.ixvono.ujia.widget.chart;

/**
 * One pie slice: its label, its value (slices are sized by their share of the total) and colour.
 */
public class TitleValueColorEntity implements IHasColor {

	private String title;
	private float value;
	private int color;

	public TitleValueColorEntity(String title, float value, int color) {
		this.title = title;
		this.value = value;
		this.color = color;
	}

	public String getTitle() {
		return title;
	}

	public float getValue() {
		return value;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public void setColor(int color) {
		this.color = color;
	}
}
