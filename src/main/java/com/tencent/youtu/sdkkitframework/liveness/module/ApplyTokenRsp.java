/*
 * Holds the fields of a token reply and renders token, data bytes and version as one line of text;
 * encryptType is not included in toString.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import app.scanner.M;

import java.util.Arrays;

public class ApplyTokenRsp {
  public String token;
  public int encryptType;
  public byte[] data;
  public String version;

  @Override
  public String toString() {
    return M.b(84036) + token + '\'' +
        M.b(84037) + Arrays.toString(data) +
        M.b(84038) + version + '\'' +
        '}';
  }
}
