// Stand-in for the host's account adapter: the logged-in user and session, the account list,
// the sandbox flag and the login trigger. The app sets the user through setUserSessionInfo.
package com.alipay.mobile.rome.syncadapter.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MixAdapterService {
    private static final MixAdapterService INSTANCE = new MixAdapterService();
    private volatile UserSessionInfo session;

    public static MixAdapterService getInstance() { return INSTANCE; }

    public void setUserSessionInfo(UserSessionInfo session) { this.session = session; }

    public UserSessionInfo queryUserSessionInfo() { return session; }

    public List<String> queryAccountList() {
        List<String> accounts = new ArrayList<>();
        UserSessionInfo s = session;
        if (s != null && s.userId != null) accounts.add(s.userId);
        return accounts;
    }

    public boolean isSandboxEnv() { return false; }

    public void triggerLogin() { Log.i("MixAdapterService", "login asked for"); }
}
