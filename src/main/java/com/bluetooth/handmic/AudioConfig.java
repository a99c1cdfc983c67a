/*
 * Holds the hand microphone's audio settings in one static instance, loaded from a private
 * SharedPreferences file whose entries are keyed by the phone's brand, device and SDK level. init
 * must run before anything else: it binds the preferences, seeds two preset device entries on the
 * first run, resets the fields to SDK-based defaults and then overwrites them from the stored XML
 * snippet. Entries are small XML strings that saveConfig writes and that loadConfigString and
 * parseConfig read back. The setters change only the in-memory fields, and saveConfig is the only
 * method that writes a device entry.
 */
package com.bluetooth.handmic;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import com.dalvelio.ptt.util.Logger;

public class AudioConfig {
    private static Logger LOG = Logger.getLogger(AudioConfig.class);

    private static int PRESSED_OFF = 0;
    private static int PRESSED_ON = 1;
    /**
     * Eagerly created singleton; every static method reads or writes these fields, so the settings
     * are shared across the process.
     */
    private static AudioConfig INSTANCE = new AudioConfig();
    private final String prefsName = "BtHandMicConfigSp.ini";
    /**
     * Null until init runs. Until then the put helpers do nothing and getBooleanPref returns
     * false, while loadConfigString dereferences it directly.
     */
    private SharedPreferences prefs;
    /**
     * Stored and parsed under the XML tag AudioAuto, as PRESSED_OFF (0) or PRESSED_ON (1).
     */
    private int pressedQuick = PRESSED_OFF;
    private int audioSource = MediaRecorder.AudioSource.DEFAULT;
    private int audioMode = 1;

    private AudioConfig() {
    }

    public static void init(Context context) {
        INSTANCE.prefs = context.getSharedPreferences(INSTANCE.prefsName, Context.MODE_PRIVATE);
        // getBooleanPref defaults to false, so this block runs only when the flag has never been
        // stored. Later calls to init keep any entries saved since then.
        if (!AudioConfig.getBooleanPref("com.melvabex.bthandmic.KEY_FIRST_INIT")) {
            LOG.debug("init KEY_FIRST_INIT");
            AudioConfig.putBooleanPref("com.melvabex.bthandmic.KEY_FIRST_INIT", true);
            AudioConfig.putLongPref("com.melvabex.bthandmic.KEY_NEXT_SYNC_TIME", 0);
            // preset configs for these devices
            AudioConfig.saveConfig("vivo_msm8960_19", PRESSED_ON, MediaRecorder.AudioSource.DEFAULT, 1);
            // The first key has the form getDeviceSpKey builds on SDK 19, and the second has the
            // form getFallbackSpKey builds on SDK 19 or lower, so the lookup finds a preset for
            // that device.
            AudioConfig.saveConfig("vivo_msm8960_4x", PRESSED_ON, MediaRecorder.AudioSource.DEFAULT, 1);
        }
        // Defaults are applied before parsing so that any tag missing from the stored XML keeps
        // its default value.
        resetDefaults();
        parseConfig();
    }

    public static void saveConfig(String brandDevice, int pressedQuick, int audioSource, int audioMode) {
        // Uses the same tag layout as loadConfigString's default and parseConfig's reader. The new
        // entry only takes effect at the next init, because parseConfig is not rerun here.
        String xmlConfig = String.format("<Config><AudioAuto>%d</AudioAuto>" +
                        "<AudioSource>%d</AudioSource><AudioMode>%d</AudioMode></Config>",
                pressedQuick, audioSource, audioMode);
        LOG.debug("setConfig " + xmlConfig);
        putStringPref(brandDevice, xmlConfig);
    }

    private static void putLongPref(String key, long value) {
        if (null != INSTANCE.prefs) {
            SharedPreferences.Editor editor = INSTANCE.prefs.edit();
            editor.putLong(key, value);
            // commit writes synchronously before returning, and its boolean result is ignored.
            editor.commit();
        }
    }

    private static void putStringPref(String key, String value) {
        if (null != INSTANCE.prefs) {
            SharedPreferences.Editor editor = INSTANCE.prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    private static void putBooleanPref(String key, boolean value) {
        if (null != INSTANCE.prefs) {
            SharedPreferences.Editor editor = INSTANCE.prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static void setPressedQuick(boolean pressedQuick) {
        LOG.debug("setPressedQuick " + pressedQuick);
        if (pressedQuick) {
            INSTANCE.pressedQuick = PRESSED_ON;
        } else {
            INSTANCE.pressedQuick = PRESSED_OFF;
        }
    }

    public static boolean isPressedQuick() {
        LOG.debug("isPressedQuick " + INSTANCE.pressedQuick);
        return (INSTANCE.pressedQuick == PRESSED_ON);
    }

    private static boolean getBooleanPref(String key) {
        if (null != INSTANCE.prefs) {
            return INSTANCE.prefs.getBoolean(key, false);
        }
        return false;
    }

    public static int getAudioSource() {
        // Computed from the SDK level alone on each call; the audioSource field filled by
        // parseConfig is not read here.
        int audioSource = ((Build.VERSION.SDK_INT > 19) ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.DEFAULT);
        LOG.debug("getAudioSource " + audioSource);
        return audioSource;
    }

    public static void setAudioMode(int audioMode) {
        LOG.debug("setAudioMode " + audioMode);
        INSTANCE.audioMode = audioMode;
    }

    public static int getAudioMode() {
        LOG.debug("getAudioMode " + INSTANCE.audioMode);
        return INSTANCE.audioMode;
    }

    private static String loadConfigString() {
        // Lookup order is exact device key, then SDK-family fallback key, then a built default.
        // For example, brand brandA, device devB on SDK 23 tries brandA_devB_23, then
        // brandA_devB_5x.
        String config = INSTANCE.prefs.getString(getDeviceSpKey(), "");
        if (config.equals("")) {
            config = INSTANCE.prefs.getString(getFallbackSpKey(), "");
            if (config.equals("")) {
                // no stored config: build the default one
                int audioSource = (Build.VERSION.SDK_INT > 19) ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.DEFAULT;
                int audioMode = 1;
                // On SDK above 19 this replaces the value from the line above with the literal 2,
                // so the default XML carries 2. On 19 or lower it stays DEFAULT.
                audioSource = (Build.VERSION.SDK_INT > 19) ? 2 : audioSource;
                config = String.format("<Config><AudioAuto>%d</AudioAuto>" +
                                "<AudioSource>%d</AudioSource><AudioMode>%d</AudioMode></Config>",
                        PRESSED_OFF, audioSource, audioMode);
            }
        }
        return config;
    }

    private static void resetDefaults() {
        INSTANCE.pressedQuick = PRESSED_OFF;
        INSTANCE.audioSource = MediaRecorder.AudioSource.DEFAULT;
        if (Build.VERSION.SDK_INT > 19) {
            INSTANCE.audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }
        INSTANCE.audioMode = 1;
        if (Build.VERSION.SDK_INT > 19) {
            // Ends with the same SDK-dependent literal as loadConfigString's default, so the reset
            // values and the built default XML agree.
            INSTANCE.audioSource = 2;
        }
    }

    private static void parseConfig() {
        String configString = loadConfigString();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Parser and I/O exceptions are printed and swallowed, leaving the fields as set
            // before the failure. Tag text that is not an integer throws NumberFormatException,
            // and an empty tag gives a null first child; neither is caught here, so the exception
            // leaves init.
            Document dom = builder.parse(new ByteArrayInputStream(configString.getBytes("UTF-8")));
            Element root = dom.getDocumentElement();

            NodeList nl = root.getElementsByTagName("AudioAuto");
            // Only the first matching element is read. The instanceof test is false for a null
            // item, so a missing tag leaves the field unchanged.
            if ((null != nl) && (null != nl.item(0)) && (nl.item(0) instanceof Element)) {
                INSTANCE.pressedQuick = Integer.valueOf(nl.item(0).getFirstChild().getNodeValue());
            }

            nl = root.getElementsByTagName("AudioSource");
            if (null != nl && null != nl.item(0) &&(nl.item(0) instanceof Element)) {
                INSTANCE.audioSource = Integer.valueOf(nl.item(0).getFirstChild().getNodeValue());
            }

            nl = root.getElementsByTagName("AudioMode");
            if (null != nl && null != nl.item(0) && (nl.item(0) instanceof Element)) {
                INSTANCE.audioMode = Integer.valueOf(nl.item(0).getFirstChild().getNodeValue());
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getDeviceSpKey() {
        // Example: brand brandA, device devB, SDK 23 gives brandA_devB_23.
        return String.format("%s_%s_%d", new Object[]{Build.BRAND, Build.DEVICE, Integer.valueOf(Build.VERSION.SDK_INT)});
    }

    private static String getFallbackSpKey() {
        // Uses the 5x suffix when SDK is above 19 and 4x otherwise, so one entry can cover all SDK
        // levels in that group for a device.
        return (Build.VERSION.SDK_INT > 19) ? String.format("%s_%s_5x", new Object[]{Build.BRAND, Build.DEVICE}) : String.format("%s_%s_4x", new Object[]{Build.BRAND, Build.DEVICE});
    }
}
