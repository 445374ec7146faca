/*
 * Static state shared by screens, adapters and tasks. Each field stays null until a screen, a
 * request or sign-in sets it.
 */
package com.mx.talbetia.lord.constant;

import android.app.Activity;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's shared state.
 */
public class Database {
	/** The screen being shown; BaseActivity sets it. */
	public static Activity currentActivity;
	/** The category tree: each map holds id, name and children. HomeActivity loads it. */
	public static ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>> TYPE_LIST;
	/** The signed-in user, with its token. */
	public static HashMap<String, String> USER_MAP;
	/** The cart lines. */
	public static ArrayList<HashMap<String, String>> SHOPCAR_LIST;
	/** The cart's selection, keyed by row position. */
	public static HashMap<String, Boolean> isCheckedMap;
	/**
	 * Maps each ticked position to itself, e.g. "2" to "2". ShopCarGoodsAdapter removes the entry
	 * on untick.
	 */
	public static HashMap<String, String> isCheckedMapID;
}
