/*
 * Keeps the UFIXS reply's data array of card maps as JsonHelper built it.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/** The request UFIXS: the user's warranty cards, null when the server could not be reached. */
public class WarrantyCardDetailTask extends BaseTask {
	public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD;

	public WarrantyCardDetailTask(String animation, Context context, ViewGroup viewGroup, String param) {
		super(animation, context, viewGroup, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onReply(Object data) {
		// A JSON null data also leaves the field null. Data that is not an array fails the task,
		// and the maps' contents go unchecked.
		WARRANTY_CARD = (ArrayList<LinkedHashTreeMap<String, Object>>) data;
	}
}
