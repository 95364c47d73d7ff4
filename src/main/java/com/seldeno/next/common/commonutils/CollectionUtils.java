/*
 * Null-safe emptiness checks for any Collection: null counts as empty, isEmpty is the same test as
 * isNullOrEmpty, and isNotEmpty is its negation.
 */
package com.seldeno.next.common.commonutils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return isNullOrEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isNullOrEmpty(collection);
    }
}
