package com.ixvono.ujia.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * A pie chart: each entry is a slice whose angle is its share of the sum of all values, drawn
 * clockwise from the top, with its title written inside the slice.
 */
public class PieChart extends View {

	private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private ArrayList<TitleValueColorEntity> data;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(0xff333333);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setData(ArrayList<TitleValueColorEntity> data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		float total = 0;
		for (TitleValueColorEntity entity : data) {
			total += entity.getValue();
		}
		if (total <= 0) {
			return;
		}
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = Math.min(width, height) / 2;
		float cx = getPaddingLeft() + width / 2;
		float cy = getPaddingTop() + height / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float start = -90;
		for (TitleValueColorEntity entity : data) {
			float sweep = entity.getValue() / total * 360;
			slicePaint.setColor(entity.getColor());
			canvas.drawArc(oval, start, sweep, true, slicePaint);
			double middle = Math.toRadians(start + sweep / 2);
			// A lone slice is a full circle, so its title goes in the centre.
			float textRadius = sweep >= 360 ? 0 : radius * 0.6f;
			canvas.drawText(entity.getTitle(), cx + (float) (textRadius * Math.cos(middle)),
					cy + (float) (textRadius * Math.sin(middle)) - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
			start += sweep;
		}
	}
}
