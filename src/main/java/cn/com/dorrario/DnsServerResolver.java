package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DnsResolver;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("MissingPermission")
public class DnsServerResolver {

    public static final DnsServerResolver INSTANCE = new DnsServerResolver();

    private static final Executor DNS_EXECUTOR = Executors.newSingleThreadExecutor();

    public static DnsServerResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Queries only on API 29 and above; older versions or a null context return an empty set.
     * Waits up to 200 via SyncWaiter. The callback holds this same set, so an answer arriving
     * after the wait still adds to the returned set.
     */
    public Set queryDnsAddresses() {
        HashSet addrs = new HashSet();

        try {
            final AtomicBoolean completed = new AtomicBoolean(false);
            final Context context = DeviceSession.getInstance().getContext();
            String hostName = DeviceUtils.extractHostName(DeviceSession.getInstance().buildSourceUrl());

            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) (context).getSystemService(app.scanner.M.b(59028));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    final Network activeNetwork = connectivityManager.getActiveNetwork();
                    DnsResolver.getInstance().query(activeNetwork, hostName, DnsResolver.FLAG_NO_CACHE_LOOKUP, DNS_EXECUTOR, null, new DnsAnswerCallback(DnsServerResolver.this, addrs, completed));
                    SyncWaiter.waitForFlag(200, completed);
                }
            }
        } catch (Throwable ex) {
            AppLog.error(ex.toString());
        }

        return addrs;
    }

    /**
     * Uses the system resolver. Only UnknownHostException is caught, and then the set comes back
     * empty; other exceptions propagate.
     */
    public Set resolveHostAddresses() {
        String hostname;
        Set hostAddresses = new HashSet();

        try {
            hostname = DeviceUtils.extractHostName(DeviceSession.getInstance().buildSourceUrl());
            InetAddress[] addresses = InetAddress.getAllByName(hostname);

            if (addresses != null) {

                for (InetAddress addr : addresses) {
                    hostAddresses.add(addr.getHostAddress());
                }
            }

        } catch (UnknownHostException ex) {
            AppLog.error(ex.toString());
        }

        return hostAddresses;
    }

    /**
     * Assumes a context is set; there is no null check here. Returns the fallback when there is no
     * active network or no link properties. Otherwise it returns the server list's toString with
     * one substring replaced by the fallback.
     */
    public String getDnsServers() {
        ConnectivityManager connectivityManager = (ConnectivityManager) DeviceSession.getInstance().getContext().getSystemService(app.scanner.M.b(59025));
        Network activeNetwork = connectivityManager.getActiveNetwork();
        String fallback = app.scanner.M.b(59026);
        if (activeNetwork != null) {
            LinkProperties linkProperties = connectivityManager.getLinkProperties(activeNetwork);
            if (linkProperties != null) {
                return linkProperties.getDnsServers().toString().replace(app.scanner.M.b(59027), fallback);
            }
        }

        return fallback;
    }
}
