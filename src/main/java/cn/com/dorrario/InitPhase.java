/*
 * Three initialization stages in order INIT, INIT_TOKEN, TOKEN; lookup is by exact constant name.
 */
package cn.com.dorrario;

public enum InitPhase {
    INIT,

    INIT_TOKEN,

    TOKEN;

    public static InitPhase[] allStages() {
        return new InitPhase[]{INIT, INIT_TOKEN, TOKEN};
    }

    public static InitPhase fromName(String name) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return Enum.valueOf(InitPhase.class, name);
    }
}
