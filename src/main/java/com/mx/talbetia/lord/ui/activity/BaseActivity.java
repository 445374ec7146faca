/*
 * Points Database.currentActivity at the screen being created, and again on every resume, so
 * returning to an earlier screen points it back there.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mx.talbetia.lord.constant.Database;

/**
 * Every screen extends this: it keeps Database.currentActivity on the screen being shown.
 */
public class BaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Database.currentActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Database.currentActivity = this;
	}
}
