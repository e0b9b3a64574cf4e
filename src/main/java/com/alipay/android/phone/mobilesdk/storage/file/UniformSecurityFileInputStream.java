/*
 * Extends ZSecurityFileInputStream, which is built from a file and a ContextWrapper, and
 * instruments its three read overloads like the plain file input stream. Each read gets a call
 * counter before it runs, a failure counter if it throws, and a timing event with method and
 * parameter details after success. available and skip are plain pass-throughs that report nothing.
 * bizType is a public field set by the caller and forwarded unchecked.
 */
package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.ContextWrapper;
import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.storage.UniformStorageMethodTimeoutParam;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageStatisManager;

import app.scanner.M;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UniformSecurityFileInputStream
  extends ZSecurityFileInputStream
{
  public String bizType;
  private UniformStorageStatisManager storageStatisManager = UniformStorageStatisManager.getInstance();
  /**
   * Taken from the runtime class, so a subclass reports its own name.
   */
  private String tag = getClass().getName();
  
  public UniformSecurityFileInputStream(File file, ContextWrapper contextWrapper)
    throws FileNotFoundException
  {
    super(file, contextWrapper);
  }
  
  @Override
  public int available()
    throws IOException
  {
    // Only delegates; no counter or timing event is produced.
    return super.available();
  }
  
  @Override
  public int read()
    throws IOException
  {
    long startTime = SystemClock.elapsedRealtime();
    // The counter is bumped before the read, so a failing call is counted both here and as a
    // failure.
    this.storageStatisManager.incrementAndGet(this.bizType, 1, 0);
    int result;
    try
    {
      result = super.read();
    }
    catch (Throwable throwable)
    {
      this.storageStatisManager.incrementAndGet(this.bizType, 1, 1);
      // Every throwable, an IOException included, is wrapped in a new IOException with the
      // original as its cause, and no timing event is sent.
      throw new IOException(throwable);
    }
    UniformStorageMethodTimeoutParam timeoutParam = new UniformStorageMethodTimeoutParam();
    timeoutParam.spendTime = (SystemClock.elapsedRealtime() - startTime);
    timeoutParam.bizType = this.bizType;
    timeoutParam.className = this.tag;
    // The no-argument read leaves the parameter count and type fields unset.
    timeoutParam.methodName = M.b(110594);
    this.storageStatisManager.methodInvokeTimeEvent(timeoutParam);
    return result;
  }
  
  @Override
  public int read(byte[] buffer)
    throws IOException
  {
    long startTime = SystemClock.elapsedRealtime();
    this.storageStatisManager.incrementAndGet(this.bizType, 1, 0);
    int result;
    try
    {
      result = super.read(buffer);
    }
    catch (Throwable throwable)
    {
      this.storageStatisManager.incrementAndGet(this.bizType, 1, 1);
      throw new IOException(throwable);
    }
    UniformStorageMethodTimeoutParam timeoutParam = new UniformStorageMethodTimeoutParam();
    timeoutParam.spendTime = (SystemClock.elapsedRealtime() - startTime);
    timeoutParam.bizType = this.bizType;
    timeoutParam.className = this.tag;
    timeoutParam.methodName = M.b(110595);
    timeoutParam.methodParamNum = 1;
    timeoutParam.methodParamType = M.b(110596);
    this.storageStatisManager.methodInvokeTimeEvent(timeoutParam);
    return result;
  }
  
  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount)
    throws IOException
  {
    long startTime = SystemClock.elapsedRealtime();
    this.storageStatisManager.incrementAndGet(this.bizType, 1, 0);
    int result;
    try
    {
      result = super.read(buffer, byteOffset, byteCount);
    }
    catch (Throwable throwable)
    {
      this.storageStatisManager.incrementAndGet(this.bizType, 1, 1);
      throw new IOException(throwable);
    }
    UniformStorageMethodTimeoutParam timeoutParam = new UniformStorageMethodTimeoutParam();
    timeoutParam.spendTime = (SystemClock.elapsedRealtime() - startTime);
    timeoutParam.bizType = this.bizType;
    timeoutParam.className = this.tag;
    timeoutParam.methodName = M.b(110597);
    timeoutParam.methodParamNum = 3;
    timeoutParam.methodParamType = M.b(110598);
    this.storageStatisManager.methodInvokeTimeEvent(timeoutParam);
    return result;
  }
  
  @Override
  public long skip(long byteCount)
    throws IOException
  {
    // Skipped bytes are not counted as reads and produce no timing event.
    return super.skip(byteCount);
  }
}
