/*
 * Wire protobuf message carrying one item of synced business data. It has biz type, cmk and biz
 * id, a payload in text or bytes (okio ByteString), the business, principal and app identifiers,
 * and a repeated list of ProtoKeyValuePair extras. None of its ten fields is marked required. Like
 * the other messages, it is filled directly or by tag through fillTagValue and cloned by the copy
 * constructor. equals and hashCode go through the fields in tag order 1 to 10, and the hash is
 * cached in the inherited hashCode field.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class ProtoClientSyncData extends Message {
   public static final int TAG_PRINCIPAL_ID_TYPE = 0;
   public static final int TAG_BIZ_NAME = 0;
   public static final int TAG_BINARY_PAYLOAD = 0;
   public static final int TAG_BIZ_TYPE = 0;
   public static final int TAG_PAYLOAD = 0;
   public static final int TAG_EXT_INFO = 0;
   public static final int TAG_CMK = 0;
   public static final int TAG_BIZ_ID = 0;
   public static final int TAG_PRINCIPAL_ID = 0;
   public static final int TAG_APP_NAME = 0;
   public static final Integer DEFAULT_BIZ_TYPE;
   public static final String DEFAULT_PAYLOAD = null;
   public static final ByteString DEFAULT_BINARY_PAYLOAD;
   public static final Integer DEFAULT_PRINCIPAL_ID_TYPE;
   public static final String DEFAULT_PRINCIPAL_ID = null;
   public static final String DEFAULT_APP_NAME = null;
   public static final String DEFAULT_BIZ_NAME = null;
   public static final String DEFAULT_CMK = null;
   public static final String DEFAULT_BIZ_ID = null;
   public static final List<ProtoKeyValuePair> DEFAULT_EXT_INFO;
   @ProtoField(
      tag = 9,
      type = Datatype.STRING
   )
   public String app_name;
   /**
    * Tag 5 holds raw bytes, kept separate from the string payload at tag 4. Both can be set at
    * once, since nothing here makes them exclusive.
    */
   @ProtoField(
      tag = 5,
      type = Datatype.BYTES
   )
   public ByteString binary_payload;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String biz_name;
   @ProtoField(
      tag = 1,
      type = Datatype.INT32
   )
   public Integer biz_type;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String cmk;
   /**
    * The only repeated field, tag 10. It holds key/value extras whose two strings are required in
    * ProtoKeyValuePair.
    */
   @ProtoField(
      tag = 10,
      label = Label.REPEATED
   )
   public List<ProtoKeyValuePair> ext_info;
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
   @ProtoField(
      tag = 4,
      type = Datatype.STRING
   )
   public String payload;
   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public String biz_id;

   public ProtoClientSyncData() {
   }

   /**
    * A null source leaves every field null. Only ext_info passes through copyOf; the ByteString
    * and the other values are assigned by reference.
    */
   public ProtoClientSyncData(ProtoClientSyncData data) {
      if(data != null) {
         this.biz_type = data.biz_type;
         this.cmk = data.cmk;
         this.biz_id = data.biz_id;
         this.payload = data.payload;
         this.binary_payload = data.binary_payload;
         this.biz_name = data.biz_name;
         this.principal_id_type = data.principal_id_type;
         this.principal_id = data.principal_id;
         this.app_name = data.app_name;
         this.ext_info = copyOf(data.ext_info);
      }
   }

   public final ProtoClientSyncData fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.biz_type = (Integer)value;
         break;
      case 2:
         this.cmk = (String)value;
         break;
      case 3:
         this.biz_id = (String)value;
         break;
      case 4:
         this.payload = (String)value;
         break;
      case 5:
         this.binary_payload = (ByteString)value;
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
         break;
      case 10:
         this.ext_info = immutableCopyOf((List)value);
      }

      return this;
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ProtoClientSyncData)) {
         return false;
      } else {
         ProtoClientSyncData data = (ProtoClientSyncData)other;
         // Compares the ten fields in tag order and stops at the first mismatch, using the
         // inherited null-tolerant two-argument equals helper.
         return equals(this.biz_type, data.biz_type) && equals(this.cmk, data.cmk) && equals(this.biz_id, data.biz_id) && equals(this.payload, data.payload) && equals(this.binary_payload, data.binary_payload) && equals(this.biz_name, data.biz_name) && equals(this.principal_id_type, data.principal_id_type) && equals(this.principal_id, data.principal_id) && equals(this.app_name, data.app_name) && equals(this.ext_info, data.ext_info);
      }
   }

   @Override
   public final int hashCode() {
      // A 0 in the inherited cache means the hash has not been computed yet, so a result of 0 is
      // recomputed each time.
      int result = this.hashCode;
      if(result == 0) {
         int extInfoHash;
         int appNameHash;
         int principalIdHash;
         int principalIdTypeHash;
         int bizNameHash;
         int binaryPayloadHash;
         int payloadHash;
         int bizIdHash;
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

         if(this.biz_id != null) {
            bizIdHash = this.biz_id.hashCode();
         } else {
            bizIdHash = 0;
         }

         if(this.payload != null) {
            payloadHash = this.payload.hashCode();
         } else {
            payloadHash = 0;
         }

         if(this.binary_payload != null) {
            binaryPayloadHash = this.binary_payload.hashCode();
         } else {
            binaryPayloadHash = 0;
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

         if(this.ext_info != null) {
            extInfoHash = this.ext_info.hashCode();
         } else {
            // A null list counts as 1, the same as the hash of an empty List. With every field
            // null the result is therefore exactly 1.
            extInfoHash = 1;
         }

         // Each field is weighted by 37 to the power of its distance from ext_info, from 1 for
         // ext_info up to 37^9 for biz_type, with int overflow wrapping. For example, app_name "a"
         // with every other field null gives 1 + 37 * 97 = 3590.
         result = extInfoHash + 37 * (appNameHash + 37 * (principalIdHash + 37 * (principalIdTypeHash + 37 * (bizNameHash + 37 * (binaryPayloadHash + 37 * (payloadHash + 37 * (bizIdHash + 37 * (cmkHash + bizTypeHash * 37))))))));
         this.hashCode = result;
      }

      return result;
   }

   static {
      StringTable.init(ProtoClientSyncData.class, 1458);
      DEFAULT_BIZ_TYPE = 0;
      // The binary default is the empty ByteString rather than null, but like the other defaults
      // it is not assigned to binary_payload.
      DEFAULT_BINARY_PAYLOAD = ByteString.EMPTY;
      DEFAULT_PRINCIPAL_ID_TYPE = DEFAULT_BIZ_TYPE;
      DEFAULT_EXT_INFO = Collections.emptyList();
   }
}
