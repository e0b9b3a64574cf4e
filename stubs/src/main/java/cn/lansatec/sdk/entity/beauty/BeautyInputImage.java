// Stands in for the input record of the liveness SDK's native face-beauty filter (library not
// available): holds the frame handed to BeautySdk.
package cn.lansatec.sdk.entity.beauty;

public class BeautyInputImage {
    private byte[] data;
    private int dataLen;
    private int width;
    private int height;
    private int format;
    private int outputFormat;
    private long timestamp;
    private int dataAngle;
    private int dataMirror;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setOutputFormat(int outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDataAngle(int dataAngle) {
        this.dataAngle = dataAngle;
    }

    public int getDataAngle() {
        return dataAngle;
    }

    public void setDataMirror(int dataMirror) {
        this.dataMirror = dataMirror;
    }

    public int getDataMirror() {
        return dataMirror;
    }
}
