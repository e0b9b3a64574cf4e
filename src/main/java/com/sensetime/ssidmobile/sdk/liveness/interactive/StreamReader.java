/*
 * Reads a whole InputStream into a String line by line, appending a StringTable string after every
 * line, including the last. Empty input gives an empty string.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamReader {

  public static String readStream(InputStream is) throws STException {
    BufferedReader reader = null;
    try {
      StringBuilder sb = new StringBuilder();
      reader = new BufferedReader(new InputStreamReader(is, StringTable.get(53922)));
      String line;
      while ((line = reader.readLine()) != null) {
        sb.append(line).append(StringTable.get(53923));
      }
      return sb.toString();
    } catch (Exception e) {
      // Any failure, including the NullPointerException from a null stream, becomes STException
      // with code 2. The reader is closed in finally when it was created.
      throw new STException(e.getLocalizedMessage(), 2);
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

}
