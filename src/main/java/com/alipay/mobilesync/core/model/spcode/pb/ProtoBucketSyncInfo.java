/*
 * Wire protobuf message holding a bucket's required int32 type and int64 sync key plus an optional
 * name and multi-device flag. It has the same shape as the bucket data message but without any
 * nested list. Fields are filled directly or by tag through fillTagValue, and the copy constructor
 * clones another instance. equals and hashCode cover all four fields, with the hash kept in the
 * inherited hashCode field.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

public final class ProtoBucketSyncInfo extends Message {
   public static final int TAG_MULTI_DEVICE = 0;
   public static final int TAG_SYNC_KEY = 0;
   public static final int TAG_BUCKET_NAME = 0;
   public static final int TAG_BUCKET_TYPE = 0;
   public static final Integer DEFAULT_BUCKET_TYPE;
   public static final Long DEFAULT_SYNC_KEY;
   public static final String DEFAULT_BUCKET_NAME = null;
   public static final Boolean DEFAULT_MULTI_DEVICE;
   @ProtoField(
      tag = 1,
      type = Datatype.INT32,
      label = Label.REQUIRED
   )
   public Integer bucket_type;
   @ProtoField(
      tag = 2,
      type = Datatype.INT64,
      label = Label.REQUIRED
   )
   public Long sync_key;
   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public String bucket_name;
   @ProtoField(
      tag = 4,
      type = Datatype.BOOL
   )
   public Boolean multi_device;

   public ProtoBucketSyncInfo() {
   }

   /**
    * A null source leaves all four fields null. Every field is assigned by reference because none
    * is a list.
    */
   public ProtoBucketSyncInfo(ProtoBucketSyncInfo info) {
      if(info != null) {
         this.bucket_type = info.bucket_type;
         this.sync_key = info.sync_key;
         this.bucket_name = info.bucket_name;
         this.multi_device = info.multi_device;
      }
   }

   public final ProtoBucketSyncInfo fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.bucket_type = (Integer)value;
         break;
      case 2:
         this.sync_key = (Long)value;
         break;
      case 3:
         this.bucket_name = (String)value;
         break;
      case 4:
         this.multi_device = (Boolean)value;
      }

      return this;
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ProtoBucketSyncInfo)) {
         return false;
      } else {
         ProtoBucketSyncInfo info = (ProtoBucketSyncInfo)other;
         return equals(this.bucket_type, info.bucket_type) && equals(this.sync_key, info.sync_key) && equals(this.bucket_name, info.bucket_name) && equals(this.multi_device, info.multi_device);
      }
   }

   @Override
   public final int hashCode() {
      // Zero marks a hash that has not been computed, so an all-zero result is recomputed each
      // call.
      int result = this.hashCode;
      if(result == 0) {
         byte zero = 0;
         int multiDeviceHash;
         int partial;
         int bucketNameHash;
         int syncKeyHash;
         int bucketTypeHash;
         if(this.bucket_type != null) {
            bucketTypeHash = this.bucket_type.hashCode();
         } else {
            bucketTypeHash = 0;
         }

         if(this.sync_key != null) {
            syncKeyHash = this.sync_key.hashCode();
         } else {
            syncKeyHash = 0;
         }

         if(this.bucket_name != null) {
            bucketNameHash = this.bucket_name.hashCode();
         } else {
            bucketNameHash = 0;
         }

         if(this.multi_device != null) {
            multiDeviceHash = this.multi_device.hashCode();
         } else {
            multiDeviceHash = zero;
         }

         // For example, bucket_type 1 and sync_key 0 with the name and flag null give partial = (0
         // + 37) * 37 = 1369 and result = 1369 * 37 = 50653.
         partial = bucketNameHash + (syncKeyHash + bucketTypeHash * 37) * 37;
         result = multiDeviceHash + partial * 37;
         this.hashCode = result;
      }

      return result;
   }

   static {
      StringTable.init(ProtoBucketSyncInfo.class, 1125);
      // These defaults are only exposed as constants; the fields themselves stay null until set.
      DEFAULT_BUCKET_TYPE = 0;
      DEFAULT_SYNC_KEY = 0L;
      DEFAULT_MULTI_DEVICE = Boolean.FALSE;
   }
}
