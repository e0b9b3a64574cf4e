package cn.lansatec.libproject.enc;

/**
 * Encoding of the face images and parameters handed back to the app.
 */
public interface IEnc {
    String encodeImage(byte[] image);

    byte[] decodeImage(String image);

    String encodeString(String text);

    String decodeString(String text);

    String getFaceSplicingMark();

    String getFaceInfoSplicingMark();
}
