/*
 * A ViewPager that catches IllegalArgumentException thrown by the base pager's touch handling, so
 * the exception does not leave touch dispatch. When that happens, the event is reported as neither
 * intercepted nor handled.
 */
package com.ixvono.ujia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager，捕获触摸事件处理中的IllegalArgumentException
 * 
 */
public class PictureChildViewPager extends ViewPager {

	public PictureChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PictureChildViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercept = false;
		try {
			// If the base call throws, false is returned, so child views keep receiving the
			// gesture.
			isIntercept = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return isIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		boolean isTouch = false;
		try {
			// Unlike the intercept path, the exception is dropped without a stack trace, and false
			// reports the event as not handled.
			isTouch = super.onTouchEvent(arg0);
		} catch (IllegalArgumentException e) {
		}
		return isTouch;

	}

}
