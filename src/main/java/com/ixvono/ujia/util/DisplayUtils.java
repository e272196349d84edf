package com.ixvono.ujia.util;

import android.content.Context;

/**
 * Converts dp and sp sizes to pixels for the current screen, rounded to the nearest pixel.
 */
public class DisplayUtils {

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
