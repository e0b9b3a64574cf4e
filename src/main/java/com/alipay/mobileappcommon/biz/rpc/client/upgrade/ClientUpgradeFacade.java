package com.alipay.mobileappcommon.biz.rpc.client.upgrade;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** RPC interface of the gateway's version check; RpcService.getRpcProxy makes the client. */
public interface ClientUpgradeFacade {
    ClientUpgradeRes versionUpdateCheck(ClientUpgradeReq request);
}
