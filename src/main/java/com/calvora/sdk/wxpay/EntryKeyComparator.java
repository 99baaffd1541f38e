/*
 * Orders Map.Entry objects by their String keys in natural order for SignUtils.sortMap; any other
 * argument type throws ClassCastException.
 */
package com.calvora.sdk.wxpay;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator<Object> {
    @Override
    public int compare(Object mapping1, Object mapping2) {
        String key1 = ((Map.Entry<String, Object>) mapping1).getKey();
        return key1.compareTo(((Map.Entry<String, Object>) mapping2).getKey());
    }
}
