/*
 * Hashes byte arrays, streams, files and file ranges with java.security.MessageDigest, using
 * algorithms named by string-table entries, and renders digests as lowercase hex. The path and
 * File overloads open a FileInputStream and delegate to the stream overloads. The stream overloads
 * return null on bad arguments or on any exception. The byte-array methods return a fallback
 * string or null when they fail.
 */
package com.alipay.share.sdk.openapi.algorithm;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5 {
    
    /**
     * Returns the digest of the whole buffer as hex, or a string-table fallback if the algorithm
     * lookup or hashing throws.
     */
    public static String getMessageDigest(byte[] buffer)
    {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7','8',
        		'9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try{
            MessageDigest mdTemp = MessageDigest.getInstance(StringTable.get(6295));
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 widens to a sign-extended int, and masking with 0xf after the shift keeps
                // only bits 4 to 7. So 0xAB gives 'a' here and 'b' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        }catch (Exception e){
            return StringTable.get(6296);
        }
    }

    /**
     * Returns the raw digest bytes, or null on any exception.
     */
    public static byte[] getRawDigest(byte[] buffer) {
        try {
            MessageDigest mdTemp = MessageDigest.getInstance(StringTable.get(6297));
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            return md;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param in input strem
     * @param bufferSize buffer size for read input strem
     * @return md5 result
     */
    public static String getMD5(FileInputStream in, int bufferSize)
    {
        if(in == null || bufferSize <= 0)
        {
            return null;
        }
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance(StringTable.get(6293));
            StringBuilder stringBuilder = new StringBuilder(32);
            byte[] arr_byte = new byte[bufferSize];
            int len;
            // Reads until end of stream, feeding only the len bytes actually read into the digest.
            while( ( len = in.read(arr_byte)) != -1)
            {
                messagedigest.update(arr_byte, 0, len);
            } // end while

            arr_byte = messagedigest.digest();
            for(int i=0; i<arr_byte.length; ++i)
            {
                // Adding 256 forces three hex digits, so substring(1) keeps a leading zero: 0x0A
                // gives 266, then "10a", then "0a".
                stringBuilder.append(Integer.toString((arr_byte[i] & 0xFF) + 256, 16).substring(1));
            } // end for

            return stringBuilder.toString();
        }
        catch(Exception exception)
        {
            // nothing
        }

        return null;
    }

    /**
     * Skips start bytes, then hashes at most numOfBytes. Returns null if skip reports fewer than
     * start bytes. A stream shorter than the limit is hashed up to its end without error.
     */
    public static String getMD5(FileInputStream in, int bufferSize, int start, int numOfBytes)
    {
        if(in == null || bufferSize <= 0 || start < 0 || numOfBytes <= 0)
        {
            return null;
        }
        try
        {
            if(in.skip(start) < start)
            {
                return null;
            }
            MessageDigest messagedigest = MessageDigest.getInstance(StringTable.get(6294));
            StringBuilder stringBuilder = new StringBuilder(32);
            byte[] arr_byte = new byte[bufferSize];
            int total = 0;
            int curr;
            while( ( curr = in.read(arr_byte)) != -1 && total < numOfBytes)
            {
                // With bufferSize 100 and numOfBytes 250, the chunks add 100, then 100, then only
                // 50 of the third.
                if ((total + curr) <= numOfBytes) {
                    messagedigest.update(arr_byte, 0, curr);
                    total += curr;
                } else {
                    messagedigest.update(arr_byte, 0, numOfBytes - total);
                    total = numOfBytes;
                }
            } // end while

            arr_byte = messagedigest.digest();
            for(int i=0; i<arr_byte.length; ++i)
            {
                stringBuilder.append(Integer.toString((arr_byte[i] & 0xFF) + 256, 16).substring(1));
            } // end for

            return stringBuilder.toString();
        }
        catch(Exception exception)
        {
            // nothing
        }

        return null;
    }
    
    public static String getMD5(String filePath)
    {
        // A null path returns null without touching the file system.
        if(filePath != null)
        {
            return getMD5(new File(filePath));
        } // end if

        return null;
    }
    
    public static String getMD5(String filePath, int start, int numOfBytes)
    {
        if(filePath != null)
        {
            return getMD5(new File(filePath), start, numOfBytes);
        } // end if

        return null;
    }

    public static String getMD5(File file)
    {
        // Uses a 102400-byte read buffer.
        return getMD5(file, 1024 * 100);
    }

    /**
     * Hashes the whole file; numOfBytes only sets the read buffer size, capped at the file length.
     */
    public static String getMD5(File file, int numOfBytes)
    {
        if(file == null || numOfBytes <= 0)
        {
            return null;
        }
        String retVal = null;
        FileInputStream in = null;
        try
        {
            if(file.exists())
            {
                in = new FileInputStream(file);
                // An empty file gives a buffer size of 0, which the stream overload rejects with
                // null. A missing file skips this block and also returns null.
                retVal = getMD5(in, numOfBytes > file.length() ? (int)file.length() : numOfBytes);
                in.close();
                in = null;
            } // end if
        } 
        catch(Exception exception)
        {
            // nothing
            return null;
        }  
        finally 
        {
            if(in != null)
            {
                try {in.close();}catch(IOException exception){}
            } // end if
        } // end try

        return retVal;
    }
    
    public static String getMD5(File file, int start, int numOfBytes)
    {
        if(file == null || !file.exists() || start < 0 || numOfBytes <= 0)
        {
            return null;
        }
        String retVal = null;
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(file);
            // Range hashing always uses a 102400-byte buffer, whatever numOfBytes is.
            retVal = getMD5(in, 1024 * 100, start, numOfBytes);
            in.close();
            in = null;

        }
        catch(Exception exception)
        {
            return null;
        }  
        finally 
        {
            if(in != null)
            {
                try {in.close();}catch(IOException exception){}
            } // end if
        } // end try

        return retVal;
    }
}
