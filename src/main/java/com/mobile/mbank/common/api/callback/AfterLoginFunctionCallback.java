/*
 * Reports five yes/no decisions taken after login, one callback method for each.
 */
package com.mobile.mbank.common.api.callback;

public interface AfterLoginFunctionCallback {
    void shouldBindYD(boolean shouldBindYD);
    void hasCustomerGroup(boolean hasCustomerGroup);
    void shouldShowUkey(boolean shouldShowUkey);
    void shouldEscrow(boolean shouldEscrow);
    void privacyPolicyOne(boolean needReadPolicyOne);
}
