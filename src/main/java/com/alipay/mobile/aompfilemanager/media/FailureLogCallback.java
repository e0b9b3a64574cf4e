/*
 * Transport callback that ignores every event except failure. On failure it writes the error code
 * and message to the debug log and sends a Nebula tech log entry whose params one to four are the
 * constructor's URL, a fixed table string, the code and the message.
 */
package com.alipay.mobile.aompfilemanager.media;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;

import app.scanner.StringTable;

/**
 * 事务请求异常日志上报
 * 
 */
public class FailureLogCallback implements TransportCallback {
    /**
     * Set once at construction and read only in onFailed, as the first logged parameter.
     */
    private String url;
    
    public FailureLogCallback(String url) {
        this.url = url;
    }

    @Override  
  public void onPreExecute(Request request) {  
  }  
    
  @Override  
  public void onProgressUpdate(Request request, double progress) {  
  }

  @Override  
  public void onPostExecute(Request request, Response response) {
  }  

  @Override  
  public void onCancelled(Request request) {  
  }  

  @Override  
  public void onFailed(Request request, int errorCode, String msg) {
      String errorInfo = StringTable.get(56159);
      errorInfo += errorCode;
      errorInfo += StringTable.get(56160);
      errorInfo += msg;

      H5Log.d(StringTable.get(56161), errorInfo);
      H5LogUtil.logNebulaTech(H5LogData.seedId(StringTable.get(56162)).param1().add(url, null)
              .param2()
              .add(StringTable.get(56163), null).param3().add(String.valueOf(errorCode), null)
              .param4()
              .add(msg, null));
  }
}
