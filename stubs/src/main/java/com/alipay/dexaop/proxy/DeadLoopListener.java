/* Stand-in for the AOP runtime's dead-loop report: told when a point seems to call itself without end. */
package com.alipay.dexaop.proxy;

public interface DeadLoopListener {
    int maybeDeadLoop(String stack);
}
