/*
 * Tests strings, collections, JSON arrays and other objects for null or emptiness, with the
 * literal text "null" counted as empty. Java picks the overload by the argument's static type, so
 * a String held in an Object variable reaches the Object version, where only null counts. A Set
 * goes to the Set overload and another collection to the Collection one.
 */
package com.gx.tjyc.util2;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class StringUtils {

    /**
     * 字符串是否为null或空;字符串"null"也认为是空
     * @param content
     * @return
     */
    public static boolean isEmpty(final CharSequence content) {
        // Whitespace is not trimmed here. String.equals matches only String instances, so a
        // StringBuilder holding "null" is not empty.
        if(content == null || "null".equals(content) || content.length() <= 0) {
            return true;
        }
        return false;
    }
    public static boolean isNull(final Object obj){
        if(obj == null) {
            return true;
        }
        return false;
    }

    /**
     * 字符串是否为null或空;字符串"null"也认为是空
     * @param string
     * @return
     */
    public static boolean isEmpty(final String string) {
        // A String argument picks this overload, which trims, so "   " counts as empty.
        if(string == null || "null".equals(string) || string.trim().length() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * collection是否为null或空
     * @param collection
     * @return
     */
    public static boolean isEmpty(final Collection<?> collection) {
        return collection == null || collection.size() <= 0;
    }

    /**
     * set是否为null或空
     * @param collection
     * @return
     */
    public static boolean isEmpty(final Set<?> collection) {
        return collection == null || collection.size() <= 0;
    }


    /**
     * JSONArray是否为null或空
     * @param jsonArray
     * @return
     */
    public static boolean isEmpty(final JSONArray jsonArray) {
        return jsonArray == null || jsonArray.length() <= 0;
    }

    /**
     * 对象是否为null; Map为null或空
     * @param object
     * @return
     */
    public static boolean isEmpty(final Object object) {
        // Only a Map's contents are checked. Any other non-null object, an empty array included,
        // is not empty.
        return object == null || object instanceof Map && ((Map<?, ?>) object).isEmpty();
    }


}
