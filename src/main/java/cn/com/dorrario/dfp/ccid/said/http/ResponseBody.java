/*
 * Abstract reply body exposing media type, declared length and a raw InputStream; create wraps an
 * existing stream without reading it. bytes() drains the stream and closes it, so a body is
 * consumed once, and string() builds on bytes() while charset() reads the media type.
 */
package cn.com.dorrario.dfp.ccid.said.http;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Objects;

public abstract class ResponseBody implements Closeable {
    public abstract MediaType contentType();
    /**
     * Returns the number of bytes that byteStream() will return, or -1 if it is unknown.
     */
    public abstract long contentLength();

    public abstract InputStream byteStream();

    public static ResponseBody create(final MediaType mediaType, final long contentLength
            , InputStream byteStream)
    {
        Objects.requireNonNull(byteStream, StringTable.lookup(117770));
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public InputStream byteStream() {
                return byteStream;
            }
        };
    }

    /**
     * Rejects declared lengths above Integer.MAX_VALUE, reads in 1024-byte chunks, then checks the
     * declared length: with 10 declared and 8 read it throws IOException, while -1 skips the
     * check.
     */
    public final byte[] bytes() throws IOException
    {
        long contentLength = contentLength();
        if (contentLength > Integer.MAX_VALUE) {
            throw new IOException(StringTable.lookup(117774) + contentLength);
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream inputStream = byteStream();
        byte[] bytes = new byte[1024];
        try {
            int readLen = 0;
            while ((readLen = inputStream.read(bytes)) != -1)
            {
                byteArrayOutputStream.write(bytes, 0, readLen);
            }
        } finally {
            // Closed in finally so the stream is released even if a read throws.
            inputStream.close();
        }
        byte[] content = byteArrayOutputStream.toByteArray();
        if (contentLength != -1 && contentLength != content.length) {
            throw new IOException(StringTable.lookup(117771) + contentLength + StringTable.lookup(117772)
                    + content.length + StringTable.lookup(117773));
        }
        return content;
    }

    public Charset charset()
    {
        MediaType contentType = contentType();
        // Passes the charset from table entry 117775 as the default to MediaType.charset, and uses
        // that charset directly when there is no media type.
        return contentType != null ? contentType.charset(Charset.forName(StringTable.lookup(117775))) : Charset.forName(StringTable.lookup(117775));
    }

    public final String string() throws IOException
    {
        byte[] bytes = bytes();
        // Decodes with the charset named by table entry 117776; the result of charset() is not
        // used here.
        return new String(bytes, Charset.forName(StringTable.lookup(117776)));
    }

    @Override public void close()
    {
        InputStream inputStream = byteStream();
        // An IOException on close is ignored.
        try {
            inputStream.close();
        } catch (IOException e) {
        }
    }
}
