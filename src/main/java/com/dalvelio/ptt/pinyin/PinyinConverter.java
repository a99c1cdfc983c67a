package com.dalvelio.ptt.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits text into tokens, one per character: type 1 latin, type 2 a Chinese character with its
 * pinyin (upper case, no tone, ü as V), type 3 anything else. Backed by pinyin4j.
 */
public class PinyinConverter {

    private static final int LATIN = 1;
    static final int PINYIN = 2;
    private static final int UNKNOWN = 3;

    private static final PinyinConverter instance = new PinyinConverter();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinConverter getInstance() {
        return instance;
    }

    /**
     * A null input gives no tokens. Of several readings of a character the first is taken.
     */
    public ArrayList<PinyinToken> convert(String input) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String text = String.valueOf(c);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (readings != null && readings.length > 0) {
                tokens.add(new PinyinToken(PINYIN, text, readings[0]));
            } else if (c < 0x250) {
                tokens.add(new PinyinToken(LATIN, text, null));
            } else {
                tokens.add(new PinyinToken(UNKNOWN, text, null));
            }
        }
        return tokens;
    }
}
