package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * One entry of a bundle zip as a patch records it: name, kind, what the patch does to it, and the
 * zip header fields needed to write it back unchanged.
 */
public final class ZipEntryRecord extends Message {

    /** What a patch does to an entry of the base zip. */
    public enum OpType implements ProtoEnum {
        NOCHANGE(0), ADD(1), REMOVE(2), CHANGE(3);

        private final int value;

        OpType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public EntryType entryType;

    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public OpType opType;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String md5;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long mtime;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long crc;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public Long size;

    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public Long csize;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer method;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public Integer flag;

    @ProtoField(tag = 11, type = Message.Datatype.BYTES)
    public ByteString extra;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String comment;

    public ZipEntryRecord() {
    }

    private ZipEntryRecord(Builder builder) {
        name = builder.name;
        entryType = builder.entryType;
        opType = builder.opType;
        md5 = builder.md5;
        mtime = builder.mtime;
        crc = builder.crc;
        size = builder.size;
        csize = builder.csize;
        method = builder.method;
        flag = builder.flag;
        extra = builder.extra;
        comment = builder.comment;
        setBuilder(builder);
    }

    /** The runtime's parser fills a Builder, then builds the record. */
    public static final class Builder extends Message.Builder<ZipEntryRecord> {
        public String name;
        public EntryType entryType;
        public OpType opType;
        public String md5;
        public Long mtime;
        public Long crc;
        public Long size;
        public Long csize;
        public Integer method;
        public Integer flag;
        public ByteString extra;
        public String comment;

        @Override
        public ZipEntryRecord build() {
            return new ZipEntryRecord(this);
        }
    }
}
