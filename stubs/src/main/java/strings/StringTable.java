/*
 * Stand-in for the string tool's table used by the sync SDK: look-ups return the id's token (its
 * decimal digits), registering changes nothing. See app.scanner.StringTable.
 */
package strings;

public final class StringTable {

    private StringTable() {
    }

    public static String get(int id) {
        return app.scanner.StringTable.get(id);
    }

    public static String getValueByKey(int id) {
        return get(id);
    }

    public static void register(Class<?> type, int id) {
        app.scanner.StringTable.register(type, id);
    }

    public static void init(Class<?> type, int id) { register(type, id); }
    public static void load(Class<?> type, int id) { register(type, id); }
}
