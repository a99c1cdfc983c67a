package com.brinofen.phone.core.voice.util;

/**
 * Stand-in for the VoIP SDK's VoiceUtil, which is not in the tree.
 */
public class VoiceUtil {

    /** The text after the last separator ("tel=123", "=" gives "123"); all of it without one. */
    public static String getLastwords(String text, String separator) {
        int at = text.lastIndexOf(separator);
        return at < 0 ? text : text.substring(at + separator.length());
    }
}
