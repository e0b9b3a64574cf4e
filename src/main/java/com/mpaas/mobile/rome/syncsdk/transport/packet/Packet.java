/*
 * Common state and accessors for a wire packet: header fields, reserved bytes and a body held as
 * raw bytes, with toBytes() and parse() left to subclasses. The body setters keep length in step
 * with the bytes they are given. The text helpers convert between the body bytes and a String.
 */
package com.mpaas.mobile.rome.syncsdk.transport.packet;

import com.mpaas.mobile.rome.syncsdk.util.GzipUtil;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.M;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Packet {

	private static final String logTag = null;

    protected byte type;
    protected byte command;
    protected byte status;
    /**
     * Holds the size of the bytes last passed to a body setter, or the header value after parse();
     * after setBody() it can differ from body.length.
     */
    protected int length;
    protected byte[] reserved;
    protected byte[] body;
    protected byte compressFlag = 0;

    static {
        M.a(Packet.class, 1453);
    }

    protected Packet() {
    	
    }
    
    /**
     * Compares the packet's type byte, widened to int, against TYPE_DEFAULT.
     */
    public static boolean isType(Packet p) {
    	return (p.getType() == PacketConstants.TYPE_DEFAULT);
    }
    
    public abstract byte[] toBytes();
    
    public abstract void parse(byte[] data);
    
    /**
     * Command and status are signed bytes, so a stored 0xC8 reads back as -56.
     */
    public final int getCommand() {
    	return command;
    }
    
    public final int getStatus() {
    	return status;
    }
    
    /**
     * The int is truncated to its low byte, so 300 is stored as 44.
     */
    public final void setCommand(int command) {
    	this.command = (byte)command;
    }

    public final void setStatus(int status) {
    	this.status = (byte)status;
    }
    
    /**
     * Decompresses the input and stores the result, while length records the size of the
     * compressed input and compressFlag is cleared.
     */
    public final void setBody(byte[] data) {
    	this.body = GzipUtil.decompress(data);
    	this.length = data.length;
    	this.compressFlag = 0;
    }
    
    /**
     * Stores the given array reference itself; a null array throws on data.length.
     */
    public final void setBodyBytes(byte[] data) {
    	this.body = data;
    	this.length = data.length;
    }
    
    public final void setBodyText(String bodyText) {
    	// Null or empty text clears the body and sets length to 0; if encoding fails, the error is
    	// logged and the previous body stays.
    	if (bodyText != null && bodyText.length() > 0) {
			try {
				setBodyBytes(bodyText.getBytes(M.b(39244)));
			} catch (UnsupportedEncodingException e) {
				SyncLogger.error(logTag, M.b(39245) + e + M.b(39246));
			}
		} else {
			this.body = null;
			this.length = 0;
		}
    }

    private int getType() {
    	return type;
    }

    public final int getLength() {
    	return length;
    }

    public final int getCompressFlag() {
    	return compressFlag;
    }

    public final byte[] getBody() {
    	return body;
    }
    
    public final String getBodyText() {
    	// A null or empty body, or a decoding failure, falls through to a fixed fallback string.
    	if (body != null && body.length > 0) {
    		try {
    			return new String(body, M.b(39247));
    		} catch (UnsupportedEncodingException e) {
    			SyncLogger.error(logTag, M.b(39248) + e + M.b(39249));
    		}
    	}
    	return M.b(39250);
    }
    
    @Override
    public String toString() {
    	// Builds a JSON view of the header fields and body text; if any put fails, a fixed
    	// fallback string is returned instead.
    	JSONObject jobj = new JSONObject();
    	
    	try {
			jobj.put(M.b(39251), type);
			jobj.put(M.b(39252), command);
			jobj.put(M.b(39253), status);
			jobj.put(M.b(39254), length);
			jobj.put(M.b(39255), compressFlag);
			jobj.put(M.b(39256), reserved);
			jobj.put(M.b(39257), getBodyText());
		} catch (JSONException e) {
			SyncLogger.error(logTag, M.b(39258) + e + M.b(39259));
			return M.b(39260);
		}
    	
    	return jobj.toString();
    }
}
