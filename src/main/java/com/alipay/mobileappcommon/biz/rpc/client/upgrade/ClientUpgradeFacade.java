package com.alipay.mobileappcommon.biz.rpc.client.upgrade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * RPC interface of the gateway's version check; RpcService.getRpcProxy makes the client. The
 * operation type is this build's own name for the call (the gateway routes on it).
 */
public interface ClientUpgradeFacade {
    @OperationType("mobileappcommon.client.upgrade.versionUpdateCheck")
    ClientUpgradeRes versionUpdateCheck(ClientUpgradeReq request);
}
