/*
 * Immutable width-to-height ratio, always stored reduced by the greatest common divisor and
 * interned, so that equal ratios share one instance. of() reduces its inputs, then looks them up
 * in a two-level static cache keyed first by x and then by y, creating and storing the ratio on a
 * miss. parse, the Parcelable CREATOR and inverse all go through of(), so every ratio they return
 * is reduced and cached. Ordering uses the float value, and matches() reduces a Size the same way
 * before comparing.
 */
package cn.lansatec.libproject.camera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SparseArrayCompat;

import app.scanner.StringTable;

public class AspectRatio implements Comparable<AspectRatio>, Parcelable {


    @SuppressWarnings("unused")
    public static final Parcelable.Creator<AspectRatio> CREATOR = new Parcelable.Creator<AspectRatio>() {

        @Override
        public AspectRatio createFromParcel(Parcel source) {
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }

    };

    /**
     * Outer key is the reduced numerator, inner key the reduced denominator. Entries are never
     * removed.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache =
            new SparseArrayCompat<>(16);

    private final int numerator;

    private final int denominator;

    private AspectRatio(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Euclid's algorithm. For example gcd(1920, 1080) steps (1920,1080) → (1080,840) → (840,240) →
     * (240,120) → (120,0) and returns 120. gcd(0, 0) returns 0, so of(0, 0) throws
     * ArithmeticException when it divides.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = a;
            a = b;
            b = c % b;
        }
        return a;
    }

    /**
     * of(1920, 1080) reduces to 16:9. The first call creates the inner array for key 16 and stores
     * 16:9 in it; later calls with 16:9, 32:18 and so on return that same instance.
     */
    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        SparseArrayCompat<AspectRatio> arrayX = cache.get(x);
        AspectRatio ratio;
        if (arrayX == null) {
            ratio = new AspectRatio(x, y);
            arrayX = new SparseArrayCompat<>();
            arrayX.put(y, ratio);
            cache.put(x, arrayX);
        } else {
            ratio = arrayX.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayX.put(y, ratio);
            }
        }
        return ratio;
    }

    /**
     * Splits at the first colon, so "4:3" gives of(4, 3). A missing colon or a non-integer part
     * throws IllegalArgumentException with the input appended to the message.
     */
    public static AspectRatio parse(String s) {
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException(StringTable.get(75978) + s);
        }
        try {
            int x = Integer.parseInt(s.substring(0, position));
            int y = Integer.parseInt(s.substring(position + 1));
            return of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(StringTable.get(75978) + s, e);
        }
    }

    @Override
    public int compareTo(AspectRatio another) {
        if (equals(another)) {
            return 0;
        } else if (toFloat() - another.toFloat() > 0) {
            return 1;
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return numerator == ratio.numerator && denominator == ratio.denominator;
        }
        return false;
    }

    public int getX() {
        return numerator;
    }

    public int getY() {
        return denominator;
    }

    @Override
    public int hashCode() {
        // Rotates the numerator by 16 bits and XORs the denominator into it. For 16:9 that is (16
        // << 16) ^ 9 = 1048585.
        return denominator ^ ((numerator << (Integer.SIZE / 2)) | (numerator >>> (Integer.SIZE / 2)));
    }

    public AspectRatio inverse() {
        return of(denominator, numerator);
    }

    /**
     * A 1280x720 size reduces by gcd 80 to 16:9 and so matches 16:9; 1280x960 reduces to 4:3 and
     * doesn't.
     */
    public boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return numerator == x && denominator == y;
    }

    public float toFloat() {
        return (float) numerator / denominator;
    }


    @Override
    public String toString() {
        return numerator + StringTable.get(75979) + denominator;
    }

    /**
     * Writes the numerator, then the denominator, the order in which CREATOR reads them back.
     * Reading goes through of(), so the result is the cached instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numerator);
        dest.writeInt(denominator);
    }
}
