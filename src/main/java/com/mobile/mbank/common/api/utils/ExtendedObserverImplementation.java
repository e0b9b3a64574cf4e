/*
 * Receives device-environment detection events, records each finding on the shared request body
 * from BodCheckTools, and for selected findings posts a result to a handler that shows one dialog
 * at a time. Data flows from onDetectEvent to sendForbidMsg or sendWarnMsg, which wrap the text in
 * a ShieldResultBean and post it to the handler created in init. The handler drops repeated
 * callback indexes, appends the rest to pendingResults and calls showNextDialog. showDialog uses
 * dialogShowing to keep a single dialog open: a forbid dialog only lets the user exit the app,
 * while a warning lets them continue, which clears the flag and shows the next queued result. init
 * must run first, because until then handler is null, so nothing is posted, and findActivity reads
 * activityRef set there.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.model.ShieldResultBean;
import com.mpaas.framework.adapter.api.MPFramework;

import scanner.AdbEvent;
import scanner.DetectEvent;
import scanner.DetectListener;
import scanner.DevModeEvent;
import scanner.NativeHookEvent;
import app.scanner.RuntimeSettings;
import app.scanner.ScanPolicy;
import scanner.ScreenMirrorEvent;
import scanner.ScreenReaderEvent;
import scanner.SignChecker;
import scanner.SimulatorEvent;
import app.scanner.StringTable;
import scanner.VirtualSpaceEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ExtendedObserverImplementation implements DetectListener {

    /**
     * Fallback activity given to init; a weak reference does not stop the activity from being
     * collected, and findActivity uses it only when the framework's top activity is missing or
     * finishing.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Created in init and null until then, in which case sendForbidMsg and sendWarnMsg drop their
     * messages.
     */
    private Handler handler = null;

    /**
     * Callback indexes already accepted by the handler; nothing removes entries, so each index
     * yields at most one queued result for the life of this singleton.
     */
    private final List<Integer> callbackIndexes = new ArrayList<>();

    /**
     * First-in, first-out queue of results waiting for a dialog; the handler appends to it and
     * showDialog removes from its head.
     */
    private final LinkedList<ShieldResultBean> pendingResults = new LinkedList<>();
    /**
     * True while a dialog is open; on the forbid path it is never reset, because that dialog's
     * only button exits the app.
     */
    private boolean dialogShowing = false;

    /**
     * Prefers the framework's current top activity and falls back to the init activity, discarding
     * either if it is finishing; for example, a finishing top activity plus a finishing init
     * activity gives null.
     */
    @Nullable
    private Activity findActivity() {
        Activity topActivity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        if (topActivity != null && topActivity.isFinishing()) {
            topActivity = null;
        }
        if (topActivity == null) {
            topActivity = activityRef.get();
        }
        if (topActivity != null && topActivity.isFinishing()) {
            return null;
        }
        return topActivity;
    }

    private void showNextDialog() {
        Activity activity = findActivity();
        // With no usable activity, the result stays in pendingResults until a later message calls
        // this again.
        if (activity != null) {
            showDialog(activity);
        }
    }

    private void showDialog(Activity activity) {
        // Guard that keeps one dialog on screen; results that arrive meanwhile wait in the queue.
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        final ShieldResultBean bean = pendingResults.poll();
        // An empty queue resets the flag so the next posted result can open a dialog.
        if (bean == null) {
            dialogShowing = false;
            return;
        }
        final boolean isExitApp = bean.isExitApp;
        final String tip = bean.tip;
        BaseDialog.Builder builder = new BaseDialog.Builder(activity);
        builder.setTitle(R.string.title_tips);
        builder.setContent(tip);

        // Reports to BodCheckTools which kind of dialog, exit or warning, is about to be shown.
        BodCheckTools.reportEnv(isExitApp ? StringTable.decode(23387) : StringTable.decode(23388), null);
        // Forbid results get only a confirm button that exits the app, so no further queued dialog
        // is shown after this one.
        if (isExitApp) {
            builder.setRightButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MPFramework.getMicroApplicationContext().exit();
                }
            });

        } else {
            // Warning results offer both exiting the app and continuing.
            builder.setLeftButton(R.string.shield_exit_app, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MPFramework.getMicroApplicationContext().exit();
                }
            });
            builder.setRightButton(R.string.shield_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Clearing the flag before showNextDialog lets showDialog pass its guard and
                    // take the next queued result.
                    dialogShowing = false;
                    showNextDialog();
                }
            });
        }
        builder.create().show();
    }


    /**
     * 探测事件回调
     *
     * @param event {@link DetectEvent}
     */
    @Override
    public void onDetectEvent(DetectEvent event) {
        String tag = StringTable.decode(23389);
        try {
            // Each case casts the event to the concrete type for its kind; a mismatching type
            // throws ClassCastException, which the catch below logs, so nothing is recorded for
            // that event. The event type's ordinal is used as the callback index, so each kind can
            // raise at most one dialog.
            switch (event.getType()) {
                case ROOT:
                    Log.e(tag, StringTable.decode(23410));
                    // The flag is stored whether true or false; only true posts an exit-only
                    // dialog.
                    boolean isRoot = ((ScanPolicy) event).isEnabled();
                    BodCheckTools.getReqBody().setIsRoot(isRoot);
                    if (isRoot) {
                        sendForbidMsg(getContext().getString(R.string.shield_content_tip), event.getType().ordinal());
                    }
                    break;
                // Debugger and emulator events, like the other log-only cases below, record
                // nothing and show no dialog.
                case DEBUGGER:
                    Log.e(tag, StringTable.decode(23408));
                    break;
                case EMULATOR:
                    Log.e(tag, StringTable.decode(23409));
                    break;
                case VIRTUAL_SPACE:
                    Log.e(tag, StringTable.decode(23405));
                    boolean isVirtualApp = ((VirtualSpaceEvent) event).isDetected();
                    BodCheckTools.getReqBody().setIsVirtualSpaceApp(isVirtualApp);
                    if (isVirtualApp) {
                        sendForbidMsg(getContext().getString(R.string.shield_content_tip), event.getType().ordinal());
                    }
                    break;
                case HOOK:
                    Log.e(tag, StringTable.decode(23413));
                    // One value sets both the general hook flag and the framework-hook flag.
                    boolean isHook = ((RuntimeSettings) event).isEnabled();
                    BodCheckTools.getReqBody().setIsHook(isHook);
                    BodCheckTools.getReqBody().setIsHookingFrameworks(isHook);
                    if (isHook) {
                        sendForbidMsg(getContext().getString(R.string.shield_content_tip), event.getType().ordinal());
                    }
                    break;
                case NATIVE_HOOK:
                    Log.e(tag, StringTable.decode(23412));
                    boolean isNativeHook = ((NativeHookEvent) event).isDetected();
                    // NATIVE_HOOK also writes the general hook flag, so whichever of HOOK and
                    // NATIVE_HOOK arrives last decides it; HOOK true then NATIVE_HOOK false leaves
                    // it false while the framework-hook flag stays true.
                    BodCheckTools.getReqBody().setIsHook(isNativeHook);
                    BodCheckTools.getReqBody().setIsNativeCodeHooks(isNativeHook);
                    if (isNativeHook) {
                        sendForbidMsg(getContext().getString(R.string.shield_content_tip), event.getType().ordinal());
                    }
                    break;
                case PACKAGE_TAMPER:
                    Log.e(tag, StringTable.decode(23411));
                    boolean isTamper = ((SignChecker) event).isDetected();
                    BodCheckTools.getReqBody().setIsPackage(isTamper);
                    if (isTamper) {
                        sendForbidMsg(getContext().getString(R.string.shield_content_tip), event.getType().ordinal());
                    }
                    break;
                case SIMULATOR:
                    Log.e(tag, StringTable.decode(23414));
                    boolean isSimulator = ((SimulatorEvent) event).isDetected();
                    BodCheckTools.getReqBody().setIsSimulator(isSimulator);
                    if (isSimulator) {
                        sendForbidMsg(getContext().getString(R.string.shield_content_tip), event.getType().ordinal());
                    }
                    break;
                case DEV_MODE:
                    DevModeEvent devModeEvent = (DevModeEvent) event;
                    Log.e(tag, StringTable.decode(23403) + devModeEvent.isDetected());
                    boolean devmode = devModeEvent.isDetected();
                    BodCheckTools.getReqBody().setIsDevMode(devmode);
                    // Developer mode is the only case that posts a warning, which the user may
                    // dismiss and continue.
                    if (devmode) {
                        sendWarnMsg(getContext().getString(R.string.shield_content_dev_open), event.getType().ordinal());
                    }
                    break;
                case ADB:
                    Log.e(tag, StringTable.decode(23407));
                    AdbEvent adbEvent = (AdbEvent) event;
                    // ADB state is recorded but never shown to the user.
                    BodCheckTools.getReqBody().setIsAdb(adbEvent.isDetected());
                    break;
                case HOOK_SERVICE:
                    Log.e(tag, StringTable.decode(23402));
                    break;
                case BOOTLOADER:
                    Log.e(tag, StringTable.decode(23406));
                    break;
                case TASK_HIJACK:
                    Log.e(tag, StringTable.decode(23401));
                    // Task hijacking is flagged and blocked with no detected check on the event.
                    BodCheckTools.getReqBody().setIsTaskHijacking(true);
                    sendForbidMsg(getContext().getString(R.string.shield_content_tip), event.getType().ordinal());
                    break;
                case SCREEN_READER:
                    Log.e(tag, StringTable.decode(23390));
                    ScreenReaderEvent screenReaderEvent = (ScreenReaderEvent) event;
                    boolean isScreenReader = screenReaderEvent.isDetected();
                    BodCheckTools.getReqBody().setIsScreenReader(isScreenReader);
                    if (isScreenReader) {
                        // The reader's details are serialised to JSON and stored as the detect
                        // detail, replacing any detail written by an earlier screen reader or
                        // mirror event.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(StringTable.decode(23391), screenReaderEvent.getName());
                        jsonObject.put(StringTable.decode(23392), screenReaderEvent.getVersion());
                        jsonObject.put(StringTable.decode(23393), screenReaderEvent.getPackageName());
                        jsonObject.put(StringTable.decode(23394), screenReaderEvent.getDescription());
                        jsonObject.put(StringTable.decode(23395), screenReaderEvent.getFlags());
                        BodCheckTools.getReqBody().setDetectDetail(jsonObject.toString());
                        sendForbidMsg(getContext().getString(R.string.shield_content_tip), event.getType().ordinal());
                    }
                    break;
                case SCREEN_MIRROR:
                    Log.e(tag, StringTable.decode(23397));
                    ScreenMirrorEvent screenMirrorEvent = (ScreenMirrorEvent) event;
                    boolean casting = screenMirrorEvent.isCasting();
                    boolean screenMirroring = screenMirrorEvent.isDetected();
                    // Mirroring is recorded as true when either the detected or the casting flag
                    // is set.
                    BodCheckTools.getReqBody().setIsScreenMirroring(screenMirroring || casting);
                    if (screenMirroring || casting) {
                        JSONObject jsonObject = new JSONObject();
                        String detail = screenMirrorEvent.getDetail();
                        jsonObject.put(StringTable.decode(23398), detail);
                        jsonObject.put(StringTable.decode(23399), casting);
                        jsonObject.put(StringTable.decode(23400), screenMirroring);
                        BodCheckTools.getReqBody().setDetectDetail(jsonObject.toString());
                        // Mirroring uses its own message text but still posts an exit-only dialog.
                        sendForbidMsg(getContext().getString(R.string.shield_content_dev_mirroring), event.getType().ordinal());
                    }
                    break;
                case SCRIPT:
                    Log.e(tag, StringTable.decode(23404));
                    break;
                case OVERLAY:
                    Log.e(tag, StringTable.decode(23396));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, StringTable.decode(23415) + e.getMessage());
        }
    }

    /**
     * Falls back to the application context when no usable activity exists, so string resources
     * still load.
     */
    public Context getContext() {
        final Activity activity = findActivity();
        return activity == null ? MPFramework.getApplicationContext() : activity;
    }

    public void init(Activity activity){
        activityRef = new WeakReference<>(activity);
        // The Handler(Callback) constructor binds to the looper of the thread calling init, so
        // queued dialogs are shown on that thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    ShieldResultBean shieldResultBean = (ShieldResultBean) msg.obj;
                    // Null beans and indexes seen before are ignored, so only the first result for
                    // each index is ever shown.
                    if (shieldResultBean != null && !callbackIndexes.contains(shieldResultBean.callbackIndex)) {
                        callbackIndexes.add(shieldResultBean.callbackIndex);
                        pendingResults.add(shieldResultBean);
                        showNextDialog();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Posts an exit-only result keyed by index; it is dropped if init has not yet run.
     */
    public void sendForbidMsg(String msg, int index) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = new ShieldResultBean(msg, true, index);
            handler.sendMessage(message);
        }
    }

    /**
     * Same as sendForbidMsg but builds a result that lets the user continue.
     */
    public void sendWarnMsg(String msg, int index) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = new ShieldResultBean(msg, false, index);
            handler.sendMessage(message);
        }
    }

    /**
     * Private constructor, so getInstance is the only way to obtain the object.
     */
    private ExtendedObserverImplementation() {
    }

    public static ExtendedObserverImplementation getInstance() {
        return ExtendedObserverImplementation.SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static class SingletonHolder {
        private static final ExtendedObserverImplementation instance = new ExtendedObserverImplementation();
    }
}
