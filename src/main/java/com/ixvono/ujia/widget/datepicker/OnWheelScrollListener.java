package com.ixvono.ujia.widget.datepicker;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called whenever user starts scrolling wheel.
 * <p>The onScrollingFinished() method is called when wheel scrolling is ended.
 */
public interface OnWheelScrollListener {


	/**
	 * Callback method to be invoked when scrolling is started
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling is finished
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
