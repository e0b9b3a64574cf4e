package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.squareup.wire.ProtoEnum;

/**
 * Kinds of resource on the wire.
 */
public enum UnionResourceBizType implements ProtoEnum
{
    BUNDLE(1), HOTPATCH(2), BIRDNEST(3), RESOURCE(4), CMD(5);

    private final int value;

    UnionResourceBizType(int value)
    {
        this.value = value;
    }

    @Override
    public int getValue()
    {
        return value;
    }
}
