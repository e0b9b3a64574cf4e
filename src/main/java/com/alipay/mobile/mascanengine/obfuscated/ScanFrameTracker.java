/*
 * Decides frame by frame whether a scan frame is accepted. It combines static tuning values, which
 * parseConfig fills and every instance shares, with per-instance history of the previous frame's
 * paramX and paramY. evaluateFrame runs a fixed sequence of rejection checks: non-positive input,
 * a repeated position, paramY above maxY, a small paramX or a high ratioRGB, and a large relative
 * change in paramX. A frame that passes all of them is judged by the sign of a linear function of
 * its normalized position. Several of the rejection branches add the frame's delay to totalDelay,
 * and the getters expose the counters built up along the way.
 */
package com.alipay.mobile.mascanengine.obfuscated;

import android.text.TextUtils;

import app.scanner.StringTable;

public final class ScanFrameTracker {

    /**
     * Only stored and read back; evaluateFrame logs each step whether or not this is set.
     */
    private static boolean debugEnabled;          // default false

    /**
     * Lower bound on paramX: a frame with paramX below it is rejected in evaluateFrame.
     */
    private static float minScale;
    private static float maxY;

    /**
     * Offset and divisor that normalize paramX and paramY before the linear decision; parseConfig
     * assigns them from pieces 0, 2, 1 and 3 in that order.
     */
    private static float originX;
    private static float originY;
    private static float scaleX;
    private static float scaleY;

    /**
     * Coefficients of the decision weightX*normx + weightY*normy + bias; limit is the bound on
     * ratioRGB, and a ratioRGB equal to or above it rejects the frame.
     */
    private static float weightX;
    private static float weightY;
    private static float bias;
    private static float limit;

    /**
     * Largest relative change of paramX, in either the current or the previous frame, at which a
     * frame still counts as steady.
     */
    private static float stableThreshold;

    static {
        StringTable.register(ScanFrameTracker.class, 1001);
    }

    public static void setDebugEnabled(boolean enabled) {
        String message = StringTable.decode(81363) + enabled;
        LogFacade.error(StringTable.decode(81364), message);
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Splits config on a table-defined delimiter, which String.split treats as a regular
     * expression. Pieces 0 to 8 map in order to originX, scaleX, originY, scaleY, weightX,
     * weightY, maxY, bias and limit, and any further pieces are ignored. An empty config, or one
     * without the delimiter, leaves every value unchanged. If a piece fails to parse, the
     * Throwable is swallowed: fields assigned before that piece keep their new values and later
     * fields keep their old ones.
     */
    public static void parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }

        final String conJoiner = StringTable.decode(81352);
        if (config.indexOf(conJoiner) < 0) {
            return;
        }

        try {
            String[] keys = config.split(conJoiner);

            // split never returns null; fewer than nine pieces (trailing empty pieces are dropped
            // by split) makes the call a no-op.
            if (keys != null && keys.length >= 9) {
                originX = Float.valueOf(keys[0]);
                scaleX = Float.valueOf(keys[1]);
                originY = Float.valueOf(keys[2]);
                scaleY = Float.valueOf(keys[3]);
                weightX = Float.valueOf(keys[4]);
                weightY = Float.valueOf(keys[5]);
                maxY = Float.valueOf(keys[6]);
                bias = Float.valueOf(keys[7]);
                limit = Float.valueOf(keys[8]);

                StringBuilder message = new StringBuilder(256);
                message.append(StringTable.decode(81353)).append(originX);
                message.append(StringTable.decode(81354)).append(scaleX);
                message.append(StringTable.decode(81355)).append(originY);
                message.append(StringTable.decode(81356)).append(scaleY);
                message.append(StringTable.decode(81357)).append(weightX);
                message.append(StringTable.decode(81358)).append(weightY);
                message.append(StringTable.decode(81359)).append(maxY);
                message.append(StringTable.decode(81360)).append(bias);
                message.append(StringTable.decode(81361)).append(limit);

                LogFacade.error(StringTable.decode(81362), message.toString());
            }

        } catch (Throwable e) {
            // ignore
        }

    }

    /**
     * Previous frame's coordinates, where 0 means no frame seen yet; lastChange is the relative
     * paramX change recorded at the previous step.
     */
    private float lastX = 0;
    private float lastY = 0;
    private float lastChange = 0;

    /**
     * Running mean of paramZ over the frames that reach updateAverage, with sampleCount as its
     * divisor.
     */
    private long totalDelay = 0;
    private long sampleCount = 0;
    private float averageValue = 0;

    /**
     * Set once a position repeats after the first frame and never cleared; repeatCount is likewise
     * never reset.
     */
    private boolean stable = false;
    private int repeatCount = 0;

    public ScanFrameTracker() {

    }

    public final boolean evaluateFrame(float paramX, float paramY, float paramZ, float ratioRGB, long delay) {

        {
            StringBuilder message = new StringBuilder(32);
            message.append(StringTable.decode(81365)).append(paramX);
            message.append(StringTable.decode(81366)).append(paramY);
            message.append(StringTable.decode(81367)).append(paramZ);
            message.append(StringTable.decode(81368)).append(ratioRGB);
            message.append(StringTable.decode(81369)).append(totalDelay);

            String obfuscated = StringTable.decode(81370);
            LogFacade.error(obfuscated, message.toString());
        }

        // Non-positive input is rejected before any state changes, so lastX and lastY stay greater
        // than 0 whenever they are used as divisors below.
        if (paramX <= 0 || paramY <= 0 || paramZ <= 0) {
            return false;
        }

        // The first frame seeds lastX and lastY with its own values and then falls into the repeat
        // branch (difference 0), so it is always rejected with repeatCount 1.
        if (lastX == 0) {
            lastX = paramX;
        }

        if (lastY == 0) {
            lastY = paramY;
        }

        // A position within 1e-5 of the previous one counts as a repeat; from the second repeat
        // onward its delay is added and stable is set.
        if (Math.abs(lastX - paramX) <= 0.00001f && Math.abs(lastY - paramY) <= 0.00001f) {
            repeatCount++;

            if (repeatCount > 1) {
                totalDelay += delay;
                stable = true;
                LogFacade.error(StringTable.decode(81370), StringTable.decode(81371));
            } else {
                LogFacade.error(StringTable.decode(81370), StringTable.decode(81372));
            }

            return false;
        }

        // Rejected without adding delay or a sample, but the frame still becomes the reference, so
        // the next frame's change is measured from it.
        if (paramY > maxY) {
            // Relative change of paramX, e.g. lastX 200, paramX 180 gives 20/200 = 0.1.
            lastChange = Math.abs(lastX - paramX) / lastX;
            lastX = paramX;
            lastY = paramY;

            {
                StringBuilder message = new StringBuilder(256);

                message.append(StringTable.decode(81373)).append(maxY);
                String obfuscated = StringTable.decode(81370);
                LogFacade.error(obfuscated, message.toString());
            }

            return false;
        }

        // Only frames that passed the three checks above count toward the average of paramZ.
        updateAverage(paramZ);

        final float about = Math.abs(lastX - paramX) / lastX;

        {
            StringBuilder message = new StringBuilder(StringTable.decode(81374));
            message.append(about).append(StringTable.decode(81375));
            message.append(lastChange);

            String obfuscated = StringTable.decode(81370);
            LogFacade.error(obfuscated, message.toString());
        }

        // The reference is moved before the remaining checks, so frames rejected below are still
        // the baseline for the next call.
        lastX = paramX;
        lastY = paramY;

        if (paramX < minScale || ratioRGB >= limit) {
            lastChange = about;

            totalDelay += delay;

            {
                StringBuilder message = new StringBuilder(256);

                message.append(StringTable.decode(81378)).append(paramX);
                message.append(StringTable.decode(81368)).append(ratioRGB);
                LogFacade.error(StringTable.decode(81370), message.toString());
            }

            return false;
        }

        // skip the frame while the relative change of paramX (this frame or the previous one) is too large
        final float changeLimit = stableThreshold;
        // Checking lastChange too means one large jump blocks both the frame where it happens and
        // the following frame.
        final boolean moving = (about > changeLimit) || (lastChange > changeLimit);
        lastChange = about;
        if (moving) {
            totalDelay += delay;

            {
                StringBuilder message = new StringBuilder(256);
                message.append(StringTable.decode(81376));

                String obfuscated = StringTable.decode(81370);
                LogFacade.error(obfuscated, message.toString());
            }

            return false;
        }

        // linear decision on the normalized position
        {
            // Example: originX 100, scaleX 50, paramX 150 gives normx 1; originY 0, scaleY 100,
            // paramY 50 gives normy 0.5; with weights 1 and -2 and bias 0.5, weight = 1 - 1 + 0.5
            // = 0.5 > 0, so the frame is accepted. While every value is still 0, the division
            // yields Infinity, Infinity*0 is NaN, and NaN > 0 is false, so the frame is rejected.
            final float normx = (paramX - originX) / scaleX;
            final float normy = (paramY - originY) / scaleY;

            final float weight = (normx * weightX + normy * weightY + bias);

            {
                StringBuilder message = new StringBuilder(StringTable.decode(81377));
                message.append(weight > 0);
                String obfuscated = StringTable.decode(81370);
                LogFacade.error(obfuscated, message.toString());
            }

            return weight > 0;
        }
    }

    /**
     * Incremental mean: with mean 10 over 2 samples and size 16, the result is (20 + 16) / 3 = 12,
     * and the count becomes 3.
     */
    private void updateAverage(float size) {
        averageValue = (averageValue * sampleCount + size) / (sampleCount + 1);
        sampleCount += 1;
    }

    /**
     * Sums delay only from the later-repeat, small-paramX or high-ratio, and moving branches;
     * frames rejected for non-positive input or for exceeding maxY add nothing.
     */
    public final long getTotalDelay() {
        return totalDelay;
    }

    public final long getSampleCount() {
        return sampleCount;
    }

    public final float getAverageValue() {
        return averageValue;
    }

    public final boolean isStable() {
        return stable;
    }

    public final int getRepeatCount() {
        return repeatCount;
    }

}
