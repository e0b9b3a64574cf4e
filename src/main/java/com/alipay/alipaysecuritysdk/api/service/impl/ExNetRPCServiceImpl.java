/*
 * Implements the RPC service by sending only static device data through the external net service.
 * The other update methods return null, and the config and behavior init methods do nothing.
 * initDataReportService creates the single-thread executor and fetches the net service. Until then
 * mNetService is null, and updateStaticData skips the transfer. updateStaticData turns the request
 * into JSON, runs the transfer on the executor, waits on a latch, then parses the JSON held in the
 * shared mResponse field.
 */
package com.alipay.alipaysecuritysdk.api.service.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.api.service.ExNetService;
import com.alipay.alipaysecuritysdk.api.service.RPCService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;
import com.alipay.alipaysecuritysdk.api.service.model.BehaviorRequest;
import com.alipay.alipaysecuritysdk.api.service.model.BehaviorResult;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigResult;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;
import com.alipay.alipaysecuritysdk.api.service.model.WrapperedDeviceRpcResponse;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ExNetRPCServiceImpl implements RPCService {
    private static final int DATA_UPDATE_TIMEOUT = 0;
    /**
     * A single worker thread, so concurrent updateStaticData calls run their transfers one after
     * another.
     */
    private ExecutorService mSingleThreadExecutor = null;
    private ExNetService mNetService = null;
    /**
     * Written by the worker before countDown and read by the caller after await, which orders the
     * write before the read. It keeps the last response between calls.
     */
    private String mResponse = null;

    static {
        StringTable.init(ExNetRPCServiceImpl.class, 3765);
    }

    @Override
    public void initDataReportService(Context context, String userId, Map<String, String> extraInfo) {
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        // Looks the service up by user id and the external-net type, then casts it to
        // ExNetService.
        mNetService = (ExNetService) ServiceManager.getService(userId, ServiceManager.TYPE_SERVICE_EXTERNAL_NET);
    }

    @Override
    public void initConfigReportService(Context context, String userId, Map<String, String> extraInfo) {
    }

    @Override
    public void initBehaviorReportService(Context context, String userId, Map<String, String> extraInfo) {
    }

    @Override
    public DeviceConfigResult updateConfigData(DeviceConfigRequest request) throws Exception {
        return null;
    }

    @Override
    public DeviceRpcResponse updateStaticData(final DeviceRpcRequest request) throws Exception {
        List<DeviceRpcRequest> reqList = new ArrayList<>();
        reqList.add(request);
        // Serialized on the caller's thread before the task is queued, so the worker only sends
        // the finished string.
        final String requestJson = JSON.toJSONString(request);

        // A count of one, released by the worker once the transfer has produced either a reply or
        // a failure wrapper.
        final CountDownLatch updateStaticDataCountDown = new CountDownLatch(1);
        if (mNetService != null) {
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mResponse = mNetService.transferData(requestJson);
                    } catch (Throwable e) {
                        // On failure, builds an unsuccessful result inside a wrapper with status
                        // -1 and serializes it into mResponse, so the caller still has JSON to
                        // parse.
                        DeviceRpcResponse deviceRpcResponse = new DeviceRpcResponse();
                        deviceRpcResponse.setSuccess(false);

                        WrapperedDeviceRpcResponse wrapperedDeviceRpcResponse = new WrapperedDeviceRpcResponse();
                        wrapperedDeviceRpcResponse.setResultStatus(-1);
                        wrapperedDeviceRpcResponse.setResult(deviceRpcResponse);
                        Log.e(StringTable.get(14651), StringTable.get(14652), e);
                        mResponse = JSON.toJSONString(wrapperedDeviceRpcResponse);
                    }
                    // Placed after the try/catch, so the latch is released whether the transfer
                    // returned or threw.
                    updateStaticDataCountDown.countDown();
                }
            });
            // After a timeout or an interrupt, no response is returned.
            try {
                // wait up to ten minutes for the transfer
                if (!updateStaticDataCountDown.await(600000L, TimeUnit.MILLISECONDS)) {
                    return null;
                }
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
                // Restores the interrupt flag that await cleared, so code further up can still see
                // the interrupt.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        // Parses whichever JSON the worker last stored.
        return JSON.parseObject(mResponse, DeviceRpcResponse.class);
    }
    @Override
    public DeviceConfigResult updateSecInfoData(DeviceConfigRequest request) throws Exception {
        return null;
    }

    @Override
    public BehaviorResult uploadBehaviorData(BehaviorRequest request) throws Exception {
        return null;
    }
}
