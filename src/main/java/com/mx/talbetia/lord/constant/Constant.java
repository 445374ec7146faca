/*
 * Mutable settings that the requests read: who is signed in and where to post.
 */
package com.mx.talbetia.lord.constant;

public class Constant {
	/** The signed-in user's id. */
	public static String UID = "";
	/** Where the requests are posted: the shop's server. */
	public static String SERVER_URL = "http://localhost:8080/";
}
