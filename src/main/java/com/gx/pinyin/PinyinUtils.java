/*
 * Turns names into lowercase pinyin without tones using pinyin4j, and reduces pinyin to a single
 * index letter. toPinyin replaces Chinese characters with their first reading and keeps every
 * other character. getFirstLetter takes the first character of that result, upper-cased, or # when
 * it isn't A to Z.
 */
package com.gx.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of names for the customer lists' A–Z index, on pinyin4j.
 */
public class PinyinUtils {

    /**
     * Shared by every call; it is configured once in the static block and only read afterwards.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Each Chinese character becomes its (first) pinyin, e.g. "张三" gives "zhangsan"; other
     * characters stay as they are.
     */
    public static String toPinyin(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Stays null when the character has no pinyin or the format throws, so the character
            // is kept as it is.
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading is used for a character with several, so each character
                // always maps to the same spelling.
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The first letter in upper case, or "#" when the text does not start with a Latin letter.
     */
    public static String getFirstLetter(String pinyin) {
        if (pinyin == null || pinyin.length() == 0) return "#";
        // For example, zhangsan gives Z, while 3abc or an empty string gives #.
        char c = Character.toUpperCase(pinyin.charAt(0));
        return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
    }
}
