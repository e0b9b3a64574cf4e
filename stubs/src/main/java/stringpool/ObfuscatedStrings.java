/*
 * Stand-in for the string tool's pool used by the web-view loader: look-ups return the id's token
 * (its decimal digits), registering changes nothing. See app.scanner.StringTable.
 */
package stringpool;

public final class ObfuscatedStrings {

    private ObfuscatedStrings() {
    }

    public static String get(int id) {
        return app.scanner.StringTable.get(id);
    }

    public static void init(Class<?> type, int id) {
        app.scanner.StringTable.register(type, id);
    }
}
