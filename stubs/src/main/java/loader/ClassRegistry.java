/*
 * Stand-in for the string tool's class registry: registering records the class and changes
 * nothing in it. See app.scanner.StringTable.
 */
package loader;

public final class ClassRegistry {

    private ClassRegistry() {
    }

    public static void register(Class<?> type, int id) {
        app.scanner.StringTable.register(type, id);
    }
}
