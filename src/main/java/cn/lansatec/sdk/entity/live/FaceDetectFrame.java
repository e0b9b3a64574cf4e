package cn.lansatec.sdk.entity.live;

/**
 * One camera frame queued for the detector, with its geometry, the stage (action) it belongs to
 * and the flash colour. Frames are taken from the queue oldest first.
 */
public class FaceDetectFrame implements Comparable<FaceDetectFrame> {
    private byte[] data;
    private final int width;
    private final int height;
    private int format;
    private final int angle;
    private final int mirror;
    private final int ops;
    private final int stage;
    private final int maxFaceNum;
    private final int r;
    private final int g;
    private final int b;
    private final long timestamp;
    private FaceRect faceRect;

    public FaceDetectFrame(byte[] data, int length, int width, int height, int format, int angle, int mirror,
                           int ops, int stage, int maxFaceNum, int r, int g, int b) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
        this.angle = angle;
        this.mirror = mirror;
        this.ops = ops;
        this.stage = stage;
        this.maxFaceNum = maxFaceNum;
        this.r = r;
        this.g = g;
        this.b = b;
        this.timestamp = System.currentTimeMillis();
    }

    public FaceDetectFrame(byte[] data, int length, int width, int height, int mirror, int format, int angle,
                           int ops, int stage, int maxFaceNum) {
        this(data, length, width, height, format, angle, mirror, ops, stage, maxFaceNum, 0, 0, 0);
    }

    @Override
    public int compareTo(FaceDetectFrame other) {
        return Long.compare(timestamp, other.timestamp);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getAngle() {
        return angle;
    }

    public int getMirror() {
        return mirror;
    }

    public int getOps() {
        return ops;
    }

    public int getStage() {
        return stage;
    }

    public int getMaxFaceNum() {
        return maxFaceNum;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public FaceRect getFaceRect() {
        return faceRect;
    }

    public void setFaceRect(FaceRect faceRect) {
        this.faceRect = faceRect;
    }
}
