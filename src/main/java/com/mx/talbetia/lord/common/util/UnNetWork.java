/*
 * Adds or removes a single "network unavailable" TextView in a screen's container, found again by
 * its tag. Which one it does depends on whether the last request's list is null.
 */
package com.mx.talbetia.lord.common.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.constant.Database;

import java.util.List;

/**
 * Tells the screen whether its last request reached the server: a null list means it did not,
 * and a "network unavailable" notice is shown in the given container until a later request does.
 */
public class UnNetWork {
	private static final String NOTICE = "unnetwork";

	/**
	 * @param activity the screen, or null for Database.currentActivity
	 * @param id the container that shows the notice
	 * @param list what the request loaded, null when the server could not be reached
	 * @param type the kind of screen asking; the notice is the same for all
	 */
	public void setNetWorkParameter(Activity activity, int id, List<?> list, int type) {
		// Database.currentActivity must be set, as BaseActivity does, and id must name a ViewGroup
		// in that screen.
		Activity screen = activity != null ? activity : Database.currentActivity;
		ViewGroup container = (ViewGroup) screen.findViewById(id);
		View notice = container.findViewWithTag(NOTICE);
		// The tag check keeps at most one notice. A second failure adds nothing, the first success
		// removes the notice, and a success with no notice changes nothing.
		if (list == null && notice == null) {
			TextView text = new TextView(screen);
			text.setTag(NOTICE);
			text.setGravity(Gravity.CENTER);
			// The padding is in pixels: 20 above and 20 below.
			text.setPadding(0, 20, 0, 20);
			text.setText(screen.getString(R.string.network_unavailable));
			container.addView(text);
		} else if (list != null && notice != null) {
			container.removeView(notice);
		}
	}
}
