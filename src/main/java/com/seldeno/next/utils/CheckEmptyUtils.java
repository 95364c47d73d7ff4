/*
 * Null-tolerant emptiness checks: null counts as empty for both collections and strings, but a
 * string of spaces does not.
 */
package com.seldeno.next.utils;

import java.util.Collection;

public class CheckEmptyUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
