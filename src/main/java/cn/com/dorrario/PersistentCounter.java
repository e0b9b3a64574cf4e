/*
 * A ValueSupplier that hands out increasing BigInteger values stored in a file: getValue reads the
 * decimal number in the file, writes that number plus one back, and returns the number read. The
 * path is resolved once in the static initializer from a classloader resource.
 */
package cn.com.dorrario;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;

public class PersistentCounter implements ValueSupplier {
    public static final String TAG = null;
    public static String counterFilePath;
    static {
        app.scanner.M.a(PersistentCounter.class, 1892);
        counterFilePath = PersistentCounter.class.getClassLoader().getResource(app.scanner.M.b(53206)).getPath();
    }

    public PersistentCounter() {
    }

    @Override
    public synchronized BigInteger getValue() throws Exception {
        BigInteger result = readValue();
        writeValue(result.add(BigInteger.ONE));
        return result;
    }

    public final BigInteger readValue() throws IOException {
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(counterFilePath, app.scanner.M.b(53208));
            byte[] b = new byte[(int)f.length()];
            f.read(b);
            String s = new String(b);
            // The whole file is parsed as one number; empty or non-digit content makes new
            // BigInteger throw NumberFormatException.
            BigInteger bi = new BigInteger(s);
            return bi;
        } finally {
            if (f != null) {
                f.close();
            }
        }
    }

    public final void writeValue(BigInteger value) throws IOException {
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(counterFilePath, app.scanner.M.b(53207));
            // writeBytes writes from the start of the file without truncating it, so the file's
            // length changes only when the new text is longer.
            f.writeBytes(value.toString(10));
        } finally {
            if (f != null) {
                f.close();
            }
        }
    }

}
