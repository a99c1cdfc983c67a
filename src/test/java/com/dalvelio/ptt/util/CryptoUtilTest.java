/*
 * Checks that formatId drops a leading "sip:" and everything from "@" onward, and returns a bare
 * number unchanged.
 */
package com.dalvelio.ptt.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilTest {

    @Test
    public void formatIdGivesTheBarePhone() {
        // The full sip address and the form without "sip:" both reduce to the same number.
        assertEquals("13800000000", CryptoUtil.formatId("sip:13800000000@poc.example"));
        assertEquals("13800000000", CryptoUtil.formatId("13800000000@poc.example"));
        assertEquals("13800000000", CryptoUtil.formatId("13800000000"));
    }
}
