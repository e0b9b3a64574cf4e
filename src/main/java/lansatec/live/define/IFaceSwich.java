package lansatec.live.define;

import app.scanner.StringTable;

/**
 * <p>Face detection module switch,
 * which can turn off/on the corresponding functions.
 * </p>
 *
 */

public interface IFaceSwich {
    /**
     * Liveness detection.
     */
    int CW_FACE_LIVENESS = 0;

    /**
     * Quality control.
     */
    int CW_FACE_QUALITY = 0;

    /**
     * Tracking module.
     */
    int CW_FACE_TRACK = 0;

    /**
     * Detection module.
     */
    int CW_FACE_DET = 0;

    /**
     * Key point module.
     */
    int CW_FACE_KEYPT = 0;

    /**
     * Alignment module.
     */
    int CW_FACE_ALIGN = 0;

    /**
     * Silent liveness detection.
     */
    int CW_FACE_SILENCE_LIVENESS = 0;

    /**
     * Registration runs through a method because an interface has no static block.
     */
    static boolean initialize() {
        StringTable.register(IFaceSwich.class, 2132);
        return true;
    }

    /**
     * Reading the int switches does not trigger this. Only initializing the interface does.
     */
    boolean initialized = initialize();
}
