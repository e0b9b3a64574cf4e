/*
 * Turns per-frame DecodeInfo into ScanDeviceInfo state updates and MaScanCallback notifications,
 * gated by two per-instance flags set through the setters. onGetDecodeInfo records whether a code
 * or code area was seen and can forward code areas for display. It then matches the reported focus
 * state against the device's current state to pick a focus or exposure notification. Each
 * notification goes through a static helper that only calls callbacks also implementing
 * IOnMaSDKDecodeInfo and logs their exceptions instead of rethrowing them.
 */
package com.alipay.mobile.mascanengine;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alipay.ma.common.result.ScanDeviceInfo;
import com.alipay.ma.decode.DecodeInfo;
import com.alipay.ma.decode.DecodeType;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.mascanengine.obfuscated.LogFacade;

import app.scanner.M;

import java.util.ArrayList;

public class DecodingInfoHelper {
    public static String KEY_USE_DECODE_INFO;
    public static final String KEY_SHOW_CODE_AREAS = null;

    private boolean enabled = false; // 是否使用解码信息来上报/更新 输出信息
    private boolean showCodeAreas = false; // 是否显示码区域等信息

    static {
        M.a(DecodingInfoHelper.class, 2676);
    }

    private static void notifyAntCustomAf(MaScanCallback maScanCallback) {
        if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
            try {
                ((IOnMaSDKDecodeInfo) maScanCallback).onTriggerAntCustomAF();
            } catch (Exception e) {
                LogFacade.error(M.b(127772), M.b(127773), e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    private static void notifyExposureCompensationStep(MaScanCallback maScanCallback, int expCompensationStep) {
        if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
            try {
                ((IOnMaSDKDecodeInfo) maScanCallback).onGetExposureCompensationStep(expCompensationStep);
            } catch (Exception e) {
                LogFacade.error(M.b(127774), M.b(127775), e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    private static void notifyExposureTimeAndIso(MaScanCallback maScanCallback, long exposureTime, int iso) {
        if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
            try {
                ((IOnMaSDKDecodeInfo) maScanCallback).onGetExposureTimeAndIso(exposureTime, iso);
            } catch (Exception e) {
                LogFacade.error(M.b(127776), M.b(127777), e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    /**
     * A null focus point returns before the type check, so no callback fires; the point is passed
     * as separate x and y together with the focus area Rect.
     */
    private static void notifyGet2FPosition(Point point, Rect roiRect, MaScanCallback maScanCallback) {
        if (point == null) {
            return;
        }
        if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
            try {
                ((IOnMaSDKDecodeInfo) maScanCallback).onGet2FPosition(point.x, point.y, roiRect);
            } catch (Exception e) {
                LogFacade.error(M.b(127770), M.b(127771), e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    private static void notifyLost2FPosition(MaScanCallback maScanCallback) {
        if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
            try {
                ((IOnMaSDKDecodeInfo) maScanCallback).onLost2FPosition();
            } catch (Exception e) {
                LogFacade.error(M.b(127780), M.b(127781), e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    // 使用解码返回的切换相机状态信息
    public void onGetDecodeInfo(final ScanDeviceInfo scanDeviceInfo, final DecodeInfo decodeInfo,
                                MaScanCallback maScanCallback) {
        // Logged before the enabled check, so debug builds trace every frame even when the helper
        // is disabled.
        if (MPaasLogger.isDebuggable()) {
            LogFacade.error(M.b(127782), M.b(127783) +
                    decodeInfo + //$NON-NLS-1$
                    M.b(127784) + //$NON-NLS-1$
                    scanDeviceInfo + //$NON-NLS-1$
                    M.b(127785) + //$NON-NLS-1$
                    enabled);
        }

        // When disabled or given null input, no state changes and no callback fires.
        if (!enabled) return;
        if (scanDeviceInfo == null || decodeInfo == null) return;

        scanDeviceInfo.updateState(ScanDeviceInfo.State.HAS_CODE.key, decodeInfo.hasCode);
        // True only for a non-null, non-empty list of rectangles; an empty list counts as no code
        // area.
        scanDeviceInfo.updateState(ScanDeviceInfo.State.HAS_CODE_AREA.key, decodeInfo.codeRect != null && !decodeInfo.codeRect.isEmpty());

        if (showCodeAreas) {
            showMaAreas2(maScanCallback, decodeInfo.codeRect, decodeInfo.codeType);
        }

        // int2String maps the numeric focus state to a state key. Null means no recognised state,
        // and then nothing below runs, including the final clearing. For any recognised key, after
        // the branch that key is cleared by updating it with null.
        String focusState = ScanDeviceInfo.State.int2String(decodeInfo.focusState);
        if (focusState != null) {
            if (MPaasLogger.isDebuggable()) {
                LogFacade.error(M.b(127782), M.b(127786)
                        + scanDeviceInfo.curState.key
                        + M.b(127787) + //$NON-NLS-1$
                        focusState);
            }
            // From NORMAL or FOCUSED, a FOCUSING report sets the FOCUSING flag and reports the
            // focus point and area.
            if ((scanDeviceInfo.curState == ScanDeviceInfo.State.S_NORMAL || scanDeviceInfo.curState == ScanDeviceInfo.State.S_FOCUSED)
                    && TextUtils.equals(ScanDeviceInfo.State.S_FOCUSING.key, focusState)) {
                scanDeviceInfo.updateState(ScanDeviceInfo.State.FOCUSING.key, Boolean.TRUE);
                notifyGet2FPosition(decodeInfo.focusPoint, decodeInfo.focusArea, maScanCallback);
            } else if (((scanDeviceInfo.curState == ScanDeviceInfo.State.S_FOCUSING) || (scanDeviceInfo.curState == ScanDeviceInfo.State.S_ANT_FOCUSING) || (scanDeviceInfo.curState == ScanDeviceInfo.State.S_FOCUSED))
                    && TextUtils.equals(ScanDeviceInfo.State.S_CANCELING.key, focusState)) {
                // A CANCELING report while focusing, ant-focusing or focused reports the focus
                // point as lost.
                notifyLost2FPosition(maScanCallback);
            } else if (scanDeviceInfo.curState == ScanDeviceInfo.State.S_FOCUSED
                    && TextUtils.equals(ScanDeviceInfo.State.S_FOCUSED.key, focusState)) {
                // While staying focused, exposure time and ISO are sent when both are positive,
                // otherwise a non-zero compensation step. For example, exposureTime 0, iso 100 and
                // step -2 send only step -2, and all zeros send nothing.
                if (decodeInfo.exposureTime > 0 && decodeInfo.iso > 0) {
                    notifyExposureTimeAndIso(maScanCallback, decodeInfo.exposureTime, decodeInfo.iso);
                } else if (decodeInfo.expCompensationStep != 0) {
                    notifyExposureCompensationStep(maScanCallback, decodeInfo.expCompensationStep);
                }
            } else if (scanDeviceInfo.curState == ScanDeviceInfo.State.S_FOCUSING
                    && TextUtils.equals(ScanDeviceInfo.State.S_ANT_FOCUSING.key, focusState)) {
                // Native focusing handing over to ANT_FOCUSING triggers the custom autofocus; an
                // ANT_FOCUSING report from any other state hits the empty branch and is only
                // cleared.
                notifyAntCustomAf(maScanCallback);
            } else if (TextUtils.equals(ScanDeviceInfo.State.S_ANT_FOCUSING.key, focusState)) {
                // 无需处理
            }
            // 即可清除
            scanDeviceInfo.updateState(focusState, null);
        }
    }

    // 销毁时若仍在对焦则通知对焦位置丢失
    public void destroy(ScanDeviceInfo scanDeviceInfo, MaScanCallback maScanCallback) {
        // 销毁时检测
        if (!enabled) return;
        if (maScanCallback != null && scanDeviceInfo != null) {
            if (scanDeviceInfo.focusing) {
                notifyLost2FPosition(maScanCallback);
            }
        }
    }

    /**
     * Null, empty or mismatched lists call showMaAreas(null, null); otherwise each type value
     * becomes its DecodeType name at the same index. For example, 2 rects with 2 types give 2
     * names, while 3 rects with 2 types clear the display.
     */
    private static void showMaAreas2(MaScanCallback maScanCallback, ArrayList<Rect> areas, ArrayList<Integer> codeTypes) {
        if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
            try {
                if (areas == null || areas.isEmpty() || codeTypes == null || areas.size() != codeTypes.size()) {
                    ((IOnMaSDKDecodeInfo) maScanCallback).showMaAreas(null, null);
                } else {
                    ArrayList<String> niceCodeTypes = new ArrayList<>();
                    for (int i = 0; i < codeTypes.size(); ++i) {
                        niceCodeTypes.add(DecodeType.getTypeFromValue(codeTypes.get(i)).name());
                    }
                    ((IOnMaSDKDecodeInfo) maScanCallback).showMaAreas(areas, niceCodeTypes);
                }
            } catch (Exception e) {
                LogFacade.error(M.b(127778), M.b(127779), e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    /**
     * Checks only showCodeAreas, not enabled, and dereferences maResult, which must be non-null.
     */
    public void needShowCodeAreas(DecodeInfo maResult, MaScanCallback maScanCallback) {
        if (showCodeAreas) {
            showMaAreas2(maScanCallback, maResult.codeRect, maResult.codeType);
        }
    }

    /**
     * When false, onGetDecodeInfo and destroy skip all state updates and callbacks.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setShowCodeArea(boolean showCodeAreas) {
        this.showCodeAreas = showCodeAreas;
    }

    public boolean getShowCodeAreas() {
        return showCodeAreas;
    }
}
