/*
 * String helpers for copying character streams, turning objects into text, joining, splitting,
 * finding image paths, spotting Chinese text and checking a dotted date prefix. asString is the
 * hub: it reads InputStreams and Readers to the end and joins arrays and collections. join in turn
 * calls asString per element and isNotBlank to drop blank ones. copyLong does the actual stream
 * copy behind copy, readStream and readReader, and none of them closes what it is given.
 */
package com.gx.tjyc.util2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Character.UnicodeBlock;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * 字符串工具
 */
public final class StringUtils2 {
    public static int copy(Reader input, Writer output) {
        long count = copyLong(input, output);
        // Counts past Integer.MAX_VALUE return -1, though every character has already been
        // written.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static String readStream(InputStream is) {
        StringWriter sw = new StringWriter();
        // The bytes are always decoded as UTF-8, whatever the platform default.
        Reader reader = new InputStreamReader(is, Charset.forName("UTF-8"));
        StringUtils2.copy(reader, sw);
        return sw.toString();
    }


    public static String readReader(Reader r) {
        StringWriter sw = new StringWriter();
        StringUtils2.copy(r, sw);
        return sw.toString();
    }

    public static String asString(Object o) {
        return asString(o, "");
    }

    public static String asString(Object o, String defaultString) {
        String s = defaultString;
        if (o != null) {
            if (o instanceof InputStream) {
                InputStream is = (InputStream) o;
                s = readStream(is);
            } else if (o instanceof Reader) {
                Reader r = (Reader) o;
                s = readReader(r);
            } else {
                // Primitive arrays such as int[] are not Object[] and fall through to toString.
                if (o instanceof Object[]) {
                    return join(", ", (Object[]) o);
                }

                if (o instanceof Collection<?>) {
                    return join(", ", (Collection<?>) o);
                }

                s = o.toString();
            }
        }
        return s;
    }
    /**
     * 按split分割字符串,返回第一个包含.jpg或.png的片段,没有则返回空字符
     * @param url
     * @param split
     * @return
     */
    public static String findImageUrl(String url, String split) {
        String result = "";
        if(!StringUtils.isEmpty(url)){
            // split takes a regular expression, so separators such as "." or "|" must be escaped.
            // For "a.txt,b.png,c.jpg" split on ",", the result is "b.png", and "" when no piece
            // matches.
            String[] strings = url.split(split);
            for(String str : strings){
                if(str.contains(".jpg") || str.contains(".png")){
                    result = str;
                    break;
                }
            }
        }
        return result;
    }

    public static <T> String join(String separator, Collection<T> col) {
        if (col == null || col.isEmpty()) {
            return "";
        }

        Iterator<T> it = col.iterator();
        // The first element is always written, even when blank, while later blank or null ones are
        // skipped. ["a", "", "b"] with "," gives "a,b", but ["", "a"] gives ",a".
        StringBuilder sb = new StringBuilder(asString(it.next()));
        while (it.hasNext()) {
            T t = it.next();
            if (StringUtils2.isNotBlank(t)) {
                sb.append(separator).append(asString(t));
            }
        }
        return sb.toString();
    }

    public static <T> String join(String separator, T... array) {
        return join(separator, Arrays.asList(array));
    }

    /**
     * 判断字符是否是汉字
     *
     * @param c
     *            字符
     * @return 是汉字为true
     */
    private static boolean isChineseChar(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * 是否包含汉字
     *
     * @param str
     *            字符串
     * @return 有汉字为true
     */
    public static boolean containsChinese(String str) {
        boolean isZh = false;
        // str must not be null. Since punctuation and full-width blocks count, a full-width "！" or
        // a general-punctuation dash alone makes the result true.
        char[] cs = str.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if (isChineseChar(cs[i])) {
                isZh = true;
                break;
            }
        }
        return isZh;
    }
    public static long copyLong(Reader input, Writer output) {
        try {
            char[] buffer = new char[0x1000]; // 4K
            long count = 0;
            // Reads up to 4096 chars per pass and adds each pass's count until read returns -1. An
            // IOException is rethrown unchecked.
            for (int n = 0; (n = input.read(buffer)) != -1; count += n) {
                output.write(buffer, 0, n);
            }
            return count;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isBlank(Object obj) {
        // null gives "" and so is blank. Passing a stream or Reader consumes it.
        return asString(obj).trim().length() == 0;
    }

    public static String[] split(String str, String regex) {
        if(!StringUtils.isEmpty(str)){
            return str.split(regex);
        }
        // Callers must handle null for a null, empty, whitespace-only or "null" input.
        return null;// 为空返回null
    }

    public static boolean isNotBlank(Object t) {
        return !isBlank(t);
    }

    /**
     * Whether the text starts with a real date written yyyy.MM.dd.
     */
    public static boolean isValidDate(String text) {
        if (text == null || text.length() < 10) {
            return false;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy.MM.dd");
        // Strict parsing rejects out-of-range fields such as month 13 or day 30 in February, which
        // lenient parsing would roll over. Only the first ten characters are read, so trailing
        // text such as a half-day marker is allowed.
        format.setLenient(false);
        try {
            format.parse(text.substring(0, 10));
            return true;
        } catch (java.text.ParseException e) {
            return false;
        }
    }
}
