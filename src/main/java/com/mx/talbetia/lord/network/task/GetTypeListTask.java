/*
 * Keeps the TYPES reply's data array as JsonHelper built it.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/** The request TYPES: the category tree. */
public class GetTypeListTask extends BaseTask {
	public ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>> TYPE_LIST;

	public GetTypeListTask(String animation, Context context, ViewGroup viewGroup, String param) {
		super(animation, context, viewGroup, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onReply(Object data) {
		// Data that is not an array fails the cast, and so the task. Null data leaves the field
		// null. Element types go unchecked.
		TYPE_LIST = (ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>>) data;
	}
}
