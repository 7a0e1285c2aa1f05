/*
 * Converts Chinese text to toneless lowercase pinyin through one shared converter that is built on
 * first use. It first swaps a few city names for fixed spellings, so the library's own reading of
 * those names is never used.
 */
package com.brateria.icomm.mer.openshopfor.db;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（不带声调，小写，ü 写作 v），用于按拼音搜索城市。由 pinyin4j 转换，
 * 多音字按它的词库取词语的读音（如“重庆”为 chongqing、“厦门”为 xiamen）。
 * 非汉字原样保留。
 */
public class PinyinHelper {

    /**
     * pinyin4j 的词库读法与地名不同的几个城市名，先换成地名的读音。
     */
    private static final String[][] PLACE_NAMES = {
            { "长沙", "changsha" }, { "长治", "changzhi" }, { "朝阳", "chaoyang" },
            { "漯河", "luohe" }, { "昌都", "changdu" }, { "那曲", "naqu" }
    };

    /**
     * Built by the first getInstance call, and the synchronized method stops two threads from
     * building two instances. The format below is then set once and reused by every toPinyin call.
     */
    private static PinyinHelper instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * 逐字转换后直接连接，例如“北京”为 beijing。
     */
    public String toPinyin(String text) {
        // Each listed name becomes its ASCII spelling before conversion. Non-Chinese characters
        // are kept, so that spelling passes through unchanged: 长沙 inside a longer text comes out
        // as changsha. text must not be null, or replace throws.
        for (String[] place : PLACE_NAMES) {
            text = text.replace(place[0], place[1]);
        }
        try {
            return net.sourceforge.pinyin4j.PinyinHelper.toHanYuPinyinString(text, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error the text comes back after the place-name swaps, not as it was
            // passed in.
            return text;
        }
    }
}
