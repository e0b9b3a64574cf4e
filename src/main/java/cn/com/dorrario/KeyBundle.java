/*
 * Mutable holder for four byte arrays that start null. Setters store the array reference passed in
 * and getters return that same reference, so a caller who changes an array after setting it
 * changes what the bundle holds.
 */
package cn.com.dorrario;

public class KeyBundle {
    public byte[] firstBytes;
    public byte[] secondBytes;
    public byte[] thirdBytes;
    public byte[] fourthBytes;

    public byte[] getFirstBytes() {
        return firstBytes;
    }

    public byte[] getSecondBytes() {
        return secondBytes;
    }

    public byte[] getThirdBytes() {
        return thirdBytes;
    }

    public byte[] getFourthBytes() {
        return fourthBytes;
    }

    public void setFirstBytes(byte[] firstBytes) {
        this.firstBytes = firstBytes;
    }

    public void setSecondBytes(byte[] secondBytes) {
        this.secondBytes = secondBytes;
    }

    public void setThirdBytes(byte[] thirdBytes) {
        this.thirdBytes = thirdBytes;
    }
    public void setFourthBytes(byte[] fourthBytes) {
        this.fourthBytes = fourthBytes;
    }

}
