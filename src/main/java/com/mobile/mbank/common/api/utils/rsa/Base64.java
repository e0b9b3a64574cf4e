package com.mobile.mbank.common.api.utils.rsa;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64
{
    /**
     * Indexed only with values masked to 0..63, so the table must hold at least 64 characters.
     */
    private static final char[] alphabet = StringTable.get(100078).toCharArray();

    /**
     * Decodes the specified Base64 string into the stream, skipping
     * leading whitespace before each group of four characters.
     * @param base64 The Base64 string (not null)
     * @param ops The stream receiving the decoded bytes
     */
    private static void decodeInto(String base64, OutputStream ops)
            throws IOException
    {
        int len = base64.length();

        int i = 0;
        while (true)
        {
            while (i<len&&base64.charAt(i)<=' ')
                i++;
            if (i==len)
                return;

            // Example: "TWE=" gives 19<<18 + 22<<12 + 4<<6 = 0x4D6100, so 0x4D and 0x61 are
            // written, then the '=' stops decoding.
            int n = (decodeChar(base64.charAt(i  ))<<18)
                    +(decodeChar(base64.charAt(i+1))<<12)
                    +(decodeChar(base64.charAt(i+2))<< 6)
                    +(decodeChar(base64.charAt(i+3))    );
            ops.write((n>> 16)&0xFF);
            // Decoding ends at the first padded group, and anything after it is ignored.
            if (base64.charAt(i+2)=='=') return;
            ops.write((n>> 8)&0xFF);
            if (base64.charAt(i+3)=='=') return;
            ops.write((n    )&0xFF);

            i += 4;
        }
    }

    public static byte[] decode(String base64)
    {
        ByteArrayOutputStream ops = new ByteArrayOutputStream();
        try
        {
            // ByteArrayOutputStream never throws here. The wrapping only satisfies decodeInto's
            // signature, and the cause is dropped.
            decodeInto(base64, ops);
        } catch (IOException ioex)
        {
            throw new RuntimeException();
        }
        byte[] bs = ops.toByteArray();
        try
        {
            ops.close();
        } catch (IOException ioex)
        {
            // this exception will probably never be thrown
            System.err.println(StringTable.get(100080) + ioex);
        }
        return bs;
    }

    /**
     * Translates the specified byte array to a Base64 string.
     * @param  buf the byte array (not null) The byte array
     * @return The Base64 string (not null)
     */
    public static String encode(byte[] buf)
    {
        int size = buf.length;
        // This is only the starting capacity. The real output is about 4/3 of the input plus
        // separators, and the buffer grows as needed.
        StringBuffer sb = new StringBuffer(buf.length * 3 / 2);
        int end = size - 3;
        int i = 0;
        int groups = 0;
        while (i <= end)
        {
            int n = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8) | (buf[i + 2] & 0xFF);
            sb.append(alphabet[(n >> 18) & 0x3F]);
            sb.append(alphabet[(n >> 12) & 0x3F]);
            sb.append(alphabet[(n >> 6) & 0x3F]);
            sb.append(alphabet[n & 0x3F]);
            i += 3;
            // separator after every 15 groups
            if (groups++ >= 14)
            {
                sb.append(StringTable.get(100081));
                groups = 0;
            }
        }
        // Example: 4 bytes give one full group, then the single leftover byte takes the branch
        // below. Empty input returns "".
        if (i == size - 2)
        {
            int n = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8);
            sb.append(alphabet[(n >> 18) & 0x3F]);
            sb.append(alphabet[(n >> 12) & 0x3F]);
            sb.append(alphabet[(n >> 6) & 0x3F]);
            sb.append(StringTable.get(100082));
        }
        else if (i == size - 1)
        {
            int n = (buf[i] & 0xFF) << 16;
            sb.append(alphabet[(n >> 18) & 0x3F]);
            sb.append(alphabet[(n >> 12) & 0x3F]);
            sb.append(StringTable.get(100083));
        }
        return sb.toString();
    }

    /**
     * returns the index of the character in the table {@link #alphabet}
     */
    private static int decodeChar(char c)
    {
        // Maps A-Z to 0-25, a-z to 26-51, 0-9 to 52-61, '+' to 62 and '/' to 63. '=' gives 0 so
        // padding adds no bits, and any other character throws.
        final int AtoZ = 26;
        if (c>='A' && c<='Z') return (int)c-(int)'A';
        if (c>='a' && c<='z') return (int)c-(int)'a'+AtoZ;
        if (c>='0' && c<='9') return (int)c-(int)'0'+2*AtoZ;
        if (c=='+') return 2*AtoZ+10;
        if (c=='/') return 2*AtoZ+11;
        if (c=='=') return 0;
        throw new RuntimeException(StringTable.get(100079)+c);
    }
}
