package com.ixvono.ujia.widget.datepicker;

import android.view.View;

import com.ixvono.ujia.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Drives the year, month and day wheels of a datepicker_pop_layout view. The wheels start at
 * today; the years offered are this one and the next, and the day wheel always has as many days as
 * the chosen month.
 */
public class WheelMain {

	private final WheelView wv_year;
	private final WheelView wv_month;
	private final WheelView wv_day;
	private int startYear;

	public WheelMain(View view) {
		wv_year = (WheelView) view.findViewById(R.id.date_picker_year);
		wv_month = (WheelView) view.findViewById(R.id.date_picker_month);
		wv_day = (WheelView) view.findViewById(R.id.date_picker_day);
	}

	/**
	 * Sets the wheels to today.
	 * @param cyclic whether the wheels go round from their last item to their first
	 */
	public void initDateTimePicker(boolean cyclic) {
		Calendar today = Calendar.getInstance();
		startYear = today.get(Calendar.YEAR);

		wv_year.setAdapter(new RangeWheelAdapter(startYear, startYear + 1, "年"));
		wv_month.setAdapter(new RangeWheelAdapter(1, 12, "月"));
		wv_year.setCyclic(cyclic);
		wv_month.setCyclic(cyclic);
		wv_day.setCyclic(cyclic);
		wv_year.setCurrentItem(0);
		wv_month.setCurrentItem(today.get(Calendar.MONTH));
		updateDays();
		wv_day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

		OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(monthChanged);
		wv_month.addChangingListener(monthChanged);
	}

	/** Gives the day wheel the days of the chosen month, keeping the day if the month has it. */
	private void updateDays() {
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new RangeWheelAdapter(1, days, "日"));
		wv_day.setCurrentItem(Math.min(wv_day.getCurrentItem(), days - 1));
	}

	/** The number of rows each wheel shows. */
	public void setVisitemCount(int count) {
		wv_year.setVisibleItems(count);
		wv_month.setVisibleItems(count);
		wv_day.setVisibleItems(count);
	}

	/** The text size of the wheels, in pixels. */
	public void setTextSize(int size) {
		wv_year.setTextSize(size);
		wv_month.setTextSize(size);
		wv_day.setTextSize(size);
	}

	/** The chosen date as "yyyy-MM-dd". */
	public String getTime() {
		return String.format(Locale.CHINA, "%04d-%02d-%02d", startYear + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}
