/*
 * Turns card-detection callbacks into updates on a BaseFragment. These cover its mask check state
 * and tips, camera focus, frame handling, and error reporting through finishActivity and
 * notifyError. The adapter reads fragment fields directly (timedOut, modeType, focusing,
 * cameraHolder, maskView) and changes them through static BaseFragment setters. Timeout-begin and
 * auto-detect-timeout are also reported to the session-wide ResultListener as a one-entry map.
 * While timedOut is set, check-pass, incoming frames and tip updates are ignored.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.clip.OcrHelper;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.common.OcrSession;
import com.tencent.ocr.sdk.common.ResultListener;
import com.tencent.ocr.sdk.holder.CardEventListener;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

import java.util.HashMap;

class CardEventAdapter implements CardEventListener {
    private final BaseFragment fragment;

    CardEventAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void eventCheckPass() {
        // A pass is dropped once timed out, whereas no-pass (state 2) and card-not-found (state 0)
        // below update the mask unconditionally.
        if (fragment.timedOut) {
            return;
        }
        fragment.maskView.setCheckState(1);
    }

    @Override
    public void eventCheckNoPass() {
        fragment.maskView.setCheckState(2);
    }

    @Override
    public void eventCardNotFound() {
        fragment.maskView.setCheckState(0);
    }

    @Override
    public void eventTimeoutBegin() {
        // The preview is unpaused only when modeType is not 0, but timedOut is cleared in every
        // mode.
        if (fragment.modeType != 0) {
            BaseFragment.setPreviewPaused(fragment, false);
        }
        BaseFragment.setTimedOut(fragment, false);
        String tag = StringTable.get(113879);
        if (DebugConfig.Holder.INSTANCE.debug) {
            AiLog.debug(tag, StringTable.get(113880));
        }
        // The map carries one table-given key and value. The listener is fetched from the session
        // singleton on each event, so with no listener registered the event is dropped silently.
        HashMap<String, Object> map = new HashMap<String, Object>();
        String type = StringTable.get(113881);
        map.put(type, StringTable.get(113882));
        ResultListener resultListener = OcrSession.Holder.INSTANCE.resultListener;
        if (resultListener != null) {
            resultListener.onEvent(map);
        }
    }

    @Override
    public void onEventAutoDetectTimeout() {
        // The fragment handles the timeout before the debug log and the listener notification run.
        fragment.onAutoDetectTimeout();
        String tag = StringTable.get(113890);
        if (DebugConfig.Holder.INSTANCE.debug) {
            AiLog.debug(tag, StringTable.get(113891));
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        String type = StringTable.get(113892);
        map.put(type, StringTable.get(113893));
        ResultListener resultListener = OcrSession.Holder.INSTANCE.resultListener;
        if (resultListener != null) {
            resultListener.onEvent(map);
        }
    }

    @Override
    public void sendYouTuFrameYuvImage(YuvImage image) {
        // Frames arriving after a timeout are discarded, with a debug log, instead of reaching
        // handleYuvImage.
        if (fragment.timedOut) {
            if (DebugConfig.Holder.INSTANCE.debug) {
                AiLog.error(StringTable.get(113895), StringTable.get(113896));
            }
            return;
        }
        fragment.handleYuvImage(image);
    }

    @Override
    public void sendTouTuErrorMsg(int code, String msg) {
        // The activity is finished first. The incoming code and msg are not forwarded; notifyError
        // receives the SDK's own string resource instead.
        fragment.finishActivity();
        String errMsg = fragment.getString(R.string.txt_inner_sdk_ocr);
        fragment.notifyError(StringTable.get(113894), errMsg);
    }

    @Override
    public void updateUiTips(String tips) {
        // The package name comes from the activity, then from the fragment's safe context, then
        // from a table fallback; if it ends up empty, no tip is shown.
        Activity activity = fragment.getActivity();
        String packageName;
        if (activity != null) {
            packageName = activity.getPackageName();
        } else {
            final Context safeContext = fragment.getSafeContext();
            if (safeContext != null) {
                packageName = safeContext.getPackageName();
            } else {
                packageName = StringTable.get(113897);
            }
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // tips is a resource name looked up under a table-given resource type; getIdentifier
        // returns 0 for an unknown name. The raw id is passed through
        // BaseFragment.resolveTipsResId, and its result is the resource actually displayed.
        int id = fragment.getResources().getIdentifier(tips, StringTable.get(113898), packageName);
        int info = BaseFragment.resolveTipsResId(fragment, id);

        if (!fragment.timedOut) {
            OcrSession session = OcrSession.Holder.INSTANCE;
            Context context = session.getContext();
            String content;
            // The session context is preferred for resolving the string, with the fragment's
            // resources used only when the session has none.
            if (context != null) {
                content = context.getString(info);
            } else {
                content = fragment.getResources().getString(info);
            }
            // For the no-card tip, a non-empty custom text from CustomConfigUi replaces it
            // entirely. Otherwise the base text is followed by a card-type suffix from OcrHelper
            // for the current OcrType, with table fallbacks when there is no context or the suffix
            // is empty.
            if (info == R.string.ocr_no_card) {
                CustomConfigUi config = session.customConfigUi;
                if (config != null && !TextUtils.isEmpty(config.getNoCardTips())) {
                    content = config.getNoCardTips();
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(content);
                    OcrType ocrType = session.getOcrType();
                    context = session.getContext();
                    String cardType;
                    if (context == null) {
                        cardType = StringTable.get(113899);
                    } else {
                        cardType = OcrHelper.getCardTypeTip(context, ocrType);
                        if (TextUtils.isEmpty(cardType))
                            cardType = StringTable.get(113900);
                    }
                    sb.append(cardType);
                    content = sb.toString();
                }
            }
            fragment.maskView.setMaskTips(content);
        }
    }


    @Override
    public void isRstFail() {
        // Only modeType 1 treats a failed result as an auto-mode timeout, finishing the activity
        // and reporting the timeout error; other modes ignore this callback.
        if (fragment.modeType == 1) {
            if (DebugConfig.Holder.INSTANCE.debug) {
                AiLog.error(StringTable.get(113883), StringTable.get(113884));
            }
            fragment.finishActivity();
            String errorMsg = fragment.getString(R.string.txy_auto_mode_time_out_error);
            fragment.notifyError(StringTable.get(113885), errorMsg);
        }
    }


    @Override
    public void needAskForFocus() {
        String cameraHolderTag = StringTable.get(113887);
        // Focus requests are skipped when there is no camera holder or a focus is already running.
        // focusing is set before doFocus so repeated requests do not stack, and nothing in this
        // class clears it.
        if (fragment.cameraHolder == null || fragment.focusing) {
            Log.d(cameraHolderTag, StringTable.get(113889));
            return;
        }
        Log.d(cameraHolderTag, StringTable.get(113888));
        BaseFragment.setFocusing(fragment, true);
        fragment.cameraHolder.doFocus(true);
    }

    @Override
    public void logMessage(String tag, String msg) {
        if (DebugConfig.Holder.INSTANCE.debug) {
            // The forwarded message is logged only in debug builds, at error level, with a
            // table-given prefix.
            AiLog.error(tag, StringTable.get(113886) + msg);
        }
    }
}
