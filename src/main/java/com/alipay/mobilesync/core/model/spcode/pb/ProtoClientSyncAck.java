/*
 * Wire protobuf message for a client's acknowledgement of synced data. It pairs the required
 * biz_type, cmk string and int64 mk with an optional response code and payload, business name,
 * principal id and type, and app name. Fields are declared in name order, but their tags run from
 * 1 for biz_type to 9 for app_name. The copy constructor, fillTagValue, equals and hashCode all
 * walk the fields in that tag order. The hash is kept in the inherited hashCode field after the
 * first computation.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

public final class ProtoClientSyncAck extends Message {
   public static final int TAG_PRINCIPAL_ID_TYPE = 0;
   public static final int TAG_RESPPAYLOAD = 0;
   public static final int TAG_BIZ_NAME = 0;
   public static final int TAG_CMK = 0;
   public static final int TAG_MK = 0;
   public static final int TAG_PRINCIPAL_ID = 0;
   public static final int TAG_BIZ_TYPE = 0;
   public static final int TAG_RESPCODE = 0;
   public static final int TAG_APP_NAME = 0;
   public static final Integer DEFAULT_BIZ_TYPE;
   public static final Long DEFAULT_MK;
   public static final Long DEFAULT_RESPCODE;
   public static final String DEFAULT_RESPPAYLOAD = null;
   public static final Integer DEFAULT_PRINCIPAL_ID_TYPE;
   public static final String DEFAULT_PRINCIPAL_ID = null;
   public static final String DEFAULT_APP_NAME = null;
   public static final String DEFAULT_BIZ_NAME = null;
   public static final String DEFAULT_CMK = null;
   @ProtoField(
      tag = 9,
      type = Datatype.STRING
   )
   public String app_name;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String biz_name;
   /**
    * Tag 1 and the first field in every method, so it carries the largest weight (37 to the power
    * 8) in hashCode.
    */
   @ProtoField(
      tag = 1,
      type = Datatype.INT32,
      label = Label.REQUIRED
   )
   public Integer biz_type;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING,
      label = Label.REQUIRED
   )
   public String cmk;
   @ProtoField(
      tag = 3,
      type = Datatype.INT64,
      label = Label.REQUIRED
   )
   public Long mk;
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String principal_id;
   @ProtoField(
      tag = 7,
      type = Datatype.INT32
   )
   public Integer principal_id_type;
   /**
    * Unlike the other fields, respCode and respPayload use camel case, and the copy constructor,
    * fillTagValue and equals use the same spelling.
    */
   @ProtoField(
      tag = 4,
      type = Datatype.INT64
   )
   public Long respCode;
   @ProtoField(
      tag = 5,
      type = Datatype.STRING
   )
   public String respPayload;

   public ProtoClientSyncAck() {
   }

   /**
    * A null source leaves all nine fields null. Every field is a string or a boxed number and is
    * assigned by reference.
    */
   public ProtoClientSyncAck(ProtoClientSyncAck ack) {
      if(ack != null) {
         this.biz_type = ack.biz_type;
         this.cmk = ack.cmk;
         this.mk = ack.mk;
         this.respCode = ack.respCode;
         this.respPayload = ack.respPayload;
         this.biz_name = ack.biz_name;
         this.principal_id_type = ack.principal_id_type;
         this.principal_id = ack.principal_id;
         this.app_name = ack.app_name;
      }
   }

   public final ProtoClientSyncAck fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.biz_type = (Integer)value;
         break;
      case 2:
         this.cmk = (String)value;
         break;
      case 3:
         this.mk = (Long)value;
         break;
      case 4:
         this.respCode = (Long)value;
         break;
      case 5:
         this.respPayload = (String)value;
         break;
      case 6:
         this.biz_name = (String)value;
         break;
      case 7:
         this.principal_id_type = (Integer)value;
         break;
      case 8:
         this.principal_id = (String)value;
         break;
      case 9:
         this.app_name = (String)value;
      }

      return this;
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ProtoClientSyncAck)) {
         return false;
      } else {
         ProtoClientSyncAck ack = (ProtoClientSyncAck)other;
         // Stops at the first differing field, checked in tag order. Each two-argument equals call
         // is the inherited helper, not Object.equals.
         return equals(this.biz_type, ack.biz_type) && equals(this.cmk, ack.cmk) && equals(this.mk, ack.mk) && equals(this.respCode, ack.respCode) && equals(this.respPayload, ack.respPayload) && equals(this.biz_name, ack.biz_name) && equals(this.principal_id_type, ack.principal_id_type) && equals(this.principal_id, ack.principal_id) && equals(this.app_name, ack.app_name);
      }
   }

   @Override
   public final int hashCode() {
      // The cached value lives in the inherited hashCode field. A computed 0 looks the same as not
      // computed and is recomputed on each call.
      int result = this.hashCode;
      if(result == 0) {
         int appNameHash;
         int principalIdHash;
         int principalIdTypeHash;
         int bizNameHash;
         int respPayloadHash;
         int respCodeHash;
         int mkHash;
         int cmkHash;
         int bizTypeHash;
         if(this.biz_type != null) {
            bizTypeHash = this.biz_type.hashCode();
         } else {
            bizTypeHash = 0;
         }

         if(this.cmk != null) {
            cmkHash = this.cmk.hashCode();
         } else {
            cmkHash = 0;
         }

         if(this.mk != null) {
            mkHash = this.mk.hashCode();
         } else {
            mkHash = 0;
         }

         if(this.respCode != null) {
            respCodeHash = this.respCode.hashCode();
         } else {
            respCodeHash = 0;
         }

         if(this.respPayload != null) {
            respPayloadHash = this.respPayload.hashCode();
         } else {
            respPayloadHash = 0;
         }

         if(this.biz_name != null) {
            bizNameHash = this.biz_name.hashCode();
         } else {
            bizNameHash = 0;
         }

         if(this.principal_id_type != null) {
            principalIdTypeHash = this.principal_id_type.hashCode();
         } else {
            principalIdTypeHash = 0;
         }

         if(this.principal_id != null) {
            principalIdHash = this.principal_id.hashCode();
         } else {
            principalIdHash = 0;
         }

         if(this.app_name != null) {
            appNameHash = this.app_name.hashCode();
         } else {
            appNameHash = 0;
         }

         // Field n in tag order is weighted by 37 to the power (9 - n), so app_name counts once
         // and biz_type 37^8. Int arithmetic wraps on overflow. For example, with only
         // principal_id set to "a", the result is 97 * 37 = 3589.
         result = appNameHash + 37 * (principalIdHash + 37 * (principalIdTypeHash + 37 * (bizNameHash + 37 * (respPayloadHash + 37 * (respCodeHash + 37 * (mkHash + 37 * (cmkHash + bizTypeHash * 37)))))));
         this.hashCode = result;
      }

      return result;
   }

   static {
      StringTable.init(ProtoClientSyncAck.class, 1795);
      DEFAULT_BIZ_TYPE = 0;
      DEFAULT_MK = 0L;
      // DEFAULT_RESPCODE reuses the Long 0 object from DEFAULT_MK, and DEFAULT_PRINCIPAL_ID_TYPE
      // reuses the Integer 0 from DEFAULT_BIZ_TYPE. Neither default is written into the fields.
      DEFAULT_RESPCODE = DEFAULT_MK;
      DEFAULT_PRINCIPAL_ID_TYPE = DEFAULT_BIZ_TYPE;
   }
}
