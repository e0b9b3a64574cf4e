package cn.com.dorrario;

import android.net.DnsResolver;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DnsAnswerCallback implements DnsResolver.Callback<List<InetAddress>> {

    public final Set addresses;
    public final AtomicBoolean completed;
    public final DnsServerResolver resolver;


    public DnsAnswerCallback(DnsServerResolver instance, Set addrA, AtomicBoolean completedA) {
        this.resolver = instance;
        this.addresses = addrA;
        this.completed = completedA;
    }

    @Override
    public void onAnswer(List inetAddresses, int rcode) {
        collectAddresses(inetAddresses, rcode);
    }

    /**
     * An error also ends the wait, leaving the set empty.
     */
    @Override
    public void onError(DnsResolver.DnsException e) {
        this.completed.set(true);
    }

    /**
     * completed is set even for an empty list, so the waiter stops either way. rcode is not used.
     */
    public void collectAddresses(List inetAddresses, int rcode) {
        for (Iterator ix = inetAddresses.iterator(); ix.hasNext(); ) {
            InetAddress address = (InetAddress) ix.next();
            this.addresses.add(address.getHostAddress());
        }

        this.completed.set(true);
    }

}
