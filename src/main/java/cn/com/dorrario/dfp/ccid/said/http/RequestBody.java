/*
 * Abstract request body giving a media type, a byte length and a way to write itself; the static
 * factories wrap a string or byte array in an anonymous instance that keeps the array, so it can
 * be written more than once.
 */
package cn.com.dorrario.dfp.ccid.said.http;

import app.scanner.StringTable;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Objects;

public abstract class RequestBody {

  public abstract MediaType contentType();
  public abstract long contentLength();
  public abstract void writeTo(OutputStream out) throws IOException;

  /**
   * A type without a charset is reparsed with table suffix 101153 appended, and a null type skips
   * that step; the text is encoded with the charset named by table entry 101152.
   */
  public static RequestBody create(MediaType contentType, String contentStr) {
    Charset.forName(StringTable.lookup(101152));
    if (contentType != null && contentType.charset() == null)
    {
      Charset.forName(StringTable.lookup(101152));
      contentType = MediaType.parse(contentType + StringTable.lookup(101153));
    }
    byte[] content = contentStr.getBytes(Charset.forName(StringTable.lookup(101152)));
    return create(contentType, content);
  }

  public static RequestBody create(final MediaType contentType, final byte[] content) {
    return create(contentType, content, 0, content.length);
  }

  /**
   * Only content is null-checked; offset and bytecount are not validated, so a bad range surfaces
   * later as an exception from out.write.
   */
  public static RequestBody create(
          final MediaType contentType, final byte[] content, final int offset, final int bytecount) {
    Objects.requireNonNull(content, StringTable.lookup(101154));

    return new RequestBody() {
      @Override public MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() {
        return bytecount;
      }

      @Override public void writeTo(OutputStream out) throws IOException {
        out.write(content, offset, bytecount);
      }
    };
  }
}
