package cn.lansatec.libproject;

import app.scanner.StringTable;

import cn.lansatec.libproject.camera.Size;

import java.util.Locale;

public interface Constants {
    /**
     * Declared first so its initializer registers the table before the language fields below call
     * StringTable.get. Interface fields initialize in textual order.
     */
    Size DEFAULT_PREVIEW_RESOLUTION_SIZE = initDefaultPreviewResolutionSize();

    // Registers the string table before the first lookup below.
    private static Size initDefaultPreviewResolutionSize() {
        StringTable.register(Constants.class, 1350);
        return new Size(640, 480);
    }

    /**
     * The preview default is 640x480, while pictures default to 1920x1080.
     */
    Size DEFAULT_PICTURE_RESOLUTION_SIZE = new Size(1920, 1080);
    /**
     * Each language key is the locale's language code followed by a looked-up suffix.
     */
    String LANGUAGE_ENGLISH = Locale.ENGLISH.getLanguage() + StringTable.get(28780);
    String LANGUAGE_SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE.getLanguage() + StringTable.get(28781);
    String LANGUAGE_TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE.getLanguage() + StringTable.get(28782);
    /**
     * Key of the language chosen by the user.
     */
    String KEY_LANGUAGE_CHO0SED = null;
    /**
     * Broadcast action for the anti-spoofing action sequence.
     */
    String ACTION_BROADCAST_LIVE_ANTI = null;
    /**
     * Broadcast action for the liveness result.
     */
    String ACTION_BROADCAST_LIVE = null;
    /**
     * Minimum height of the virtual bottom bar.
     */
    int ACTIVITY_VIRTUAL_BOTTOM_BAR_MIN_HEIGHT = 0;

    /**
     * Liveness cancelled.
     */
    int LIVE_CANCEL = 0;

    /**
     * Liveness cancelled at start.
     */
    int LIVE_START_CANCEL = 0;
}
