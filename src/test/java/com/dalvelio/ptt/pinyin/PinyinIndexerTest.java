/*
 * Checks PinyinIndexer.indexKey: Chinese characters turn into upper-case pinyin, Latin letters in
 * a mixed name are upper-cased where they stand, and a key not starting with a letter gets a "#"
 * prefix.
 */
package com.dalvelio.ptt.pinyin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinyinIndexerTest {

    @Test
    public void chineseNameGivesUpperCasePinyinKey() {
        assertEquals("ZHANGSAN", PinyinIndexer.indexKey("张三"));
        assertEquals("LVLEI", PinyinIndexer.indexKey("吕磊"));
        assertEquals("WANGXIAOMING", PinyinIndexer.indexKey("王xiao明"));
    }

    @Test
    public void keyNotStartingWithALetterGetsHashPrefix() {
        assertEquals("#12AB", PinyinIndexer.indexKey("12ab"));
        // An empty name gives an empty key, with no prefix.
        assertEquals("", PinyinIndexer.indexKey(""));
    }
}
