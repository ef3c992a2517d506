package com.cyretix.ard.tv.colaplay.utils;

import java.util.Collection;

public class StringUtils {

    /**
     * null、空字符串、空数组、空集合都算空
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        return false;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    // 两个都为null时也相等
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // 保留两位小数，便于比较
    public static double roundTwoDecimals(double value) {
        return Math.round(value * 100) / 100.0;
    }

    // 数字文本取整，不是数字时为0
    public static long toNumber(String value) {
        try {
            return (long) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
