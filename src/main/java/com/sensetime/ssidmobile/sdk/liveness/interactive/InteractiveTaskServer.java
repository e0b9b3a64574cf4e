/*
 * Holds the per-session state that STInteractiveLivenessDetector and the tasks it posts share: the
 * detector, the listener, flags taken from the config and the listener's type, the motion types,
 * and the timeouts.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.ColorfulConfig;

import app.scanner.StringTable;

public class InteractiveTaskServer extends BaseTaskServer
        implements InteractiveDetector.InteractivePhaseStatusListener {

  public volatile InteractiveDetector detector;

  public OnInteractiveLivenessListener listener;

  public int motionIndex;

  public boolean multipleDetectEnabled;

  // 是否发送中间数据
  public boolean calibrationEnabled;

  // 是否包含防翻拍能力
  public boolean colorfulEnabled;

  // 防翻拍配置
  public ColorfulConfig colorfulConfig;

  public boolean started = false;

  public boolean finished = false;

  /**
   * Volatile because input() reads it on the caller's thread. It starts at -1, so frames are
   * dropped until it becomes 0 or 1.
   */
  public volatile int state = -1;

  public int[] motionTypes;

  /**
   * These 10000 ms defaults hold until setMotionTimeoutDuration or setReadyTimeoutDuration writes
   * to the fields directly.
   */
  public long motionTimeoutDuration = 10000L;
  public long readyTimeoutDuration = 10000L;

  public InteractiveTaskServer() {
    super(StringTable.get(54921));
  }

  public final native void a(int motion);

  public final native void b(int state);

}
