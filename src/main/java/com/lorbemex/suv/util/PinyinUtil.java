/*
 * Converts text to pinyin one char at a time with one shared output format. Chinese characters
 * become their first toneless lower-case reading. Anything the library gives no reading for is
 * copied unchanged.
 */
package com.lorbemex.suv.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin (pinyin4j), so a device list can be filtered by it.
 */
public final class PinyinUtil
{
    /**
     * Only the static block below changes this format, so after class loading every call reads the
     * same settings.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static
    {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so every reading stays plain ASCII letters.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Each Chinese character becomes its first reading in lower case without tone ("监控" gives
     * "jiankong"); every other character is kept as it is.
     */
    public static String toPinyin(String text)
    {
        StringBuilder sb = new StringBuilder();
        // Works per UTF-16 char. A supplementary character arrives as two surrogate halves, and
        // each half gets no reading and is copied as is.
        for (char c : text.toCharArray())
        {
            String[] readings = null;
            try
            {
                // pinyin4j returns null for a char that is not a Chinese character, which sends it
                // to the copy branch below.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            }
            catch (BadHanyuPinyinOutputFormatCombination e)
            {
                // The exception is only printed and readings stays null, so the char is copied
                // rather than the conversion failing.
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0)
            {
                // A character with several readings keeps only the first one the library lists.
                sb.append(readings[0]);
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
