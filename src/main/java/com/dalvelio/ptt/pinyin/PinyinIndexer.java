/*
 * Turns a string into an upper-case index key by joining converter tokens. It uses the pinyin of
 * tokens the converter marks as pinyin and the raw text of the others. Any key that doesn't start
 * with A to Z gets a leading '#'.
 */
package com.dalvelio.ptt.pinyin;

import java.util.ArrayList;

public class PinyinIndexer {

    /**
     * 根据字符串生成拼音
     */
    public static String indexKey(String input) {
        PinyinConverter converter = PinyinConverter.getInstance();
        ArrayList<PinyinToken> tokens = converter.convert(input);
        StringBuilder sb = new StringBuilder();

        if (tokens != null && tokens.size() > 0) {
            for (PinyinToken token : tokens) {
                // tokens of type 2 carry a pinyin spelling, others are taken as they are
                if (PinyinConverter.PINYIN == token.type) {
                    sb.append(token.pinyin);
                } else {
                    sb.append(token.text);
                    for (int i = 0; i < token.text.length(); ++i) {
                        token.text.substring(i, i + 1).toUpperCase();
                    }
                }
            }
        }

        // Upper-casing the joined string here is what makes the key upper case. The key is empty
        // when the converter returned no tokens.
        String indexKey = sb.toString().toUpperCase();

        if (!indexKey.isEmpty()) {
            char first = indexKey.charAt(0);
            // A key starting with a digit, such as 9AB, becomes #9AB, while CHEN stays as it is.
            if (first < 'A' || first > 'Z') {
                indexKey = "#" + indexKey;
            }
        }

        return indexKey;
    }
}
