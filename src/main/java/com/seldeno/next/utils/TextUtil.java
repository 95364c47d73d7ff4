/*
 * Treats null, "" and the word null in any letter case as empty.
 */
package com.seldeno.next.utils;

import android.text.TextUtils;

public class TextUtil {
	public static boolean isEmpty(String str) {
		if (TextUtils.isEmpty(str)) {
			return true;
		}else if (str.equalsIgnoreCase("null")){
			return true;
		}
		return false;
	}


}
