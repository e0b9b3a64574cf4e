/*
 * Holds one HTTP reply: status code, message, headers as a name to value-list map, and the body,
 * which close releases.
 */
package cn.com.dorrario.dfp.ccid.said.http;

import app.scanner.StringTable;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Response implements Closeable {
    public int code;
    public ResponseBody body;
    String message;
    Map<String, List<String>> headers = new HashMap<>();

    /**
     * Joins every value for the key with separator entry 117698 and removes the last two
     * characters; lookup is an exact, case-sensitive HashMap match, and an unknown key gives null.
     */
    public String header(String key)
    {
        List<String> values = headers.get(key);
        if (values == null){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : values)
        {
            sb.append(s).append(StringTable.lookup(117698));
        }
        sb.delete(sb.length()-2, sb.length());
        return sb.toString();
    }

    @Override
    public void close()
    {
        body.close();
    }
}
