/*
 * Normalises label text: an ideographic space and full-width punctuation become their ASCII forms,
 * full-width letters and digits stay, and the ends are trimmed.
 */
package com.mx.talbetia.lord.common.util;

public class TextViewUtil {
	/**
	 * Makes a label ready for a TextView: full-width punctuation becomes half-width, so that
	 * lines break evenly, and the ends are trimmed.
	 */
	public static String StringFilter(String str) {
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E'
					&& !Character.isLetterOrDigit(chars[i] - 0xFEE0)) {
				// E.g. '（' minus 0xFEE0 is '('. A null str throws NullPointerException at
				// toCharArray.
				chars[i] = (char) (chars[i] - 0xFEE0);
			}
		}
		return new String(chars).trim();
	}
}
