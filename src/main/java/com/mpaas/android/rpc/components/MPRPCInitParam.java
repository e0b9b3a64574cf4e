/*
 * Carries the app secret given to the RPC component at startup. RpcInitServiceImpl fetches a
 * component parameter by name, casts it to this type and reads the secret from it.
 */
package com.mpaas.android.rpc.components;

import com.mpaas.core.ComponentInitParam;

import app.scanner.M;

public class MPRPCInitParam extends ComponentInitParam {

    public static final String KEY = null;

    /**
     * App Secret
     */
    private String appSecret;

    // 字段值由字符串表填充
    static {
        M.a(MPRPCInitParam.class, 3550);
    }

    /**
     * Each call returns a new instance whose secret is null until setAppSecret is called.
     */
    public static MPRPCInitParam getDefault() {
        return new MPRPCInitParam();
    }

    @Override
    public String getName() {
        return M.b(67804);
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppSecret() {
        return appSecret;
    }

}
