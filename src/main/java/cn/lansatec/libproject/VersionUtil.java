/*
 * Reports which build variant this library is and whether certain optional libraries are present.
 * Most checks return a fixed boolean. Four of them look up a class name from StringTable and call
 * Class.forName, answering true when that class loads and false on ClassNotFoundException. The
 * class keeps no state, so the checks can be called in any order and as often as needed.
 */
package cn.lansatec.libproject;

import app.scanner.StringTable;

public class VersionUtil {
    /**
     * The private constructor leaves the class as a holder of static checks, with no instances.
     */
    private VersionUtil() {
    }

    /**
     * This answer is fixed and never depends on what is on the class path, unlike the probing
     * checks further down.
     */
    public static boolean isVideoVersion() {
        return false;
    }

    public static boolean isFantifraudVersion() {
        return true;
    }

    public static boolean isFlivenessVersion() {
        return false;
    }

    public static boolean isDYTVoiceprintVersion() {
        // When the named class is found, Class.forName also initializes it, so that class's static
        // initializer runs as a side effect of this check. Only ClassNotFoundException is caught;
        // a LinkageError or an initializer failure still reaches the caller.
        try {
            Class.forName(StringTable.get(20644));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isZhengZhouVersion() {
        return false;
    }

    /**
     * This uses the same probe pattern as isDYTVoiceprintVersion, with a different table entry
     * supplying the class name.
     */
    public static boolean hasHutool() {
        try {
            Class.forName(StringTable.get(20641));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isBOCSVersion() {
        try {
            Class.forName(StringTable.get(20642));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isBeiJingZhongDunVersion() {
        try {
            Class.forName(StringTable.get(20643));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isCEBGVLVersion() {
        return false;
    }

    public static boolean isBODGLVersion() {
        return false;
    }

    public static boolean isBODLLVersion() {
        return false;
    }

    public static boolean isSZTWCXLVersion() {
        return false;
    }

    public static boolean isBOXALVersion() {
        return false;
    }

    public static boolean isSupportMultilanguage() {
        return false;
    }

    public static boolean isBOSZLVersion() {
        return false;
    }

    public static boolean isBOJiLinVersion() {
        return false;
    }

    public static boolean isBOCVersion() {
        return false;
    }

    public static boolean isLRCULVersion() {
        return false;
    }

    public static boolean isShanDongVersion() {
        return false;
    }

    public static boolean isChengDuVersion() {
        return false;
    }

    public static boolean isGZFORCCL() {
        return false;
    }

    public static boolean isHuaXiaVersion() {
        return false;
    }
}
