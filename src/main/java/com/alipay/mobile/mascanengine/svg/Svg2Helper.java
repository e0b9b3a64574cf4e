/*
 * Renders an SVG document held in a string to an ARGB_8888 bitmap, using a pull parser for the XML
 * and an Android Canvas for the drawing. convert2Bmp scans for the root start tag and hands the
 * parser to parseRootSvg. parseRootSvg reads the document size, builds a scaling matrix and
 * creates the bitmap and canvas, then calls parseElements to walk the child events. parseElements
 * sends each recognised start tag to a draw method; the group and nested-document handlers call
 * parseElements again with their own tag stack. All draw methods share one SvgResult canvas and
 * one Paint, and each resets the Paint before use. If an exception is thrown inside the root
 * element's drawing, parseRootSvg catches it and no bitmap is returned.
 */
package com.alipay.mobile.mascanengine.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.scanner.StringTable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Stateless helper: every method is static, and all per-document state travels in the SvgResult,
 * Paint, Matrix and Stack arguments.
 */
public class Svg2Helper {
    /**
     * Tolerance for float tests. It sets the smallest miter that is applied and the threshold for
     * the path stroke attribute, caps the rounding slack allowed before asin, and is the gap below
     * which two half sweeps count as duplicates.
     */
    private static final float E = 0.001f;

    /**
     * Draws one rectangle element at the parser's current start tag. It reads the position and
     * size attributes relative to the container origin (x, y) and size (width, height), then
     * paints a fill pass and a stroke pass. The geometry stays in element units; the canvas itself
     * is transformed for each pass.
     */
    private static void drawRectElement(XmlPullParser parser, SvgResult result, Paint paint, int x, int y, int width, int height, Matrix matrix) {
        Paint.Cap cap = Paint.Cap.SQUARE;
        int fillAlpha = 255;
        int left = x;
        int top = y;
        String strokeColorValue = null;
        String transform = null;
        float miter = 0.0f;
        boolean hasFill = false;
        int rectWidth = 0;
        int rectHeight = 0;
        int fillColor = 0;
        int strokeWidth = 0;
        boolean hasStroke = false;
        int strokeColor = 0;
        String fillColorValue = null;
        int strokeAlpha = 255;
        // Attributes may come in any order; each recognised one overwrites its default, and
        // unrecognised ones are ignored.
        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String attributeName = parser.getAttributeName(index);
            if (StringTable.get(21804).equals(attributeName)) {
                left = SvgParserUtils.getAxis(parser.getAttributeValue(index), x);
            } else if (StringTable.get(21805).equals(attributeName)) {
                top = SvgParserUtils.getAxis(parser.getAttributeValue(index), y);
            } else if (StringTable.get(21806).equals(attributeName)) {
                // The container width is passed as the second argument, so the result can depend
                // on the enclosing size; the third argument 0 is the fallback. A width or height
                // that stays at 0 suppresses the fill pass below.
                rectWidth = SvgParserUtils.getLength(parser.getAttributeValue(index), width, 0);
            } else if (StringTable.get(21807).equals(attributeName)) {
                rectHeight = SvgParserUtils.getLength(parser.getAttributeValue(index), height, 0);
            } else if (StringTable.get(21808).equals(attributeName)) {
                fillColorValue = parser.getAttributeValue(index);
                fillColor = SvgParserUtils.getColor(fillColorValue);
                hasFill = true;
            } else if (StringTable.get(21809).equals(attributeName)) {
                fillAlpha = SvgParserUtils.getAlpha(parser.getAttributeValue(index));
            } else if (StringTable.get(21810).equals(attributeName)) {
                strokeColorValue = parser.getAttributeValue(index);
                strokeColor = SvgParserUtils.getColor(strokeColorValue);
                hasStroke = true;
            } else if (StringTable.get(21811).equals(attributeName)) {
                int length = SvgParserUtils.getLength(parser.getAttributeValue(index), 0, 0);
                // The length is scaled by the current matrix through scalePointF, and only the x
                // component is kept. The cast truncates, so a scaled width of 2.7 becomes 2.
                strokeWidth = (int) SvgParserUtils.scalePointF(new PointF((float) length, (float) length), matrix).x;
            } else if (StringTable.get(21812).equals(attributeName)) {
                // Float.parseFloat throws NumberFormatException on a malformed value. Nothing here
                // catches it; the exception reaches the catch in parseRootSvg.
                miter = Float.parseFloat(parser.getAttributeValue(index));
            } else if (StringTable.get(21813).equals(attributeName)) {
                strokeAlpha = SvgParserUtils.getAlpha(parser.getAttributeValue(index));
            } else if (StringTable.get(21814).equals(attributeName)) {
                String capValue = parser.getAttributeValue(index);
                if (StringTable.get(21815).equals(capValue)) {
                    cap = Paint.Cap.BUTT;
                } else if (StringTable.get(21816).equals(capValue)) {
                    cap = Paint.Cap.ROUND;
                } else if (StringTable.get(21817).equals(capValue)) {
                    cap = Paint.Cap.SQUARE;
                }
            } else if (StringTable.get(21818).equals(attributeName)) {
                transform = parser.getAttributeValue(index);
            }
        }
        // A color of this value disables the fill or stroke
        final String none = StringTable.get(21819);
        // When a color equals the table entry, alpha is forced to 0 even if an opacity attribute
        // was given, so that pass paints nothing visible.
        int fillAlphaValue = none.equals(fillColorValue) ? 0 : fillAlpha;
        int strokeAlphaValue = none.equals(strokeColorValue) ? 0 : strokeAlpha;
        // The fill needs a color attribute and both sizes above 0. The stroke pass below only
        // needs a stroke color, so a zero-sized rectangle can still be stroked.
        if (hasFill && rectWidth > 0 && rectHeight > 0) {
            // The Paint is shared by every element, so reset clears cap, width and other settings
            // left over from the previous draw.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(fillColor);
            paint.setAlpha(fillAlphaValue);
            paint.setStyle(Paint.Style.FILL);
            if (miter > E) {
                paint.setStrokeMiter(miter);
            }
            // save and restore bracket canvasTransform, so the element's transform and the matrix
            // do not carry over to later elements or to the stroke pass.
            result.canvas.save();
            SvgParserUtils.canvasTransform(result.canvas, transform, matrix);
            RectF rectF = new RectF((float) left, (float) top, (float) (left + rectWidth), (float) (top + rectHeight));
            // A round cap selects rounded corners with radius strokeWidth / 2. This is integer
            // division, so a width of 5 gives a radius of 2.0, and a width of 0 gives square
            // corners.
            if (cap == Paint.Cap.ROUND) {
                float radius = strokeWidth / 2;
                result.canvas.drawRoundRect(rectF, radius, radius, paint);
            } else {
                result.canvas.drawRect(rectF, paint);
            }
            result.canvas.restore();
        }
        // Same geometry as the fill pass, drawn with STROKE style and the matrix-scaled width;
        // setAlpha runs after setColor so that the opacity replaces the color's own alpha.
        if (hasStroke) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(strokeColor);
            paint.setAlpha(strokeAlphaValue);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((float) strokeWidth);
            if (miter > E) {
                paint.setStrokeMiter(miter);
            }
            result.canvas.save();
            SvgParserUtils.canvasTransform(result.canvas, transform, matrix);
            RectF rectF2 = new RectF((float) left, (float) top, (float) (left + rectWidth), (float) (top + rectHeight));
            if (cap == Paint.Cap.ROUND) {
                float radius = strokeWidth / 2;
                result.canvas.drawRoundRect(rectF2, radius, radius, paint);
            } else {
                result.canvas.drawRect(rectF2, paint);
            }
            result.canvas.restore();
        }
    }

    /**
     * Draws one circle element as an oval. Unlike the rectangle, the canvas is not transformed
     * here: the bounding box is mapped through transRectF with the matrix before drawing, and no
     * transform attribute is read.
     */
    private static void drawCircleElement(XmlPullParser parser, SvgResult result, Paint paint, int x, int y, int width, int height, Matrix matrix) {
        // Without center attributes the circle sits in the middle of the container; for example,
        // width 100 at x 10 gives cx = 50 + 10 = 60.
        int cx = width / 2 + x;
        int cy = height / 2 + y;
        String fillColorValue = null;
        int alpha = 255;
        int strokeAlpha = 255;
        boolean hasFill = false;
        float radius = 0.0f;
        int fillColor = 0;
        boolean hasStroke = false;
        int strokeColor = 0;
        int strokeWidth = 0;
        String strokeColorValue = null;
        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String name = parser.getAttributeName(index);
            if (StringTable.get(21868).equals(name)) {
                cx = SvgParserUtils.getAxis(parser.getAttributeValue(index), x);
            } else if (StringTable.get(21869).equals(name)) {
                cy = SvgParserUtils.getAxis(parser.getAttributeValue(index), y);
            } else if (StringTable.get(21870).equals(name)) {
                // The radius is measured against the container width only, and getLength returns
                // an int, so any fraction is lost before it is stored in the float.
                radius = SvgParserUtils.getLength(parser.getAttributeValue(index), width, 0);
            } else if (StringTable.get(21871).equals(name)) {
                fillColorValue = parser.getAttributeValue(index);
                fillColor = SvgParserUtils.getColor(fillColorValue);
                hasFill = true;
            } else if (StringTable.get(21872).equals(name)) {
                alpha = SvgParserUtils.getAlpha(parser.getAttributeValue(index));
            } else if (StringTable.get(21873).equals(name)) {
                strokeAlpha = SvgParserUtils.getAlpha(parser.getAttributeValue(index));
            } else if (StringTable.get(21874).equals(name)) {
                strokeColorValue = parser.getAttributeValue(index);
                strokeColor = SvgParserUtils.getColor(strokeColorValue);
                hasStroke = true;
            } else if (StringTable.get(21875).equals(name)) {
                int length = SvgParserUtils.getLength(parser.getAttributeValue(index), 0, 0);
                strokeWidth = (int) SvgParserUtils.scalePointF(new PointF((float) length, (float) length), matrix).x;
            }
        }
        String none = StringTable.get(21876);
        // A color equal to this entry zeroes the fill alpha, overriding any opacity attribute read
        // earlier.
        if (none.equals(fillColorValue)) {
            alpha = 0;
        }
        int strokeAlphaValue = none.equals(strokeColorValue) ? 0 : strokeAlpha;
        // The fill pass needs a positive radius. The stroke pass below does not check the radius,
        // so a zero radius strokes a degenerate oval.
        if (hasFill && radius > 0.0f) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(fillColor);
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.FILL);
            // The box spans cx ± radius and cy ± radius in element units, and transRectF maps it
            // into bitmap space; for example, center (60, 40) with radius 10 gives the box (50,
            // 30, 70, 50) before mapping.
            result.canvas.drawOval(SvgParserUtils.transRectF(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), matrix), paint);
        }
        if (hasStroke) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAlpha(strokeAlphaValue);
            paint.setStrokeWidth((float) strokeWidth);
            result.canvas.drawOval(SvgParserUtils.transRectF(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), matrix), paint);
        }
    }

    /**
     * Handles a grouping element. It reads one transform attribute, combines it with the parent
     * matrix, and draws every child with the result, returning only after the group's own end tag.
     */
    private static void drawGroupElement(XmlPullParser parser, SvgResult result, Paint paint, int x, int y, int width, int height, Matrix matrix) throws SvgDrawException, IOException, XmlPullParserException {
        String transformValue = null;
        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String attributeName = parser.getAttributeName(index);
            if (StringTable.get(21880).equals(attributeName)) {
                transformValue = parser.getAttributeValue(index);
            }
        }
        // getTransform builds the group's matrix from the attribute value (null when absent) and
        // the incoming matrix; children use the returned matrix.
        Matrix transform = SvgParserUtils.getTransform(transformValue, matrix);
        // The stack starts with one marker for the group's own open tag. parseElements pops it at
        // the group's end tag and then returns, leaving the caller's stack untouched.
        Stack<String> stack = new Stack<>();
        stack.push(StringTable.get(21881));
        parseElements(parser, result, paint, x, y, width, height, stack, transform);
    }

    /**
     * Entry point: parses the whole string and returns the rendered bitmap, or null when no root
     * element is found or the root could not be drawn. A targetWidth of 0 or less keeps the
     * document's own pixel size.
     */
    public static Bitmap convert2Bmp(String svg, int targetWidth) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace awareness makes getName return local names, so a prefixed root tag can still
        // match the table entry.
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(svg));
        int eventType = parser.getEventType();
        SvgResult result = null;
        // Scanning continues to END_DOCUMENT after a root is handled. If another matching start
        // tag follows, its result, including null, replaces the earlier one.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && StringTable.get(21882).equals(parser.getName())) {
                // parseRootSvg consumes events up to the root's end tag, so the following next
                // call resumes after the rendered content.
                result = parseRootSvg(parser, targetWidth);
            }
            eventType = parser.next();
        }
        if (result != null) {
            return result.bmp;
        }
        return null;
    }

    /**
     * Handles an svg element nested inside the document. It narrows the container size to the
     * element's own width and height attributes, keeping the parent's origin and matrix, and draws
     * the children.
     */
    private static void drawNestedSvgElement(XmlPullParser parser, SvgResult result, Paint paint, int x, int y, int width, int height, Matrix matrix) throws SvgDrawException, IOException, XmlPullParserException {
        int nestedWidth = width;
        int nestedHeight = height;
        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String name = parser.getAttributeName(index);
            if (StringTable.get(21883).equals(name)) {
                // Here the parent size is also the fallback (third argument), so a missing or
                // unusable value keeps the parent's width or height.
                nestedWidth = SvgParserUtils.getLength(parser.getAttributeValue(index), width, width);
            } else if (StringTable.get(21884).equals(name)) {
                nestedHeight = SvgParserUtils.getLength(parser.getAttributeValue(index), height, height);
            }
        }
        // One marker stands for this element's open tag, so the recursive parseElements returns
        // once its end tag is popped.
        Stack<String> stack = new Stack<>();
        stack.push(StringTable.get(21885));
        parseElements(parser, result, paint, x, y, nestedWidth, nestedHeight, stack, matrix);
    }

    /**
     * Draws one path element. It decides whether fill and stroke passes are needed and tokenises
     * the path data, then has drawPathData build and paint the path once per pass.
     */
    private static void drawPathElement(XmlPullParser parser, SvgResult result, Paint paint, Matrix matrix) throws SvgDrawException {
        String pathData = null;
        boolean hasFill = false;
        boolean hasStroke = false;
        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String name = parser.getAttributeName(index);
            // The mere presence of this attribute enables the fill pass; its value is read later
            // in drawPathData.
            if (StringTable.get(21877).equals(name)) {
                hasFill = true;
            } else if (StringTable.get(21878).equals(name)) {
                // The stroke pass runs only when this attribute parses to more than E. A value of
                // 0 disables it, and a non-numeric value throws NumberFormatException.
                hasStroke = Float.parseFloat(parser.getAttributeValue(index)) > E;
            } else if (StringTable.get(21879).equals(name)) {
                pathData = parser.getAttributeValue(index);
            }
        }
        if (pathData != null) {
            // Null or empty token lists skip drawing entirely, so a path with no data paints
            // nothing.
            List<String> commands = SvgParserUtils.parseSvgPathData(pathData);
            if (commands != null && commands.size() > 0) {
                // Fill runs before stroke, so the outline is painted over the filled area. Each
                // pass re-reads the attributes it needs into the freshly reset Paint.
                if (hasFill) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    drawPathData(parser, result, paint, matrix, true, commands);
                }
                if (hasStroke) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    drawPathData(parser, result, paint, matrix, false, commands);
                }
            }
        }
    }

    /**
     * Draws a point-list element; parseElements uses it for two different tag names. The points
     * are joined with straight segments and the path is not closed. Canvas still fills an open
     * contour as if it were closed.
     */
    private static void drawPolyPointsElement(XmlPullParser parser, SvgResult result, Paint paint, Matrix matrix) {
        Paint.Cap cap = Paint.Cap.SQUARE;
        List<PointF> points = new ArrayList<>();
        String fillColorValue = null;
        int fillAlpha = 255;
        int strokeAlpha = 255;
        boolean hasFill = false;
        int fillColor = 0;
        boolean hasStroke = false;
        int strokeColor = 0;
        int strokeWidth = 0;
        String strokeColorValue = null;
        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String attributeName = parser.getAttributeName(index);
            if (StringTable.get(21827).equals(attributeName)) {
                // translatePoints appends the parsed points to the list, already passed through
                // the matrix, so the lineTo calls below use bitmap coordinates directly.
                SvgParserUtils.translatePoints(parser.getAttributeValue(index), points, matrix);
            } else if (StringTable.get(21828).equals(attributeName)) {
                fillColorValue = parser.getAttributeValue(index);
                fillColor = SvgParserUtils.getColor(fillColorValue);
                hasFill = true;
            } else if (StringTable.get(21829).equals(attributeName)) {
                fillAlpha = SvgParserUtils.getAlpha(parser.getAttributeValue(index));
            } else if (StringTable.get(21830).equals(attributeName)) {
                strokeAlpha = SvgParserUtils.getAlpha(parser.getAttributeValue(index));
            } else if (StringTable.get(21831).equals(attributeName)) {
                strokeColorValue = parser.getAttributeValue(index);
                strokeColor = SvgParserUtils.getColor(strokeColorValue);
                hasStroke = true;
            } else if (StringTable.get(21832).equals(attributeName)) {
                int length = SvgParserUtils.getLength(parser.getAttributeValue(index), 0, 0);
                strokeWidth = (int) SvgParserUtils.scalePointF(new PointF((float) length, (float) length), matrix).x;
            } else if (StringTable.get(21833).equals(attributeName)) {
                String capValue = parser.getAttributeValue(index);
                if (StringTable.get(21834).equals(capValue)) {
                    cap = Paint.Cap.BUTT;
                } else if (StringTable.get(21835).equals(capValue)) {
                    cap = Paint.Cap.ROUND;
                } else if (StringTable.get(21836).equals(capValue)) {
                    cap = Paint.Cap.SQUARE;
                }
            }
        }
        String none = StringTable.get(21837);
        // A color equal to this entry makes that pass invisible; the stroke alpha is zeroed the
        // same way just below.
        int fillAlphaValue = none.equals(fillColorValue) ? 0 : fillAlpha;
        if (none.equals(strokeColorValue)) {
            strokeAlpha = 0;
        }
        // An empty point list draws nothing in either pass. A single point yields a path with only
        // moveTo.
        if (hasFill && points.size() > 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(fillColor);
            paint.setAlpha(fillAlphaValue);
            paint.setStyle(Paint.Style.FILL);
            // Setting a cap on a FILL paint has no visible effect; it matters only for the stroke
            // pass.
            paint.setStrokeCap(cap);
            Path path = new Path();
            // The first point starts the contour, and each later point adds a line from the
            // previous one, in list order.
            path.moveTo(points.get(0).x, points.get(0).y);
            for (int index = 1; index < points.size(); index++) {
                path.lineTo(points.get(index).x, points.get(index).y);
            }
            result.canvas.drawPath(path, paint);
        }
        // The stroke pass rebuilds an identical path, because path (the fill pass's variable) is
        // only in scope inside the fill branch.
        if (hasStroke && points.size() > 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAlpha(strokeAlpha);
            paint.setStrokeWidth((float) strokeWidth);
            paint.setStrokeCap(cap);
            Path path2 = new Path();
            path2.moveTo(points.get(0).x, points.get(0).y);
            for (int index = 1; index < points.size(); index++) {
                path2.lineTo(points.get(index).x, points.get(index).y);
            }
            result.canvas.drawPath(path2, paint);
        }
    }

    /**
     * Appends an elliptical arc from start to end (both already in bitmap coordinates) to path. It
     * first finds start and end angles on the rotated ellipse, then picks one candidate by the
     * sweep and large-arc flags, and finally calls Path.arcTo. It throws SvgDrawException when no
     * consistent center is found.
     */
    private static void appendSvgArc(Path path, PointF start, PointF end, float rx, float ry, float rotation, float sweepFlag, float largeArcFlag) throws SvgDrawException {
        // Coincident end points add nothing, which also avoids dividing by a zero chord further
        // down.
        if (Math.abs(start.x - end.x) < 0.001 && Math.abs(start.y - end.y) < 0.001) {
            return;
        }
        // Radii too small to span both end points are enlarged, keeping their ratio
        if (Math.sqrt(Math.pow(start.x - end.x, 2.0) + Math.pow(start.y - end.y, 2.0)) > Math.max(rx, ry) * 2.0f) {
            // Example: rx 10, ry 5 with a chord of 40. ratio = 2, ry first becomes 20, then rx =
            // 20 and ry = 10, which keeps the 2:1 ratio and makes the larger diameter equal the
            // chord.
            float ratio = rx / ry;
            ry = (float) Math.sqrt(Math.pow(start.x - end.x, 2.0) + Math.pow(start.y - end.y, 2.0)) / 2.0f;
            if (ratio < 1.0f) {
                rx = ratio * ry;
            } else {
                rx = ry;
                ry /= ratio;
            }
        }
        // Points are projected into the frame of the unrotated ellipse by multiplying by cos and
        // sin of the rotation; the same projection is used for the centers below.
        double angle = Math.toRadians(rotation);
        // With the end points at angles m+h and m-h on the ellipse, the half differences reduce to
        // halfDx = -sin m · sin h and halfDy = cos m · sin h. This is why tan m = -halfDx/halfDy
        // and sin²h = halfDx² + halfDy² below.
        float halfDx = (float) ((Math.cos(angle) * (start.x - end.x) + Math.sin(angle) * (start.y - end.y)) / (rx * 2.0f));
        float halfDy = (float) ((Math.cos(angle) * (start.y - end.y) - Math.sin(angle) * (start.x - end.x)) / (ry * 2.0f));
        // Candidate middle angles and half sweeps of the arc on the ellipse
        List<Float> midAngles = new ArrayList<>();
        List<Float> halfSweeps = new ArrayList<>();
        // When halfDy is 0, the atan ratio is undefined, so the else branch sets cos m = 0, giving
        // mid angles of ±π/2, and takes the half sweep from acos(halfDx).
        if (halfDy != 0.0f) {
            float midAngle = (float) Math.atan(-halfDx / halfDy);
            midAngles.add(midAngle);
            if (midAngle >= 0.0f) {
                midAngles.add((float) (midAngle - 3.141592653589793));
            } else {
                midAngles.add((float) (midAngle + 3.141592653589793));
            }
            // sinSquared is sin²h; a value just above 1 from rounding is clamped to 1 so that asin
            // of its square root stays defined.
            float sinSquared = halfDx * halfDx + halfDy * halfDy;
            float halfSweep = (float) Math.asin(Math.sqrt(sinSquared > 1.0f && sinSquared - 1.0f < E ? 1.0f : sinSquared));
            halfSweeps.add(halfSweep);
            // sin(π - h) = sin h, so the mirrored value solves the same equation. It is kept only
            // when it differs from h by more than E, so h = π/2 is not added twice.
            float mirroredHalfSweep = (float) (halfSweep > 0.0f ? 3.141592653589793 - halfSweep : -3.141592653589793 - halfSweep);
            if (Math.abs(mirroredHalfSweep - halfSweep) > E) {
                halfSweeps.add(mirroredHalfSweep);
            }
            float negativeHalfSweep = -halfSweep;
            halfSweeps.add(negativeHalfSweep);
            float mirroredNegativeHalfSweep = (float) (negativeHalfSweep > 0.0f ? 3.141592653589793 - negativeHalfSweep : -3.141592653589793 - negativeHalfSweep);
            if (Math.abs(mirroredNegativeHalfSweep - negativeHalfSweep) > E) {
                halfSweeps.add(mirroredNegativeHalfSweep);
            }
        } else {
            // Example: halfDx = 1 gives acos 0, so the first pair is mid π/2 with half sweep -π/2,
            // which puts the start angle at 0 and the end angle at π.
            float acos = (float) Math.acos(halfDx);
            float complement = (float) (3.141592653589793 - acos);
            midAngles.add((acos + complement) / 2.0f);
            halfSweeps.add((acos - complement) / 2.0f);
            float negativeAcos = -acos;
            float negativeComplement = (float) (-3.141592653589793 - negativeAcos);
            midAngles.add((negativeAcos + negativeComplement) / 2.0f);
            halfSweeps.add((negativeAcos - negativeComplement) / 2.0f);
        }
        // Keep the start/end angle pairs for which both end points give the same center
        List<PointF> anglePairs = new ArrayList<>();
        for (int i = 0; i < midAngles.size(); i++) {
            float midAngle = midAngles.get(i);
            for (int j = 0; j < halfSweeps.size(); j++) {
                float halfSweep = halfSweeps.get(j);
                // Each mid and half-sweep combination proposes a start angle and an end angle;
                // both end points must then imply the same center.
                float startAngle = midAngle + halfSweep;
                float endAngle = midAngle - halfSweep;
                float startCenterX = (float) (start.x * Math.cos(angle) + start.y * Math.sin(angle) - Math.cos(startAngle) * rx);
                float startCenterY = (float) (start.y * Math.cos(angle) - start.x * Math.sin(angle) - Math.sin(startAngle) * ry);
                float endCenterX = (float) (end.x * Math.cos(angle) + end.y * Math.sin(angle) - rx * Math.cos(endAngle));
                float endCenterY = (float) (end.y * Math.cos(angle) - end.x * Math.sin(angle) - ry * Math.sin(endAngle));
                // Centers count as equal when they agree within 0.001 on both axes, which absorbs
                // float error in the trigonometry.
                if (Math.abs(startCenterX - endCenterX) < 0.001 && Math.abs(startCenterY - endCenterY) < 0.001) {
                    anglePairs.add(new PointF(startAngle, endAngle));
                    // A matched half sweep is removed so that the next mid angle cannot reuse it.
                    // The break keeps at most one pair per mid angle, so the loop keeps at most
                    // two pairs.
                    halfSweeps.remove(j);
                    break;
                }
            }
        }
        // Centers are computed from the start point alone, since the matching test above already
        // showed that the end point agrees.
        List<PointF> centers = new ArrayList<>();
        for (int i = 0; i < anglePairs.size(); i++) {
            float startAngle = anglePairs.get(i).x;
            float centerX = (float) (start.x * Math.cos(angle) + start.y * Math.sin(angle) - rx * Math.cos(startAngle));
            float centerY = (float) (start.y * Math.cos(angle) - start.x * Math.sin(angle) - ry * Math.sin(startAngle));
            centers.add(new PointF(centerX, centerY));
        }
        // With no consistent pair, the exception travels up through drawPathData and parseElements
        // to the catch in parseRootSvg.
        if (centers.isEmpty()) {
            throw new SvgDrawException(StringTable.get(21803));
        }
        // Flags count as set only when they are within 0.001 of 1; any other value, such as 0 or
        // 0.5, counts as unset.
        boolean sweep = Math.abs(sweepFlag - 1.0f) < 0.001;
        boolean largeArc = Math.abs(largeArcFlag - 1.0f) < 0.001;
        // minArc starts at 2π, the largest possible sweep, so the first candidate always replaces
        // it.
        float minArc = 6.2831855f;
        int chosenIndex = 0;
        int maxIndex = 0;
        float maxArc = 0.0f;
        for (int i = 0; i < centers.size(); i++) {
            PointF pair = anglePairs.get(i);
            double arcAngle;
            if (sweep) {
                if (!(pair.x < pair.y)) {
                    arcAngle = 6.283185307179586 - (pair.x - pair.y);
                } else {
                    arcAngle = pair.y - pair.x;
                }
            } else if (!(pair.x > pair.y)) {
                arcAngle = 6.283185307179586 - (pair.y - pair.x);
            } else {
                arcAngle = pair.x - pair.y;
            }
            float arc = (float) arcAngle;
            // Each arc is measured in the flag's direction, wrapping through 2π. For example, with
            // sweep set, start 5 and end 1 give 2π - 4 ≈ 2.28.
            if (arc < minArc) {
                chosenIndex = i;
                minArc = arc;
            }
            if (arc > maxArc) {
                maxIndex = i;
                maxArc = arc;
            }
        }
        // The large-arc flag selects the longest candidate sweep; otherwise the shortest one is
        // used.
        if (largeArc) {
            chosenIndex = maxIndex;
        }
        // Radians are converted to degrees and shifted by 360 before modFloat, so -π/2 becomes -90
        // + 360 = 270.
        float startDegrees = SvgParserUtils.modFloat((float) (anglePairs.get(chosenIndex).x / 3.141592653589793 * 180.0 + 360.0), 360);
        float endDegrees = SvgParserUtils.modFloat((float) (anglePairs.get(chosenIndex).y / 3.141592653589793 * 180.0 + 360.0), 360);
        // The sweep is positive for the set flag and negative otherwise. For example, start 270
        // and end 90 with the flag set give 360 - 180 = 180.
        float sweepDegrees = sweep
                ? (startDegrees < endDegrees ? endDegrees - startDegrees : 360.0f - (startDegrees - endDegrees))
                : (startDegrees > endDegrees ? -(startDegrees - endDegrees) : -(360.0f - (endDegrees - startDegrees)));
        float centerX = centers.get(chosenIndex).x;
        float centerY = centers.get(chosenIndex).y;
        double left = centerX - rx;
        double top = centerY - ry;
        double right = centerX + rx;
        double bottom = centerY + ry;
        // The corners of the center ± radii box are rotated back by +rotation into bitmap
        // coordinates, and the arc is added to the path from startDegrees over sweepDegrees.
        path.arcTo(new RectF((float) (Math.cos(angle) * left - Math.sin(angle) * top),
                (float) (left * Math.sin(angle) + top * Math.cos(angle)),
                (float) (Math.cos(angle) * right - Math.sin(angle) * bottom),
                (float) (right * Math.sin(angle) + bottom * Math.cos(angle))), startDegrees, sweepDegrees);
    }

    /**
     * Builds a Path from the tokenised commands and paints it in one pass, fill or stroke. The
     * current point is tracked in element units, and each point is mapped through the matrix only
     * when it is added, so relative offsets are added before the transform.
     */
    private static void drawPathData(XmlPullParser parser, SvgResult result, Paint paint, Matrix matrix, boolean fill, List<String> commands) throws SvgDrawException {
        int strokeAlpha = 255;
        int fillAlpha = 255;
        String colorValue = null;
        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String attributeName = parser.getAttributeName(index);
            // Each mode reads only its own color and opacity attributes (and width, for stroke).
            // The cap and miter checks below are separate ifs, so both modes apply them.
            if (fill) {
                if (StringTable.get(21838).equals(attributeName)) {
                    colorValue = parser.getAttributeValue(index);
                    paint.setColor(SvgParserUtils.getColor(colorValue));
                } else if (StringTable.get(21839).equals(attributeName)) {
                    fillAlpha = SvgParserUtils.getAlpha(parser.getAttributeValue(index));
                }
            } else if (StringTable.get(21840).equals(attributeName)) {
                colorValue = parser.getAttributeValue(index);
                paint.setColor(SvgParserUtils.getColor(colorValue));
            } else if (StringTable.get(21841).equals(attributeName)) {
                float parseFloat = Float.parseFloat(parser.getAttributeValue(index));
                paint.setStrokeWidth(SvgParserUtils.scalePointF(new PointF(parseFloat, parseFloat), matrix).x);
            } else if (StringTable.get(21842).equals(attributeName)) {
                strokeAlpha = SvgParserUtils.getAlpha(parser.getAttributeValue(index));
            }
            // Unknown cap values leave the cap from the previous setting, which after reset is the
            // Paint default.
            if (StringTable.get(21843).equals(attributeName)) {
                String capValue = parser.getAttributeValue(index);
                if (StringTable.get(21844).equals(capValue)) {
                    paint.setStrokeCap(Paint.Cap.BUTT);
                } else if (StringTable.get(21845).equals(capValue)) {
                    paint.setStrokeCap(Paint.Cap.ROUND);
                } else if (StringTable.get(21846).equals(capValue)) {
                    paint.setStrokeCap(Paint.Cap.SQUARE);
                }
            }
            if (StringTable.get(21847).equals(attributeName)) {
                paint.setStrokeMiter(Float.parseFloat(parser.getAttributeValue(index)));
            }
        }
        // colorValue holds the last color attribute read for this mode. If it equals this entry,
        // the pass is made fully transparent; otherwise the opacity is applied after the color so
        // that it takes precedence.
        if (StringTable.get(21848).equals(colorValue)) {
            paint.setAlpha(0);
        } else if (fill) {
            paint.setAlpha(fillAlpha);
        } else {
            paint.setAlpha(strokeAlpha);
        }
        // Subpaths that close are drawn and replaced as they occur, so only the trailing open part
        // is left for the final drawPath.
        Path path = new Path();
        // current is the pen position in element units and subpathStart is where the last move
        // began; both start at the origin, so a relative first command offsets from (0, 0).
        float[] current = new float[]{0.0f, 0.0f};
        float[] subpathStart = new float[]{0.0f, 0.0f};
        int index = 0;
        // Last control point, used to reflect the control point of smooth curves
        float[] lastControl = null;
        String lastCommand = null;
        // Each command consumes its letter plus a fixed number of operand tokens. A list too short
        // for those operands throws IndexOutOfBoundsException, which is caught in parseRootSvg.
        while (index < commands.size()) {
            if (StringTable.get(21849).equalsIgnoreCase(commands.get(index))) {
                float[] values = new float[2];
                // The case-sensitive comparison picks the absolute form, while the
                // case-insensitive test above accepted both spellings. The other spelling adds
                // current to each operand.
                if (StringTable.get(21850).equals(commands.get(index))) {
                    values[0] = Float.parseFloat(commands.get(index + 1));
                    values[1] = Float.parseFloat(commands.get(index + 2));
                } else {
                    // Relative example: current (10, 5) with operands 3, -2 moves to (13, 3).
                    values[0] = current[0] + Float.parseFloat(commands.get(index + 1));
                    values[1] = current[1] + Float.parseFloat(commands.get(index + 2));
                }
                current[0] = values[0];
                current[1] = values[1];
                lastCommand = commands.get(index);
                index += 3;
                // Only the moved-to point is transformed; the untransformed values go to current
                // and subpathStart.
                PointF point = SvgParserUtils.transPointF(new PointF(values[0], values[1]), matrix);
                path.moveTo(point.x, point.y);
                // The subpath start is recorded so that a later close returns the pen here.
                subpathStart[0] = current[0];
                subpathStart[1] = current[1];
            } else {
                String cubic = StringTable.get(21851);
                if (cubic.equalsIgnoreCase(commands.get(index))) {
                    float[] values = new float[6];
                    if (StringTable.get(21852).equals(commands.get(index))) {
                        values[0] = Float.parseFloat(commands.get(index + 1));
                        values[1] = Float.parseFloat(commands.get(index + 2));
                        values[2] = Float.parseFloat(commands.get(index + 3));
                        values[3] = Float.parseFloat(commands.get(index + 4));
                        values[4] = Float.parseFloat(commands.get(index + 5));
                        values[5] = Float.parseFloat(commands.get(index + 6));
                    } else {
                        values[0] = current[0] + Float.parseFloat(commands.get(index + 1));
                        values[1] = current[1] + Float.parseFloat(commands.get(index + 2));
                        values[2] = current[0] + Float.parseFloat(commands.get(index + 3));
                        values[3] = current[1] + Float.parseFloat(commands.get(index + 4));
                        values[4] = current[0] + Float.parseFloat(commands.get(index + 5));
                        values[5] = current[1] + Float.parseFloat(commands.get(index + 6));
                    }
                    // The second control point is kept for a following smooth cubic. The continue
                    // skips the reset at the end of the loop so that it survives.
                    lastControl = new float[]{values[2], values[3]};
                    lastCommand = commands.get(index);
                    current[0] = values[4];
                    current[1] = values[5];
                    // Six operands plus the letter make 7 tokens.
                    index += 7;
                    PointF control1 = SvgParserUtils.transPointF(new PointF(values[0], values[1]), matrix);
                    PointF control2 = SvgParserUtils.transPointF(new PointF(values[2], values[3]), matrix);
                    PointF endPoint = SvgParserUtils.transPointF(new PointF(values[4], values[5]), matrix);
                    path.cubicTo(control1.x, control1.y, control2.x, control2.y, endPoint.x, endPoint.y);
                    continue;
                }
                String smoothCubic = StringTable.get(21853);
                if (smoothCubic.equalsIgnoreCase(commands.get(index))) {
                    float[] values = new float[4];
                    if (StringTable.get(21854).equals(commands.get(index))) {
                        values[0] = Float.parseFloat(commands.get(index + 1));
                        values[1] = Float.parseFloat(commands.get(index + 2));
                        values[2] = Float.parseFloat(commands.get(index + 3));
                        values[3] = Float.parseFloat(commands.get(index + 4));
                    } else {
                        values[0] = current[0] + Float.parseFloat(commands.get(index + 1));
                        values[1] = current[1] + Float.parseFloat(commands.get(index + 2));
                        values[2] = current[0] + Float.parseFloat(commands.get(index + 3));
                        values[3] = current[1] + Float.parseFloat(commands.get(index + 4));
                    }
                    // The first control point is the last one reflected through current, but only
                    // after a cubic or smooth cubic. For example, current (10, 10) with last
                    // control (6, 8) gives (14, 12); otherwise it coincides with current.
                    PointF control1 = lastControl != null && (cubic.equalsIgnoreCase(lastCommand) || smoothCubic.equalsIgnoreCase(lastCommand))
                            ? new PointF(current[0] * 2.0f - lastControl[0], current[1] * 2.0f - lastControl[1])
                            : new PointF(current[0], current[1]);
                    lastCommand = commands.get(index);
                    // This command's explicit control point becomes the reflection source for a
                    // following smooth cubic.
                    lastControl = new float[]{values[0], values[1]};
                    current[0] = values[2];
                    current[1] = values[3];
                    index += 5;
                    PointF transControl1 = SvgParserUtils.transPointF(control1, matrix);
                    PointF control2 = SvgParserUtils.transPointF(new PointF(values[0], values[1]), matrix);
                    PointF endPoint = SvgParserUtils.transPointF(new PointF(values[2], values[3]), matrix);
                    path.cubicTo(transControl1.x, transControl1.y, control2.x, control2.y, endPoint.x, endPoint.y);
                    continue;
                }
                String quad = StringTable.get(21855);
                if (quad.equalsIgnoreCase(commands.get(index))) {
                    float[] values = new float[4];
                    if (StringTable.get(21856).equals(commands.get(index))) {
                        values[0] = Float.parseFloat(commands.get(index + 1));
                        values[1] = Float.parseFloat(commands.get(index + 2));
                        values[2] = Float.parseFloat(commands.get(index + 3));
                        values[3] = Float.parseFloat(commands.get(index + 4));
                    } else {
                        values[0] = current[0] + Float.parseFloat(commands.get(index + 1));
                        values[1] = current[1] + Float.parseFloat(commands.get(index + 2));
                        values[2] = current[0] + Float.parseFloat(commands.get(index + 3));
                        values[3] = current[1] + Float.parseFloat(commands.get(index + 4));
                    }
                    lastControl = new float[]{values[0], values[1]};
                    lastCommand = commands.get(index);
                    current[0] = values[2];
                    current[1] = values[3];
                    index += 5;
                    PointF control = SvgParserUtils.transPointF(new PointF(values[0], values[1]), matrix);
                    PointF endPoint = SvgParserUtils.transPointF(new PointF(values[2], values[3]), matrix);
                    path.quadTo(control.x, control.y, endPoint.x, endPoint.y);
                    continue;
                }
                String smoothQuad = StringTable.get(21857);
                if (smoothQuad.equalsIgnoreCase(commands.get(index))) {
                    float[] values = new float[2];
                    if (StringTable.get(21858).equals(commands.get(index))) {
                        values[0] = Float.parseFloat(commands.get(index + 1));
                        values[1] = Float.parseFloat(commands.get(index + 2));
                    } else {
                        values[0] = current[0] + Float.parseFloat(commands.get(index + 1));
                        values[1] = current[1] + Float.parseFloat(commands.get(index + 2));
                    }
                    lastCommand = commands.get(index);
                    PointF control;
                    // Reflection uses the stored control point; without one, the control point
                    // equals the current point and the segment degenerates to a straight line.
                    if (lastControl != null && (quad.equalsIgnoreCase(lastCommand) || smoothQuad.equalsIgnoreCase(lastCommand))) {
                        control = new PointF(current[0] * 2.0f - lastControl[0], current[1] * 2.0f - lastControl[1]);
                    } else {
                        control = new PointF(current[0], current[1]);
                    }
                    // The computed control is stored so that chained smooth quadratics keep
                    // reflecting the previous one.
                    lastControl = new float[]{control.x, control.y};
                    current[0] = values[0];
                    current[1] = values[1];
                    index += 3;
                    PointF transControl = SvgParserUtils.transPointF(control, matrix);
                    PointF endPoint = SvgParserUtils.transPointF(new PointF(values[0], values[1]), matrix);
                    path.quadTo(transControl.x, transControl.y, endPoint.x, endPoint.y);
                    continue;
                }
                if (StringTable.get(21859).equalsIgnoreCase(commands.get(index))) {
                    float[] values = new float[2];
                    if (StringTable.get(21860).equals(commands.get(index))) {
                        values[0] = Float.parseFloat(commands.get(index + 1));
                    } else {
                        values[0] = current[0] + Float.parseFloat(commands.get(index + 1));
                    }
                    lastCommand = commands.get(index);
                    // Only x changes on this command; y is copied from the current point and the
                    // single operand sets x.
                    values[1] = current[1];
                    current[0] = values[0];
                    index += 2;
                    PointF point = SvgParserUtils.transPointF(new PointF(values[0], values[1]), matrix);
                    path.lineTo(point.x, point.y);
                } else if (StringTable.get(21861).equalsIgnoreCase(commands.get(index))) {
                    float[] values = new float[2];
                    // The vertical counterpart keeps x from the current point and updates only y.
                    values[0] = current[0];
                    if (StringTable.get(21862).equals(commands.get(index))) {
                        values[1] = Float.parseFloat(commands.get(index + 1));
                    } else {
                        values[1] = current[1] + Float.parseFloat(commands.get(index + 1));
                    }
                    lastCommand = commands.get(index);
                    current[1] = values[1];
                    index += 2;
                    PointF point = SvgParserUtils.transPointF(new PointF(values[0], values[1]), matrix);
                    path.lineTo(point.x, point.y);
                } else if (StringTable.get(21863).equalsIgnoreCase(commands.get(index))) {
                    float[] values = new float[2];
                    if (StringTable.get(21864).equals(commands.get(index))) {
                        values[0] = Float.parseFloat(commands.get(index + 1));
                        values[1] = Float.parseFloat(commands.get(index + 2));
                    } else {
                        values[0] = current[0] + Float.parseFloat(commands.get(index + 1));
                        values[1] = current[1] + Float.parseFloat(commands.get(index + 2));
                    }
                    lastCommand = commands.get(index);
                    current[0] = values[0];
                    current[1] = values[1];
                    index += 3;
                    PointF point = SvgParserUtils.transPointF(new PointF(values[0], values[1]), matrix);
                    path.lineTo(point.x, point.y);
                } else if (StringTable.get(21865).equalsIgnoreCase(commands.get(index))) {
                    // Operands are two radii, rotation, two flags and the end point. Only the end
                    // point is made relative; radii, rotation and flags are always used as given.
                    float[] values = new float[7];
                    values[0] = Float.parseFloat(commands.get(index + 1));
                    values[1] = Float.parseFloat(commands.get(index + 2));
                    values[2] = Float.parseFloat(commands.get(index + 3));
                    values[3] = Float.parseFloat(commands.get(index + 4));
                    values[4] = Float.parseFloat(commands.get(index + 5));
                    if (StringTable.get(21866).equals(commands.get(index))) {
                        values[5] = Float.parseFloat(commands.get(index + 6));
                        values[6] = Float.parseFloat(commands.get(index + 7));
                    } else {
                        values[5] = current[0] + Float.parseFloat(commands.get(index + 6));
                        values[6] = current[1] + Float.parseFloat(commands.get(index + 7));
                    }
                    lastCommand = commands.get(index);
                    // The radii pass through scalePointF and the end point through transPointF, so
                    // appendSvgArc works entirely in bitmap coordinates; the start is transformed
                    // in the call.
                    PointF radii = SvgParserUtils.scalePointF(new PointF(values[0], values[1]), matrix);
                    PointF arcEnd = SvgParserUtils.transPointF(new PointF(values[5], values[6]), matrix);
                    // The fifth operand (values[4]) goes in as sweepFlag and the fourth
                    // (values[3]) as largeArcFlag.
                    appendSvgArc(path, SvgParserUtils.transPointF(new PointF(current[0], current[1]), matrix), arcEnd, radii.x, radii.y,
                            values[2], values[4], values[3]);
                    current[0] = values[5];
                    current[1] = values[6];
                    index += 8;
                } else {
                    // A token that matches no command is skipped one at a time. This branch also
                    // continues past the lastControl reset.
                    if (!StringTable.get(21867).equalsIgnoreCase(commands.get(index))) {
                        index++;
                        continue;
                    }
                    lastCommand = commands.get(index);
                    index++;
                    // A close draws the finished subpath at once, so each closed subpath is
                    // painted on its own rather than combined with later ones into one fill.
                    path.close();
                    result.canvas.drawPath(path, paint);
                    // The new Path starts at the subpath origin, so commands after a close
                    // continue from the point where the closed subpath began.
                    path = new Path();
                    current[0] = subpathStart[0];
                    current[1] = subpathStart[1];
                    PointF startPoint = SvgParserUtils.transPointF(new PointF(subpathStart[0], subpathStart[1]), matrix);
                    path.moveTo(startPoint.x, startPoint.y);
                }
            }
            // Moves, lines, arcs and closes reach this line and clear the control point, so a
            // smooth curve after them uses the current point as its first control.
            lastControl = null;
        }
        // Paints whatever follows the last close; after a trailing close this is a Path holding
        // only a moveTo, which draws nothing.
        result.canvas.drawPath(path, paint);
    }

    /**
     * Pulls events until the caller's stack is empty, dispatching each start tag to its draw
     * method. Every other start tag is pushed and every end tag pops one entry, so the loop
     * returns right after the end tag of the element the caller had open.
     */
    private static void parseElements(XmlPullParser parser, SvgResult result, Paint paint, int x, int y, int width, int height, Stack<String> stack, Matrix matrix) throws SvgDrawException, IOException, XmlPullParserException {
        do {
            int next = parser.next();
            // The pop does not check the tag name; the push and pop counts must stay balanced for
            // the loop to stop at the right end tag.
            if (next == XmlPullParser.END_TAG) {
                stack.pop();
            } else if (next == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Draw methods read only the start tag's attributes and leave the parser on it, so
                // the element's end tag is popped here later.
                if (StringTable.get(21820).equals(name)) {
                    stack.push(name);
                    drawRectElement(parser, result, paint, x, y, width, height, matrix);
                } else if (StringTable.get(21821).equals(name)) {
                    stack.push(name);
                    drawCircleElement(parser, result, paint, x, y, width, height, matrix);
                } else if (StringTable.get(21822).equals(name)) {
                    stack.push(name);
                    drawPolyPointsElement(parser, result, paint, matrix);
                } else if (StringTable.get(21823).equals(name)) {
                    stack.push(name);
                    drawPolyPointsElement(parser, result, paint, matrix);
                } else if (StringTable.get(21824).equals(name)) {
                    // Consumes the element up to its own end tag
                    drawGroupElement(parser, result, paint, x, y, width, height, matrix);
                } else if (StringTable.get(21825).equals(name)) {
                    stack.push(name);
                    drawPathElement(parser, result, paint, matrix);
                } else if (StringTable.get(21826).equals(name)) {
                    // Consumes the element up to its own end tag
                    drawNestedSvgElement(parser, result, paint, x, y, width, height, matrix);
                } else {
                    // Unrecognised elements are still pushed so that their end tags stay balanced;
                    // their children are walked and drawn with the same origin and matrix.
                    stack.push(name);
                }
            } else if (next == XmlPullParser.END_DOCUMENT) {
                // END_DOCUMENT ends the walk even with entries still on the stack, which covers
                // truncated input.
                return;
            }
        } while (!stack.isEmpty());
    }

    /**
     * Sets up rendering for the root element at the parser's start tag and draws its contents. It
     * returns null when either size attribute is missing or not positive, or when any exception is
     * thrown while drawing.
     */
    private static SvgResult parseRootSvg(XmlPullParser parser, int targetWidth) {
        int index = 0;
        int svgWidth = 0;
        int svgHeight = 0;
        try {
            // Sizes are read with 0 as both reference and fallback, so values that need an
            // enclosing size resolve against 0.
            for (; index < parser.getAttributeCount(); index++) {
                String name = parser.getAttributeName(index);
                if (StringTable.get(21800).equals(name)) {
                    svgWidth = SvgParserUtils.getLength(parser.getAttributeValue(index), 0, 0);
                } else if (StringTable.get(21801).equals(name)) {
                    svgHeight = SvgParserUtils.getLength(parser.getAttributeValue(index), 0, 0);
                }
            }
            // Both sizes must be positive; otherwise nothing is allocated and the method falls
            // through to return null.
            if (svgWidth > 0 && svgHeight > 0) {
                PointF size = new PointF((float) svgWidth, (float) svgHeight);
                Matrix matrix = new Matrix();
                // The scale is chosen from the width alone and applied to both axes, so the aspect
                // ratio is kept; for example, 200×100 with targetWidth 400 gives preScale(2, 2).
                if (targetWidth > 0) {
                    float scale = targetWidth * 1.0f / (float) svgWidth;
                    matrix.preScale(scale, scale);
                    size = SvgParserUtils.scalePointF(size, matrix);
                }
                SvgResult result = new SvgResult();
                // The int casts truncate the scaled size, so a fractional size loses its fraction
                // in the bitmap dimensions.
                result.bmp = Bitmap.createBitmap((int) size.x, (int) size.y, Bitmap.Config.ARGB_8888);
                result.width = (int) size.x;
                result.height = (int) size.y;
                result.canvas = new Canvas();
                result.canvas.setBitmap(result.bmp);
                Paint paint = new Paint();
                Stack<String> stack = new Stack<>();
                stack.push(StringTable.get(21802));
                // Children are laid out in unscaled document units with origin (0, 0); the matrix
                // carries the scale to the bitmap.
                parseElements(parser, result, paint, 0, 0, svgWidth, svgHeight, stack, matrix);
                return result;
            }
        } catch (Exception e) {
            // A document that cannot be drawn yields no bitmap
        }
        // Reached when the size check fails or an exception was caught; the partly drawn bitmap is
        // then discarded.
        return null;
    }

    /**
     * Output of a render: the bitmap, the canvas bound to it that every draw method paints on, and
     * the pixel size after scaling.
     */
    public static class SvgResult {
        public Bitmap bmp;
        public Canvas canvas;
        public int height;
        public int width;
    }

    /**
     * Checked exception thrown when an arc cannot be fitted; parseRootSvg turns it into a null
     * result.
     */
    public static class SvgDrawException extends Exception {
        public SvgDrawException(String message) {
            super(message);
        }
    }
}
