/*
 * Plain holder for one converter token; its type decides whether indexKey appends pinyin or text.
 */
package com.dalvelio.ptt.pinyin;

public class PinyinToken {

    public int type;
    public String text;
    public String pinyin;

    public PinyinToken() {
    }

    public PinyinToken(int type, String text, String pinyinText) {
        this.type = type;
        this.text = text;
        this.pinyin = pinyinText;
    }
}
