package com.alipay.mobile.rome.syncservice.sync.register;

/**
 * Registers the bizs and buckets the server's sync data names.
 */
public interface BizRegister {
    void registerBiz(Integer bizType, String bizName, Boolean multiDevice, Integer principalType, Boolean persistent);

    void registerBucket(Integer bucketType, String bucketName, Boolean multiDevice, Integer principalType);

    String getBizName(Integer bizType);

    Integer toBizType(String bizName);
}
