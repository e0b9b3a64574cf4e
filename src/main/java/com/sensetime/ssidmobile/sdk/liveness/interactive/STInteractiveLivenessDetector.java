/*
 * Public entry point for interactive liveness detection. Native libraries load at class
 * initialization, and each instance owns one InteractiveTaskServer. initWithConfig must run first:
 * it activates the license, builds the detector and starts a HandlerThread. After that, the
 * setters, start, cancel and input post tasks to that thread under message codes 2, 3 and 7.
 * destroy tears down the detector, the shared Launcher count, the handler and the thread, and
 * leaves the instance usable again only through initWithConfig.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import android.content.Context;
import android.graphics.Rect;
import android.os.HandlerThread;

import com.sensetime.ssidmobile.sdk.liveness.interactive.model.STImageOrientation;
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.STPixelFormat;
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.InteractiveConfig;

import app.scanner.StringTable;

/**
 * 交互活体类，用于对图片或图片序列进行检测
 */
public class STInteractiveLivenessDetector {

  static {
    // A failure here is only printed. sLibraryLoaded tracks the second library alone.
    try {
      System.loadLibrary(StringTable.get(118270));
    } catch (UnsatisfiedLinkError e) {
      e.printStackTrace();
    }
  }

  /**
   * Static initializers run in textual order, so this false is assigned after the first block and
   * before the second, and only the second load decides the value.
   */
  public static boolean sLibraryLoaded = false;

  static {
    try {
      System.loadLibrary(StringTable.get(118271));
      sLibraryLoaded = true;
    } catch (UnsatisfiedLinkError e) {
      e.printStackTrace();
      sLibraryLoaded = false;
    }
  }

  /**
   * Null before initWithConfig and after destroy. Most methods check it first, then throw
   * IllegalStateException or return.
   */
  public InteractiveTaskServer mInteractiveTaskServer;

  /**
   * 用于设置log与logcat。
   *
   * @param enable   true/false:开启/关闭log
   * @param callback log输出回调
   */
  public static void enableLog(boolean enable, OnLogsCallback callback) {
    // Static and process-wide. destroy on any instance clears LogConfig.enabled but does not call
    // Launcher.setLogEnabled.
    Launcher.logsCallback = callback;
    LogConfig.enabled = enable;
    Launcher.setLogEnabled(enable);
  }

  /**
   * 取消当前任务，建议处理完所有任务后调用该接口
   */
  public void cancel() {
    if (mInteractiveTaskServer == null) {
      throw new IllegalStateException(StringTable.get(118272));
    }
    // A missing detector makes cancel a silent no-op, while a missing server throws.
    if (mInteractiveTaskServer.detector == null) {
      return;
    }
    mInteractiveTaskServer.post(2,
            new StopTask(mInteractiveTaskServer));
  }

  /**
   * 释放或销毁该类，请确保在引用该类的数据全部释放后才调用次方法，建议在OnDestoryView处调用
   */
  public void destroy() {
    if (mInteractiveTaskServer == null) {
      return;
    }
    LogConfig.enabled = false;
    if (mInteractiveTaskServer.detector != null) {
      mInteractiveTaskServer.detector.destroy();
      mInteractiveTaskServer.detector = null;
    }
    // Launcher's count is shared across instances and released at zero or below, then clamped to
    // 0. For example, a count of 2 becomes 1 on the first destroy, and only the second destroy
    // releases.
    if (--Launcher.referenceCount <= 0) {
      Launcher.release();
      Launcher.referenceCount = 0;
    }
    if (mInteractiveTaskServer.handler != null) {
      // Pending frames and tasks are discarded rather than run after the detector was destroyed.
      mInteractiveTaskServer.handler.removeCallbacksAndMessages(null);
      mInteractiveTaskServer.handler = null;
    }
    if (mInteractiveTaskServer.handlerThread != null) {
      mInteractiveTaskServer.handlerThread.getLooper().quit();
      mInteractiveTaskServer.handlerThread = null;
    }
    mInteractiveTaskServer = null;
  }

  /**
   * 加载授权文件，初始化检测配置
   *
   * @throws STException 异常类
   */
  public int initWithConfig(
          Context context, InteractiveConfig config,
          OnInteractiveLivenessListener listener)
          throws STException {
    // 判断动态库是否加载成功
    if (!sLibraryLoaded) {
      // Checks run in this order, so a missing library yields -1002 even when config is null. A
      // null listener throws IllegalArgumentException instead of STException.
      throw new STException(StringTable.get(118277), -1002);
    }
    if (config == null) {
      throw new STException(StringTable.get(118276), -1000);
    }
    if (listener == null) {
      throw new IllegalArgumentException(StringTable.get(118275));
    }
    // 检测检测参数
    config.check();
    // An existing server is reused, but its handlerThread then makes the check below throw, after
    // license activation and detector creation have already run.
    if (mInteractiveTaskServer == null) {
      mInteractiveTaskServer = new InteractiveTaskServer();
    }
    // 激活授权
    Launcher.activate(context, config.getLicenseContent());
    mInteractiveTaskServer.multipleDetectEnabled = config.isMultipleDetectEnable();
    mInteractiveTaskServer.colorfulConfig = config.getThresholdConfig().getColorfulConfig();
    // 创建检测器
    mInteractiveTaskServer.detector =
            new InteractiveDetector(config.getModelsConfig(), config.getThresholdConfig());
    mInteractiveTaskServer.detector.setInteractivePhaseStatusListener(
            mInteractiveTaskServer);
    mInteractiveTaskServer.listener = listener;
    // Optional features are switched on by the listener's type: implementing the calibration or
    // colorful listener interface enables the matching flag.
    mInteractiveTaskServer.calibrationEnabled
            = listener instanceof OnInteractiveCalibrationListener;
    mInteractiveTaskServer.colorfulEnabled
            = listener instanceof OnInteractiveColorfulListener;
    // 启动线程
    InteractiveDetector detector = mInteractiveTaskServer.detector;
    if (mInteractiveTaskServer.handlerThread != null) {
      throw new IllegalStateException(StringTable.get(118274));
    }
    mInteractiveTaskServer.handlerThread = new HandlerThread(mInteractiveTaskServer.threadName);
    mInteractiveTaskServer.handlerThread.start();
    mInteractiveTaskServer.handler =
            new TaskHandler<>(mInteractiveTaskServer.handlerThread.getLooper(), detector);

    // Success always returns 100, and failures surface only as exceptions.
    return 100;
  }

  /**
   * 输入图片数据
   *
   * @param imageData   图片数据
   * @param pixelFormat 图片数据格式
   * @param width       图片宽
   * @param height      图片高
   * @throws STException 异常类
   */
  public void input(
          byte[] imageData, @STPixelFormat int pixelFormat, int width, int height)
          throws STException {
    // Before init, after destroy, or in any state other than 0 or 1, frames are dropped silently.
    if (mInteractiveTaskServer == null || mInteractiveTaskServer.detector == null) {
      return;
    }
    if (mInteractiveTaskServer.state != 1
            && mInteractiveTaskServer.state != 0) {
      return;
    }

    // 上一帧尚未处理完时丢弃当前帧
    if (mInteractiveTaskServer.handler != null) {
      // While a code-3 frame message is still waiting, the new frame is dropped, so at most one
      // frame queues behind the one being processed.
      if (mInteractiveTaskServer.handler.hasMessages(3)) {
        return;
      }
    }
    mInteractiveTaskServer.post(3,
            new InputFrameTask(mInteractiveTaskServer, imageData, pixelFormat, width, height));
  }

  /**
   * 重新开始检测
   */
  @Deprecated
  public void reStart() {
    if (mInteractiveTaskServer == null) {
      throw new IllegalStateException(StringTable.get(118278));
    }
    // 初始化检测状态与监听器
    if (mInteractiveTaskServer.detector != null) {
      // Stop is posted before start, and each is posted only while the detector exists.
      mInteractiveTaskServer.post(2,
              new StopTask(mInteractiveTaskServer));
    }
    if (mInteractiveTaskServer.detector != null) {
      mInteractiveTaskServer.post(7,
              new StartTask(mInteractiveTaskServer));
    }
  }

  /**
   * 设置检测时动态随机规则动作类型，在start之前调用
   *
   * @param motionTypes 检测类型
   * @throws STException 异常类
   */
  public void setDetectMotionTypes(int[] motionTypes) throws RuntimeException {
    if (mInteractiveTaskServer == null) {
      throw new IllegalStateException(StringTable.get(118281));
    }
    if (motionTypes == null || motionTypes.length == 0) {
      throw new IllegalArgumentException(StringTable.get(118280));
    }
    for (int motionType : motionTypes) {
      // Only types 1 to 4 pass. One bad entry rejects the whole array before anything is stored.
      if (motionType != 4
              && motionType != 1
              && motionType != 2
              && motionType != 3) {
        throw new IllegalArgumentException(StringTable.get(118279));
      }
    }
    // Validation comes before this check, so bad input throws even without a detector, while valid
    // input is then dropped silently.
    if (mInteractiveTaskServer.detector == null) {
      return;
    }
    // Stored by reference, so later changes to the caller's array show up in the server.
    mInteractiveTaskServer.motionTypes = motionTypes;
    mInteractiveTaskServer.post(2,
            new MotionTypesTask(mInteractiveTaskServer, motionTypes));
  }

  /**
   * 设置检测动作超时时长接口，单位毫秒
   *
   * @param duration 动作超时时长
   */
  public void setMotionTimeoutDuration(int duration) throws RuntimeException {
    // Zero is accepted. The value is written directly instead of being posted, and the int widens
    // to long.
    if (duration < 0) {
      throw new IllegalArgumentException(StringTable.get(118283));
    }
    if (mInteractiveTaskServer == null) {
      throw new IllegalStateException(StringTable.get(118282));
    }
    mInteractiveTaskServer.motionTimeoutDuration = duration;
  }

  /**
   * 设置当前手机旋转角度，根据此角度决定人脸框的显示方向与图片输入方式，必须在start之前调用
   *
   * @param orientation 旋转角度
   * @throws STException 异常类
   */
  public void setOrientation(@STImageOrientation int orientation) throws RuntimeException {
    // Only orientations 0 to 3 pass, and this is checked before the server, unlike
    // setDetectMotionTypes.
    if (orientation != 0
            && orientation != 2
            && orientation != 1
            && orientation != 3) {
      throw new IllegalArgumentException(StringTable.get(118284));
    }
    if (mInteractiveTaskServer == null) {
      throw new IllegalStateException(StringTable.get(118285));
    }
    if (mInteractiveTaskServer.detector == null) {
      return;
    }
    mInteractiveTaskServer.post(2,
            new OrientationTask(mInteractiveTaskServer, orientation));
  }

  /**
   * 设置检测就绪超时时长接口，单位毫秒
   *
   * @param duration 就绪超时时长
   * @throws STException 异常类
   */
  public void setReadyTimeoutDuration(long duration) throws IllegalStateException {
    if (duration < 0) {
      throw new IllegalArgumentException(StringTable.get(118287));
    }
    if (mInteractiveTaskServer == null) {
      throw new IllegalStateException(StringTable.get(118286));
    }
    mInteractiveTaskServer.readyTimeoutDuration = duration;
  }

  /**
   * 设置人脸框，用于控制检测区域，必须在start之前调用
   *
   * @param targetRect 人脸框
   * @throws STException 异常类
   */
  public void setTargetRect(Rect targetRect) throws IllegalStateException {
    if (mInteractiveTaskServer == null) {
      throw new IllegalStateException(StringTable.get(118288));
    }
    // Unlike the other setters, this posts without checking the detector or the rect, so null
    // reaches TargetRectTask.
    mInteractiveTaskServer.post(2,
            new TargetRectTask(mInteractiveTaskServer, targetRect));
  }

  /**
   * 开始检测，如需改变检测方向、设置检测框，避免中途调用，接口调用错误可能导致无效的检测结果
   */
  public void start() {
    if (mInteractiveTaskServer == null) {
      throw new IllegalStateException(StringTable.get(118289));
    }
    if (mInteractiveTaskServer.detector == null) {
      return;
    }
    // Start uses code 7, apart from the code-2 setter tasks. Setters called beforehand are already
    // queued.
    mInteractiveTaskServer.post(7,
            new StartTask(mInteractiveTaskServer));
  }

  /**
   * 获取版本信息
   *
   * @return 获取库版本号
   */
  public String getVersion() {
    // Returns a StringTable entry, not a value queried from the native library.
    return StringTable.get(118273);
  }

  /**
   * 在线激活/授权，此方法必须在子线程调用
   *
   * @param context  上下文
   * @param activeHW 激活码
   * @throws STException 异常类
   */
  public void loadLicense(Context context, String activeHW) throws STException {
    // Same Launcher.activate that initWithConfig calls with the config's license content.
    Launcher.activate(context, activeHW);
  }
}
