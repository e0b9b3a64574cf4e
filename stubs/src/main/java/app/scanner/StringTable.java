/*
 * Stand-in for the runtime of the tool that hid the app's strings (its table is not in the repo).
 * Every look-up returns the id's own token, its decimal digits, never the hidden text; every
 * registering call records the class and changes nothing in it.
 */
package app.scanner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class StringTable {

    private static final Set<Class<?>> REGISTERED = Collections.synchronizedSet(new HashSet<Class<?>>());

    private StringTable() {
    }

    /** The token of a hidden string: the decimal digits of its id. */
    public static String get(int id) {
        return String.valueOf(id);
    }

    public static String b(int id) { return get(id); }
    public static String decode(int id) { return get(id); }
    public static String decrypt(int id) { return get(id); }
    public static String lookup(int id) { return get(id); }
    public static String getString(int id) { return get(id); }
    public static String getNmT(int id) { return get(id); }
    public static String string(int id) { return get(id); }
    public static String str(int id) { return get(id); }
    public static String getText(int id) { return get(id); }

    /** Registers a class whose hidden fields the tool would fill; the stand-in leaves them as they are. */
    public static void register(Class<?> type, int id) {
        REGISTERED.add(type);
    }

    public static void a(Class<?> type, int id) { register(type, id); }
    public static void init(Class<?> type, int id) { register(type, id); }
    public static void load(Class<?> type, int id) { register(type, id); }
    public static void fill(Class<?> type, int id) { register(type, id); }
    public static void fillFields(Class<?> type, int id) { register(type, id); }
    public static void initFields(Class<?> type, int id) { register(type, id); }
    public static void initClass(Class<?> type, int id) { register(type, id); }
    public static void initNmT(Class<?> type, int id) { register(type, id); }
    public static void initStaticFields(Class<?> type, int id) { register(type, id); }
    public static void initStatics(Class<?> type, int id) { register(type, id); }
    public static void loadFields(Class<?> type, int id) { register(type, id); }
    public static void registerClass(Class<?> type, int id) { register(type, id); }

    public static boolean isRegistered(Class<?> type) {
        return REGISTERED.contains(type);
    }
}
