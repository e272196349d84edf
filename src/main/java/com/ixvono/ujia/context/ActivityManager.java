package com.ixvono.ujia.context;

import android.app.Activity;

import com.ixvono.ujia.ui.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: TODO(应用内Activity栈管理，与android.app.ActivityManager无关)
 * An activity may be pushed more than once (MainActivity pushes itself on top of its base class);
 * popping it drops every entry.
 */
public class ActivityManager {

	private static ActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭并移除指定的Activity
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			while (activities.remove(activity)) ;
		}
	}

	/**
	 * 关闭所有Activity
	 */
	public void popAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * 回到首页：关闭除MainActivity外的所有Activity
	 */
	public void popToHomeActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!(activity instanceof MainActivity)) {
				popActivity(activity);
			}
		}
	}
}
