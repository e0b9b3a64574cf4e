/*
 * Runs a frame-driven autofocus search through native engine commands, and separately judges
 * whether a touch-focus attempt reached sharp frames. startAntCustomAF arms the search, and each
 * preview frame passed to updateFrameCustomAFState then advances afState. The search opens the
 * engine, feeds it frames and lens distances, reads the final distance and settles back to idle.
 * While touchFocusing is set, a touch-focus session runs instead: checkTouchFocusingEffective
 * records lens distances, frames add sharpness scores, and endCheckTouchFocusingEffective gives
 * the verdict and clears both queues.
 */
package com.alipay.camera2.operation;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;

import app.scanner.StringTable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AntCustomAFControl {
   private static final String logTag;
   /**
    * A negative value disables all custom autofocus through canRunAf; the value is also passed to
    * the engine when it is opened.
    */
   private float initialFocus;
   private boolean enabled;
   /**
    * Lens distances of the current touch-focus session, oldest first, capped at 30.
    */
   private Queue<Float> focusDistances;
   /**
    * Set while a touch-focus session runs; while set, frames go to sharpness scoring instead of
    * the afState search.
    */
   private AtomicBoolean touchFocusing;
   /**
    * Per-frame sharpness scores of the session, capped at 30; a -1 entry means the frame had no
    * usable focus area.
    */
   private Queue<Integer> sharpnessQueue;
   private Rect focusCodeArea;
   /**
    * -1 means no score yet; isTouchFocusGood only judges values from 0 up to 34999.
    */
   private int lastFocusingSharpness;
   /**
    * Starts at 350 ms, but state 1 sets it to 0 and no code in this class raises it again. After
    * the first search, the waits in states 2 and 6 therefore end as soon as any time has passed.
    */
   private long stateWaitMillis2;
   private long stateStartTime;
   // 0 idle, 1 open requested, 2 waiting for next position, 4 fetching output, 6 closing
   private volatile int afState;
   /**
    * Counts frames handled by the search branch for log text; resetQueues sets it back to 0.
    */
   private int frameCount;
   /**
    * Toggled through update; when false, canRunAf fails.
    */
   private boolean checkEnabled;
   /**
    * Toggled through update; when true, canRunAf fails.
    */
   private boolean afLocked;
   private MPaasScanService scanService;
   public static final int AF_CMD_SET_INPUT = 0;
   public static final int AF_CMD_SET_MODE = 0;
   public static final int AF_CMD_SET_CLEAN = 0;
   public static final int AF_CMD_GET_OUTPUT = 0;
   public static final int AF_CMD_GET_INITPOS = 0;
   public static final int AF_CMD_GET_NEXTPOS = 0;

   public AntCustomAFControl(float initialFocus, MPaasScanService scanService) {
      this.enabled = false;
      this.touchFocusing = new AtomicBoolean(false);
      this.lastFocusingSharpness = -1;
      this.stateWaitMillis2 = 350L;
      this.stateStartTime = 0L;
      this.afState = 0;
      this.frameCount = 0;
      this.checkEnabled = true;
      this.afLocked = false;
      this.initialFocus = initialFocus;
      this.scanService = scanService;
   }

   /**
    * Gate for the touch-focus checks, the frame update and needCheckFocusingFrameInfo; all four
    * conditions must hold.
    */
   private boolean canRunAf() {
      return this.enabled && this.initialFocus >= 0.0F && !this.afLocked && this.checkEnabled;
   }

   public void destroy() {
   }

   /**
    * Empties both session queues but keeps the queue objects, and marks the sharpness as
    * unmeasured.
    */
   private void resetQueues() {
      if(this.focusDistances != null) {
         this.focusDistances.clear();
      }

      if(this.sharpnessQueue != null) {
         this.sharpnessQueue.clear();
      }

      this.lastFocusingSharpness = -1;
      this.frameCount = 0;
   }

   /**
    * Stable means at least five recorded distances whose max and min differ by less than 1.0. For
    * example, 3.2, 3.5, 3.9, 3.4 and 3.6 span 0.7 and count as stable.
    */
   private boolean isFocusStable() {
      if(this.touchFocusing.get() && this.focusDistances.size() >= 5) {
         float[] stats = new float[3];
         if (fillFloatStats(focusDistances, stats)) {
            if (Math.abs(stats[0] - stats[1]) < 1.0f) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Returns true when the last sharpness is judged poor. A score of 35000 or more, a negative
    * score, or checks being disabled or locked all give false.
    */
   private boolean isTouchFocusGood() {
      if(this.checkEnabled && !this.afLocked && this.lastFocusingSharpness >= 0 && this.lastFocusingSharpness < 35000) {
         String logPrefix = StringTable.get(24357);
         boolean bad = false;
         boolean farAway = false;
         if(this.sharpnessQueue != null && this.sharpnessQueue.size() > 5) {
            boolean dropDown = false;
            boolean lowSharpness = false;
            int[] stats = new int[3];
            fillIntStats(this.sharpnessQueue, stats);
            // Integer math example: with max 30000, min 22000 and average 26000, the drop of 8000
            // is not below 7800, so there is no drop-down. A last score under 15000 would still
            // count as low.
            dropDown = stats[0] - stats[1] < stats[2] * 3 / 10;
            lowSharpness = this.lastFocusingSharpness < stats[0] * 5 / 10;
            bad = dropDown || lowSharpness;
            MPaasLogger.d(logTag, new Object[]{logPrefix, Boolean.valueOf(dropDown), StringTable.get(24358), Boolean.valueOf(lowSharpness)});
         }

         // Any score below 25000 is judged poor on its own, so the queue checks only matter
         // between 25000 and 34999.
         farAway = this.lastFocusingSharpness < 25000;
         bad = bad || farAway;
         if(!bad) {
            boolean stable = this.isFocusStable();
            if(this.lastFocusingSharpness < 15000 && stable) {
               bad = true;
            }
            MPaasLogger.d(logTag, new Object[]{logPrefix, Boolean.valueOf(stable), StringTable.get(24359), Integer.valueOf(this.lastFocusingSharpness)});
         }

         return bad;
      } else {
         return false;
      }
   }

   /**
    * Returns true only when the distance was recorded. An isFirst call must come when no session
    * runs; it starts one and clears old samples. Other calls must come during a session, and they
    * drop the oldest distance once 30 are held.
    */
   public synchronized boolean checkTouchFocusingEffective(float focusDistance, boolean isFirst) {
      if(!this.canRunAf()) {
         return false;
      } else if(isFirst && this.touchFocusing.get()) {
         return false;
      } else if(!isFirst && !this.touchFocusing.get()) {
         return false;
      } else {
         if(this.focusDistances == null) {
            this.focusDistances = new LinkedList<>();
         }

         if(isFirst) {
            this.touchFocusing.set(true);
            this.resetQueues();
         } else if(this.focusDistances.size() >= 30) {
            this.focusDistances.remove();
         }

         this.focusDistances.add(Float.valueOf(focusDistance));
         if(MPaasLogger.isDebuggable()) {
            MPaasLogger.d(logTag, new Object[]{StringTable.get(24360), Float.valueOf(focusDistance), StringTable.get(24361), Boolean.valueOf(isFirst), StringTable.get(24362), Integer.valueOf(this.focusDistances.size())});
         }

         return true;
      }
   }

   /**
    * Returns true when AF cannot run, when no session was open, or when checkFocus is false; with
    * checkFocus true it returns the negation of isTouchFocusGood. Those non-check branches also
    * return the search to idle. Whenever AF can run, the session ends with both queues cleared.
    */
   public synchronized boolean endCheckTouchFocusingEffective(boolean checkFocus) {
      if(!this.canRunAf()) {
         return true;
      } else {
         boolean ret = false;
         if(this.touchFocusing.get()) {
            if(checkFocus) {
               ret = !this.isTouchFocusGood();
            } else {
               this.afState = 0;
               ret = true;
            }

            this.touchFocusing.set(false);
         } else {
            this.afState = 0;
            ret = true;
         }

         MPaasLogger.d(logTag, new Object[]{StringTable.get(24363), Boolean.valueOf(ret), StringTable.get(24364), Boolean.valueOf(checkFocus)});
         this.resetQueues();
         return ret;
      }
   }

   /**
    * Ignored unless the search is idle, so the area cannot change during a search whose open step
    * already used it.
    */
   public void setFocusCodeArea(Rect area) {
      if(this.afState == 0) {
         this.focusCodeArea = area;
      }

   }

   /**
    * Arms the search only when neither a touch session nor a search is running; the next frame
    * update performs the open.
    */
   public void startAntCustomAF() {
      if(!this.touchFocusing.get() && this.afState == 0) {
         this.afState = 1;
         MPaasLogger.d(logTag, new Object[]{StringTable.get(24365)});
      }

   }

   public void setEnableAntCustomAF(boolean enable) {
      this.enabled = enable;
   }

   /**
    * Ignored while disabled. Keys are matched case-insensitively against table strings, and a
    * value equal to the current one changes nothing.
    */
   public void update(String key, boolean value) {
      if(this.enabled) {
         String valueLabel = StringTable.get(24367);
         String keyLabel = StringTable.get(24368);
         if(StringTable.get(24366).equalsIgnoreCase(key) && this.checkEnabled != value) {
            this.checkEnabled = value;
            if(MPaasLogger.isDebuggable()) {
               MPaasLogger.d(logTag, new Object[]{keyLabel, key, valueLabel, Boolean.valueOf(value)});
            }
         } else if(StringTable.get(24369).equalsIgnoreCase(key) && this.afLocked != value) {
            this.afLocked = value;
            if(MPaasLogger.isDebuggable()) {
               MPaasLogger.d(logTag, new Object[]{keyLabel, key, valueLabel, Boolean.valueOf(value)});
            }
         }

      }
   }

   public int getLastFrameFocusingSharpness() {
      return this.lastFocusingSharpness;
   }

   /**
    * True when frames have work to do: a touch session to score or a search past idle.
    */
   public synchronized boolean needCheckFocusingFrameInfo() {
      return this.canRunAf() && (this.touchFocusing.get() || this.afState > 0);
   }

   /**
    * Touch-focus scoring takes precedence over the search. Frames are ignored when the engine is
    * null or when AF cannot run.
    */
   public void updateFrameCustomAFState(BQCScanEngine bqcScanEngine, byte[] frameData, int frameWidth, Point previewSize, float currentFocusDistance) {
      if(this.canRunAf()) {
         if(bqcScanEngine != null) {
            long captureTime = SystemClock.elapsedRealtime();
            String extInfoKey = StringTable.get(24370);
            // Publishes -1 first, so the value reads as unmeasured unless a score is computed
            // below.
            if(this.scanService != null) {
               this.scanService.setEngineExtInfo(extInfoKey, -1);
            }

            String nullText = StringTable.get(24371);
            if(this.touchFocusing.get()) {
               int isSharpness = -1;
               // An area whose right or bottom is 0 is treated as unset, and the frame is scored
               // -1.
               if(this.focusCodeArea != null && this.focusCodeArea.right != 0 && this.focusCodeArea.bottom != 0) {
                  isSharpness = bqcScanEngine.focusSharpness(frameData, frameWidth, this.focusCodeArea.left, this.focusCodeArea.top, this.focusCodeArea.right, this.focusCodeArea.bottom, 0);
               }

               // The queue and last score change under this object's lock, the same lock the
               // synchronized check methods hold while reading them.
               synchronized(this) {
                  if(this.sharpnessQueue == null) {
                     this.sharpnessQueue = new LinkedList<>();
                  }

                  if(this.sharpnessQueue.size() >= 30) {
                     this.sharpnessQueue.remove();
                  }

                  this.sharpnessQueue.add(Integer.valueOf(isSharpness));
                  this.lastFocusingSharpness = isSharpness;
               }
               if(this.scanService != null) {
                  this.scanService.setEngineExtInfo(extInfoKey, isSharpness);
               }

               if(MPaasLogger.isDebuggable()) {
                  MPaasLogger.d(logTag, new Object[]{StringTable.get(24372) + isSharpness + StringTable.get(24373) + this.sharpnessQueue.size() + StringTable.get(24374) + (this.focusCodeArea != null?this.focusCodeArea.toString():nullText)});
               }
            } else if(this.afState > 0) {
               String waitLabel = StringTable.get(24375);
               String focusLabel = StringTable.get(24376);
               String logPrefix = StringTable.get(24377);
               // State 1 opens the engine with frame width, preview height and initial focus. It
               // then sends command 5 with the area flag and current distance, sets the lens, and
               // moves to state 2.
               if(this.afState == 1) {
                  bqcScanEngine.antAfOpen(frameWidth, previewSize.y, this.initialFocus);
                  double[] initParams = new double[]{0.0D, currentFocusDistance};
                  if(this.focusCodeArea != null) {
                     initParams[0] = 1.0D;
                  }

                  bqcScanEngine.antAfCmd(5, (byte[])null, initParams, (float[])null);
                  this.scanService.setNextFocusDistance(currentFocusDistance);
                  this.stateWaitMillis2 = 0L;
                  MPaasLogger.d(logTag, new Object[]{logPrefix + this.frameCount + StringTable.get(24378) + currentFocusDistance + waitLabel + this.stateWaitMillis2 + focusLabel + currentFocusDistance});
                  this.stateStartTime = SystemClock.elapsedRealtime();
                  this.afState = 2;
               } else if(this.afState == 2 && SystemClock.elapsedRealtime() - this.stateStartTime > this.stateWaitMillis2) {
                  float nextDistance = -1.0F;
                  float[] curFrameInfo = new float[2];
                  bqcScanEngine.antAfCmd(1, (byte[])null, (double[])null, curFrameInfo);
                  if(curFrameInfo[0] > 0.5F) {
                     nextDistance = curFrameInfo[1];
                  } else {
                     this.afState = 4;
                  }

                  if(nextDistance >= 0.0F) {
                     if(MPaasLogger.isDebuggable()) {
                        MPaasLogger.d(logTag, new Object[]{logPrefix + this.frameCount + StringTable.get(24379) + nextDistance + waitLabel + this.stateWaitMillis2 + focusLabel + currentFocusDistance + StringTable.get(24380) + (this.focusCodeArea != null?this.focusCodeArea.toString():nullText)});
                     }

                     this.scanService.setNextFocusDistance(nextDistance);
                     // Layout: current distance, next distance, area flag, area left, top, right
                     // and bottom, then capture time in elapsedRealtime milliseconds.
                     double[] frameParams = new double[]{(double)currentFocusDistance, (double)nextDistance, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D};
                     if(this.focusCodeArea != null) {
                        frameParams[2] = 1.0D;
                        frameParams[3] = (double)this.focusCodeArea.left;
                        frameParams[4] = (double)this.focusCodeArea.top;
                        frameParams[5] = (double)this.focusCodeArea.right;
                        frameParams[6] = (double)this.focusCodeArea.bottom;
                     }

                     frameParams[7] = (double)captureTime;
                     bqcScanEngine.antAfCmd(2, frameData, frameParams, (float[])null);
                  }

                  // Runs in the same frame that switched to 4; the second of the eight output
                  // floats is the distance the lens is finally set to.
                  if(this.afState == 4) {
                     float[] output = new float[8];
                     bqcScanEngine.antAfCmd(3, (byte[])null, (double[])null, output);
                     float finalDistance = output[1];
                     this.scanService.setNextFocusDistance(finalDistance);
                     MPaasLogger.d(logTag, new Object[]{logPrefix + this.frameCount + StringTable.get(24381) + finalDistance + waitLabel + this.stateWaitMillis2 + focusLabel + currentFocusDistance});
                     this.afState = 6;
                     this.stateStartTime = SystemClock.elapsedRealtime();
                  }
               } else if(this.afState == 6 && SystemClock.elapsedRealtime() - this.stateStartTime > this.stateWaitMillis2) {
                  this.afState = 0;
                  MPaasLogger.d(logTag, new Object[]{logPrefix + this.frameCount + StringTable.get(24382) + this.stateWaitMillis2 + focusLabel + currentFocusDistance});
               }

               ++this.frameCount;
            }
         }
      }
   }

   // Fills stats with max, min and average of the queue
   private static boolean fillIntStats(Queue<Integer> queue, int[] stats) {
      if(queue.size() <= 0) {
         return false;
      } else {
         stats[0] = queue.element().intValue();
         stats[1] = queue.element().intValue();
         stats[2] = 0;
         Iterator<Integer> iterator = queue.iterator();

         while(iterator.hasNext()) {
            Integer value = iterator.next();
            if(stats[0] < value.intValue()) {
               stats[0] = value.intValue();
            }

            if(stats[1] > value.intValue()) {
               stats[1] = value.intValue();
            }

            stats[2] += value.intValue();
         }

         stats[2] /= queue.size();
         return true;
      }
   }

   // Fills stats with max, min and average of the queue
   private static boolean fillFloatStats(Queue<Float> queue, float[] stats) {
      if(queue.size() <= 0) {
         return false;
      } else {
         stats[0] = queue.element().floatValue();
         stats[1] = queue.element().floatValue();
         stats[2] = 0.0F;
         Iterator<Float> iterator = queue.iterator();

         while(iterator.hasNext()) {
            Float value = iterator.next();
            if(stats[0] < value.floatValue()) {
               stats[0] = value.floatValue();
            }

            if(stats[1] > value.floatValue()) {
               stats[1] = value.floatValue();
            }

            stats[2] += value.floatValue();
         }

         stats[2] /= (float)queue.size();
         return true;
      }
   }

   static {
      logTag = null;
      StringTable.registerClass(AntCustomAFControl.class, 310);
   }
}
