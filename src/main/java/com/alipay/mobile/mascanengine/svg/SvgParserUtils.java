/*
 * Converts SVG attribute strings into Android graphics values: transform strings into a Matrix or
 * a canvas matrix, colors, lengths with an optional percentage, opacity, axis values, and path
 * data into tokens. It also maps points and rectangles through a Matrix. Both transform parsers
 * scan the string character by character, recognise a keyword by a prefix taken from StringTable,
 * and apply each operation with a pre-operation on a local matrix. The parent matrix is then
 * post-concatenated, so a node's own transform is applied to points before the parent's. Most
 * parse failures fall back to a default value or skip input instead of throwing.
 */
package com.alipay.mobile.mascanengine.svg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SvgParserUtils {

    /**
     * Handles keywords starting with 't' (translation) and 'r' (rotation) and then replaces the
     * canvas's current matrix. A null style leaves the local matrix at identity, so the canvas
     * receives globalMatrix's transform.
     */
    public static void canvasTransform(Canvas canvas, String style, Matrix globalMatrix) {
        Matrix localMatrix = new Matrix();

        for (int index = 0; style != null && index < style.length(); ) {
            char keyword = style.charAt(index);
            if (keyword == 't') {

                String sub = style.substring(index);
                if (sub.startsWith(StringTable.decode(106056))) {
                    // indexOf returns -1 when '(' is absent, making begin 0; the comma search
                    // starts at the keyword and may reach a comma belonging to a later operation.
                    int begin = style.indexOf('(', index) + 1;
                    int comma = style.indexOf(',', index);

                    if (comma == -1) {
                        // Falls back to a space separator for arguments written as "x y".
                        comma = style.indexOf(' ', index);
                    }

                    int end = style.indexOf(')', index);

                    // unparsable arguments only skip the keyword character
                    int next = index + 1;
                    try {
                        final float transX = Float.parseFloat(style.substring(begin, comma).trim());
                        final float transY = Float.parseFloat(style.substring(comma + 1, end).trim());

                        next = end + 1;
                        // Pre-multiplying keeps the string's order: for a translation followed by
                        // a rotation, a point is rotated first and then translated.
                        localMatrix.preTranslate(transX, transY);
                    } catch (Exception e) {
                        // ignore
                    }

                    index = next;
                } else {
                    index++;
                }
            } else if (keyword == 'r') {
                String sub = style.substring(index);
                if (sub.startsWith(StringTable.decode(106057))) {
                    int begin = style.indexOf('(', index) + 1;
                    // If ')' is missing, end is -1, substring throws, and the catch below leaves
                    // next at begin + 1.
                    int end = style.indexOf(')', begin);

                    // unparsable arguments only skip the character after '('
                    int next = begin + 1;
                    try {
                        float angle = Float.parseFloat(style.substring(begin, end).trim());
                        next = end + 1;
                        localMatrix.preRotate(angle);
                    } catch (Exception e) {
                        // ignore
                    }

                    index = next;
                } else {
                    index++;
                }
            } else {
                // SKIP
                index++;
            }
        }

        // concatenate with the parent matrix
        localMatrix.postConcat(globalMatrix);

        // use matrix
        canvas.setMatrix(localMatrix);
    }

    /**
     * Returns Color.TRANSPARENT (0) for null, for the table-defined keyword, and for any string
     * Color.parseColor rejects, so the method never throws.
     */
    public static int getColor(String color) {
        if (color == null || StringTable.decode(106058).equals(color)) {
            return Color.TRANSPARENT;
        }

        int val = Color.TRANSPARENT;

        try {
            val = Color.parseColor(color);
        } catch (Exception ignored) {
        }

        return val;
    }

    /**
     * Example: "50%" with total 300 gives 0.5 * 300 = 150, and "12.7" gives 12 because the cast
     * truncates. Text with a unit suffix fails Float.parseFloat and returns defValue.
     */
    public static int getLength(String value, int total, int defValue) {
        if (value == null || value.isEmpty()) {
            return defValue;
        }

        if (value.contains(StringTable.decode(106059))) {
            final int pos = value.indexOf('%');
            // A pos of 0 or less covers both a string starting with '%' and one where indexOf
            // finds no '%'.
            if (pos <= 0) {
                return defValue;
            }
            float ratio = 0;
            try {
                ratio = Float.parseFloat(value.substring(0, pos));
                ratio = (ratio / 100F);
            } catch (Exception e) {
                return defValue;
            }

            return (int) (ratio * total);
        } else {
            float scale = 0;
            try {
                scale = Float.parseFloat(value);
            } catch (Exception e) {
                return defValue;
            }

            return (int) scale;
        }
    }

    /**
     * Handles keywords starting with 't' (translation) and 's' (scale). An empty or null style
     * returns the given matrix object itself; otherwise a new matrix is returned, with the parent
     * post-concatenated.
     */
    public static Matrix getTransform(String style, Matrix matrix) {
        Matrix localMatrix = new Matrix();

        if (style == null || style.isEmpty()) {
            return matrix;
        }

        for (int index = 0; index < style.length(); ) {
            char keyword = style.charAt(index);

            if (keyword == 't') {
                String sub = style.substring(index);

                if (sub.startsWith(StringTable.decode(106060))) {

                    int begin = style.indexOf('(', index) + 1;
                    int end = style.indexOf(')', index);
                    int comma = style.indexOf(',', index);

                    if (comma == -1) {
                        comma = style.indexOf(' ', index);
                    }

                    try {
                        float transX = Float.parseFloat(style.substring(begin, comma).trim());
                        float transY = Float.parseFloat(style.substring(comma + 1, end).trim());

                        localMatrix.preTranslate(transX, transY);
                    } catch (Exception e) {
                        // The identity translation leaves the matrix unchanged; only the keyword
                        // character is skipped before scanning continues.
                        localMatrix.preTranslate(0, 0);
                        index++;
                        continue;
                    }

                    index = end + 1;
                } else {
                    index++;
                }

            } else if (keyword == 's') {
                String sub = style.substring(index);

                if (sub.startsWith(StringTable.decode(106061))) {

                    int begin = style.indexOf('(', index) + 1;
                    // Scale needs a comma: with a single argument the comma index is -1 or belongs
                    // to a later operation, parsing fails, and the operation is skipped.
                    int end = style.indexOf(',', index);
                    int local = style.indexOf(')', index);

                    try {
                        float scaleX = Float.parseFloat(style.substring(begin, end).trim());
                        float scaleY = Float.parseFloat(style.substring(end + 1, local).trim());

                        localMatrix.preScale(scaleX, scaleY);
                    } catch (Exception e) {
                        localMatrix.preScale(1, 1);
                        index++;
                        continue;
                    }

                    index = local + 1;
                } else {
                    index++;
                }

            } else {
                index++;
            }
        }

        // concatenate with the parent matrix
        localMatrix.postConcat(matrix);

        return localMatrix;
    }

    /**
     * Splits path data into single-letter command tokens and number strings. Space, comma, tab and
     * newline only separate tokens. A leading '-' and a '-' right after 'e' or 'E' stay inside the
     * number. Example: "M10-5.5e-3L" yields "M", "10", "-5.5e-3", "L". path must not be null.
     */
    public static List<String> parseSvgPathData(String path) {
        List<String> cmds = new ArrayList<>();

        Set<Character> spaces = new HashSet<>(Arrays.asList(' ', ',', '\t', '\n'));
        Set<Character> commands = new HashSet<>(Arrays.asList(
                'A', 'a', 'M', 'm', 'L', 'l',
                'H', 'h', 'V', 'v', 'C', 'c',
                'Q', 'q', 'T', 't', 'S', 's',
                'z', 'Z'));

        for (int i = 0; i < path.length(); ) {
            if (spaces.contains(path.charAt(i))) {
                i += 1;
            } else if (commands.contains(path.charAt(i))) {
                cmds.add(path.substring(i, i + 1));
                i += 1;
            } else {
                int offset = i;

                if (path.charAt(i) == '-') {
                    offset += 1;
                }

                for (; offset < path.length(); offset++) {
                    if (path.charAt(offset) == '-' && offset > 0
                            && (path.charAt(offset - 1) == 'e' || path.charAt(offset - 1) == 'E')) {
                        continue;
                    } else if (path.charAt(offset) == 'e' || path.charAt(offset) == 'E' || path.charAt(offset) == '.' || ('0' <= path.charAt(offset) && path.charAt(offset) <= '9')) {
                        continue;
                    } else {
                        break;
                    }
                }

                // A character that starts no number and is neither a separator nor a command is
                // dropped, e.g. "+5" yields "5".
                if (offset == i) {
                    i += 1;
                    continue;
                }

                cmds.add(path.substring(i, offset));
                i = offset;
            }
        }

        return cmds;
    }

    /**
     * Uses only the two diagonal entries, MSCALE_X and MSCALE_Y, ignoring translation, skew and
     * rotation. Example: a scale of (2, 3) plus a translation of 10 maps (1, 1) to (2, 3).
     */
    public static PointF scalePointF(PointF point, Matrix matrix) {
        float[] pos1 = new float[2];
        float[] pos0 = new float[]{point.x, point.y};

        float[] elem = new float[9];

        matrix.getValues(elem);

        Matrix tmp = new Matrix();
        tmp.postScale(elem[0], elem[4]);
        tmp.mapPoints(pos1, pos0);

        return new PointF(pos1[0], pos1[1]);
    }

    /**
     * Applies the full matrix, then casts each coordinate to int, truncating toward zero.
     */
    public static Point transPoint(Point point, Matrix matrix) {
        float[] pos0 = new float[]{point.x, point.y};
        float[] pos1 = new float[2];

        matrix.mapPoints(pos1, pos0);

        return new Point((int) pos1[0], (int) pos1[1]);
    }

    public static PointF transPointF(PointF point, Matrix matrix) {
        float[] pos1 = new float[2];
        float[] pos0 = new float[]{point.x, point.y};

        matrix.mapPoints(pos1, pos0);

        return new PointF(pos1[0], pos1[1]);
    }

    public static Rect transRect(Rect rect, Matrix matrix) {
        RectF map = transRectF(new RectF(rect.left, rect.top, rect.right, rect.bottom), matrix);

        return new Rect((int) map.left, (int) map.top, (int) map.right, (int) map.bottom);
    }

    /**
     * Maps only the top-left and bottom-right corners and does not sort them, so a flipping or
     * rotating matrix can give left > right and does not bound the rotated shape.
     */
    public static RectF transRectF(RectF rect, Matrix matrix) {
        float[] leftTop = new float[]{rect.left, rect.top};
        float[] res0 = new float[2];
        matrix.mapPoints(res0, leftTop);

        float[] rightBottom = new float[]{rect.right, rect.bottom};
        float[] res1 = new float[2];
        matrix.mapPoints(res1, rightBottom);

        return new RectF(res0[0], res0[1], res1[0], res1[1]);
    }

    /**
     * Reads alternating x and y values split by the table-defined delimiter (a regular expression)
     * and appends each mapped point to list. An odd count or no pieces leaves list untouched. Any
     * unparsable piece clears the entire list, including points the caller added earlier.
     */
    public static void translatePoints(String value, List<PointF> list, Matrix matrix) {
        final String[] pair = value.split(StringTable.decode(106062));
        if (pair.length == 0 || (pair.length % 2 != 0)) {
            return;
        }

        for (int k = 0; k < pair.length; k += 2) {
            try {
                final float x = Float.parseFloat(pair[k].trim());
                final float y = Float.parseFloat(pair[k + 1].trim());
                final PointF stop = new PointF(x, y);
                final PointF tuner = transPointF(stop, matrix);
                list.add(tuner);
            } catch (Exception e) {
                list.clear();
                break;
            }
        }
    }

    /**
     * Maps an opacity fraction to 0..255 with rounding: "0.5" gives 127.5 + 0.5 = 128 after
     * truncation. Null or unparsable text gives 255, fully opaque.
     */
    public static int getAlpha(String s) {
        if (s == null) {
            return 0xFF;
        }
        float alpha = 0;
        try {
            alpha = Float.parseFloat(s);
        } catch (Exception e) {
            return 0xFF;
        }
        return (int) (0xFF * alpha + 0.5f);
    }

    /**
     * Float.parseFloat throws NullPointerException for null, which the catch turns into def; "7.9"
     * gives 7 and "-7.9" gives -7.
     */
    public static int getAxis(String s, int def) {
        float result = 0;
        try {
            result = Float.parseFloat(s);
        } catch (Exception e) {
            return def;
        }

        return (int) result;
    }

    /**
     * Reduces the integer part modulo base and keeps the fraction: 370.5 with base 360 gives 370.5
     * - 370 + 10 = 10.5, and -370.5 gives -10.5 because Java's % keeps the sign. A base of 0
     * throws ArithmeticException.
     */
    public static float modFloat(float val, int base) {
        int part = (int) val;
        int remainder = part % base;
        return val - part + remainder;
    }

}
