package cn.lansatec.libproject;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.scanner.StringTable;

import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.FrontLiveCallback;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.compile.LivingDetector;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.live.CwBaseLiveFragment;
import cn.lansatec.libproject.live.FaceLivenessPresenter;
import cn.lansatec.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for the liveness flow. The config and the activity class are static, so every
 * Builder instance and every static call shares and overwrites the same state.
 */
public class Builder {
    private static CwLiveConfig liveConfig;

    /**
     * Best face image; cleared by {@link #clearFaceInfo()}.
     */
    public static byte[] serverBestFace;

    /**
     * Liveness passed.
     */
    public static final int FACE_LIVE_PASS = 1;
    /**
     * Liveness failed.
     */
    public static final int FACE_LIVE_FAIL = 2;
    /**
     * Restart.
     */
    public static final int FACE_RESTART = 4;
    /**
     * Not used.
     */
    @Deprecated
    public static final int FACE_VERFY_PASS = 0;
    @Deprecated
    public static final int FACE_VERFY_FAIL = 0;
    /**
     * Stop.
     */
    public static final int FACE_STOP = 3;
    /**
     * Extra name under which startLiveActivity puts its Bundle. It is public and not final.
     */
    public static String KEY_LIVE_PARAMS;

    static {
        // Registers the table before any StringTable.get in this class. It also installs a default
        // config, so getCwLiveConfig is non-null right after loading.
        StringTable.register(Builder.class, 742);
        liveConfig = new CwLiveConfig();
        // The field is declared further down without an initializer, so this assignment stands.
        // Adding an initializer there would overwrite it, because static initializers run in
        // textual order.
        liveActivityClass = LiveActivity.class;
    }

    /**
     * Constructing a Builder resets shared state. It drops the best face and replaces any config
     * set earlier with a new default.
     */
    public Builder() {
        clear(false);
    }

    /**
     * Clear information.
     * @param isKeepLiveConfig Passed to {@link #clearConfig(boolean)}.
     */
    public static void clear(boolean isKeepLiveConfig) {
        clearFaceInfo();
        clearConfig(isKeepLiveConfig);
    }

    /**
     * Reset liveness setting.
     * @param isKeepLiveConfig If true the liveness setting is set to null, otherwise a new default setting is created.
     */
    public static void clearConfig(boolean isKeepLiveConfig) {
        // After clearConfig(true), getCwLiveConfig returns null, and the deprecated setters cannot
        // be used until a config is installed again.
        liveConfig = isKeepLiveConfig ? null : new CwLiveConfig();
    }

    /**
     * Clear face image and liveness results.
     */
    public static void clearFaceInfo() {
        serverBestFace = null;
    }

    /**
     * Get algorithm version.
     */
    public static String getAlgorithmVersion(Context context, String key, String str, String licence, String useLicence, boolean logShow, int writeImg) {
        // Any exception from creating, initializing, reading or releasing the detector is
        // swallowed. The caller then gets an empty string, or the version if it was already
        // appended.
        StringBuilder sb = new StringBuilder();
        try {
            LivingDetector livingDetector = new LivingDetector();
            livingDetector.init(context, key, str, licence, useLicence, 1, logShow, writeImg);
            sb.append(livingDetector.getVersion());
            livingDetector.release();
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Get liveness model configuration.
     * @return {@link CwLiveConfig}
     */
    public static CwLiveConfig getCwLiveConfig() {
        return liveConfig;
    }

    private static Class<?> liveActivityClass;

    public static Class getLiveActivityClass() {
        // Falls back to LiveActivity when the field is null. That happens, for example, after
        // startLiveActivity with the ready page shown and a null readyClass.
        return liveActivityClass == null ? LiveActivity.class : liveActivityClass;
    }

    /**
     * Get version number.
     */
    public static String getSdkVersion() {
        return StringTable.get(35670);
    }

    /**
     * Check whether Pad.
     * @param context context.
     * @return Whether Pad.
     */
    public static boolean isPad(Context context) {
        // Masks screenLayout down to its size bits. Large and xlarge both count as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Set liveness results; only the result code is delivered.
     * @param imgByte Face image base64.
     * @param feature Face feature string base64.
     * @param score Similarity.
     */
    @Deprecated
    public void setFaceResult(Context context, int requestCode, double score, String feature, String imgByte) {
        // score, feature and imgByte are ignored; only requestCode is broadcast.
        setFaceResult(context, requestCode);
    }

    /**
     * Set user's anti-spoofing action order.
     * @param context Context.
     * @param sequence Action order，such as Silent，Mouth，HeadLeft.
     */
    public static void setAntiSpoofingActionSequence(Context context, String sequence) {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get the sequence.
        Intent intent = new Intent(StringTable.get(35671));
        intent.setClassName(context.getPackageName(), StringTable.get(35672));
        intent.putExtra(StringTable.get(35673), sequence);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Set liveness model configuration.
     * @param config {@link CwLiveConfig}
     */
    public static void setCwLiveConfig(CwLiveConfig config) {
        liveConfig = Util.checkNotNull(config);
    }

    /**
     * Send the liveness result code by local broadcast.
     */
    public static void setFaceResult(Context context, int requestCode) {
        // Same local delivery as the sequence broadcast; the code travels as an int extra.
        Intent intent = new Intent(StringTable.get(35674));
        intent.setClassName(context.getPackageName(), StringTable.get(35675));
        intent.putExtra(StringTable.get(35676), requestCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Set liveness setting and jump to liveness page.
     * @param context Context.
     * @param cls Liveness page (inheriting LiveActivity can override UI).
     */
    public static void startActivity(Context context, Class<?> cls) {
        // Clears the face first, and startLiveActivty clears it again before launching.
        clearFaceInfo();
        startLiveActivty(context, liveConfig, cls);
    }

    @SuppressWarnings("unchecked")
    private static final <T extends CwBaseLiveFragment> T createFragment(String classPath) {
        // Returns null when the class is missing, not accessible, or cannot be instantiated with a
        // no-arg constructor.
        Class<T> clszz = null;
        try {
            clszz = (Class<T>) Class.forName(classPath);
            return clszz.newInstance();
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return null;
    }

    /**
     * Add a liveness Fragment to an activity.
     * @param containerId Id of the container the Fragment is added to.
     * @param fragmentActivity Parent element {@link FragmentActivity}.
     * @param cls Liveness page {@link CwBaseLiveFragment}; if null, a default page is created.
     * @param config Liveness setting.
     */
    @SuppressWarnings("all")
    public static void startFragment(int containerId, FragmentActivity fragmentActivity,
                                     final Class<? extends CwBaseLiveFragment> cls, CwLiveConfig config) {
        CwBaseLiveFragment fragment = null;
        // An explicit cls takes priority. The default fragment class is loaded by name only when
        // cls is null.
        if (cls != null) {
            try {
                fragment = cls.newInstance();
            } catch (IllegalAccessException | InstantiationException | ClassCastException e) {
                throw new IllegalArgumentException(e);
            }
        } else {
            fragment = createFragment(StringTable.get(35677));
            if (fragment == null) {
                throw new IllegalStateException("Default liveness fragment could not be created");
            }
        }
        // Stored before the presenter is built, because the presenter receives the config through
        // getCwLiveConfig.
        liveConfig = Util.checkNotNull(config);
        clearFaceInfo();
        new FaceLivenessPresenter(fragmentActivity, getCwLiveConfig(), fragment);
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, fragment);
        transaction.show(fragment);
        // commitNow runs synchronously, so the fragment is attached when this returns.
        // AllowingStateLoss avoids the exception thrown after the activity has saved its state.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Launch live activity and set activity style.
     * @param context Context.
     * @param config Liveness setting.
     * @param liveClass Page to start; replaced by the default liveness page when the ready page is not shown.
     * @param readyClass Liveness page used after the ready page.
     * @param key Parameters delivered when jumping.
     */
    public static void startLiveActivity(Context context, CwLiveConfig config, Class<?> liveClass, Class<?> readyClass, Bundle key) {
        liveConfig = Util.checkNotNull(config);
        // With the ready page, the given liveClass is launched and readyClass is remembered.
        // Without it, both arguments are ignored and LiveActivity or LiveActivityLandscape is
        // chosen by orientation.
        if (config.isShowReadyPage()) {
            liveActivityClass = readyClass;
        } else {
            liveClass = config.isLandscape() ? LiveActivityLandscape.class : LiveActivity.class;
            liveActivityClass = liveClass;
        }
        clearFaceInfo();
        Intent intent = new Intent(context, liveClass);
        intent.putExtra(KEY_LIVE_PARAMS, key);
        // A context that is not a ContextThemeWrapper, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity. setFlags replaces any flags already set.
        if (!(context instanceof ContextThemeWrapper)
                && !(context instanceof androidx.appcompat.view.ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch live activity and set activity style.
     * @param context Context.
     * @param cls Liveness page (inheriting live activity can override UI).
     * @param config Liveness model setting.
     */
    public static void startLiveActivty(Context context, CwLiveConfig config, Class cls) {
        liveConfig = Util.checkNotNull(config);
        // Unlike startLiveActivity, with the ready page shown cls is launched and
        // liveActivityClass keeps its previous value.
        if (!config.isShowReadyPage()) {
            cls = config.isLandscape() ? LiveActivityLandscape.class : LiveActivity.class;
            liveActivityClass = cls;
        }
        clearFaceInfo();
        Intent intent = new Intent(context, cls);
        if (!(context instanceof ContextThemeWrapper)
                && !(context instanceof androidx.appcompat.view.ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // region old api
    @Deprecated
    public Builder isFrontHack(boolean isFrontHack) {
        // These deprecated setters write to the shared static config, so they need a non-null
        // config. isFrontHack(true) and isServerLive(false) both store 1, and the opposite calls
        // both store 2.
        liveConfig.hackMode(isFrontHack ? 1 : 2);
        return this;
    }
    @Deprecated
    public Builder isResultPage(boolean isResultPage) {
        // One flag drives both the success and the fail result page.
        liveConfig.showSuccessResultPage(isResultPage);
        liveConfig.showFailResultPage(isResultPage);
        return this;
    }
    @Deprecated
    public Builder isServerLive(boolean isServerLive) {
        liveConfig.hackMode(isServerLive ? 2 : 1);
        return this;
    }
    @Deprecated
    public Builder setAntiHackMethod(int method) {
        liveConfig.hackMode(method);
        return this;
    }
    @Deprecated
    public Builder setEnterGuidePage(boolean isEnterGuidePage) {
        liveConfig.showReadyPage(isEnterGuidePage);
        return this;
    }
    @Deprecated
    public void setFaceLiveResult(Context context, int requestCode, int liveType) {
        // requestCode is ignored. liveType is what gets broadcast as the result code.
        setFaceResult(context, liveType);
    }

    @Deprecated
    public Builder setFrontDetectCallback(FrontDetectCallback frontDetectCallback) {
        liveConfig.frontDetectCallback(frontDetectCallback);
        return this;
    }

    @Deprecated
    public Builder setFrontLiveFace(FrontLiveCallback frontLiveCallback) {
        liveConfig.frontLiveCallback(frontLiveCallback);
        return this;
    }

    @Deprecated
    public Builder setLicence(String licence) {
        liveConfig.licence(licence);
        return this;
    }

    @Deprecated
    public Builder setLiveCount(int length) {
        liveConfig.actionCount(length);
        return this;
    }

    @Deprecated
    public Builder setLiveList(ArrayList<Integer> list) {
        liveConfig.actionList(list);
        return this;
    }

    @Deprecated
    public Builder setLiveTime(int time) {
        liveConfig.actionStageTimeout(time);
        return this;
    }

    @Deprecated
    public Builder setLives(List<Integer> liveList, int length, boolean randomOrder, boolean detailReuturn, int time) {
        liveConfig.actionList(liveList).actionCount(length).randomAction(randomOrder).returnActionPic(detailReuturn);
        liveConfig.actionStageTimeout(time);
        return this;
    }

    @Deprecated
    public Builder setLivesPicReturn(boolean picReturn) {
        liveConfig.returnActionPic(picReturn);
        return this;
    }

    @Deprecated
    public Builder setLogImagePath(String logImagePath) {
        liveConfig.saveLogoPath(logImagePath);
        return this;
    }

    @Deprecated
    public Builder setPlaySound(boolean isSound) {
        liveConfig.playSound(isSound);
        return this;
    }

    @Deprecated
    public Builder setResultCallBack(ResultCallBack resultCallBack) {
        liveConfig.resultCallBack(resultCallBack);
        return this;
    }
    //endregion
}
