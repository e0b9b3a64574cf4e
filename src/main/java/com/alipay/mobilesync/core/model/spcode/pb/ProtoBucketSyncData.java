/*
 * Wire protobuf message for one sync bucket, mapping each public field to its tag through
 * @ProtoField. It carries a required int32 type and int64 sync key, a repeated list of
 * ProtoBizSyncData entries, and an optional name and multi-device flag. Instances start empty and
 * are filled either by direct field assignment or through fillTagValue, which routes a value to
 * the field for its tag. The copy constructor clones another instance. equals and hashCode both
 * cover all five fields, and hashCode keeps its result in the inherited hashCode field so later
 * calls reuse it.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

import java.util.Collections;
import java.util.List;

public final class ProtoBucketSyncData extends Message {
   public static final int TAG_MULTI_DEVICE = 0;
   public static final int TAG_SYNC_KEY = 0;
   public static final int TAG_BIZ_SYNC_DATA = 0;
   public static final int TAG_BUCKET_NAME = 0;
   public static final int TAG_BUCKET_TYPE = 0;
   public static final Integer DEFAULT_BUCKET_TYPE;
   public static final Long DEFAULT_SYNC_KEY;
   public static final List<ProtoBizSyncData> DEFAULT_BIZ_SYNC_DATA;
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
   /**
    * This is the only repeated field. The copy constructor passes it through copyOf and
    * fillTagValue through immutableCopyOf, while every other field is assigned directly. Null
    * means the list was never set.
    */
   @ProtoField(
      tag = 3,
      label = Label.REPEATED
   )
   public List<ProtoBizSyncData> biz_sync_data;
   @ProtoField(
      tag = 4,
      type = Datatype.STRING
   )
   public String bucket_name;
   @ProtoField(
      tag = 5,
      type = Datatype.BOOL
   )
   public Boolean multi_device;

   public ProtoBucketSyncData() {
   }

   /**
    * A null source leaves every field null, the same as the no-argument constructor. The boxed
    * numbers and the string are assigned by reference.
    */
   public ProtoBucketSyncData(ProtoBucketSyncData data) {
      if(data != null) {
         this.bucket_type = data.bucket_type;
         this.sync_key = data.sync_key;
         this.biz_sync_data = copyOf(data.biz_sync_data);
         this.bucket_name = data.bucket_name;
         this.multi_device = data.multi_device;
      }
   }

   public final ProtoBucketSyncData fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.bucket_type = (Integer)value;
         break;
      case 2:
         this.sync_key = (Long)value;
         break;
      case 3:
         this.biz_sync_data = immutableCopyOf((List)value);
         break;
      case 4:
         this.bucket_name = (String)value;
         break;
      case 5:
         this.multi_device = (Boolean)value;
      }

      return this;
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ProtoBucketSyncData)) {
         return false;
      } else {
         ProtoBucketSyncData data = (ProtoBucketSyncData)other;
         return equals(this.bucket_type, data.bucket_type) && equals(this.sync_key, data.sync_key) && equals(this.biz_sync_data, data.biz_sync_data) && equals(this.bucket_name, data.bucket_name) && equals(this.multi_device, data.multi_device);
      }
   }

   @Override
   public final int hashCode() {
      // A stored 0 means the hash has not been computed yet, so a message whose fields hash to 0
      // recomputes on every call. Nothing here clears the stored value when a public field is
      // changed later.
      int result = this.hashCode;
      if(result == 0) {
         byte zero = 0;
         int multiDeviceHash;
         int partial;
         int bucketNameHash;
         int bizSyncDataHash;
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

         // A null list counts as 1, which is also the hash of an empty List, so a null list and an
         // empty one contribute the same value.
         if(this.biz_sync_data != null) {
            bizSyncDataHash = this.biz_sync_data.hashCode();
         } else {
            bizSyncDataHash = 1;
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

         // Fields are folded in tag order with multiplier 37. For example, bucket_type 1 and
         // sync_key 0 with everything else null give partial = 37 * (1 + 37 * 37) = 50690, and
         // result = 50690 * 37 = 1875530.
         partial = bucketNameHash + 37 * (bizSyncDataHash + 37 * (syncKeyHash + bucketTypeHash * 37));
         result = multiDeviceHash + partial * 37;
         this.hashCode = result;
      }

      return result;
   }

   static {
      StringTable.init(ProtoBucketSyncData.class, 2894);
      // The DEFAULT_ constants are set once at class load. No constructor copies them into the
      // fields, which stay null until assigned.
      DEFAULT_BUCKET_TYPE = 0;
      DEFAULT_SYNC_KEY = 0L;
      DEFAULT_BIZ_SYNC_DATA = Collections.emptyList();
      DEFAULT_MULTI_DEVICE = Boolean.FALSE;
   }
}
