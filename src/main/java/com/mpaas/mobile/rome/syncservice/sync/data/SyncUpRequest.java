/*
 * Extends the long-link SyncUpMessage with retry, callback and tag data for one upstream request,
 * and defines two kinds of sameness. isSameRequest compares the inherited bizId and biz plus tag.
 * equals and hashCode key on bizKey when one is set and otherwise on sequenceId, nonce and kind.
 * The two hashCode branches match the equals branches, so requests behave consistently as keys in
 * hash-based collections.
 */
package com.mpaas.mobile.rome.syncservice.sync.data;

import android.text.TextUtils;

import com.mpaas.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.mpaas.mobile.rome.syncservice.up.SyncUplinkCallbackType;

import app.scanner.M;

/**
 * 同步上行请求实体，继承自长连接层的SyncUpMessage。
 *
 * <p>bizKey 或 sequenceId/nonce/kind 用于判断请求是否相同。
 */
public final class SyncUpRequest extends SyncUpMessage {

    public boolean sent = false;
    /** 回调类型 */
    public SyncUplinkCallbackType callbackType;
    public int retryTimes;
    /** 标签 */
    public String tag;
    public long sequenceId;
    public long nonce;
    public int kind;
    public String bizKey;
    public String payload;

    /**
     * 默认构造函数。
     */
    public SyncUpRequest() {
    }

    /**
     * 从SyncUpMessage基础对象构造请求。
     *
     * @param message 基础消息
     */
    public SyncUpRequest(SyncUpMessage message) {
        super(message);
    }

    /**
     * 判断是否为相同的请求（bizId、biz、tag均相同）。
     *
     * @param other 另一个请求
     * @return true表示相同请求
     */
    public final boolean isSameRequest(SyncUpRequest other) {
        if (other == null) {
            return false;
        }
        // Unlike equals, this ignores bizKey and the sequence fields, so two requests can be the
        // same here yet unequal.
        return TextUtils.equals(this.bizId, other.bizId) && TextUtils.equals(
                this.biz, other.biz) && TextUtils.equals(this.tag, other.tag);
    }

    /**
     * {@inheritDoc}
     *
     * <p>bizKey非空时按bizKey判断相等，否则按sequenceId、nonce、kind均相同判断相等。
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SyncUpRequest) {
            SyncUpRequest request = (SyncUpRequest) obj;
            // When both bizKeys are empty or null, equal when sequenceId, nonce and kind all match.
            // Otherwise equal only when the bizKeys match, in step with hashCode.
            if (TextUtils.isEmpty(this.bizKey) && TextUtils.isEmpty(request.bizKey)) {
                return this.sequenceId == request.sequenceId && this.nonce == request.nonce && this.kind == request.kind;
            }
            return TextUtils.equals(this.bizKey, request.bizKey);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode() {
        int result = 17;
        if (TextUtils.isEmpty(this.bizKey)) {
            // Each long's high and low halves are mixed the same way Long.hashCode does; for
            // example sequenceId 5, nonce 0 and kind 1 give ((17*37+5)*37+0)*37+1 = 867947.
            result = ((((result * 37) + ((int) (this.sequenceId ^ (this.sequenceId >>> 32)))) * 37) + ((int) (
                    this.nonce ^ (this.nonce >>> 32)))) * 37 + this.kind;
        } else {
            // Only bizKey counts here, matching equals, so requests with the same non-empty bizKey
            // hash alike whatever their sequence fields.
            result = (result * 37) + this.bizKey.hashCode();
        }
        return result;
    }

    /**
     * 将数据映射为字符串格式。
     *
     * @return 请求字符串
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // callbackType must be set before this runs, because its ordinal is read directly.
        stringBuilder.append(super.toString()).append(M.b(110345)).append(this.bizKey).append(M.b(110346)).append(this.sent).append(M.b(110347)).append(this.callbackType.ordinal()).append(M.b(110348)).append(this.retryTimes).append(M.b(110349)).append(this.tag).append(M.b(110350));
        return stringBuilder.toString();
    }
}
