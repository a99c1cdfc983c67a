package com.brinofen.phone.core.voice;

/**
 * Stand-in for the VoIP SDK's version class (Build.LIBVERSION), which is not in the tree. The
 * version names this stand-in; it goes into the user agent only.
 */
public final class Build {

    public static final class LIBVERSION {
        public static final String FULL_VERSION = "stand-in";
    }
}
