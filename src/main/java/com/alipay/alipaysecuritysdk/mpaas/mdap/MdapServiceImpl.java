/*
 * Sends analytics through the logging library using reflection only. uploadMdap forwards its
 * arguments to onBaseMdap, which builds a behaviour object of a class named in StringTable, fills
 * it from its strings and map, and passes it with the category to a logger taken from
 * LoggerFactory. uploadEvent builds an AntEvent through its Builder and invokes a dispatch method
 * on the result. Both public methods return true on every path, so callers cannot detect a failed
 * upload.
 */
package com.alipay.alipaysecuritysdk.mpaas.mdap;

import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.api.service.MdapService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;

import app.scanner.StringTable;

import java.lang.reflect.Method;
import java.util.Map;

public class MdapServiceImpl implements MdapService {
    private static final String TAG = null;

    static {
        // Runs once at class load, before any StringTable.get in this class.
        StringTable.init(MdapServiceImpl.class, 2703);
    }

    /**
     * Fills a behaviour object through reflection and hands it to the logger; any failure is ignored.
     */
    private static void onBaseMdap(String category, String first, String second, String third, Map<String, String> extras, String... params) {
        try {
            Class behaviorClass = Class.forName(StringTable.get(124922));
            // Every method is looked up before the object is created; Class.getMethod throws
            // NoSuchMethodException for a missing method, and the catch below ends the call
            // silently.
            Method setFirst = behaviorClass.getMethod(StringTable.get(124923), new Class[]{String.class});
            if (setFirst == null) {
                return;
            }
            Method setSecond = behaviorClass.getMethod(StringTable.get(124924), new Class[]{String.class});
            if (setSecond == null) {
                return;
            }
            Method setThird = behaviorClass.getMethod(StringTable.get(124925), new Class[]{String.class});
            if (setThird == null) {
                return;
            }
            Method setParam0 = behaviorClass.getMethod(StringTable.get(124926), new Class[]{String.class});
            if (setParam0 == null) {
                return;
            }
            Method setParam1 = behaviorClass.getMethod(StringTable.get(124927), new Class[]{String.class});
            if (setParam1 == null) {
                return;
            }
            Method setParam2 = behaviorClass.getMethod(StringTable.get(124928), new Class[]{String.class});
            if (setParam2 == null) {
                return;
            }
            Method getExtras = behaviorClass.getMethod(StringTable.get(124929), new Class[0]);
            if (getExtras == null) {
                return;
            }
            Object behavior = behaviorClass.newInstance();
            if (behavior == null) {
                return;
            }
            // The first and second values are set even when empty or null, but the third value and
            // each param are set only when non-empty, so params {"a", "", "c"} call the first and
            // third param setters and skip the second.
            setFirst.invoke(behavior, new Object[]{first});
            setSecond.invoke(behavior, new Object[]{second});
            if (!TextUtils.isEmpty(third)) {
                setThird.invoke(behavior, new Object[]{third});
            }
            if (params != null && params.length > 0 && !TextUtils.isEmpty(params[0])) {
                setParam0.invoke(behavior, new Object[]{params[0]});
            }
            if (params != null && params.length > 1 && !TextUtils.isEmpty(params[1])) {
                setParam1.invoke(behavior, new Object[]{params[1]});
            }
            if (params != null && params.length > 2 && !TextUtils.isEmpty(params[2])) {
                setParam2.invoke(behavior, new Object[]{params[2]});
            }
            // Extras are merged into the Map the getter returns, not set through a setter; a
            // result that is not a Map throws ClassCastException, which the catch absorbs.
            if (extras != null && !extras.isEmpty()) {
                ((Map) getExtras.invoke(behavior, new Object[0])).putAll(extras);
            }
            Method loggerGetter = LoggerFactory.class.getMethod(StringTable.get(124930), new Class[0]);
            if (loggerGetter == null) {
                return;
            }
            Object logger = loggerGetter.invoke(LoggerFactory.class, new Object[0]);
            if (logger == null) {
                return;
            }
            // The log method is matched by exact parameter types, String and the behaviour class
            // loaded above, so both must be the types the logger declares.
            Method logMethod = BehavorLogger.class.getMethod(StringTable.get(124931), new Class[]{String.class, behaviorClass});
            if (logMethod == null) {
                return;
            }
            logMethod.invoke(logger, new Object[]{category, behavior});
        } catch (Throwable e) {
        }
    }

    @Override
    public <T> boolean uploadEvent(String first, String second, int value, Map<String, T> params) {
        try {
            // The dispatch method comes from a separately loaded class but is invoked on the built
            // event, so the event must be an instance of that class; otherwise invoke throws and
            // the event is dropped.
            Method dispatch = Class.forName(StringTable.get(124932)).getMethod(StringTable.get(124933), new Class[0]);
            if (dispatch == null) {
                return true;
            }
            Method setFirst = AntEvent.Builder.class.getMethod(StringTable.get(124934), new Class[]{String.class});
            if (setFirst == null) {
                return true;
            }
            Method setSecond = AntEvent.Builder.class.getMethod(StringTable.get(124935), new Class[]{String.class});
            if (setSecond == null) {
                return true;
            }
            Method setValue = AntEvent.Builder.class.getMethod(StringTable.get(124936), new Class[]{Integer.TYPE});
            if (setValue == null) {
                return true;
            }
            Method addParam = AntEvent.Builder.class.getMethod(StringTable.get(124937), new Class[]{String.class, String.class});
            if (addParam == null) {
                return true;
            }
            Method build = AntEvent.Builder.class.getMethod(StringTable.get(124938), new Class[0]);
            if (build == null) {
                return true;
            }
            // Needs an accessible no-argument Builder constructor, or newInstance throws and
            // nothing is sent.
            Object builder = AntEvent.Builder.class.newInstance();
            if (builder == null) {
                return true;
            }
            setFirst.invoke(builder, new Object[]{first});
            setSecond.invoke(builder, new Object[]{second});
            setValue.invoke(builder, new Object[]{Integer.valueOf(value)});
            if (params != null) {
                for (Map.Entry<String, T> entry : params.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    T entryValue = entry.getValue();
                    // Only String values are added; other types are skipped, so {"k": "v", "n": 5}
                    // adds just k.
                    if (entryValue instanceof String) {
                        addParam.invoke(builder, new Object[]{entry.getKey(), (String) entryValue});
                    }
                }
            }
            Object event = build.invoke(builder, new Object[0]);
            if (event == null) {
                return true;
            }
            dispatch.invoke(event, new Object[0]);
        } catch (Throwable e) {
        }
        // Returned whether or not the event was sent.
        return true;
    }

    @Override
    public boolean uploadMdap(String category, String first, String second, String third, Map<String, String> extras, String... params) {
        StringBuffer stringBuffer = new StringBuffer();
        String separator = StringTable.get(124939);
        if (params != null && params.length > 0) {
            stringBuffer.append(separator);
            stringBuffer.append(params[0]);
        }
        if (params != null && params.length > 1) {
            stringBuffer.append(separator);
            stringBuffer.append(params[1]);
        }
        if (params != null && params.length > 2) {
            stringBuffer.append(separator).append(params[2]);
        }
        // onBaseMdap uses at most the first three params and ignores the rest; true is returned
        // even when logging fails.
        onBaseMdap(category, first, second, third, extras, params);
        return true;
    }
}
