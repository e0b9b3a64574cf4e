/*
 * Acts as the InvocationHandler behind a dynamic proxy built by getInstance, turning calls on a
 * callback interface into calls on an OlkScoreCb. One method name, when its first argument is a
 * Bundle, is dispatched by the bundle's type string to onScoreChange or onPreLoadChange. Two other
 * method names are answered as identity equality and as this handler's hash code. Every other call
 * gets a default value chosen by its return type, and any Throwable raised while handling is
 * logged and turned into a null return.
 */
package com.alipay.mobile.common.transport.utils.vendors.olk;

import android.net.Network;
import android.os.Bundle;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class OlkProxy implements InvocationHandler{ //NOPMD
    /**
     * May be null; both dispatch branches check it before calling, so with no listener the events
     * are only read, and in the preload branch logged.
     */
    private OlkScoreCb mOlkScoreCallback = null;

    /**
     * Sets olk callback
     */
    public OlkProxy(OlkScoreCb listener){
        mOlkScoreCallback = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        final String SPLIT = StringTable.get(93605);
        final String TAG_OLK = StringTable.get(93606);
        try{
            // args[0] is cast to Bundle without a type check; a ClassCastException, or a null type
            // string reaching equals, lands in the catch below and yields null.
            if(method.getName().equals(StringTable.get(93607)) && args != null && args.length > 0){
                Bundle bundle = (Bundle)args[0];
                String type = bundle.getString(StringTable.get(93608));
                if(type.equals(StringTable.get(93609))){
                    Network network = bundle.getParcelable(StringTable.get(93610));
                    int score = bundle.getInt(StringTable.get(93611));
                    bundle.getBoolean(StringTable.get(93612));
                    if(mOlkScoreCallback != null){
                        mOlkScoreCallback.onScoreChange(network,score);
                    }
                }else if(type.equals(StringTable.get(93613))){
                    // The preload branch logs all three values joined by SPLIT before forwarding
                    // them in the same order.
                    boolean bforeLoad = bundle.getBoolean(StringTable.get(93614));
                    int score = bundle.getInt(StringTable.get(93615));
                    int threshold = bundle.getInt(StringTable.get(93616));
                    LogCatUtil.debug(TAG_OLK, StringTable.get(93617) + bforeLoad + SPLIT + score + SPLIT + threshold);
                    if(mOlkScoreCallback != null){
                        mOlkScoreCallback.onPreLoadChange(bforeLoad,score,threshold);
                    }
                }else{
                    LogCatUtil.debug(TAG_OLK, StringTable.get(93618)+type);
                }
            }else{
                // Identity equality: the argument equals the proxy only when it is the very same
                // object, so two proxies built over this one handler are still unequal.
                if(method.getName().equals(StringTable.get(93619)) && args != null && args.length > 0){
                    if( args[0] == null)
                        return false;

                    if( proxy == args[0]){
                        return true;
                    }else{
                        return false;
                    }
                }

                if(method.getName().equals(StringTable.get(93620))){
                    // Returns the handler's hash, which every proxy built from this handler by
                    // getInstance therefore shares.
                    return this.hashCode();
                }

                // Fallback defaults by return type: a table string for String, 0 for int or
                // Integer, false for boolean or Boolean; any other type, including void, falls
                // through to null.
                if (String.class == method.getReturnType()) {
                    return StringTable.get(93621);
                }

                if (Integer.class == method.getReturnType()) {
                    return 0;
                }

                if (int.class == method.getReturnType()) {
                    return 0;
                }

                if (Boolean.class == method.getReturnType()) {
                    return false;
                }

                if (boolean.class == method.getReturnType()) {
                    return false;
                }
            }
        }catch (Throwable e){
            LogCatUtil.error(TAG_OLK, StringTable.get(93622) + e.toString());
            return null;
        }
        return null;
    }

    /**
     * Gets instance
     */
    public Object getInstance(final Class<?> interfaceClazz)  {
        // interfaceClazz must be an interface, otherwise Proxy.newProxyInstance throws
        // IllegalArgumentException; each call builds a new proxy that shares this handler and its
        // callback.
        return Proxy.newProxyInstance(interfaceClazz.getClassLoader(), new Class<?>[] {interfaceClazz }, this);
    }
}
