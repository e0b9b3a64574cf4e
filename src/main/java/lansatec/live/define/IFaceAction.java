package lansatec.live.define;

import app.scanner.StringTable;

/**
 * <p> Detect the liveness action. </p>
 *
 */

public interface IFaceAction {

    /**
     * Action: Preparation.
     */
    int LIVE_PREPARE_T = 0;

    /**
     * Action: Blinking.
     */
    int LIVE_EYE_BLINK_T = 0;

    /**
     * Action: Shaking left and right.
     */
    int LIVE_HEAD_SHAKE_T = 0;

    /**
     * Action: Lowering head.
     */
    int LIVE_HEAD_DOWN_T = 0;

    /**
     * Action: Turning head to the left.
     */
    int LIVE_HEAD_LEFT_T = 0;

    /**
     * Action: Raising head.
     */
    int LIVE_HEAD_UP_T = 0;

    /**
     * Action: Turning head to the right.
     */
    int LIVE_HEAD_RIGHT_T = 0;

    /**
     * Action: Opening mouth.
     */
    int LIVE_MOUTH_OPEN_T = 0;

    /**
     * Action: Talking.
     */
    int LIVE_TALK_T = 0;

    /**
     * Action: Moving.
     */
    int LIVE_FACE_MOVE_T = 0;

    /**
     * Action: Light.
     */
    int LIVE_LIGHT_T = 0;

    /**
     * Action: Nothing.
     */
    int LIVE_DONOTHING_T = 0;

    /**
     * An interface cannot have a static block, so this method does the registration. The
     * initializer of initialized calls it.
     */
    static boolean initialize() {
        StringTable.register(IFaceAction.class, 833);
        return true;
    }

    /**
     * The int constants are constant variables, so reading them does not initialize the interface.
     * Only touching this field, or calling initialize(), registers the table.
     */
    boolean initialized = initialize();
}
