/*
 * Sends device data through an app's RPC service and adds color info to requests. uploadStaticData
 * sets up the service with that app's gateway and headers before each upload. fillColorInfo asks
 * the current color provider for a value and stores it in the request's data map.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.alipay.alipaysecuritysdk.api.service.RPCService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;
import com.alipay.alipaysecuritysdk.common.config.Configuration;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import app.scanner.StringTable;

import java.util.Map;

public final class DeviceRpcHelper {
    public static DeviceRpcResponse uploadStaticData(Context context, final String appName,
                                                     DeviceRpcRequest request) {

        DeviceRpcResponse response = null;

        final Configuration configuration = GlobalConfig.getConfiguration(appName);

        // A missing configuration or service throws here, outside the try, so the caller sees that
        // exception.
        RPCService rpcService = (RPCService) ServiceManager.getService(appName,
                ServiceManager.TYPE_SERVICE_RPC);

        // The service must be initialised with the gateway and headers before updateStaticData is
        // called.
        rpcService.initDataReportService(context, configuration.gateway, configuration.headers);
        try {

            response = rpcService.updateStaticData(request);
            // A null response makes toString throw, so the catch returns null as it does for any
            // other failure.
            response.toString();
        } catch (Exception e) {
            LogHelper2.exceptionWithMessage(StringTable.get(7238), StringTable.get(7239), e);
            response = null;
        }

        return response;
    }

    public static void fillColorInfo(DeviceRpcRequest request) {

        // getColorInfo
        final Map<String, String> dataMap = request.getDataMap();

        String oldColor = null;
        try {
            // Passes 0 as the first argument, the data map as a query string, and null for
            // extData.
            oldColor = AppContextHolder.getInstance().colorInfoProvider.getColorInfo(0,
                    AppContextHolder.getInstance().appId, QueryBuilder.buildQueryString(dataMap),null);
        } catch (Exception e) {
            LogHelper2.exceptionWithMessage(StringTable.get(7240), StringTable.get(7241), e);
            oldColor = null;
        }

        // The put runs after a failed lookup too, storing the value through
        // StringUtils2.nullToEmpty.
        request.getDataMap().put(StringTable.get(7242), StringUtils2.nullToEmpty(oldColor));
    }

}
