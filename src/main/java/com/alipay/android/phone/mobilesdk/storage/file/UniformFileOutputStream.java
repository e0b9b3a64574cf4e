/*
 * Extends ZFileOutputStream so that each write overload reports to the shared
 * UniformStorageStatisManager. A call counter is bumped before writing and a failure counter if
 * the write throws. After a successful write, a timing event records the business type, this
 * class's name, the method name, and its parameter count and types. bizType is a public field set
 * by the caller and forwarded unchecked. Constructors and close only delegate to the superclass.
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

public class UniformFileOutputStream
  extends ZFileOutputStream
{
  public String bizType;
  private UniformStorageStatisManager storageStatisManager = UniformStorageStatisManager.getInstance();
  /**
   * Taken from the runtime class, so a subclass reports its own name.
   */
  private String tag = getClass().getName();
  
  public UniformFileOutputStream(File file)
    throws FileNotFoundException
  {
    super(file);
  }
  
  public UniformFileOutputStream(File file, boolean append)
    throws FileNotFoundException
  {
    super(file, append);
  }
  
  public UniformFileOutputStream(FileDescriptor descriptor)
  {
    super(descriptor);
  }
  
  public UniformFileOutputStream(String path)
    throws FileNotFoundException
  {
    super(path);
  }
  
  public UniformFileOutputStream(String path, boolean append)
    throws FileNotFoundException
  {
    super(path, append);
  }
  
  @Override
  public void close()
    throws IOException
  {
    // Closing is passed straight through and produces no counters or timing event.
    super.close();
  }
  
  @Override
  public void write(int oneByte)
    throws IOException
  {
    long startTime = SystemClock.elapsedRealtime();
    // Writes use the values 2 for a call and 3 for a failure, while the input streams use 0 and 1
    // with the same first value 1.
    this.storageStatisManager.incrementAndGet(this.bizType, 1, 2);
    try
    {
      super.write(oneByte);
    }
    catch (Throwable throwable)
    {
      this.storageStatisManager.incrementAndGet(this.bizType, 1, 3);
      // Any throwable, an IOException included, is rewrapped in a new IOException with the
      // original as its cause. The timing event below is skipped for the failed write.
      throw new IOException(throwable);
    }
    UniformStorageMethodTimeoutParam timeoutParam = new UniformStorageMethodTimeoutParam();
    timeoutParam.spendTime = (SystemClock.elapsedRealtime() - startTime);
    timeoutParam.bizType = this.bizType;
    timeoutParam.className = this.tag;
    timeoutParam.methodName = M.b(103865);
    // Unlike the no-argument read, even the single-byte write reports one parameter and a type
    // string.
    timeoutParam.methodParamNum = 1;
    timeoutParam.methodParamType = M.b(103866);
    this.storageStatisManager.methodInvokeTimeEvent(timeoutParam);
  }
  
  @Override
  public void write(byte[] buffer)
    throws IOException
  {
    long startTime = SystemClock.elapsedRealtime();
    this.storageStatisManager.incrementAndGet(this.bizType, 1, 2);
    try
    {
      super.write(buffer);
    }
    catch (Throwable throwable)
    {
      this.storageStatisManager.incrementAndGet(this.bizType, 1, 3);
      throw new IOException(throwable);
    }
    UniformStorageMethodTimeoutParam timeoutParam = new UniformStorageMethodTimeoutParam();
    timeoutParam.spendTime = (SystemClock.elapsedRealtime() - startTime);
    timeoutParam.bizType = this.bizType;
    timeoutParam.className = this.tag;
    timeoutParam.methodName = M.b(103867);
    timeoutParam.methodParamNum = 1;
    timeoutParam.methodParamType = M.b(103868);
    this.storageStatisManager.methodInvokeTimeEvent(timeoutParam);
  }
  
  @Override
  public void write(byte[] buffer, int offset, int count)
    throws IOException
  {
    long startTime = SystemClock.elapsedRealtime();
    this.storageStatisManager.incrementAndGet(this.bizType, 1, 2);
    try
    {
      super.write(buffer, offset, count);
    }
    catch (Throwable throwable)
    {
      this.storageStatisManager.incrementAndGet(this.bizType, 1, 3);
      throw new IOException(throwable);
    }
    UniformStorageMethodTimeoutParam timeoutParam = new UniformStorageMethodTimeoutParam();
    timeoutParam.spendTime = (SystemClock.elapsedRealtime() - startTime);
    timeoutParam.bizType = this.bizType;
    timeoutParam.className = this.tag;
    timeoutParam.methodName = M.b(103869);
    // The count of 3 matches the buffer, offset and count arguments.
    timeoutParam.methodParamNum = 3;
    timeoutParam.methodParamType = M.b(103870);
    this.storageStatisManager.methodInvokeTimeEvent(timeoutParam);
  }
}
