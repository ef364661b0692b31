/*
 * Converts text one character at a time through pinyin4j, using one shared lowercase, toneless
 * format. Characters that have a reading are replaced by their first reading, and all others pass
 * through. toPinyin keeps whole readings and getInitials keeps only each reading's first letter.
 * Both rely on pinyinOf, which turns every lookup failure into null.
 */
package com.syvonix.finochat.extensions;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text (pinyin4j); other characters are kept as they are.
 */
public class PinyinHelper {
    /**
     * Built eagerly, so the format is configured once, before any caller reaches getInstance.
     */
    private static final PinyinHelper INSTANCE = new PinyinHelper();

    /**
     * Shared by every call and only set in the constructor, so lookups afterwards only read it.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    /**
     * "中国" gives "zhongguo".
     */
    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        // A null text throws here, whereas getInitials returns an empty string.
        for (char c : text.toCharArray()) {
            String py = pinyinOf(c);
            sb.append(py == null ? String.valueOf(c) : py);
        }
        return sb.toString();
    }

    /**
     * The first letter of each character's pinyin: "平安银行" gives "payh".
     */
    public String getInitials(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                String py = pinyinOf(c);
                // Characters without a reading are lowercased, so "A股" gives "ag".
                sb.append(py == null ? Character.toLowerCase(c) : py.charAt(0));
            }
        }
        return sb.toString();
    }

    private String pinyinOf(char c) {
        try {
            String[] all = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            // A character with several readings gives several entries and the first is taken; null
            // means no reading, and the callers then keep the original character.
            return all == null || all.length == 0 ? null : all[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
