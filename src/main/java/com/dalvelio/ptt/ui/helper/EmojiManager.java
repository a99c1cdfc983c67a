package com.dalvelio.ptt.ui.helper;

import android.content.Context;

import com.dalvelio.ptt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The emoji set: each emoji has a code (its place in the picker), a "[name]" text that is what a
 * message carries, and a bundled GIF in res/raw.
 */
public class EmojiManager {

    private static EmojiManager instance;

    private final int[] emojiCodes = { 0x1F60A, 0x1F604, 0x1F622, 0x1F44D };
    private final String[] emojiTexts = { "[微笑]", "[大笑]", "[流泪]", "[赞]" };
    private final int[] emojiResIds = { R.raw.emoji_smile, R.raw.emoji_laugh, R.raw.emoji_cry, R.raw.emoji_good };

    /** code -> "[name]" */
    private final Map<Integer, String> emojiMap = new HashMap<Integer, String>();
    /** "[name]" -> raw GIF */
    private final Map<String, Integer> resIdMap = new HashMap<String, Integer>();

    private EmojiManager() {
        for (int i = 0; i < emojiCodes.length; i++) {
            emojiMap.put(emojiCodes[i], emojiTexts[i]);
            resIdMap.put(emojiTexts[i], emojiResIds[i]);
        }
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized EmojiManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /**
     * True when the text is exactly one emoji of the set.
     */
    public boolean isGifEmoji(String text) {
        return resIdMap.containsKey(text);
    }

    /**
     * The raw GIF of an emoji text, 0 for any other text.
     */
    public int getResId(String text) {
        Integer resId = resIdMap.get(text);
        return resId == null ? 0 : resId;
    }

    public int[] getEmojiCodes() {
        return emojiCodes;
    }

    public Map<Integer, String> getEmojiMap() {
        return emojiMap;
    }
}
