/*
 * Converts between JSON text and plain Java collections with Gson: toJson writes request bodies,
 * and fromJson walks Gson's tree. The result holds only maps, lists, strings, Double, Boolean and
 * null.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.Map;

public class JsonHelper {
	/**
	 * One Gson is shared. Gson instances can be used from several threads, and the tasks call this
	 * off the main thread.
	 */
	private static final Gson gson = new Gson();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/**
	 * Parses JSON into LinkedHashTreeMap for objects and ArrayList for arrays, at every depth, as
	 * the screens cast them; strings stay strings and numbers become Double.
	 */
	public static Object fromJson(String json) {
		return toObject(JsonParser.parseString(json));
	}

	/**
	 * Recurses on each member, so nested objects and arrays convert at every depth. A JSON null
	 * becomes a Java null, including as a map value.
	 */
	private static Object toObject(JsonElement element) {
		if (element.isJsonObject()) {
			LinkedHashTreeMap<String, Object> map = new LinkedHashTreeMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), toObject(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(toObject(item));
			}
			return list;
		}
		if (element.isJsonNull()) {
			return null;
		}
		JsonPrimitive primitive = element.getAsJsonPrimitive();
		if (primitive.isNumber()) {
			// Every number becomes a Double, e.g. "code":1000 gives 1000.0, which is why BaseTask
			// reads it through Number.intValue.
			return primitive.getAsDouble();
		}
		return primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
	}
}
