/*
 * Flattens the cart reply into one map of strings per line and replaces the shared cart list with
 * it.
 */
package com.mx.talbetia.lord.network.task.shoppingCarTask;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.network.task.BaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The request UCL: the user's cart, kept in Database.SHOPCAR_LIST as maps of strings. */
public class GetShopCarGoodsListTask extends BaseTask {

	public GetShopCarGoodsListTask(String animation, Context context, ViewGroup viewGroup, String param) {
		super(animation, context, viewGroup, param);
	}

	@Override
	protected void onReply(Object data) {
		ArrayList<HashMap<String, String>> lines = new ArrayList<HashMap<String, String>>();
		// Data that is not an array, or a line that is not an object, throws here. That fails the
		// task before SHOPCAR_LIST changes.
		for (Object line : (ArrayList<?>) data) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) line).entrySet()) {
				// Values pass through String.valueOf: a JSON 2 arrives as a Double and becomes
				// "2.0", a JSON "2" stays "2", and null becomes "null".
				map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
			lines.add(map);
		}
		Database.SHOPCAR_LIST = lines;
	}
}
