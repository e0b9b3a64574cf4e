/*
 * Base class for long-link packets holding version, type, command, encoding, header and data, with
 * subclasses supplying the payload form. Setters narrow ints to bytes. Data can be stored raw,
 * from text, or unzipped from gzip. toString renders all fields as JSON for logging, and
 * PacketFactory builds instances by version.
 */
package com.alipay.mobile.rome.syncsdk.transport.packet;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.ZipUtils;

import app.scanner.StringTable;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Packet {
    /**
     * Held as single bytes, so every int setter below casts and the getters widen with sign
     * extension.
     */
    protected byte version;
    protected byte type;
    protected byte command;
    protected byte encoding = 0;
    protected byte[] header;
    protected byte[] data;
    /**
     * Tracks the size given to the last setter, which need not equal data.length after
     * setGzipData.
     */
    protected int dataLength;

    protected Packet() {
    }

    /**
     * Dereferences its argument, so callers must pass a non-null packet or use isValid, which
     * checks for null first.
     */
    public static boolean isVersionFour(Packet packet) {
        return packet.getVersion() == 4;
    }

    /** A packet of the version this client speaks. */
    public static boolean isValid(Packet packet) {
        return packet != null && isVersionFour(packet);
    }

    /** The packet's type, which tells its handler. */
    public final int getOpCode() {
        return this.type;
    }

    /** The data as UTF-8 text; empty where there is none. */
    public final String getDataStr() {
        return this.data == null ? "" : new String(this.data, java.nio.charset.StandardCharsets.UTF_8);
    }

    public abstract byte[] getPayload();

    public abstract void setPayload(byte[] payload);

    private int getVersion() {
        return this.version;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        // The cast keeps only the low eight bits; for example, setType(200) stores -56, and
        // getType then returns -56.
        this.type = (byte) type;
    }

    public final int getCommand() {
        return this.command;
    }

    public final void setCommand(int command) {
        this.command = (byte) command;
    }

    public final int getEncoding() {
        return this.encoding;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] data) {
        this.data = data;
        // The length is read from the array, so the argument must not be null; setDataString
        // clears both fields itself for empty text.
        this.dataLength = data.length;
    }

    public final void setGzipData(byte[] gzipData) {
        // Stores the unzipped bytes but records the compressed input's length, and resets encoding
        // to 0.
        this.data = ZipUtils.unGZipBytes(gzipData);
        this.dataLength = gzipData.length;
        this.encoding = 0;
    }

    public final int getDataLength() {
        return this.dataLength;
    }

    /**
     * Decodes with the charset named in the string table; when there is no data or the charset is
     * unknown, it returns the table's fallback string instead.
     */
    public final String getDataString() {
        if (this.data != null && this.data.length > 0) {
            try {
                return new String(this.data, StringTable.get(115604));
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(StringTable.get(115607), StringTable.get(115605) + e + StringTable.get(115606));
            }
        }
        return StringTable.get(115608);
    }

    public final void setDataString(String dataString) {
        // Null or empty text clears the data and the length; an unknown charset leaves the
        // previous data unchanged after logging.
        if (dataString != null && dataString.length() > 0) {
            try {
                setData(dataString.getBytes(StringTable.get(115600)));
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(StringTable.get(115603), StringTable.get(115601) + e + StringTable.get(115602));
            }
        } else {
            this.data = null;
            this.dataLength = 0;
        }
    }

    @Override
    public String toString() {
        JSONObject jSONObject = new JSONObject();
        try {
            // Byte fields are widened to int so the JSON holds numbers; the data goes in as
            // decoded text from getDataString.
            jSONObject.put(StringTable.get(115609), (int) this.version);
            jSONObject.put(StringTable.get(115610), (int) this.type);
            jSONObject.put(StringTable.get(115611), (int) this.command);
            jSONObject.put(StringTable.get(115612), this.dataLength);
            jSONObject.put(StringTable.get(115613), (int) this.encoding);
            jSONObject.put(StringTable.get(115614), this.header);
            jSONObject.put(StringTable.get(115615), getDataString());
        } catch (JSONException e) {
            LogUtils.e(StringTable.get(115618), StringTable.get(115616) + e + StringTable.get(115617));
            return StringTable.get(115619);
        }
        return jSONObject.toString();
    }
}
