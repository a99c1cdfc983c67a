package com.common.util;

import java.io.File;

/**
 * Paths handed to the native engine
 */
public class PathUtils {

    /**
     * The app's files folder as the engine's base path, ending with a separator so that file
     * names can be appended to it.
     */
    public static String toBasePath(String filesDir) {
        return filesDir.endsWith(File.separator) ? filesDir : filesDir + File.separator;
    }
}
