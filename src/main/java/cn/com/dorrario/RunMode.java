package cn.com.dorrario;

/**
 * Three run modes. fromName needs an exact constant name and throws IllegalArgumentException
 * otherwise.
 */
public enum RunMode {

    NORMAL,

    ORIGINAL,

    PRO;

    public static RunMode[] allModes() {
        // A new array is built on every call.
        return new RunMode[]{NORMAL, ORIGINAL, PRO};
    }

    public static RunMode fromName(String name) {
        return Enum.valueOf(RunMode.class, name);
    }

}
