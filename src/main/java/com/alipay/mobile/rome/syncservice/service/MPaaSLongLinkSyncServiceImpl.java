/*
 * Acts as the long-link sync service facade: a lazily created singleton that turns app calls into
 * work for the sync SDK. Incoming messages and commands must carry a non-empty userId, biz and id;
 * valid ones go to SyncTaskScheduler. On failure the error is logged, sent upstream through
 * LinkSyncManager2.send4001 and recorded with SyncFastDiagnose. Outgoing data goes through
 * SyncUplinkHandler or LinkSyncManager2, and overloads without an app name fill in the main app
 * name from LongLinkAppInfo. The initialized flag guards initialize and release, which start and
 * stop the underlying services.
 */
package com.alipay.mobile.rome.syncservice.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.thread.NwThreadUtil;
import com.alipay.mobile.rome.longlinkservice.ILongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.BaseSyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncReportBizRequest;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo;
import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.SyncSDKLifecycle;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.statecallback.SyncStateManager;
import com.alipay.mobile.rome.syncservice.CompensationManager;
import com.alipay.mobile.rome.syncservice.bridge.SyncServiceBridge;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.event.IdleTask;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;
import com.alipay.mobile.rome.syncservice.event.PushNotifySyncEvent;
import com.alipay.mobile.rome.syncservice.mpaas.MpaasApiUtils;
import com.alipay.mobile.rome.syncservice.sync.dispatch.SyncTaskScheduler;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManagerFactory;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync.storage.DatabaseMigrator;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode4011;

import app.scanner.M;

public class MPaaSLongLinkSyncServiceImpl
  implements ILongLinkSyncService
{
  /**
   * Volatile so that the double-checked locking in getInstance never hands out a reference to an
   * object that is only partly constructed.
   */
  private static volatile MPaaSLongLinkSyncServiceImpl instance;
  public static final int DEFAULT_VALUE;
  /**
   * Set and cleared only inside synchronized(this) in initialize and release; both methods also
   * read it first without the lock as a fast path.
   */
  private boolean initialized = false;

  static
  {
    DEFAULT_VALUE = 0;
  }
  
  /**
   * Null messages and messages with a blank userId, biz or id are logged and dropped, and the
   * blank case is also recorded as a diagnostic. Any exception from
   * SyncTaskScheduler.handleMessage is caught here, so callers of reportMsgReceived never see it.
   */
  private static void dispatchMessage(SyncMessage message)
  {
    if (message == null)
    {
      LogUtils.i(M.b(77893), M.b(77894));
      return;
    }
    LogUtils.i(M.b(77893), new StringBuilder().append(M.b(77895)).append(message.userId).append(M.b(77896)).append(message.biz).append(M.b(77897)).append(message.id).append(M.b(77898)).append(message.sOpcode).append(M.b(77899)).toString());
    if ((TextUtils.isEmpty(message.userId)) || (TextUtils.isEmpty(message.biz)) || (TextUtils.isEmpty(message.id)))
    {
      LogUtils.e(M.b(77893), M.b(77906));
      SyncFastDiagnose.doMonitor(M.b(77901), SyncFastDiagnose.buildTraceId(message.id, message.biz), M.b(77900), M.b(77907), message.userId);
      return;
    }
    try
    {
      SyncTaskScheduler.handleMessage(message);
      return;
    }
    catch (Exception exception)
    {
      LogUtils.e(M.b(77893), new StringBuilder().append(M.b(77902)).append(exception).append(M.b(77903)).toString());
      LinkSyncManager2.getInstance().send4001(String.valueOf(exception), null, null, M.b(77904));
      // Since id was checked non-empty above, an id without the separator splits into one part,
      // and the whole id is used as the trace id.
      String[] idParts = message.id.split(M.b(77905));
      // the trace id is the second part of the message id when present
      SyncFastDiagnose.doMonitor(M.b(77901), SyncFastDiagnose.buildTraceId(idParts.length > 1 ? idParts[1] : idParts[0], message.biz), M.b(77900), String.valueOf(exception), exception.getMessage());
    }
  }
  
  /**
   * Builds a message with sOpcode 0, so the string overload of reportMsgReceived goes through the
   * same validation and error reporting as the object overload.
   */
  private static void dispatchReceivedMessage(String userId, String biz, String id)
  {
    SyncMessage message = new SyncMessage();
    message.userId = userId;
    message.biz = biz;
    message.id = id;
    message.sOpcode = 0;
    dispatchMessage(message);
  }
  
  /**
   * Reads the volatile field once into a local for the common fast path. The second check under
   * the class lock ensures that two threads racing past the first check still create only one
   * instance.
   */
  public static final ILongLinkSyncService getInstance()
  {
    MPaaSLongLinkSyncServiceImpl current = instance;
    if (current != null) {
      return current;
    }
    synchronized (MPaaSLongLinkSyncServiceImpl.class)
    {
      MPaaSLongLinkSyncServiceImpl existing = instance;
      if (existing != null) {
        return existing;
      }
      MPaaSLongLinkSyncServiceImpl service = new MPaaSLongLinkSyncServiceImpl();
      instance = service;
      return service;
    }
  }
  
  /**
   * Copies the request into an op code 4011 protobuf and serializes it under that same code. An
   * empty appName falls back to the main app name. The packet goes through
   * LinkServiceManagerHelper2 when the current link type is MMTP, and through
   * LinkServiceManagerHelper otherwise. It is called only from the background task in
   * reportBizRequest.
   */
  private static void sendBizReport(SyncReportBizRequest request)
  {
    ProtoSyncOpCode4011 opCode4011 = new ProtoSyncOpCode4011();
    opCode4011.biz_type = request.biz;
    opCode4011.client_local_time = request.timestamp;
    opCode4011.key = request.key;
    opCode4011.version = request.version;
    opCode4011.app_name = request.appName;
    if (TextUtils.isEmpty(opCode4011.app_name)) {
      opCode4011.app_name = LongLinkAppInfo.getInstance().getMainAppName();
    }
    byte[] packet = AccountIdProvider.serialize(opCode4011, 4011);
    LogUtils.d(M.b(77909), new StringBuilder().append(M.b(77908)).append(opCode4011.toString()).toString());
    if (LinkManager.getImpl().getLinkType() == LinkType.MMTP)
    {
      LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(packet);
      return;
    }
    LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(packet);
  }
  
  @Override
  public void appToBackground()
  {
    LongLinkEventHandle.getInstance().frameworkActivityUserleavehint();
  }
  
  @Override
  public void appToForeground()
  {
    LongLinkEventHandle.getInstance().appBackToForeground();
  }
  
  @Override
  public void cancelSendSyncMsg(String biz, String id)
  {
    LogUtils.i(M.b(77911), new StringBuilder().append(M.b(77910)).append(id).toString());
    // Uses the main app name, so uplink messages queued under another app name are not matched by
    // this overload.
    cancelSendSyncMsg(biz, id, LongLinkAppInfo.getInstance().getMainAppName());
  }
  
  @Override
  public void cancelSendSyncMsg(String biz, String id, String appName)
  {
    LogUtils.i(M.b(77915), new StringBuilder(M.b(77912)).append(biz).append(M.b(77913)).append(id).append(M.b(77914)).append(appName).toString());
    // The queued uplink message is identified by the combination of biz, id and appName.
    SyncUplinkHandler.getInstance().removeSyncUplinkMsg(biz, id, appName);
  }
  
  @Override
  public String getBizSyncKey(String userId, String biz)
  {
    return getBizSyncKey(userId, biz, LongLinkAppInfo.getInstance().getMainAppName());
  }
  
  /**
   * A blank userId or biz returns a fixed fallback string without touching storage. Otherwise the
   * stored long is returned in decimal; for example, a stored key of 1024 returns "1024".
   */
  @Override
  public String getBizSyncKey(String userId, String biz, String appName)
  {
    if ((TextUtils.isEmpty(userId)) || (TextUtils.isEmpty(biz)))
    {
      LogUtils.e(M.b(77916), M.b(77921));
      return M.b(77922);
    }
    long syncKey = DefaultSyncStore.getInstance().getLong(biz, userId, appName);
    LogUtils.i(M.b(77916), new StringBuilder(M.b(77917)).append(userId).append(M.b(77918)).append(biz).append(M.b(77919)).append(syncKey).append(M.b(77920)).toString());
    return String.valueOf(syncKey);
  }
  
  /**
   * True only for LinkState.CONNECTED; every other state reports false. isConnected relies on this
   * method.
   */
  @Override
  public boolean getLinkState()
  {
    LinkState linkState = LinkManager.getImpl().getLinkState();
    LogUtils.i(M.b(77924), new StringBuilder(M.b(77923)).append(linkState.toString()).toString());
    return linkState == LinkState.CONNECTED;
  }
  
  /**
   * The bundle is ignored. The flag is set before initServices runs, so a reentrant call on the
   * same thread returns early. initServices swallows its own errors, so a failed start leaves the
   * flag true and is not retried until release clears it.
   */
  @Override
  public void initialize(Bundle bundle)
  {
    if (this.initialized) {
      return;
    }
    synchronized (this)
    {
      if (this.initialized) {
        return;
      }
      this.initialized = true;
      initServices();
    }
  }
  
  @Override
  public boolean isConnected()
  {
    return getLinkState();
  }
  
  @Override
  public ISyncStateCallback.SyncState querySyncState()
  {
    return SyncStateManager.getSyncState();
  }
  
  /**
   * Only logs the biz; nothing is refreshed.
   */
  @Override
  public void refreshBiz(String biz)
  {
    LogUtils.i(M.b(77927), new StringBuilder(M.b(77925)).append(biz).append(M.b(77926)).toString());
  }
  
  /**
   * Does nothing; callbacks are registered through registerBizCallback.
   */
  @Override
  public void registerBiz(String biz) {}
  
  /**
   * Validates here and then delegates with the main app name; the three-argument overload
   * validates again, so either entry point rejects a blank biz or a null callback.
   */
  @Override
  public void registerBizCallback(String biz, IWalletSyncCallback callback)
  {
    if ((TextUtils.isEmpty(biz)) || (callback == null))
    {
      LogUtils.e(M.b(77928), M.b(77931));
      return;
    }
    LogUtils.e(M.b(77928), new StringBuilder(M.b(77929)).append(biz).append(M.b(77930)).append(callback.getClass().getName()).toString());
    registerBizCallback(biz, LongLinkAppInfo.getInstance().getMainAppName(), callback);
  }
  
  @Override
  public void registerBizCallback(String biz, String appName, IWalletSyncCallback callback)
  {
    if ((TextUtils.isEmpty(biz)) || (callback == null))
    {
      LogUtils.e(M.b(77932), M.b(77935));
      return;
    }
    LogUtils.i(M.b(77932), new StringBuilder(M.b(77933)).append(biz).append(M.b(77934)).append(appName).toString());
    // Each app name gets its own register manager from the factory, so the same biz can hold
    // different callbacks under different app names.
    SyncRegisterManagerFactory.getSyncRegisterManager(appName).registerBizCallback(biz, callback);
  }
  
  @Override
  public void registerSendCallback(String biz, ISyncUpCallback callback)
  {
    registerSendCallback(biz, LongLinkAppInfo.getInstance().getMainAppName(), callback);
  }
  
  /**
   * Unlike registerBizCallback, neither send-callback overload checks biz or callback before
   * passing them on.
   */
  @Override
  public void registerSendCallback(String biz, String appName, ISyncUpCallback callback)
  {
    SyncRegisterManagerFactory.getSyncRegisterManager(appName).registerSendCallback(biz, callback);
  }
  
  @Override
  public void registerSyncStateCallback(ISyncStateCallback callback)
  {
    LogUtils.i(M.b(77936), M.b(77937));
    SyncStateManager.registerCallback(callback);
  }
  
  /**
   * Clears the flag first so that a later initialize runs initServices again. It then calls
   * SyncSDKLifecycle.onFinish and LongLinkEventHandle.finish, the reverse of the
   * onInitialize-then-init order used in initServices.
   */
  @Override
  public void release(Bundle bundle)
  {
    if (!this.initialized) {
      return;
    }
    synchronized (this)
    {
      if (!this.initialized) {
        return;
      }
      this.initialized = false;
      LogUtils.i(M.b(77938), M.b(77939));
      SyncSDKLifecycle.getInstance().onFinish();
      LongLinkEventHandle.getInstance().finish();
    }
  }
  
  /**
   * A null request is dropped on the caller's thread. Everything else runs as a task on
   * SyncExecuteTask, where requests are skipped while the biz-statistics switch is off or when
   * biz, key or timestamp is missing. version may be null.
   */
  @Override
  public void reportBizRequest(SyncReportBizRequest reportBizRequest)
  {
    if (reportBizRequest == null)
    {
      LogUtils.w(M.b(77940), M.b(77941));
      return;
    }
    SyncExecuteTask.submit(new Runnable()
    {
      @Override
      public void run()
      {
        if (reportBizRequest == null)
        {
          LogUtils.w(M.b(105807), M.b(105808));
          return;
        }
        // The switch is read when the task runs, not when it is submitted, so a change made in
        // between takes effect.
        if (!SyncConfigStrategy.isBizStatisticsSwitch()) {
          return;
        }
        if ((TextUtils.isEmpty(reportBizRequest.biz)) || (TextUtils.isEmpty(reportBizRequest.key)) || (reportBizRequest.timestamp == null))
        {
          LogUtils.w(M.b(105807), new StringBuilder().append(M.b(105809)).append(reportBizRequest.biz).append(M.b(105810)).append(reportBizRequest.key).append(M.b(105811)).append(reportBizRequest.version).append(M.b(105812)).append(reportBizRequest.timestamp).toString());
          return;
        }
        // The bridge is notified with the key before the 4011 packet is built and sent.
        SyncServiceBridge.getInstance().reportBizRequests(reportBizRequest.key);
        MPaaSLongLinkSyncServiceImpl.sendBizReport(reportBizRequest);
      }
    });
  }
  
  @Override
  public void reportBizRequest(String biz, String key, String version, Long timestamp)
  {
    reportBizRequest(new SyncReportBizRequest(biz, key, version, timestamp));
  }
  
  /**
   * Uses the same validation and error path as dispatchMessage, but routes the command through
   * SyncTaskScheduler.handleIncoming instead of handleMessage.
   */
  @Override
  public void reportCmdReceived(SyncCommand command)
  {
    LogUtils.i(M.b(77946), new StringBuilder().append(M.b(77942)).append(command.userId).append(M.b(77943)).append(command.biz).append(M.b(77944)).append(command.id).append(M.b(77945)).toString());
    if ((TextUtils.isEmpty(command.userId)) || (TextUtils.isEmpty(command.biz)) || (TextUtils.isEmpty(command.id)))
    {
      LogUtils.e(M.b(77946), M.b(77953));
      SyncFastDiagnose.doMonitor(M.b(77948), SyncFastDiagnose.buildTraceId(command.id, command.biz), M.b(77947), M.b(77954), command.userId);
      return;
    }
    try
    {
      SyncTaskScheduler.handleIncoming((BaseSyncMessage) command);
      return;
    }
    catch (Exception exception)
    {
      LogUtils.e(M.b(77946), new StringBuilder().append(M.b(77949)).append(exception).append(M.b(77945)).toString());
      LinkSyncManager2.getInstance().send4001(new StringBuilder().append(exception).append(M.b(77950)).toString(), null, null, M.b(77951));
      // Since id was checked non-empty above, an id with fewer than three parts falls back to its
      // first part as the trace id.
      String[] idParts = command.id.split(M.b(77952));
      // the trace id is the third part of the command id when present
      SyncFastDiagnose.doMonitor(M.b(77948), SyncFastDiagnose.buildTraceId(idParts.length > 2 ? idParts[2] : idParts[0], command.biz), M.b(77947), String.valueOf(exception), exception.getMessage());
    }
  }
  
  @Override
  public void reportCmdReceived(String userId, String biz, String id)
  {
    SyncCommand command = new SyncCommand();
    command.userId = userId;
    command.biz = biz;
    command.id = id;
    reportCmdReceived(command);
  }
  
  /**
   * Acknowledges a handled command. For an id whose parts are "x", "17" and "500", the stored key
   * for that biz rises to 500 if it is lower, and a 2003 ack is sent with sequence 17. An id with
   * fewer than three parts, or a non-numeric sequence, throws inside the try and is reported. In
   * the non-numeric case the sync key has already been updated.
   */
  @Override
  public void reportCommandHandled(SyncCommand command)
  {
    LogUtils.i(M.b(77959), new StringBuilder().append(M.b(77955)).append(command.userId).append(M.b(77956)).append(command.biz).append(M.b(77957)).append(command.id).append(M.b(77958)).toString());
    if ((TextUtils.isEmpty(command.userId)) || (TextUtils.isEmpty(command.biz)) || (TextUtils.isEmpty(command.id)))
    {
      LogUtils.e(M.b(77959), M.b(77965));
      SyncFastDiagnose.doMonitor(M.b(77966), SyncFastDiagnose.buildTraceId(command.id, command.biz), M.b(77967), M.b(77968), command.userId);
      return;
    }
    try
    {
      // the command id carries the sequence in its second part and the sync key in its third
      String[] idParts = command.id.split(M.b(77960));
      String sequence = idParts[1];
      String syncKey = idParts[2];
      // Diagnostic data is recorded under code 2003, the same op code as the ack sent below.
      SyncFastDiagnose.addTraceIdAndType(Integer.toString(2003), M.b(77961));
      SyncFastDiagnose.addParam3(Integer.toString(2003), SyncFastDiagnose.buildTraceId(syncKey, command.biz));
      // Goes through the string overload, which uses the main app name and only logs a non-numeric
      // key instead of throwing.
      updateBizSyncKey(command.userId, command.biz, syncKey);
      // Integer.valueOf throws NumberFormatException for a non-numeric sequence; it is caught
      // below.
      LinkSyncManager2.getInstance().sendSyncHandledAck2003(command.biz, Integer.valueOf(sequence));
      return;
    }
    catch (Exception exception)
    {
      LogUtils.e(M.b(77959), new StringBuilder().append(M.b(77962)).append(exception).append(M.b(77958)).toString());
      LinkSyncManager2.getInstance().send4001(new StringBuilder().append(exception).append(M.b(77963)).toString(), null, null, M.b(77964));
      // Unlike the other failure paths, no trace id is built here; the diagnostic is keyed by the
      // current thread.
      SyncFastDiagnose.doMonitorByThreadId(null, String.valueOf(exception), exception.getMessage());
    }
  }
  
  @Override
  public void reportCommandHandled(String userId, String biz, String id)
  {
    reportCommandHandled(new SyncCommand(userId, biz, id));
  }
  
  @Override
  public void reportMsgReceived(SyncMessage message)
  {
    dispatchMessage(message);
  }
  
  @Override
  public void reportMsgReceived(String userId, String biz, String id)
  {
    dispatchReceivedMessage(userId, biz, id);
  }
  
  /**
   * Rejects a blank userId or data and any data longer than 8192 characters. The limit uses
   * String.length, which counts UTF-16 units, not bytes. Returning true means only that the data
   * was handed to sendSyncMsg2004.
   */
  @Override
  public boolean sendSyncMsg(String userId, String data)
  {
    LogUtils.i(M.b(77974), new StringBuilder(M.b(77971)).append(userId).append(M.b(77972)).append(data).append(M.b(77973)).toString());
    if ((TextUtils.isEmpty(userId)) || (TextUtils.isEmpty(data)))
    {
      LogUtils.e(M.b(77974), M.b(77976));
      return false;
    }
    if (data.length() > 8192)
    {
      LogUtils.e(M.b(77974), new StringBuilder(M.b(77975)).append(data.length()).append(M.b(77973)).toString());
      return false;
    }
    LinkSyncManager2.getInstance().sendSyncMsg2004(userId, data);
    return true;
  }
  
  /**
   * Returns null for a null message; otherwise it returns the handler's result, queued with
   * TYPE_NONE so that no send callback is involved.
   */
  @Override
  public String sendSyncMsg(SyncUpMessage message)
  {
    LogUtils.i(M.b(77969), M.b(77970));
    if (message == null) {
      return null;
    }
    return SyncUplinkHandler.getInstance().sendSyncUplinkMsg(message, SyncUplinkCallbackType.TYPE_NONE);
  }
  
  /**
   * Unlike the other object overloads, this one has no null check before the handler is called,
   * and it uses TYPE_NORMAL so that the registered send callback is notified.
   */
  @Override
  public String sendSyncMsgNeedCallback(SyncUpMessage message)
  {
    LogUtils.i(M.b(77977), M.b(77978));
    return SyncUplinkHandler.getInstance().sendSyncUplinkMsg(message, SyncUplinkCallbackType.TYPE_NORMAL);
  }
  
  /**
   * The response object is passed to the handler with the message; a null message returns null
   * before the handler is called.
   */
  @Override
  public <K> String sendSyncMsgWithResponse(SyncUpMessage message, ISyncUpResp<K> response)
  {
    LogUtils.i(M.b(77979), M.b(77980));
    if (message == null) {
      return null;
    }
    return SyncUplinkHandler.getInstance().sendSyncUplinkMsgWithResponse(message, response);
  }
  
  /**
   * Integer.parseInt throws NumberFormatException to the caller for a non-numeric port, before any
   * setting is applied. Every value goes to LinkServiceManagerHelper only, and setConnActionActive
   * is called last, after all settings are in place.
   */
  @Override
  public void setInitInfo(SyncInitInfo initInfo)
  {
    LinkServiceManagerHelper.getInstance().setHostAddr(initInfo.host, Integer.parseInt(initInfo.port), initInfo.isUseSSL);
    LinkServiceManagerHelper.getInstance().setVerifyInfo(initInfo.verifyInfo);
    LinkServiceManagerHelper.getInstance().setAppName(initInfo.appName);
    LinkServiceManagerHelper.getInstance().setProductVersion(initInfo.productVersion);
    LinkServiceManagerHelper.getInstance().setProductId(initInfo.productId);
    LinkServiceManagerHelper.getInstance().setExtParaMap(initInfo.extParaMap);
    LinkServiceManagerHelper.getInstance().setDeviceId(initInfo.deviceId);
    LinkServiceManagerHelper.getInstance().setConnActionActive();
  }
  
  /**
   * Does nothing, matching registerBiz.
   */
  @Override
  public void unregisterBiz(String biz) {}
  
  /**
   * Both overloads reject a blank biz, so this check only stops the call before the main app name
   * is looked up.
   */
  @Override
  public void unregisterBizCallback(String biz)
  {
    LogUtils.i(M.b(77983), new StringBuilder().append(M.b(77981)).append(biz).append(M.b(77982)).toString());
    if (TextUtils.isEmpty(biz))
    {
      LogUtils.e(M.b(77983), M.b(77984));
      return;
    }
    unregisterBizCallback(biz, LongLinkAppInfo.getInstance().getMainAppName());
  }
  
  @Override
  public void unregisterBizCallback(String biz, String appName)
  {
    LogUtils.i(M.b(77988), new StringBuilder().append(M.b(77985)).append(biz).append(M.b(77986)).append(appName).append(M.b(77987)).toString());
    if (TextUtils.isEmpty(biz))
    {
      LogUtils.e(M.b(77988), M.b(77989));
      return;
    }
    SyncRegisterManagerFactory.getSyncRegisterManager(appName).unregisterBizCallback(biz);
  }
  
  @Override
  public void unregisterSyncStateCallback(ISyncStateCallback callback)
  {
    SyncStateManager.unregisterCallback(callback);
  }
  
  /**
   * Drops a null value object, a blank userId, biz or sKey, and a non-numeric sKey, logging each.
   * With a stored key of 100, "120" stores 120, while "90" or "100" leaves 100 unchanged.
   */
  @Override
  public void updateBizSyncKey(UpdateBizSyncKeyVo syncKeyVo)
  {
    if (syncKeyVo == null)
    {
      LogUtils.w(M.b(77990), M.b(77991));
      return;
    }
    LogUtils.i(M.b(77990), new StringBuilder().append(M.b(77992)).append(syncKeyVo.toString()).toString());
    if ((TextUtils.isEmpty(syncKeyVo.userId)) || (TextUtils.isEmpty(syncKeyVo.biz)) || (TextUtils.isEmpty(syncKeyVo.sKey)))
    {
      LogUtils.e(M.b(77990), M.b(77995));
      return;
    }
    // Writes the main app name into the caller's object, so the caller sees the filled-in appName
    // after the call.
    if (TextUtils.isEmpty(syncKeyVo.appName)) {
      syncKeyVo.appName = LongLinkAppInfo.getInstance().getMainAppName();
    }
    long newKey;
    try
    {
      newKey = Long.parseLong(syncKeyVo.sKey);
    }
    catch (NumberFormatException numberFormatException)
    {
      LogUtils.e(M.b(77990), new StringBuilder().append(M.b(77993)).append(numberFormatException).append(M.b(77994)).toString());
      return;
    }
    // only move the stored sync key forward
    if (newKey > DefaultSyncStore.getInstance().getLong(syncKeyVo.biz, syncKeyVo.userId, syncKeyVo.appName)) {
      DefaultSyncStore.getInstance().setLong(syncKeyVo.biz, newKey, syncKeyVo.userId, syncKeyVo.appName);
    }
  }
  
  @Override
  public void updateBizSyncKey(String userId, String biz, String sKey)
  {
    updateBizSyncKey(new UpdateBizSyncKeyVo(userId, biz, sKey, LongLinkAppInfo.getInstance().getMainAppName()));
  }
  
  /**
   * Forwards the user and session to LongLinkEventHandle; no validation is done here.
   */
  @Override
  public void updateUserInfo(String userId, String sessionId)
  {
    LongLinkEventHandle.getInstance().setUserInfo(userId, sessionId);
  }
  
  /**
   * Starts the SDK in a fixed order: adapter, database migration, lifecycle, event handle, biz
   * registry, compensation check, API utilities, idle task, push listener, and finally the bridge
   * callbacks on this object. A Throwable from any step skips the remaining steps; it is logged
   * and sent through send4001, and initialize still returns normally.
   */
  private void initServices()
  {
    try
    {
      LogUtils.i(M.b(77887), M.b(77888));
      // The returned instance is not kept; the call is made only for its side effect of creating
      // the adapter.
      AmnetAdapterService.getInstance();
      DatabaseMigrator.migrateDatabases();
      SyncSDKLifecycle.getInstance().onInitialize();
      LongLinkEventHandle.getInstance().init();
      // Uses getAppName, not getMainAppName as the facade overloads do.
      BizRegisterFactory.forAppName(LongLinkAppInfo.getInstance().getAppName());
      CompensationManager.getInstance();
      CompensationManager.checkVersionUpgrade();
      MpaasApiUtils.init();
      NwThreadUtil.addIdleTask(new IdleTask(), M.b(77889), 0);
      // Has its own try so that a failed push-listener registration only logs a warning, and the
      // bridge callbacks below are still registered.
      try
      {
        IPCAdapterService.getInstance().registerPushToSyncListener(new PushNotifySyncEvent());
      }
      catch (Throwable throwable)
      {
        LogUtils.w(M.b(77887), new StringBuilder().append(M.b(77890)).append(throwable.toString()).toString());
      }
      SyncServiceBridge.getInstance().registerCallbacks(this);
    }
    catch (Throwable throwable)
    {
      LogUtils.e(M.b(77887), new StringBuilder().append(M.b(77891)).append(throwable.toString()).toString(), throwable);
      LinkSyncManager2.getInstance().send4001(String.valueOf(throwable), null, null, M.b(77892));
    }
  }
}
