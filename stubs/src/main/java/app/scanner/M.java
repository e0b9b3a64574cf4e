/*
 * Stand-in for the string tool's short-named helper: look-ups return the id's token (its decimal
 * digits), registering changes nothing. See app.scanner.StringTable.
 */
package app.scanner;

public final class M {

    private M() {
    }

    public static String b(int id) {
        return StringTable.get(id);
    }

    public static void a(Class<?> type, int id) {
        StringTable.register(type, id);
    }
}
