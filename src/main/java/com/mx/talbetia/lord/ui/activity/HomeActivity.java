/*
 * Starts the category request, then adds the cart fragment once and listens for its clicks. A
 * click opens TypeActivity only after the categories have loaded.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.GetTypeListTask;

import java.util.HashMap;

/**
 * The launcher: loads the category tree and shows the cart page.
 */
public class HomeActivity extends BaseActivity implements FragmentShoppingCart.ShoppingCartClickListener {
	/** The title bars' colour. */
	public static final int TITLE_COLOR = Color.rgb(228, 57, 60);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTypes();
		FragmentManager manager = getSupportFragmentManager();
		// After recreation the fragment manager already holds the cart, so it is reused rather
		// than added twice. The listener is set on both paths.
		FragmentShoppingCart cart = (FragmentShoppingCart) manager.findFragmentById(android.R.id.content);
		if (cart == null) {
			cart = FragmentShoppingCart.newInstance(0);
			manager.beginTransaction().add(android.R.id.content, cart).commit();
		}
		cart.setShoppingCartClickListener(this);
	}

	/** Loads the category tree into Database.TYPE_LIST. */
	private void getTypes() {
		HashMap<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("request", "TYPES");
		bodyMap.put("param", new HashMap<String, String>());
		final GetTypeListTask typeListTask = new GetTypeListTask("", this, null, JsonHelper.toJson(bodyMap));
		typeListTask.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// Only code 1000 stores the tree. Other codes, or a failure, leave TYPE_LIST as it
				// was (null on first launch), so cart clicks then do nothing.
				if (typeListTask.code == 1000) {
					Database.TYPE_LIST = typeListTask.TYPE_LIST;
				}
			}

			@Override
			public void onFailed() {
			}
		});
	}

	@Override
	public void onShoppingCartClick(int index) {
		// The categories open once they have loaded.
		if (Database.TYPE_LIST != null) {
			Intent intent = new Intent(this, TypeActivity.class);
			// The fragment's index becomes the position extra. The empty cart's go_shopping passes
			// 0, as FragmentShoppingCartTest checks.
			intent.putExtra("position", index);
			startActivity(intent);
		}
	}
}
