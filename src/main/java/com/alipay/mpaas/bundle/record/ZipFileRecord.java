package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * A bundle zip as a patch records it: its comment, compression level, MD5 and its entries in order.
 */
public final class ZipFileRecord extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String comment;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer level;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String md5;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = ZipEntryRecord.class)
    public List<ZipEntryRecord> records;

    public ZipFileRecord() {
    }

    private ZipFileRecord(Builder builder) {
        comment = builder.comment;
        level = builder.level;
        md5 = builder.md5;
        records = copyOf(builder.records);
        setBuilder(builder);
    }

    /** The runtime's parser fills a Builder, then builds the record. */
    public static final class Builder extends Message.Builder<ZipFileRecord> {
        public String comment;
        public Integer level;
        public String md5;
        public List<ZipEntryRecord> records;

        @Override
        public ZipFileRecord build() {
            return new ZipFileRecord(this);
        }
    }
}
