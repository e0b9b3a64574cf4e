/*
 * Stand-in for the string tool's table of the device-fingerprint SDK: look-ups return the id's
 * token (its decimal digits), registering changes nothing. See app.scanner.StringTable.
 */
package cn.com.dorrario;

public final class StringTable {

    public static final Decoder decoder = new Decoder();

    private StringTable() {
    }

    public static String get(int id) {
        return app.scanner.StringTable.get(id);
    }

    public static final class Decoder {

        public String decode(int id) {
            return get(id);
        }

        public String b(int id) {
            return get(id);
        }

        public void init(Class<?> type, int id) {
            app.scanner.StringTable.register(type, id);
        }

        public void register(Class<?> type, int id) {
            app.scanner.StringTable.register(type, id);
        }
    }
}
