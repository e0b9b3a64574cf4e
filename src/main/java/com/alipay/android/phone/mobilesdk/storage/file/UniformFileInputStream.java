/*
 * Extends ZFileInputStream so that each read overload reports to the shared
 * UniformStorageStatisManager. A call counter is bumped before reading and a failure counter if
 * the read throws. After a successful read, a timing event carries the business type, this class's
 * name, the method name, and its parameter count and types. bizType is a public field the caller
 * sets after construction and is passed along as is, null included.
 */
package com.alipay.android.phone.mobilesdk.storage.file;

import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.storage.UniformStorageMethodTimeoutParam;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageStatisManager;

import app.scanner.M;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UniformFileInputStream
  extends ZFileInputStream
{
  public String bizType;
  private UniformStorageStatisManager storageStatisManager = UniformStorageStatisManager.getInstance();
  /**
   * Taken from the runtime class, so a subclass reports its own name.
   */
  private String tag = getClass().getName();
  
  public UniformFileInputStream(File file)
    throws FileNotFoundException
  {
    super(file);
  }
  
  public UniformFileInputStream(FileDescriptor descriptor)
  {
    super(descriptor);
  }
  
  public UniformFileInputStream(String path)
    throws FileNotFoundException
  {
    super(path);
  }
  
  @Override
  public int read()
    throws IOException
  {
    long startTime = SystemClock.elapsedRealtime();
    // The counter is bumped before the read, so a call that fails is recorded both here and by the
    // failure counter below.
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
      // original as its cause. No timing event is sent for the failed call.
      throw new IOException(throwable);
    }
    UniformStorageMethodTimeoutParam timeoutParam = new UniformStorageMethodTimeoutParam();
    timeoutParam.spendTime = (SystemClock.elapsedRealtime() - startTime);
    timeoutParam.bizType = this.bizType;
    timeoutParam.className = this.tag;
    // The no-argument read leaves the parameter count and type fields unset.
    timeoutParam.methodName = M.b(48225);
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
    timeoutParam.methodName = M.b(48226);
    timeoutParam.methodParamNum = 1;
    timeoutParam.methodParamType = M.b(48227);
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
    timeoutParam.methodName = M.b(48228);
    // The count of 3 matches the buffer, offset and length arguments.
    timeoutParam.methodParamNum = 3;
    timeoutParam.methodParamType = M.b(48229);
    this.storageStatisManager.methodInvokeTimeEvent(timeoutParam);
    return result;
  }
}
