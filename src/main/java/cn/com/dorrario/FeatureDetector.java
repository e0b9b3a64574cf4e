/*
 * Answers feature-dictionary lookups about the runtime environment, each as a looked-up string
 * tag. The lookups cover network, proxy, emulator, root, hooking frameworks, debugging, audio,
 * display and call state. getFeature dispatches each key to one probe, and most probes catch their
 * own exceptions and fall back to a default tag. Several probes return null when DeviceSession has
 * no Context. Many delegate to other singletons and only reshape their output, and the shared
 * instance comes from SingletonHolder4.
 */
package cn.com.dorrario;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRouter;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;

import strings.StringTable;

public class FeatureDetector implements FeatureProvider {

    @Override
    public String getFeature(FeatureDict info) {
        // Keys without a case return null, so callers must read null as "not provided here".
        switch (info) {
            case IS_VPN:
                return getVpn();
            case IS_PROXY:
                return getProxy();
            case IS_VM:
                return getVm();
            case VM_TAGS:
                return getVmTags();
            case VM_NAME:
                return getVmName();
            case IS_ROOTED:
                return getRootStatus();
            case ROOT_TAGS:
                return getRootTags();
            case IS_MULTI:
                return getMulti();
            case MULTI_TAGS:
                return getMultiTags();
            case IS_DEBUG_PACKAGE:
                return getDebugPackage();
            case DEBUG_TAGS:
                return getDebugTags();
            case ENABLE_ADB:
                return getAdbStatus();
            case IS_LOCK:
                return getLockStatus();
            case IS_XPOSED:
                return getXposed();
            case XPOSED_TAGS:
                return getXposedTags();
            case IS_SCREEN_PROJECTION:
                return getProjection();
            case IS_IN_CALL:
                return getInCall();
            case IS_SCREEN_SHARED:
                return getScreenShared();
            case IS_FRIDA:
                return getFrida();
            case FRIDA_TAGS:
                return getFridaTags();
            case IS_INJECTED:
                return getInjected();
            case IS_IN_AUDIO:
                return getAudioMode();
            case DYNAMIC_LIB:
                return getDynamicLibs();
            case IS_MODIFY_HOSTS:
                return getHostsModified();
            case PARSE_IP:
                return getParseIp();
            case DNS:
                return getDns();
            case IS_DEBUG:
                return getDebugFlag();
            case IS_BACKGROUND:
                return getBackground();
            case IS_WIRED_HEADSET_ON:
                return getWiredHeadset();
            default:
                return null;
        }
    }

    /**
     * Nothing is cached per instance, so there is nothing to reset.
     */
    @Override
    public void clear() {

    }

    public final String getFrida() {

        // Reads the summary derived from the cached probe output, so the shell commands run at
        // most once per cache fill.
        return EnvironmentProbe.getInstance().getCachedSummary();
    }

    public final String getFridaTags() {
        String output = EnvironmentProbe.getInstance().getCachedInfo();
        // Returns the whole cached text only when it contains the marker; otherwise returns null.
        if (output.contains(StringTable.get(17041))) {
            return output;
        }
        return null;
    }

    public final String getDynamicLibs() {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            String pid = android.os.Process.myPid() + "";
            // The built string is opened as a file path and read line by line; it is not run as a
            // command.
            String cmd = StringTable.get(17021) + pid + StringTable.get(17022);
            reader = new BufferedReader(new FileReader(cmd));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Keeps only lines that end in the looked-up suffix.
                if (!line.endsWith(StringTable.get(17023))) {
                    continue;
                }

                // Skips lines containing any of four excluded substrings. The check below also
                // skips lines that mention the package value.
                if (line.contains(StringTable.get(17024))
                        || line.contains(StringTable.get(17025))
                        || line.contains(StringTable.get(17026))
                        || line.contains(StringTable.get(17027))) {
                    continue;
                }

                // The package value is fetched from FeatureDict again for each line that gets this
                // far.
                String propPkgValue = FeatureDict.getValueByName(StringTable.get(17029));
                if (line.contains(StringTable.get(17028) + propPkgValue)) {
                    continue;
                }

                // Takes the text from the first occurrence of the marker. A line without the
                // marker gives index -1, substring throws, and the catch ends the loop with
                // whatever was collected so far.
                String tgt = line.substring(line.indexOf(StringTable.get(17030)));
                // Deduplicates by searching everything appended so far; each entry is followed by
                // a separator.
                if (!sb.toString().contains(tgt)) {
                    sb.append(tgt);
                    sb.append(StringTable.get(17031));
                }
            }
            // Also closed in finally, and a second close of a BufferedReader does nothing.
            reader.close();
        } catch (Exception e) {
            // On failure, the partial result collected before the error is still returned.
            AppLog.warn(StringTable.get(17032));
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return sb.toString();
    }

    public final String getInjected() {
        // Concatenates the device fingerprint and the probe tail, then reports the marker tag if
        // it appears anywhere in the joined text.
        String res = DeviceInfoCollector.getInstance().getFingerprint() + EnvironmentProbe.getInstance().getCachedTail();
        if (res.contains(StringTable.get(17059))) {
            return StringTable.get(17059);
        } else {
            return StringTable.get(17060);
        }
    }

    public final String getMulti() {
        return EnvProbe.getInstance().getDeviceFlag();
    }

    public final String getMultiTags() {
        String build = EnvProbe.getInstance().getFingerprint();
        // Returns the full fingerprint text when it holds the marker; otherwise returns null.
        if (build.contains(StringTable.get(17019))) return build;
        return null;
    }

    public final String getRootStatus() {
        return DeviceInfo2.getInstance().getIdentifier();
    }

    public final String getRootTags() {
        String buildtag = DeviceInfo2.getInstance().getCachedIdentifier();
        // Tags are returned only when the cached identifier holds the marker and a fresh
        // getRootStatus() call returns exactly that marker.
        if (buildtag.contains(StringTable.get(17020)) && getRootStatus().equals(StringTable.get(17020)))
            return buildtag;
        return null;
    }

    public final String getXposed() {
        return DeviceInfoCollector.getInstance().buildFingerprintChecked();
    }

    public final String getXposedTags() {
        String build = DeviceInfoCollector.getInstance().getCachedFingerprint();
        // Any one of four markers makes the whole cached fingerprint the result.
        if (build.contains(StringTable.get(17033)) || build.contains(StringTable.get(17034)) || build.contains(StringTable.get(17035)) || build.contains(StringTable.get(17036))) {
            return build;
        }
        return null;
    }

    public final String getDebugTags() {
        Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            // Returns the cached debugger status only if it contains the marker. Without a Context
            // the result is null.
            String debugger = DebugDetector.getInstance().getCachedStatus(context);
            if (debugger.contains(StringTable.get(17037))) return debugger;
        }
        return null;
    }

    public final String getLockStatus() {
        String result = DeviceUtils.invokeReflectiveString(StringTable.get(17061));
        // A null reflective result gives the second tag, the same as any other mismatch.
        return (result != null && result.equals(StringTable.get(17062))) ? StringTable.get(17062) : StringTable.get(17063);
    }

    public final String getAdbStatus() {
        final Context context = DeviceSession.getInstance().getContext();
        if (context == null) return null;
        // Reads a secure setting with default 0, so a missing setting counts as off and any
        // positive value counts as on.
        int result = Settings.Secure.getInt(context.getContentResolver(), StringTable.get(17038), 0);
        return result > 0 ? StringTable.get(17039) : StringTable.get(17040);
    }

    public final String getHostsModified() {
        try {
            Set alist = DnsServerResolver.getInstance().queryDnsAddresses();
            Set blist = DnsServerResolver.getInstance().resolveHostAddresses();
            // Either set being empty gives the default tag. Two non-empty sets that differ give
            // the other tag: for example, {a} against {a,b} is reported as modified, while {}
            // against {a} gives the default.
            if (alist.isEmpty() || blist.isEmpty()) {
                return StringTable.get(17064);
            }
            if (!alist.equals(blist)) return StringTable.get(17065);
        } catch (Exception e) {
            // An exception also ends with the default tag below.
            AppLog.error(StringTable.get(17066));
        }
        return StringTable.get(17064);
    }

    public final String getParseIp() {
        Set alist = DnsServerResolver.getInstance().queryDnsAddresses();
        Set blist = DnsServerResolver.getInstance().resolveHostAddresses();
        // Only two empty sets give the empty tag; otherwise both sets are rendered with a
        // separator, even if one of them is empty. This method has no try, so resolver exceptions
        // reach the caller.
        if (alist.isEmpty() && blist.isEmpty()) {
            return StringTable.get(17042);
        }
        return alist + StringTable.get(17043) + blist.toString();
    }

    public final String getDns() {
        return DnsServerResolver.getInstance().getDnsServers();
    }

    public final String getDebugFlag() {
        return Debug.isDebuggerConnected() ? StringTable.get(17049) : StringTable.get(17050);
    }

    public final String getProxy() {
        String type = StringTable.get(17067);
        try {
            String proxyHost = System.getProperty(StringTable.get(17068));
            String str = System.getProperty(StringTable.get(17069));
            // A missing port property is replaced by a looked-up default before parsing. A
            // non-numeric value throws NumberFormatException, which the catch turns into the
            // default tag.
            int proxyPort = Integer.parseInt(str == null ? StringTable.get(17070) : str);
            // A proxy is reported only when the host is non-empty and the port is not -1.
            if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) return StringTable.get(17071);
        } catch (Exception e) {
            AppLog.warn(StringTable.get(17072));
        }
        return type;
    }

    public final String getVpn() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface intf : Collections.list(interfaces)) {
                    // Considers only interfaces that are up and have at least one address, and
                    // compares each name exactly against two looked-up names.
                    if (intf.isUp() && !intf.getInterfaceAddresses().isEmpty()) {
                        if (StringTable.get(17082).equals(intf.getName())
                                || StringTable.get(17083).equals(intf.getName())) {
                            // Returns at the first matching interface.
                            return StringTable.get(17084);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.warn(StringTable.get(17085));
        }
        return StringTable.get(17086);
    }

    public final String getWiredHeadset() {
        try {
            Context ctx = DeviceSession.getInstance().getContext();
            // A null Context or service makes these calls throw, and the catch turns that into the
            // negative tag.
            AudioManager am = (AudioManager) ctx.getSystemService(StringTable.get(17087));
            AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                // Bluetooth SCO and A2DP outputs count the same as wired headphones and headsets.
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                        type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                        type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                        type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    return StringTable.get(17088);
                }
            }
        } catch (Exception e) {
            AppLog.error(StringTable.get(17089));
        }
        return StringTable.get(17090);
    }

    public final String getBackground() {
        // Reads a shared atomic flag, so the answer is whatever the SDK last stored there.
        return SdkState.inBackground.get() ? StringTable.get(17047) : StringTable.get(17048);
    }

    public final String getScreenShared() {
        try {
            Context ctx = DeviceSession.getInstance().getContext();
            DisplayManager dm = (DisplayManager) ctx.getSystemService(StringTable.get(17077));
            for (Display display : dm.getDisplays()) {
                // Any display flagged as presentation or private counts as shared.
                if ((display.getFlags() & Display.FLAG_PRESENTATION) != 0 ||
                        (display.getFlags() & Display.FLAG_PRIVATE) != 0) {
                    return StringTable.get(17078);
                }
            }
        } catch (Exception e) {
            AppLog.error(StringTable.get(17079) + e.getMessage());
        }
        return StringTable.get(17080);
    }

    public final String getInCall() {
        // Without the permission, the result is null rather than a negative tag, and no telephony
        // call is made.
        if (!DeviceUtils.isPermissionGranted(StringTable.get(17054))) return null;
        try {
            Context ctx = DeviceSession.getInstance().getContext();
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(StringTable.get(17055));
            // Only the off-hook state counts; ringing or idle give the other tag.
            return (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) ? StringTable.get(17056)
                    : StringTable.get(17057);
        } catch (Exception e) {
            AppLog.error(StringTable.get(17058) + e.getMessage());
        }
        return null;
    }

    public final String getAudioMode() {
        try {
            Context context = DeviceSession.getInstance().getContext();
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(StringTable.get(17051));
            int mode = audioManager.getMode();
            // Both in-call and in-communication modes count as active audio.
            if (mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_IN_CALL) {
                return StringTable.get(17052);
            }
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
        return StringTable.get(17053);
    }

    public final String getProjection() {
        try {
            Context ctx = DeviceSession.getInstance().getContext();
            MediaRouter mediaRouter = (MediaRouter) ctx.getSystemService(StringTable.get(17073));
            MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            // Only an exact match of the supported types with 7 gives the first tag, and any other
            // value gives the second. Failures return null.
            return (route.getSupportedTypes() == 7) ? StringTable.get(17074) : StringTable.get(17075);
        } catch (Exception e) {
            AppLog.error(StringTable.get(17076) + e.getMessage());
        }
        return null;
    }

    public final String getVm() {
        final Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            // analyze runs again before every read, so each of the three VM probes triggers a
            // fresh analysis.
            EnvironmentDetector.getInstance().analyze(context);
            return EnvironmentDetector.getInstance().getStatus();
        }
        return StringTable.get(17081);
    }

    public final String getVmTags() {
        final Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            EnvironmentDetector.getInstance().analyze(context);

            // A non-empty detail takes priority over the environment string; each is returned
            // behind its own prefix.
            if (!TextUtils.isEmpty(EnvironmentDetector.getInstance().getDetail())) {
                return StringTable.get(17046) + EnvironmentDetector.getInstance().getDetail();
            }

            String ret = EnvironmentDetector.getInstance().getEnvironment();
            if (ret != null && ret.contains(StringTable.get(17044))) {
                return StringTable.get(17045) + ret;
            }
        }
        return null;
    }

    public final String getVmName() {
        final Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            EnvironmentDetector.getInstance().analyze(context);
            // Returns the reason from the analysis just run. Without a Context the result is null.
            return EnvironmentDetector.getInstance().getReason();
        }
        return null;
    }

    public final String getDebugPackage() {
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) return null;
        // Without a Context the result is null.
        return DebugDetector.getInstance().checkDebuggable(context);
    }

    public static FeatureDetector getInstance() {
        // The instance comes from a holder class, so it is created when that holder is first
        // initialized.
        return SingletonHolder4.instance;
    }
}
